/*
 * Maps an attribute value to one of two caller-chosen strings, depending on whether it is
 * non-empty and made only of letters, and publishes its usage as an info markup string.
 */
package EvvoTor;

public class AlphaFormatter extends AttributeFormatter implements Formatter {

   public String describeInfo() {
      return new StringBuilder().append("<rsb:info title='[rss:attr | ").append(StringUtils.nameOf(this))
                                .append("([ifalpha][, ifnotalpha])]' desc='Returns true (or ifalpha) if all characters in the attribute value are alphabetic and there is at least one character, false (or ifnotalpha) otherwise.'>")
                                .append("<ns prefix=String         name=http://www.connector.example/formatters/string />")
                                .append("<input name='ifalpha' desc='The optional value returned if the attribute value is alphabetic.' default= 'true' />")
                                .append("<input name='ifnotalpha' desc='The optional value returned if the attribute value is not alphabetic.' default= 'false' />")
                                .append("<output desc='The string true/false or ifalpha/ifnotalpha as described.'/>")
                                .append("</rsb:info>")
                                .toString();
   }

   @Override
   public String formatValue(String input, String[] arguments) throws ServiceException {
      // Each missing argument falls back on its own: with arguments {"Y"}, ifalpha becomes Y and
      // ifnotalpha stays "false".
      String ifalpha = arguments != null && arguments.length > 0 ? arguments[0] : "true";
      String ifnotalpha = arguments != null && arguments.length > 1 ? arguments[1] : "false";
      // An empty input counts as not alphabetic, so a true result needs at least one character.
      if (StringUtils.isEmpty(input))
         return ifnotalpha;
      for (int i = 0; i < input.length(); i++) {
         // The first non-letter ends the scan: for "ab1" it returns ifnotalpha when i is 2.
         if (!Character.isLetter(input.charAt(i)))
            return ifnotalpha;
      }
      return ifalpha;
   }

}
