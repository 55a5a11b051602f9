package EvvoTor;

/**
 * A formatter that works on the attribute's first value.
 */
public abstract class AttributeFormatter implements Formatter {
  @Override
  public String format(String[] values, String[] args) throws ServiceException {
    return formatValue(values == null || values.length == 0 ? null : values[0], args == null ? new String[0] : args);
  }

  public abstract String formatValue(String value, String[] args) throws ServiceException;
}
