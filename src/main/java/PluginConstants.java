/**
 * Holds the identity and file details that Plugin returns to the host. The handled document type
 * and the accepted extension are both "XSD", and the properties file name is the one that the pane
 * and properties entry open.
 */
public interface PluginConstants 
{
  //common to all plugins
  String PLUGIN_NAME = "XML Schema Plugin";
  String PLUGIN_VERSION = "1.0";
  String PLUGIN_DEVELOPER = "Jane Doe - jane.doe@mail.example";
  String PLUGIN_YEAR = "2004";
  String PLUGIN_URL = "http://plugins.example/software.html";
  String DOCUMENT_TYPE_HANDLED = "XSD";
  String DOCUMENT_TYPE_HANDLED_FRIENDLY_NAME = "XML Schemas";
  String FILE_EXTENSIONS_ACCEPTED = "XSD";
  String PROPERTIES_FILE_NAME = "xsd.properties";
  String JAR_FILE_NAME = "xsd.jar";
}
