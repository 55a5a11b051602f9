/*
 * Formats an attribute value by URL-encoding it through StringUtils.urlEncode and ignores any
 * arguments; describeInfo returns the descriptor text for the urlencode formatter.
 */
package EvvoTor;

public class UrlEncodeFunction extends AttributeFormatter implements Formatter {
	public String describeInfo() {
		return "<rsb:info title='[rss:attr | urlencode()]' desc='Converts the attribute value to a URL encoded string.'>"
				+ "<ns prefix=HTML             name=http://formatters.example/html /><output desc='The result of URL encoding.'/></rsb:info>";
	}

	@Override
	public String formatValue(String value, String[] args) throws ServiceException {
		return StringUtils.urlEncode(value);
	}
}
