/*
 * Builds a datetime string from seven integer arguments: year, month, day, hour, minute, second
 * and millisecond. describeInfo returns a markup description of those inputs and the single
 * datetime output. evaluate parses the arguments in order and stops at the first one that fails,
 * with an error that names that part. It then passes all seven values to DateValues and formats
 * the result.
 */
package EvvoTor;

public class DateTimeFromPartsFunction extends FunctionBase implements Formatter
{
	public DateTimeFromPartsFunction()
	{
	}

	public String describeInfo()
	{
		return "<rsb:info title='DATETIMEFROMPARTS(integer_year, integer_month, " +
				"integer_day, integer_hour, integer_minute, " +
				"integer_seconds, integer_milliseconds)' " +
				"desc='Returns the datetime value for the specified date parts.'>" +
				"<ns prefix=SqlDate         name=http://www.vendor.example/formatters/string />" +
				"<input name='year' desc='The integer expression specifying the year.' req=true/>" +
				"<input name='month' desc='The integer expression specifying the month.' req=true/>" +
				"<input name='day' desc='The integer expression specifying the day.' req=true/>" +
				"<input name='hour' desc='The integer expression specifying the hour.' req=true/>" +
				"<input name='minute' desc='The integer expression specifying the minute.' req=true/>" +
				"<input name='seconds' desc='The integer expression specifying the seconds.' req=true/>" +
				"<input name='milliseconds' desc='The integer expression specifying the milliseconds.' req=true/>" +
				"<output desc='The datetime value for the specified date and time.' xs:type='datetime'/>" +
				"</rsb:info>";
	}

	@Override
	public String evaluate(String[] args) throws ServiceException
	{
		// The count is checked before any parsing, so six or eight arguments fail with this
		// message whatever they contain.
		if(args.length != 7)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"You must set seven parameters.");
		}

		int iYear = 0;
		try
		{
			// Integer.parseInt rejects blanks, decimals such as 2024.5 and values outside the int
			// range; the exception it throws is replaced by a message that names the part.
			iYear = Integer.parseInt(args[0]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Year is not a valid value.");
		}

		int iMonth = 0;
		try
		{
			iMonth = Integer.parseInt(args[1]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Month is not a valid value.");
		}

		int iDay = 0;
		try
		{
			iDay = Integer.parseInt(args[2]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Day is not a valid value.");
		}

		int iHour = 0;
		try
		{
			iHour = Integer.parseInt(args[3]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Hour is not a valid value.");
		}

		int iMinutes = 0;
		try
		{
			iMinutes = Integer.parseInt(args[4]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Minutes is not a valid value.");
		}

		int iSeconds = 0;
		try
		{
			iSeconds = Integer.parseInt(args[5]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Seconds is not a valid value.");
		}

		int iMilliSeconds = 0;
		try
		{
			iMilliSeconds = Integer.parseInt(args[6]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.create(StringUtils.nameOf(this),"Milliseconds are not a valid value.");
		}

		// The values are passed on exactly as parsed, so any range checking of month, day or time
		// is left to DateValues.
		DateValues dateTime = new DateValues(iYear, iMonth,iDay,iHour,iMinutes,iSeconds,iMilliSeconds);
		// The pattern puts the date with dashes, then a space, then the time with colons, followed
		// by the fraction field.
		return dateTime.format("yyyy-MM-dd HH:mm:ss.fff");
	}
}
