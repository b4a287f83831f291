import com.schemaviewer2.Shell;
import com.schemaviewer2.plugin.PluginEventIF;
import com.schemaviewer2.plugin.PluginEventListener;
import com.schemaviewer2.plugin.PluginManager;
import com.schemaviewer2.ui.AbstractPluginPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Several panes can exist, and each new one overwrites the static fields that the parser thread
 * and XMLDocumentHandlerMaster read.
 */
public class PluginPaneImpl extends AbstractPluginPane implements PluginEventListener
{
  //Instance Vars
  private XSDParseDialog parseDialog;
  private JPanel viewPanel;
  
  //Static Vars
  public static XSDTransformer transformer;
  public static XSDNavigator navigator;
  public static XSDView view;
  public static XSDSchemaView schemaView;
  public static XSDParseTimer parseProgressTimer;
  public static Properties properties;
  private static Vector documents;
  
  //Constructors
  public PluginPaneImpl()
  {
    // Registered before the event at the end is fired, so this pane receives its own
    // EVENT__SHOW_ELEMENT_VIEW.
    Shell.getPluginEventManager().addListener(this);
    
    //init Vector of Document's
    documents = new Vector();
    
    //create properties object using default properties file for this plugin
    properties = new Properties();
    
    //load properties
    try
    {
      // If the file is missing or unreadable, properties stays empty and the include/import
      // setting falls back to "true" where it is read.
      FileInputStream in = new FileInputStream(new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES + 
      System.getProperty("file.separator") + "xsd.properties"));
      properties.load(in);
      in.close();
    }
    catch(FileNotFoundException fnfe)
    {
      //properties file does not exist, continue without it
    }
    catch(IOException ie)
    {
      //properties file could not be read, continue without it
    }
    
    //init parse dialog
    parseDialog = new XSDParseDialog(Shell.getShellRef(),"Parse Information",true);
    // Must exist before the parser thread starts, because the parse reports every step through
    // getParseProgressTimer.
    parseProgressTimer = new XSDParseTimer(0,parseDialog);

    //parse Schemas referenced by current Document in a seperate thread 
    new Thread(new Parser()).start();

    //open progress dialog
    parseDialog.build();
    
    //init plugin panes
    schemaView = new XSDSchemaView();
    
    schemaView.setPreferredSize(new Dimension(1000,100));
    schemaView.setBorder(BorderFactory.createEtchedBorder());
    
    navigator = new XSDNavigator();
    
    navigator.setSize(new Dimension(200,100));
    navigator.setBorder(BorderFactory.createEtchedBorder());
    
    view = new XSDView();
    
    view.setPreferredSize(new Dimension(1000,100));
    view.setBorder(BorderFactory.createEtchedBorder());
    
    //viewPanel is a panel that contains either 'view' or 'schemaView'
    viewPanel = new JPanel(new BorderLayout());
    
    //set default view
    viewPanel.add(view);
    // Under BorderLayout both components go to the center, where only the last one added is laid
    // out. The event fired below replaces both with 'view'.
    viewPanel.add(schemaView);
    
    // The navigator is on the left and the view panel on the right. Continuous layout is off, so
    // the right side is only laid out again when dragging stops.
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,false,navigator,viewPanel);
    splitPane.setOneTouchExpandable(true);
    // Weight 0 gives all extra width to the right-hand view panel.
    splitPane.setResizeWeight(0);
    splitPane.setDividerSize(7);
    
    //sets divider location to preferred split between left/right components
    splitPane.resetToPreferredSizes();
    
    //add split pane
    add(splitPane);
    
    //notify listeners that we want to show element view
    //when plugin is first initialized
    Shell.getPluginEventManager().notifyListeners(new PluginEventXSD(PluginEventConstantsXSD.EVENT__SHOW_ELEMENT_VIEW));
    
    System.gc();
  }
  
  //Public
  
  public static XSDTransformer getTransformer()
  {
    return(transformer);
  }

  public static XSDView getView()
  {
    return(view);
  }
  
  public static XSDSchemaView getSchemaView()
  {
    return(schemaView);
  }
  
  public static XSDNavigator getNavigator()
  {
    return(navigator);
  }
  
  /**
   * Returns the shared Vector itself. The parser thread adds and removes entries while other code
   * may read it.
   */
  public static Vector getDocuments()
  {
    return(documents);
  }
  
  public static XSDParseTimer getParseProgressTimer()
  {
	return(parseProgressTimer);
  }
  
  public static Properties getProperties()
  {
    return(properties);
  }
  
  /**
   * Event types other than the two view switches are ignored.
   */
  public void eventOccured(PluginEventIF event)
  {
    //process events
    if(event.getEventType() == PluginEventConstantsXSD.EVENT__SHOW_ELEMENT_VIEW)
    {
      //show element view
      viewPanel.removeAll();
      viewPanel.add(view);
      
      viewPanel.repaint();
    }
    else if(event.getEventType() == PluginEventConstantsXSD.EVENT__SHOW_SCHEMA_VIEW)
    {
      //show Schema View
      viewPanel.removeAll();
      viewPanel.add(schemaView);
      
      viewPanel.repaint();
    }
    
  }
  
  //Inner Class
  
  private class Parser implements Runnable
  {
    public void run()
    {
      // The handler's constructor parses every schema on this worker thread, so transformer stays
      // null until that finishes.
      XMLDocumentHandlerMaster handler = new XMLDocumentHandlerMaster(Shell.getActiveDocument());
      
      //create XSDTransformer object
      transformer = new XSDTransformer(handler.getMasterFile());
      
      // The dialog's warning flag selects which outcome message is sent.
      if(parseDialog.showWarning())
      {
        //parse completed with errors, for example if any of the
        //	referenced/imported documents could not be loaded

        getParseProgressTimer().fireActionPerformed(new ActionEvent(this,2,"Parse complete but with errors."));
      }
      else
      {
        //parse completed successfully
        getParseProgressTimer().fireActionPerformed(new ActionEvent(this,1,"Parse completed"));
      }
      
      // This event, with id 999 and empty text, always follows the outcome message.
      getParseProgressTimer().fireActionPerformed(new ActionEvent(this,999,""));
    }
  }
}
