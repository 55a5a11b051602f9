/*
 * Sends data to a Xero resource. describeInfo returns an XML block listing the accepted inputs,
 * with shared namespace, OAuth and connection fragments inserted. execute builds the URL from
 * apiBaseUrl and Resource, then turns each xmlRequestPath/xmlRequestPathValue pair into an element
 * of an XML body. INSERT is sent as PUT; UPDATE and DELETE are sent as POST. The success and
 * responseXml outputs are then set and flushed.
 */
package EvvoTor;

public class XeroSendDataOp extends XeroOperation implements Describable 
{	
	/**
	 * Set on each execute call from the Resource input.
	 */
	private String resourceName;

	public XeroSendDataOp() {}
	
	public String describeInfo()
	{		
		StringBuilder sb = new StringBuilder("");
		sb.append("<rsb:info                            desc='Performs an INSERT (put) on the desired Xero object.' >");
		sb.append(nsDeclaration);
		sb.append(oauthInputs);
		sb.append("<input name='Resource'               desc='The API resource of Xero, used in the URL.' required=true />");		
		sb.append("<input name='xmlRequestPath#'        desc='Collection of XML request paths to be renamed, each path must have an xmlRequestPathValue matching it.' />");
		sb.append("<input name='xmlRequestPathValue#'   desc='Collection of XML request path values (the attribute value of the xmlRequestPath), each value must have an xmlRequestPath matching it.' />");
		sb.append("<input name='Operation'              desc='The type of operation you wish to perform when submitting the Xero data.' values='INSERT,UPDATE,DELETE' required=true />");
		sb.append("<input name='XeroAppAuthentication'  desc='The type of application authentication to be used when connecting to Xero.' values='PUBLIC,PRIVATE,PARTNER' default='PUBLIC' />");
		sb.append(connectionInputs);
		sb.append("<output name='*'                     desc='Entities may be returned with many values.' />");
		sb.append("</rsb:info>");
		
		return sb.toString();		
	}
	
	public void execute(OperationContext connCtx) throws ServiceException 
    {	
		// Stored first so the props.getInput read just below sees this call's inputs.
		this.props = connCtx;
		
		// A missing Resource becomes empty and is rejected by the check that follows.
		resourceName = StringUtils.valueOrDefault(props.getInput("Resource"), ""); 
		if (StringUtils.isEmpty(resourceName))
			throw new ServiceException("XeroOpsSendData", "Resource must be set.");

		String urlString = apiBaseUrl + resourceName;
		
		XmlBuilder bldr = new XmlBuilder();
		// The body is built without indentation.
		bldr.setIndent(false);
		
		// Counts must match because each value is read at the same index as its path.
		if(connCtx.getInputs().getCount("xmlRequestPath") != connCtx.getInputs().getCount("xmlRequestPathValue"))
			throw new ServiceException("XeroOpsSendData","You must specify an xmlRequestPath for each xmlRequestPathValue, and vice versa.");		
		
		// DELETE, in any case, takes this branch. It appends ResourceId to the URL and ignores every
		// supplied value.
		if(connCtx.getInput("Operation").equalsIgnoreCase("DELETE")) 
		{
			if (StringUtils.isEmpty(connCtx.getInput("ResourceId")))
				throw new ServiceException("XeroOpsSendData", "ResourceId must be set.");
			
			urlString += "/" + connCtx.getInput("ResourceId");
			
			// use the status path/value for a delete operation
			for(int i = 0; i < connCtx.getInputs().getCount("xmlRequestPath"); i++) 
			{
				// Only the first path containing Status is used, and it is set to DELETED; if no
				// path matches, the body is empty.
				if( connCtx.getInputAt("xmlRequestPath", i).contains("Status")) 
				{
					String name = connCtx.getInputAt("xmlRequestPath", i);
					String prefix = "/Response/" + resourceName;
					if (name.startsWith(prefix))
						name = name.substring(prefix.length());
					
					bldr.setValue(name, "DELETED");
					break;
				}
			}
		}
		else
		{
			for(int i = 0; i < connCtx.getInputs().getCount("xmlRequestPath"); i++) 
			{
				String name = connCtx.getInputAt("xmlRequestPath", i);
				// With Resource Invoices, the path /Response/Invoices/Invoice/Status becomes
				// /Invoice/Status.
				String prefix = "/Response/" + resourceName;
				if (name.startsWith(prefix))
					name = name.substring(prefix.length());
				
				bldr.setValue(name, connCtx.getInputAt("xmlRequestPathValue", i));
			}
		}
		
		// The body is the XML text of the builder.
		String inputXml = bldr.toString();
				
		HttpRequestBuilder httpService = new HttpRequestBuilder(connCtx.getSettings(), this);
		
		httpService.setUrl(urlString);
		httpService.setContentType("application/xml");
		httpService.setCharset("UTF-8");
		// The body is the trimmed XML.
		httpService.setBody(inputXml.trim());
		
		String result = "";
		String operation = connCtx.getInput("Operation");
		
		try 
		{	
			// The operation is matched case-insensitively. The exception for an unknown value is
			// itself a ServiceException, so it also reaches the catch below.
			if(operation.equalsIgnoreCase("INSERT")) 
			{
				// Authorization is computed from the final URL, which includes the ResourceId for
				// DELETE, and from the HTTP verb used.
				httpService.setAuthorization(buildAuthorization(urlString, "PUT"));
				result = httpService.executePut();
			}
			else if(operation.equalsIgnoreCase("UPDATE") || operation.equalsIgnoreCase("DELETE")) 
			{
				httpService.setAuthorization(buildAuthorization(urlString, "POST"));
				result = httpService.executePost();	
			}
			else 
			{
				throw new ServiceException("XeroOpsSendData", "Invalid operation type specified.");
			}
		}
		catch (ServiceException e) 
		{
			// If checkResponse returns without throwing, result stays empty and success is still
			// reported as true.
			checkResponse(connCtx, e.getMessage(), httpService.getResponseText());
		}
		finally 
		{
			// Closes the request after either outcome, unless it is already closed.
			if (!httpService.isClosed()) 
				httpService.close();
		}
		
		//Capture the response
        connCtx.setOutput("success", "true");
        // Holds the PUT or POST response text; the flush below sends both outputs.
        connCtx.setOutput("responseXml", result);
        connCtx.flush();
	}
}
