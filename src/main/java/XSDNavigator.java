/*
 * Hosts the element tree and the schema tree as two tabs and broadcasts a plugin event naming the
 * view whose tab has just become visible. It also hands out the element tree, through which the
 * Back and Forward actions reach their history.
 */
import com.schemaviewer2.Shell;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*******************************************************************************
* Navigator
********************************************************************************/
public class XSDNavigator extends JPanel
{
	/**
	 * Created at field initialisation, so building the navigator also builds the element tree from
	 * the transformer's current document.
	 */
	private XSDElementTree xsdElementTree = new XSDElementTree();
	private XSDSchemaTree xsdSchemaTree = new XSDSchemaTree();
	private final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	private static final String TAB_NAME_ELEMENTS = "Elements";
	private static final String TAB_NAME_SCHEMAS = "Schemas";

	public XSDNavigator()
	{
		super(new BorderLayout());
		
		tabbedPane.add(TAB_NAME_ELEMENTS, xsdElementTree);
		tabbedPane.add(TAB_NAME_SCHEMAS, xsdSchemaTree);

		// Announces the visible tab. Comparing with indexOfTab keeps this right if the tab order
		// changes.
		tabbedPane.addChangeListener(new ChangeListener() {
			// Sends nothing for an index that matches neither tab, such as -1 when no tab is
			// selected.
			public void stateChanged(ChangeEvent ce) {
				if (tabbedPane.getSelectedIndex() == tabbedPane.indexOfTab(TAB_NAME_ELEMENTS)) {
				   Shell.getPluginEventManager().notifyListeners(new PluginEventXSD(PluginEventConstantsXSD.EVENT__SHOW_ELEMENT_VIEW));
				} else if (tabbedPane.getSelectedIndex() == tabbedPane.indexOfTab(TAB_NAME_SCHEMAS)) {
				   Shell.getPluginEventManager().notifyListeners(new PluginEventXSD(PluginEventConstantsXSD.EVENT__SHOW_SCHEMA_VIEW));
				}
			}
	  } );
		add(tabbedPane);
		
		// Keeps the panel from shrinking below 200 by 200 pixels in layouts that respect minimum
		// sizes.
		setMinimumSize(new Dimension(200,200));
	}
	
	/**
	 * 
	 * @return XSDElementTree
	 */
	public XSDElementTree getElementTree() {
		return xsdElementTree;
	}

}
