/*
 * Formatter that compares an attribute value with a numeric parameter and returns true or false,
 * or replacement strings the caller supplies.
 */
package EvvoTor;

public class GreaterThanFormatter extends AttributeFormatter implements Formatter {

  @Override
  public String describeInfo() {
    return new StringBuilder().append("<rsb:info title='[rss:attr | ").append(StringUtils.nameOf(this)).append("(value[, ifgreater][, ifnotgreater])]' desc='Returns true (or ifgreater) if the attribute value is greater than the parameter value, false (or ifnotgreater) otherwise.'>")
        .append("<ns prefix=Math             name=http://www.vendor.example/formatters/math />")
        .append("<input name='value' desc='The numeric value to compare with the attribute value.' required='true' />")
        .append("<input name='ifgreater'    desc='The optional value returned if the attribute value is greater than the parameter value.' default='true'  />")
        .append("<input name='ifnotgreater' desc='The optional value returned if the attribute value is not greater than the parameter value.' default='false' />")
        .append("<output desc='The string true/false or ifgreater/ifnotgreater as described.'/>")
        .append("</rsb:info>").toString();
  }

  /**
   * Both sides are parsed as doubles, with non-numeric text read as 0, and compared strictly, so
   * equal values give the false result. For example, value "5" with ["3"] returns "true", and with
   * ["5", "yes", "no"] returns "no".
   */
  @Override
  public String formatValue(String value, String[] args) throws ServiceException {
    if(args.length < 1)
      throw new ServiceException(StringUtils.nameOf(this), "You must set one parameter.");
    
    double aVal = StringUtils.toDouble(value, 0d);
    double rVal = StringUtils.toDouble(args[0], 0d);
    String trueVal = args != null && args.length > 1 ? args[1] : "true";
    String falseVal = args != null && args.length > 2 ? args[2] : "false";

    return aVal > rVal ? trueVal : falseVal;
  }
} /* end GreaterThanFormatter */
