/*
 * Tests the Elements tab on the purchase-order sample. The default view lists every top-level
 * declaration alphabetically, and the View menu's radio items filter by kind and change the order.
 * Back history starts again when the view changes. Each test reopens the pane through PaneFixture
 * first, so every test works on a newly built pane.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

import org.junit.Before;
import org.junit.Test;

/**
 * The Elements tab and its View menu, on the sample schemas.
 */
public class ElementTreeTest
{
  private XSDElementTree tree;

  @Before
  public void openSample() throws Exception
  {
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);
    tree = PluginPaneImpl.getNavigator().getElementTree();
  }

  @Test
  public void defaultViewListsEveryDeclarationAlphabetically()
  {
    // Order ignores case: "comment" falls between "Annotation1" and "itemGroup", and "itemGroup"
    // comes before "Items" because 'g' sorts before 's'.
    assertEquals(Arrays.asList("Annotation1", "comment", "itemGroup", "Items", "orderAttributes", "orderDate",
      "purchaseOrder", "PurchaseOrderType", "Quantity", "rushOrder", "RushOrderType", "State", "StateCode",
      "USAddress"), PaneFixture.names(tree));
  }

  @Test
  public void viewMenuFiltersAndOrders()
  {
    clickView("ALPHABETICAL", "Elements");
    assertEquals(Arrays.asList("comment", "purchaseOrder", "rushOrder"), PaneFixture.names(tree));

    clickView("DOCUMENT ORDER", "ComplexTypes");
    // In document order the root schema's two types come before the include's Items and the
    // import's USAddress.
    assertEquals(Arrays.asList("PurchaseOrderType", "RushOrderType", "Items", "USAddress"), PaneFixture.names(tree));
  }

  @Test
  public void historyStartsAgainInANewViewAndKeepsAClearedSelection()
  {
    PaneFixture.select(tree, "Items");
    PaneFixture.select(tree, "State");
    clickView("ALPHABETICAL", "Elements");
    PaneFixture.select(tree, "comment");
    // Items and State were selected before the view changed, but the new view starts an empty
    // history, so after one selection there is nothing to go back to.
    assertFalse(tree.getActionPreviousElement().isEnabled());

    // as a ctrl-click on the selected row does
    tree.elementTree.clearSelection();
    // Back still returns to comment after the cleared selection, so clearing neither adds an empty
    // entry nor drops the last one.
    PaneFixture.select(tree, "purchaseOrder");
    tree.getActionPreviousElement().actionPerformed(null);
    assertEquals("comment", PaneFixture.selected(tree).toString());
  }

  /** Clicks the item of that name in that section of the View menu. */
  private void clickView(String section, String item)
  {
    // Depends on the tab's layout: its first child is a panel whose first child is the menu bar,
    // and that bar's first menu is View.
    JMenu viewMenu = ((JMenuBar)((JPanel)tree.getComponent(0)).getComponent(0)).getMenu(0);
    boolean inSection = false;
    // Plain items act as section headers. Each header resets inSection, so a radio item is clicked
    // only when the nearest header above it matches; "Elements" under "DOCUMENT ORDER" is passed
    // over when the section is "ALPHABETICAL".
    for (Component component : viewMenu.getMenuComponents())
    {
      if (component instanceof JRadioButtonMenuItem && inSection && ((JMenuItem)component).getText().equals(item))
      {
        ((JMenuItem)component).doClick();
        return;
      }
      if (component instanceof JMenuItem && !(component instanceof JRadioButtonMenuItem))
      {
        inSection = ((JMenuItem)component).getText().equals(section);
      }
    }
    // Reached only when no radio item of that name follows the named header.
    throw new AssertionError("no item " + section + " > " + item);
  }
}
