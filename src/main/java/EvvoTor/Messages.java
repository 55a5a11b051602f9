package EvvoTor;

import java.text.MessageFormat;

/**
 * Message texts shared by the parser and the schema rowsets, with {0}-style formatting.
 */
public class Messages {
  public static final String MISSING_SCHEMA_NAME = "No schema name was given and no default schema is set.";


  public static String format(String pattern, Object... args) {
    return args == null || args.length == 0 ? pattern : new MessageFormat(pattern.replace("'", "''"), LocaleSettings.getLocale()).format(args);
  }

  public static String unsupportedRowset(String name) {
    return format("The rowset {0} is not supported.", name);
  }
}
