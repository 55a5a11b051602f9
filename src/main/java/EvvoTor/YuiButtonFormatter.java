/*
 * Formatter that renders a YUI button: include tags for its stylesheets and scripts, a script that
 * builds the button once the DOM is ready, and the empty div that holds it.
 */
package EvvoTor;

public class YuiButtonFormatter implements Formatter {

  @Override
  public String describeInfo() {
    return "<rsb:info title='[rss:attr | yuibutton(id[, label][, callback][, href])]' desc='Creates a button UI element.'><ns prefix=HTML             name=http://www.vendor.example/formatters/html /><input name='id' desc='Unique Id for the button element.' required='true' default=''/><input name='label' desc='The optional label of the button.' default=''/><input name='callback' desc='The optional name of a JavaScript function to call on click.' default=''/><input name='href' desc='The optional destination of the button click event. If not specified a submit button is created.' default=''/><output desc='YUI button element.'/></rsb:info>";
  }

  /**
   * Positional args are id, label, callback and href, and only the id is required. For example,
   * ["save", "Save"] yields a submit button in variable saveButton, with value savevalue, inside
   * div saveHolder.
   */
  @Override
  public String format(String[] values, String[] args) throws ServiceException {
    String js = "";
    String label = "";
    String id = "";
    String type = "submit";
    String followUrl = "";
    String callback = "";
    if(args.length < 1) {
      throw new ServiceException(StringUtils.nameOf(this), "YuiSplitButton Formatter requires an Id parameter.");
    }
    if(args.length > 0) {
      id = args[0];
    }
    if(args.length > 1) {
      label = args[1];
    }
    // Giving an href turns the submit button into a link button that follows it.
    if(args.length > 3) {
      type = "link";
      followUrl = args[3];
    }
    if(args.length > 2) {
      callback = args[2];
    }
    
    js = js + ResourceIncluder.include("/build/menu/assets/skins/sam/menu.css,/build/button/assets/skins/sam/button.css", "css");
    js = js + ResourceIncluder.include("/build/yahoo-dom-event/yahoo-dom-event.js,/build/container/container_core-min.js,/build/menu/menu-min.js,/build/element/element-min.js,/build/button/button-min.js", "javascript");
    js = js + ResourceIncluder.include("clearBody", "clearBody");
    StringBuffer jsCode = new StringBuffer();
    jsCode.append("</div>\r\n");
    jsCode.append("<script>\r\n");
      jsCode.append("    YAHOO.util.Event.onDOMReady(function(){\r\n");
      jsCode.append("        var " + id + "Button = new YAHOO.widget.Button({\r\n");
      jsCode.append("            type: '" + type + "',\r\n");
      // The label is escaped for a single-quoted JavaScript string, with backslashes handled
      // before quotes so the added escapes are not doubled.
      jsCode.append("            label: '" + label.replace("\\", "\\\\").replace("'", "\\'") + "',\r\n");
      jsCode.append("            id: '" + id + "',\r\n");
      jsCode.append("            name: '" + id + "',\r\n");
      if(type.toLowerCase().equals("link")) {
        jsCode.append(" href: '" + followUrl + "',\r\n");
      } else {
        jsCode.append(" value: '" + id + "value',\r\n");
      }
      jsCode.append("container: '" + id + "Holder'\r\n");
      jsCode.append("});\r\n");
      // A callback is attached by name as the click handler.
      if(!StringUtils.isEmpty(callback)) {
        jsCode.append(id + "Button.on('click', " + callback + ");\r\n");
      }
    jsCode.append("});\r\n");
    jsCode.append("</script>\r\n");
    
    // The holder div follows the script, which runs only on DOM ready, when the div exists.
    jsCode.append("<div id='" + id + "Holder'></div>\r\n");
    
    return js + jsCode.toString();
  }

} /* end YuiButtonFormatter */
