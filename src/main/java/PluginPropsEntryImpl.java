import com.schemaviewer2.Shell;
import com.schemaviewer2.plugin.PluginManager;
import com.schemaviewer2.ui.AbstractPluginPropsEntry;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings page with a single checkbox. The file is written only after the checkbox state has been
 * reported as changed.
 */
public class PluginPropsEntryImpl extends AbstractPluginPropsEntry
{
  //Instance Vars
  private Properties props;
  /**
   * Set by the checkbox listener and cleared only after a successful store.
   */
  private boolean propertyChanged = false;
  
  //Constants
  public static final String PROPERTY_ENABLE_INCLUDE_IMPORT = "enable_include_import";
  
  //Constructors
  public PluginPropsEntryImpl()
  {
    //create properties object using default properties file for this plugin
    Properties defaultProps = new Properties();
    
    //load properties
    try
    {
      // The file contents become defaults behind props. A missing file is logged, and the checkbox
      // then falls back to "true".
      FileInputStream in = new FileInputStream(new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES + 
        System.getProperty("file.separator") + "xsd.properties"));
      defaultProps.load(in);
      in.close();
    }
    catch(FileNotFoundException fnfe)
    {
      //if properties file does not exist, log error message	
      Shell.log(3,"FileNotFoundException opening file \"" + PluginManager.DIRECTORY_PLUGINS_PROPERTIES + 
         System.getProperty("file.separator") + "xsd.properties" + "\"");
    }
    catch(IOException ie)
    {
      //if there is any other error with properties file, log info and continue
      Shell.log(3,"IOException loading default properties for XML Schema Plugin");
    }

    //create properties object
    props = new Properties(defaultProps);
    
    //Init UI components
    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    
    JCheckBox enableIncludeAndImport = new JCheckBox("Enable include/import statements");
    
    // The listener is added before setSelected below, so that call can already mark a change.
    // ChangeListener also fires on rollover and press, so propertyChanged can be true without the
    // value differing.
    enableIncludeAndImport.addChangeListener(new CheckBoxChangeListener(PROPERTY_ENABLE_INCLUDE_IMPORT));
    
    //Set checkbox selection state based on value saved in properties file 
    enableIncludeAndImport.setSelected(new Boolean(props.getProperty(PROPERTY_ENABLE_INCLUDE_IMPORT,"true")).booleanValue());
    
    // Left alignment keeps the checkbox at the left edge of the vertical box.
    JPanel importPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    importPanel.add(enableIncludeAndImport);
    
    contentPane.add(importPanel);
    
    add(contentPane);
  }
  
  //Public
  public void saveProperties()
  {
    //note:if propertyChanged == false do NOT write properties file
	if(propertyChanged)
	{
	  //save properties
	  try
	  {
		// Properties.store writes only keys set on props itself, not the ones inherited from the
		// loaded defaults.
		FileOutputStream out = new FileOutputStream(new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES + 
          System.getProperty("file.separator") + "xsd.properties"));
		props.store(out,"Properties for XML Schema Plugin");
		out.close();
	  
	    // Cleared only after a store that did not throw, so a failed write is tried again on the
	    // next save.
	    propertyChanged = false;
	  }
	  catch(FileNotFoundException fnfe)
	  {
		//if properties file does not exist, log error message	
		Shell.log(3,"FileNotFoundException opening file \"" + PluginManager.DIRECTORY_PLUGINS_PROPERTIES + 
		   System.getProperty("file.separator") + "xsd.properties" + "\"");
	  }
	  catch(IOException ie)
	  {
		//if there is any other error with properties file, log info and continue
		Shell.log(3,"IOException saving properties for XML Schema Plugin");
	  }
	}
  }
  
  //Inner Classes
  private class CheckBoxChangeListener implements ChangeListener
  {
    //Instance vars
    private String propName;
    
    public CheckBoxChangeListener(String propName)
    {
	  this.propName = propName;
    }
	
	/**
	 * Writes "true" or "false". The value is read back through Boolean, where anything other than
	 * "true" in any case means false.
	 */
	public void stateChanged(ChangeEvent e)
	{
	  //set property based on check box state
	  if(((JCheckBox)e.getSource()).isSelected())
	  {
		props.setProperty(propName,String.valueOf(true));  
	  }
	  else
	  {
		props.setProperty(propName,String.valueOf(false));	
	  }
	  propertyChanged = true;
	}
  }
}
