/*
 * Formats errors and messages into log records and sends them to the LogWriter given to the
 * constructor. logException and logMessage hand off to logError and writeLog. logError builds the
 * text from the source and the kind of exception. writeLog rewrites the path of a script that
 * exists into a form rooted at ~, adds the current time to the record and sends it when a sink is
 * set.
 */
package EvvoTor;

public class ScriptLogger
{
	public static String providerName = "Xero Data Provider";

	ScriptLogger(LogWriter sink)
	{
		m_LogSink = sink;
	}

	public void logException(String source, java.lang.Exception e)
	{
		logError("",source,e);
	}

	public void logError(String script,String source, java.lang.Exception e)
	{
		String outText = "";

		if(source!=null)
		{
			outText += source + " \n";
		}

		// Ignored exceptions return before anything is written, so they leave no log entry.
		if (e instanceof IgnoredException)
			return;

		if(e instanceof QueryException)
		{
			QueryException qe = (QueryException)e;

			outText += qe.getCode() + ": " + qe.getMessage() + " \n" +
				qe.getDetails();
		}
		else if(e instanceof ServiceException)
		{
			ServiceException se = (ServiceException)e;

			outText += se.getCode() + ": " + se.getMessage();
		}
		else
		{
			outText += DataException.formatStackTrace(e);
		}
		writeLog(script,"error",outText);
	}

	/**
	* Sends a log message to the registered log listener.
	*/
	public void logMessage(String type, String text)
	{
		writeLog("",type,text);
	}

	public void writeLog(String script, String type, String text)
	{
		if(text == null || text.length() == 0)
		{
			return;
		}
		java.io.File scriptFile = new java.io.File(script);
		if(scriptFile.exists())
		{
			script = PathUtils.normalize(script);
			script = script.replaceAll("\\\\","/");
			// After normalizing, /data/a.rsb becomes ~/data/a.rsb and data/a.rsb also becomes
			// ~/data/a.rsb.
			if(script.startsWith("/"))
			{
				script = "~" + script;
			}
			if(!script.startsWith("~"))
			{
				script = "~/" + script;
			}
		}

		LogRecord record = new LogRecord();
		record.put("script",script);
		record.put("type",type);
		record.put("message",text);
		record.put("timestamp",currentTimestamp());

		if(m_LogSink != null)
		{
			m_LogSink.send("log",record, null);
		}
	}

	public static String currentTimestamp()
	{
		DateValues time = new DateValues();
		return time.format("yyyy-MM-dd'T'HH:mm:ss.fff zzzz");
	}

	private LogWriter m_LogSink = null;
}
