/*
 * Formula function that returns its first argument unchanged, or an empty string for a null or
 * empty argument array; describeInfo gives its signature metadata.
 */
package EvvoTor;

public class ToStringFunction extends FunctionBase implements Function {
   public String describeInfo() {
      return "<rsb:info title='TOSTRING(string_value1)' desc='Converts the value of this instance to its equivalent string representation.'><ns prefix=SqlString         name=http://www.vendor.example/formatters/string /><input name='string_value1' desc='The string to be converted.' req=true/><output desc='The string value.' /></rsb:info>";
   }

   @Override
   public String evaluate(String[] arg) throws ServiceException {
      return arg != null && arg.length > 0 ? arg[0] : "";
   }
}
