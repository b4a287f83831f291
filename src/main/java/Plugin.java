/*
 * Gives the host the plugin's fixed identity and document-type details by returning
 * PluginConstants values. It also creates the plugin's properties entry and its pane.
 */
import com.schemaviewer2.plugin.PluginIF;
import com.schemaviewer2.ui.PluginPaneIF;
import com.schemaviewer2.ui.PluginPropsEntryIF;

public class Plugin implements PluginIF,PluginConstants
{
  public Plugin()
  {
  }
  
  public String getPluginName()
  {
    return(PLUGIN_NAME);
  }
  
  public String getPluginVersion()
  {
    return(PLUGIN_VERSION);
  }

  public String getPluginDeveloper()
  {
    return(PLUGIN_DEVELOPER);
  }

  public String getPluginYear()
  {
    return(PLUGIN_YEAR);
  }

  public String getPluginURL()
  {
    return(PLUGIN_URL);
  }
  
  public String getDocumentType()
  {
    return(DOCUMENT_TYPE_HANDLED);
  }
  
  public String getDocumentTypeFriendlyName()
  {
    return(DOCUMENT_TYPE_HANDLED_FRIENDLY_NAME);
  }
  
	public String getFileExtensionAccepted()
  {
    return(FILE_EXTENSIONS_ACCEPTED);
  }
  
  public String getPropertiesFileName()
  {
    return(PROPERTIES_FILE_NAME);
  }
  
  public String getPluginJarFileName()
  {
    return(JAR_FILE_NAME);
  }
  
  /**
   * Returns a new PluginPropsEntryImpl on each call, and that object loads the stored properties
   * in its constructor.
   */
  public PluginPropsEntryIF getPluginPropsEntry()
  {
    return(new PluginPropsEntryImpl());
  }
  
  /**
   * Each call builds a new PluginPaneImpl. Its constructor registers for events, resets the shared
   * static document list and properties, and starts a background parse of the active document.
   */
  public PluginPaneIF getPluginPane()
  {
    return(new PluginPaneImpl());
  }
}
