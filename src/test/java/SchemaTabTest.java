/*
 * Tests the Schemas tab. Choosing it swaps the schema view into the panel that held the source
 * view, and its tree puts the include and import beneath the root schema. Selecting the import
 * fills the details pane, and choosing Elements puts the source view back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The Schemas tab and the schema view.
 */
public class SchemaTabTest
{
  @Test
  public void schemasTabShowsTheSelectedSchema() throws Exception
  {
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);
    JTabbedPane tabs = (JTabbedPane)PluginPaneImpl.getNavigator().getComponent(0);
    XSDView view = PluginPaneImpl.getView();
    XSDSchemaView schemaView = PluginPaneImpl.getSchemaView();
    java.awt.Container viewPanel = view.getParent();

    tabs.setSelectedIndex(tabs.indexOfTab("Schemas"));
    // The swap is checked by parent: the schema view takes the source view's place, and the source
    // view is detached.
    assertSame(viewPanel, schemaView.getParent());
    assertNull(view.getParent());

    XSDSchemaTree schemaTree = (XSDSchemaTree)tabs.getSelectedComponent();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)schemaTree.schemaTree.getModel().getRoot();
    assertEquals("purchaseOrder.xsd", root.toString());
    assertEquals(2, root.getChildCount());
    assertEquals("poItems.xsd", root.getChildAt(0).toString());
    DefaultMutableTreeNode imported = (DefaultMutableTreeNode)root.getChildAt(1);
    assertEquals("address.xsd", imported.toString());

    schemaTree.schemaTree.setSelectionPath(new TreePath(imported.getPath()));
    // Reads the details pane's plain text; the checks below expect each label and its value to be
    // separated by a newline.
    String text = schemaView.detailsPane.getDocument().getText(0, schemaView.detailsPane.getDocument().getLength());
    assertTrue(text, text.contains("address.xsd"));
    assertTrue(text, text.contains("Target namespace\nurn:example:address"));
    assertTrue(text, text.contains("Parent's target namespace\nurn:example:po"));
    // "imported" is the word inclusionName gives for the IMPORTED state.
    assertTrue(text, text.contains("imported"));
    assertTrue(text, text.contains("Prefix xs\nhttp://www.w3.org/2001/XMLSchema"));

    tabs.setSelectedIndex(tabs.indexOfTab("Elements"));
    assertSame(viewPanel, view.getParent());
  }
}
