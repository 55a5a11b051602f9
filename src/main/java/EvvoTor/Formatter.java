package EvvoTor;

/**
 * A script formatter, as in [attr | name(args)]: it turns the attribute's values into text.
 */
public interface Formatter extends InfoProvider {
  String format(String[] values, String[] args) throws ServiceException;
}
