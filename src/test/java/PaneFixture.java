import com.schemaviewer2.Document;
import com.schemaviewer2.Shell;
import com.schemaviewer2.plugin.PluginManager;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Opens panes as the host does: the schema becomes the active document and Plugin builds the pane
 * on the event thread.
 * The parse dialog is closed with its OK button as soon as that is enabled.
 */
class PaneFixture
{
  static final File ROOT_SCHEMA = new File(System.getProperty("basedir"), "examples/purchaseOrder.xsd");

  /** The parse dialog's lines when it was closed. */
  static String dialogText;

  static PluginPaneImpl open(File schema) throws Exception
  {
    new File("working").mkdirs();
    new File(PluginManager.DIRECTORY_PLUGINS_PROPERTIES).mkdirs();
    Shell.setActiveDocument(new Document(schema));

    final Timer closer = new Timer(20, null);
    closer.addActionListener(e -> {
      for (Window window : Window.getWindows())
      {
        if (window instanceof XSDParseDialog && window.isShowing() && ((XSDParseDialog)window).okButton.isEnabled())
        {
          closer.stop();
          dialogText = ((XSDParseDialog)window).messages.getText();
          ((XSDParseDialog)window).okButton.doClick();
        }
      }
    });
    closer.start();
    // the host asks for the pane on the event thread, where the modal dialog keeps events going
    final PluginPaneImpl[] pane = new PluginPaneImpl[1];
    SwingUtilities.invokeAndWait(() -> pane[0] = (PluginPaneImpl)new Plugin().getPluginPane());
    return pane[0];
  }

  /** The names the Elements tab lists, in order. */
  static List<String> names(XSDElementTree tree)
  {
    List<String> names = new ArrayList<>();
    for (Enumeration e = tree.rootNode.children(); e.hasMoreElements(); )
    {
      names.add(((DefaultMutableTreeNode)e.nextElement()).getUserObject().toString());
    }
    return names;
  }

  /** Selects the listed declaration of that name, as a click in the Elements tab does. */
  static void select(XSDElementTree tree, String name)
  {
    for (Enumeration e = tree.rootNode.children(); e.hasMoreElements(); )
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      if (node.getUserObject().toString().equals(name))
      {
        tree.elementTree.setSelectionPath(new TreePath(node.getPath()));
        return;
      }
    }
    throw new AssertionError("not listed: " + name);
  }

  static ElementTreeNode selected(XSDElementTree tree)
  {
    return (ElementTreeNode)((DefaultMutableTreeNode)tree.elementTree.getLastSelectedPathComponent()).getUserObject();
  }
}
