/*
 * Drives the schema viewer's declaration view through its element tree and source pane, using
 * JUnit 4. Before each test the sample root schema is opened, and the navigator's element tree and
 * the view are fetched. Selecting a tree node is expected to fill the view's source pane. The
 * tests check the shown text and its HTML links, follow links by firing hyperlink events straight
 * at the pane, and press the toolbar's Back and Forward buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The declaration view: the source of a selection, its links, Back and Forward.
 */
public class XSDViewTest
{
  private XSDElementTree tree;
  private XSDView view;

  /**
   * Runs before every test, so each one starts by opening the root schema and fetching the tree
   * and the view anew.
   */
  @Before
  public void openSample() throws Exception
  {
    PaneFixture.open(PaneFixture.ROOT_SCHEMA);
    tree = PluginPaneImpl.getNavigator().getElementTree();
    view = PluginPaneImpl.getView();
  }

  @Test
  public void selectionShowsItsSourceWithLinks() throws Exception
  {
    PaneFixture.select(tree, "PurchaseOrderType");

    String text = shownText();
    assertTrue(text, text.startsWith("<xs:complexType name=\"PurchaseOrderType\">\n  <xs:sequence>"));
    assertTrue(text, text.contains("<xs:element name=\"shipTo\" type=\"addr:USAddress\"/>"));
    assertTrue(text, text.contains("</xs:complexType>"));
    // Link markers may appear in the HTML href values but not in the text a reader sees.
    assertFalse(text, text.contains("_SV"));
    String html = view.sourcePane.getText();
    assertTrue(html, html.contains("href=\"type_USAddress_SVpRe_addr_SVdOc_1\""));
    assertTrue(html, html.contains("href=\"ref_comment_SVdOc_1\""));
    assertTrue(html, html.contains("<font color=\"" + XSDConstants.COLOUR_ELEMENT_NAME + "\">complexType</font>"));
  }

  @Test
  public void linksSelectTheDeclarationTheyName() throws Exception
  {
    PaneFixture.select(tree, "PurchaseOrderType");

    // into the import, by its prefix
    follow("type_USAddress_SVpRe_addr_SVdOc_1");
    // The tests expect these document IDs: 1 for the root, 2 for the include and 3 for the import.
    assertEquals(3, PaneFixture.selected(tree).getDocID());
    assertTrue(shownText(), shownText().startsWith("<xs:complexType name=\"USAddress\">"));

    // a built-in type changes nothing
    follow("type_string_SVpRe_xs_SVdOc_3");
    assertEquals("USAddress", PaneFixture.selected(tree).toString());

    // into the include, by the root's prefix
    follow("type_Items_SVpRe_po_SVdOc_1");
    assertEquals("Items", PaneFixture.selected(tree).toString());
    assertEquals(2, PaneFixture.selected(tree).getDocID());

    // within the root, unprefixed
    follow("substitutionGroup_purchaseOrder_SVdOc_1");
    assertEquals("purchaseOrder", PaneFixture.selected(tree).toString());
    assertEquals(1, PaneFixture.selected(tree).getDocID());
  }

  @Test
  public void backAndForwardRetraceSelections() throws Exception
  {
    // Relies on the toolbar being the view's first child, with Back and Forward as its first two
    // buttons.
    JToolBar toolBar = (JToolBar)view.getComponent(0);
    JButton back = (JButton)toolBar.getComponent(0);
    JButton forward = (JButton)toolBar.getComponent(1);

    PaneFixture.select(tree, "Items");
    // A single selection leaves nothing to go back to; the second selection enables Back.
    assertFalse(back.isEnabled());
    PaneFixture.select(tree, "State");
    assertTrue(back.isEnabled());

    back.doClick();
    assertEquals("Items", PaneFixture.selected(tree).toString());
    assertTrue(shownText(), shownText().startsWith("<xs:complexType name=\"Items\">"));
    assertTrue(forward.isEnabled());

    forward.doClick();
    assertEquals("State", PaneFixture.selected(tree).toString());
    assertTrue(shownText(), shownText().startsWith("<xs:simpleType name=\"State\">"));
  }

  /** Activates a link of the view, as a click on it does. */
  private void follow(String description)
  {
    // The URL is null, so the event's description alone carries the link target.
    view.sourcePane.fireHyperlinkUpdate(
      new HyperlinkEvent(view.sourcePane, HyperlinkEvent.EventType.ACTIVATED, null, description));
  }

  private String shownText() throws Exception
  {
    // Reads the pane's plain text without markup; trim drops leading and trailing whitespace so
    // the startsWith checks don't depend on it.
    return view.sourcePane.getDocument().getText(0, view.sourcePane.getDocument().getLength()).trim();
  }
}
