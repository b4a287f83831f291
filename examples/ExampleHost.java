import com.schemaviewer2.Document;
import com.schemaviewer2.Shell;
import com.schemaviewer2.plugin.PluginIF;
import com.schemaviewer2.plugin.PluginManager;
import com.schemaviewer2.ui.PluginPropsEntryIF;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Example host: plays the schema-viewer host's part for the plug-in, and no more. Run it from the
 * folder that holds plugins/xsd.jar; it opens the schema named by its argument.
 */
public class ExampleHost
{
  public static void main(String[] args) throws Exception
  {
    final File schema = new File(args[0]);

    // what the plug-in reads relative to the working folder
    new File("working").mkdirs();
    new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES).mkdirs();

    // load the plug-in from the jars in plugins/, as a host does
    File[] jars = new File("plugins").listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name)
      {
        return(name.endsWith(".jar"));
      }
    });
    URL[] urls = new URL[jars.length];
    for(int i = 0; i < jars.length; i++)
    {
      urls[i] = jars[i].toURI().toURL();
    }
    ClassLoader loader = new URLClassLoader(urls, ExampleHost.class.getClassLoader());
    final PluginIF plugin = (PluginIF)loader.loadClass("Plugin").getDeclaredConstructor().newInstance();

    String name = schema.getName();
    String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
    if(!Arrays.asList(plugin.getFileExtensionAccepted().split(",")).contains(extension))
    {
      System.err.println("Refused '" + name + "': " + plugin.getDocumentTypeFriendlyName() +
                         " accepts the extensions " + plugin.getFileExtensionAccepted());
      System.exit(1);
    }
    Shell.setActiveDocument(new Document(schema));

    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        final JFrame frame = new JFrame(plugin.getPluginName() + " " + plugin.getPluginVersion());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Shell.setShellRef(frame);

        JMenu menu = new JMenu("Settings");
        JMenuItem settings = new JMenuItem(plugin.getDocumentTypeFriendlyName() + "...");
        settings.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
            PluginPropsEntryIF entry = plugin.getPluginPropsEntry();
            if(JOptionPane.showConfirmDialog(frame, entry, "Settings", JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
            {
              entry.saveProperties();
            }
          }
        });
        menu.add(settings);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        frame.setJMenuBar(menuBar);

        frame.setSize(1000, 650);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        // the pane's constructor shows the modal parse dialog and returns once it is closed
        frame.getContentPane().add((Component)plugin.getPluginPane());
        frame.validate();
      }
    });
  }
}
