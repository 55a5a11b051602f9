/*
 * Exposes an operation that tests a connection string by trying to connect. describeInfo documents
 * the required connection input, an optional failwitherror flag and a result output. execute
 * passes this action, its context and the connection input to ConnectionTester.
 */
package EvvoTor;

public class TestConnectionAction extends BaseConnectionAction implements OperationInterface
{
	public String describeInfo()
	{
		return "<rsb:info desc='Tests the connection string parameter by attempting to " +
			"establish a connection.'>" +
			"<input name='connection' desc='The connection string to connect to the data source. " +
			"This syntax of the connection string is same as the SQL syntax.' req='true' source='provider_conn'/>" +
			"<input name=failwitherror desc='Whether or not the operation should throw an exception " +
			"if attempt to connect fails.' def='true'/>" +
			"<output name='result' desc='True or False to indicate if the connection attempt succeded " +
			"or failed.'/>" +
			"</rsb:info>";
	}

	public void execute(OperationContext context) throws ServiceException
	{
		ConnectionTester.testConnection(this, context, context.getInput("connection"));
	}
}
