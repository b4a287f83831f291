/*
 * Shows the top-level components of a transformed schema as a flat Swing tree under a hidden root,
 * with a View menu that picks the XSL stylesheet, hyperlink jumps and Back/Forward history. The
 * transformer held by PluginPaneImpl produces a DOM, and ElementTreeHandler turns each child
 * element of its document element into an ElementTreeNode whose index is its position under the
 * root. A selection shows the node in PluginPaneImpl's view and records its index in the history
 * stacks, unless the move came from Back or Forward. A link description of the form kind_target is
 * resolved to a document id through namespace prefixes and then to a matching root child. Changing
 * the view rebuilds the nodes and resets the history.
 */
import com.schemaviewer2.Shell;
import com.schemaviewer2.plugin.PluginEvent;
import com.schemaviewer2.util.SVUtil;
import com.schemaviewer2.util.helpers.AbstractXMLDocumentHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XSDElementTree extends JPanel implements HyperlinkListener
{
	/**
	 * Both stay null when creation fails; the error is reported and plugin event 5647 is sent, and
	 * construction continues.
	 */
	DocumentBuilderFactory factory = null;
	DocumentBuilder builder = null;
	JTree elementTree;
	CellRenderer cellRenderer;
	DefaultMutableTreeNode rootNode;
	DefaultTreeModel treeModel;
	/**
	 * Scratch node shared with ElementTreeHandler: handleElementNode creates it,
	 * handleAttributeNode fills it, and only then is it inserted.
	 */
	ElementTreeNode currentElementTreeNode;
	ElementTreeSelectionListener elementTreeSelectionListener;
	/**
	 * Recreated on each rebuild; every selection path is built by adding a root child to it.
	 */
	TreePath rootTreePath;
	/**
	 * -1 means nothing has been selected yet in this view. updateElementNavigation pushes only
	 * non-negative states, so the first selection leaves Back disabled.
	 */
	Integer currentNavState = new Integer(-1);
	/**
	 * Set by Back and Forward just before they select, so the selection listener does not record
	 * that move; the listener resets it after each event.
	 */
	boolean navigated;
	/**
	 * Kind of the last activated link, the text before its first underscore, such as "ref";
	 * selectElementInTree reads it to decide which node types may match.
	 */
	String hyperlinkType = "";
	Vector elementNames;
	/**
	 * Both stacks hold Integer node indices; a new user selection clears Forward.
	 */
	Stack navBack = new Stack();
	Stack navForward = new Stack();
	private PreviousElementAction actionPreviousElement;
	private NextElementAction actionNextElement;
	public static final String VIEW_ALL = "xsl/viewAll.xsl";
	public static final String VIEW_ELEMENT = "xsl/viewElement.xsl";
	public static final String VIEW_COMPLEXTYPE = "xsl/viewComplexType.xsl";
	public static final String VIEW_SIMPLETYPE = "xsl/viewSimpleType.xsl";
	public static final String VIEW_ATTRIBUTE = "xsl/viewAttribute.xsl";
	public static final String VIEW_ATTRIBUTE_GROUP = "xsl/viewAttributeGroup.xsl";
	public static final String VIEW_GROUP = "xsl/viewGroup.xsl";
	public static final String VIEW_ANNOTATION = "xsl/viewAnnotation.xsl";
	public static final String VIEW_ALL_ALPHA = "xsl/viewAllAlpha.xsl";
	public static final String VIEW_ELEMENT_ALPHA = "xsl/viewElementAlpha.xsl";
	public static final String VIEW_COMPLEXTYPE_ALPHA = "xsl/viewComplexTypeAlpha.xsl";
	public static final String VIEW_SIMPLETYPE_ALPHA = "xsl/viewSimpleTypeAlpha.xsl";
	public static final String VIEW_ATTRIBUTE_ALPHA = "xsl/viewAttributeAlpha.xsl";
	public static final String VIEW_ATTRIBUTE_GROUP_ALPHA = "xsl/viewAttributeGroupAlpha.xsl";
	public static final String VIEW_GROUP_ALPHA = "xsl/viewGroupAlpha.xsl";
	public static final String VIEW_ANNOTATION_ALPHA = "xsl/viewAnnotationAlpha.xsl";

	public XSDElementTree()
	{
		super(new BorderLayout());
		elementNames = new Vector();

		// Both start disabled because the history is empty until something is selected.
		actionPreviousElement = new PreviousElementAction(this);
		actionPreviousElement.setEnabled(false);
		actionNextElement = new NextElementAction(this);
		actionNextElement.setEnabled(false);

		elementTree = new JTree();

		cellRenderer = new CellRenderer(this);
		elementTreeSelectionListener = new ElementTreeSelectionListener();
		elementTree.addTreeSelectionListener(elementTreeSelectionListener);

		// Placeholder user object for the hidden root; its type 100 matches no icon branch in
		// CellRenderer.
		rootNode = new DefaultMutableTreeNode(
			new ElementTreeNode("", 100, "", "", "", 0, 0));
		treeModel = new DefaultTreeModel(rootNode);

		elementTree.setModel(treeModel);
		elementTree.setCellRenderer(cellRenderer);
		elementTree.setRootVisible(false);

		try
		{
			// Initialise DOM parser
			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
		}
		catch (FactoryConfigurationError fce)
		{
			SVUtil.handleError(3, fce.getMessage());
			Shell.getPluginEventManager()
				.notifyListeners(new PluginEvent(5647));
		}
		catch (ParserConfigurationException pce)
		{
			SVUtil.handleError(3, pce.getMessage());
			Shell.getPluginEventManager()
				.notifyListeners(new PluginEvent(5647));
		}

		// Setup view menu
		JMenuBar menub = new JMenuBar();
		JMenu viewMenu = new JMenu("View");
		viewMenu.setIcon(new ImageIcon(SVUtil.loadImage(
			"plugins" + System.getProperty("file.separator") + "xsd.jar",
			"images/viewmenu.gif")));
		viewMenu.setBorder(BorderFactory.createEtchedBorder());
		menub.add(viewMenu);

		// Create radiomenuitems for viewmenu
		ButtonGroup group = new ButtonGroup();

		// Section Title
		viewMenu.add(new JMenuItem("ALPHABETICAL"));
		viewMenu.addSeparator();
		JRadioButtonMenuItem menuItem;
		// Only the first item is kept so it can be marked selected below; setSelected fires no
		// ActionEvent, so the first display comes from the rebuild further down, not from this
		// item's stylesheet.
		menuItem = createRadioButtonMenuItem("All", group, viewMenu, VIEW_ALL_ALPHA);
		createRadioButtonMenuItem(
			"Elements", group, viewMenu, VIEW_ELEMENT_ALPHA);
		createRadioButtonMenuItem(
			"ComplexTypes", group, viewMenu, VIEW_COMPLEXTYPE_ALPHA);
		createRadioButtonMenuItem(
			"SimpleTypes", group, viewMenu, VIEW_SIMPLETYPE_ALPHA);
		createRadioButtonMenuItem(
			"Attributes", group, viewMenu, VIEW_ATTRIBUTE_ALPHA);
		createRadioButtonMenuItem(
			"AttributeGroups",
			group,
			viewMenu,
			VIEW_ATTRIBUTE_GROUP_ALPHA);
		createRadioButtonMenuItem(
			"Groups", group, viewMenu, VIEW_GROUP_ALPHA);
		createRadioButtonMenuItem(
			"Annotations", group, viewMenu, VIEW_ANNOTATION_ALPHA);

		viewMenu.addSeparator();

		// Section Title
		viewMenu.add(new JMenuItem("DOCUMENT ORDER"));
		viewMenu.addSeparator();
		createRadioButtonMenuItem("All", group, viewMenu, VIEW_ALL);
		createRadioButtonMenuItem(
			"Elements", group, viewMenu, VIEW_ELEMENT);
		createRadioButtonMenuItem(
			"ComplexTypes", group, viewMenu, VIEW_COMPLEXTYPE);
		createRadioButtonMenuItem(
			"SimpleTypes", group, viewMenu, VIEW_SIMPLETYPE);
		createRadioButtonMenuItem(
			"Attributes", group, viewMenu, VIEW_ATTRIBUTE);
		createRadioButtonMenuItem(
			"AttributeGroups", group, viewMenu, VIEW_ATTRIBUTE_GROUP);
		createRadioButtonMenuItem(
			"Groups", group, viewMenu, VIEW_GROUP);
		createRadioButtonMenuItem(
			"Annotations", group, viewMenu, VIEW_ANNOTATION);

		menuItem.setSelected(true);

		// Create control panel holding the view menu
		JPanel controlPanel = new JPanel(new BorderLayout());
		controlPanel.add(menub, BorderLayout.WEST);

		add(controlPanel, BorderLayout.NORTH);

		// Builds from whatever document the transformer already holds; no transformation is run
		// here.
		rebuild(PluginPaneImpl.getTransformer().getTransformedDocument());

		// With BorderLayout and no constraint the scroll pane goes to CENTER.
		add(new JScrollPane(elementTree));
	}

	/**
	 *
	 * @param xslFile
	 */
	private void refreshView(String xslFile)
	{
		// Order matters. Transform, clear the nodes, then rebuild and reload with the listener
		// detached, so that the selection cleared by reload never reaches valueChanged.
		PluginPaneImpl.getTransformer().performTransformation(xslFile);
		rootNode.removeAllChildren();
		elementTree.removeTreeSelectionListener(elementTreeSelectionListener);
		rebuild(PluginPaneImpl.getTransformer().getTransformedDocument());
		treeModel.reload();
		elementTree.addTreeSelectionListener(elementTreeSelectionListener);
		// Stored indices refer to nodes that no longer exist and may now point at other
		// components, so both stacks are emptied.
		navBack.clear();
		navForward.clear();
		// -1 again makes the next selection leave Back disabled.
		currentNavState = new Integer(-1);
		actionPreviousElement.setEnabled(false);
		actionNextElement.setEnabled(false);
		System.gc();
	}

	/**
	 *
	 * @param doc
	 */
	private void rebuild(Document doc)
	{
		// Created before the handler runs, because the root path must be current when later
		// selections are made.
		rootTreePath = new TreePath(rootNode);

		try
		{
			// The handler does all its work in its constructor; the instance is then discarded.
			new ElementTreeHandler(this, doc);
		}
		catch (Exception e)
		{
			// Nodes inserted before the failure remain in the tree, but the root is not expanded.
			SVUtil.handleError(3, e.getMessage());
			return;
		}

		// Expand treeview root
		elementTree.expandPath(rootTreePath);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	 */
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		// Expects a description with at least one underscore; without one indexOf gives -1 and
		// substring throws. For "ref_X", hyperlinkType becomes "ref" and "X" is passed on.
		StringBuffer description = new StringBuffer(e.getDescription());

		// If mouse click on link
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			// Link type is the part before the first underscore
			hyperlinkType =
				description.substring(
					0,
					description.toString().indexOf('_'));
			description.delete(
				0,
				description.toString().indexOf('_') + 1);
			selectElementInTree(description.toString());
		}
	}

	/**
	 *
	 * @param dest
	 */
	public void selectElementInTree(String dest)
	{
		// Find docID of the referenced element using prefix
		int foundDocID = 0;
		// The document id embedded in the target identifies the document that contains the link,
		// not the one that defines the target.
		int searchDocID = ElementUtil.extractDocID(dest);
		Enumeration documentEnum = PluginPaneImpl.getDocuments().elements();

		search: while (documentEnum.hasMoreElements())
		{
			XMLSchemaDocument schema = (XMLSchemaDocument)documentEnum.nextElement();
			if (schema.getDocID() == searchDocID)
			{
				// The prefix is resolved through the linking document's own bindings; an unbound
				// prefix gives "" and then matches the first document whose target namespace is
				// also "".
				String targetNamespace =
					schema.getNamespaceURI(
						ElementUtil.extractPrefix(dest));

				// Loop through documents, finding the one with correct namespace
				// Must get docID of schema from where the element we're looking for 
				// is defined
				XMLSchemaDocument docSchema = null;
				Enumeration schemas = PluginPaneImpl.getDocuments().elements();
				// The first document, in PluginPaneImpl's order, whose target namespace equals the
				// resolved one supplies the id.
				while (schemas.hasMoreElements())
				{
					docSchema = (XMLSchemaDocument)schemas.nextElement();

					if (docSchema.getTargetNamespace().equals(
						targetNamespace))
					{
						foundDocID = docSchema.getDocID();
						break search;
					}
				}
				// Stops after the linking document whatever the inner result, leaving foundDocID
				// at 0 when no namespace matched.
				break search;
			}
		}

		// 0 stands for not found, so the link falls back to the linking document itself.
		if (foundDocID == 0)
		{
			foundDocID = searchDocID;
		}

		// Now we have the docID, ready to search treenodes for the element
		// that matches the name and has the correct docID
		Enumeration children = rootNode.children();

		// Linear scan of the root's direct children; the first child whose name and doc id match
		// and whose type suits the link kind is selected, and if none matches nothing changes.
		while (children.hasMoreElements())
		{
			DefaultMutableTreeNode tmpNode =
				(DefaultMutableTreeNode)children.nextElement();
			ElementTreeNode tmpElementNode =
				(ElementTreeNode)tmpNode.getUserObject();

			if (tmpElementNode.toString().equals(ElementUtil.extractName(dest))
				&& tmpElementNode.getDocID() == foundDocID)
			{
				// if we're looking for a referenced declaration
				if (hyperlinkType.equals("ref")
					&& (tmpElementNode.getType() == 1
						|| tmpElementNode.getType() == 7
						|| tmpElementNode.getType() == 5))
				{
					// Setting the selection fires valueChanged, which displays the node and
					// records it in the history.
					elementTree.getSelectionModel().setSelectionPath(
						rootTreePath.pathByAddingChild(tmpNode));
					break;
				}
				else if (hyperlinkType.equals("base")
					&& (tmpElementNode.getType() == 2
						|| tmpElementNode.getType() == 3))
				{
					elementTree.getSelectionModel().setSelectionPath(
						rootTreePath.pathByAddingChild(tmpNode));
					break;
				}
				else if (
					hyperlinkType.equals("type")
						&& (tmpElementNode.getType() == 2
							|| tmpElementNode.getType() == 3))
				{
					elementTree.getSelectionModel().setSelectionPath(
						rootTreePath.pathByAddingChild(tmpNode));
					break;
				}
				else if (
					hyperlinkType.equals("substitutionGroup")
						&& tmpElementNode.getType() == 1)
				{
					elementTree.getSelectionModel().setSelectionPath(
						rootTreePath.pathByAddingChild(tmpNode));
					break;
				}
			}
		}
	}

	/**
	 *
	 * @param currentNavState
	 */
	private void selectElementInTreeByIndex(Integer currentNavState)
	{
		// The target index is the child position assigned at build time, so a match is found only
		// if the tree has not been rebuilt since it was recorded.
		Enumeration children = rootNode.children();

		while (children.hasMoreElements())
		{
			DefaultMutableTreeNode tmpNode =
				(DefaultMutableTreeNode)children.nextElement();
			ElementTreeNode tmpElementNode =
				(ElementTreeNode)tmpNode.getUserObject();

			if (tmpElementNode.getIndex() == currentNavState.intValue())
			{
				// Path from the root to the matching child
				TreePath path = rootTreePath.pathByAddingChild(tmpNode);

				// Runs while navigated is true, so the listener displays the node without
				// recording it.
				elementTree.getSelectionModel().setSelectionPath(path);

				break;
			}
		}
	}

	/**
	 *
	 * @param newState
	 */
	public void updateElementNavigation(Integer newState)
	{
		// Example: the first selection, index 3, pushes nothing because the current state is -1
		// and leaves Back disabled; selecting index 5 next pushes 3 and enables Back.
		if (currentNavState.intValue() >= 0)
		{
			navBack.push(currentNavState);
		}
		currentNavState = newState;
		// Forward is always empty after this clear, so the check below always disables Next.
		navForward.clear();

		if (navBack.empty())
		{
			actionPreviousElement.setEnabled(false);
		}
		else
		{
			actionPreviousElement.setEnabled(true);
		}

		if (navForward.empty())
		{
			actionNextElement.setEnabled(false);
		}
		else
		{
			actionNextElement.setEnabled(true);
		}
	}

	public void selectPreviousElement()
	{
		try
		{
			// Popping first means an empty stack throws before any state has changed. Example:
			// Back holds [3] and the current state is 5; afterwards Forward holds [5] and the
			// current state is 3.
			Integer prevIndex = (Integer)navBack.pop();
			navForward.push(currentNavState);
			// Must be set before selecting, because setSelectionPath calls valueChanged
			// synchronously and that would otherwise push a new history entry.
			navigated = true;
			selectElementInTreeByIndex(prevIndex);
			currentNavState = prevIndex;
			// Back stays enabled even if its stack is now empty; the next press lands in the
			// catch, which disables it.
			actionNextElement.setEnabled(true);
		}
		catch (EmptyStackException ese)
		{
			navigated = false;
			actionPreviousElement.setEnabled(false);
		}
	}

	public void selectNextElement()
	{
		try
		{
			// Mirrors selectPreviousElement with the roles of the two stacks swapped.
			Integer nextIndex = (Integer)navForward.pop();
			navBack.push(currentNavState);
			navigated = true;
			selectElementInTreeByIndex(nextIndex);
			currentNavState = nextIndex;
			actionPreviousElement.setEnabled(true);
		}
		catch (EmptyStackException ese)
		{
			navigated = false;
			actionNextElement.setEnabled(false);
		}
	}

	public AbstractAction getActionPreviousElement()
	{
		return actionPreviousElement;
	}

	public AbstractAction getActionNextElement()
	{
		return actionNextElement;
	}

	// Used to create radiobuttonmenuitems for the view menu
	/**
	 *
	 * @param name
	 * @param group
	 * @param jm
	 * @param xslFile
	 * @return
	 */
	private JRadioButtonMenuItem createRadioButtonMenuItem(String name, ButtonGroup group, JMenu jm, final String xslFile)
	{
		JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem(name);
		// The anonymous listener captures xslFile, so every click, including one on the item that
		// is already selected, runs a new transformation and rebuild.
		jrbmi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				refreshView(xslFile);
			}
		});
		jm.add(jrbmi);
		group.add(jrbmi);
		return jrbmi;
	}

	/***************************************************************************
	 * Change Element Action
	 **************************************************************************/

	private static class PreviousElementAction extends AbstractAction
	{
		private final XSDElementTree tree;

		public PreviousElementAction(XSDElementTree tree)
		{
			super(
				"Back",
				new ImageIcon(SVUtil.loadImage(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/back.gif")));
			this.tree = tree;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Acts on the element tree reached through PluginPaneImpl.getNavigator(), not on the
			// tree passed to the constructor.
			PluginPaneImpl.getNavigator().getElementTree().selectPreviousElement();
		}
	}

	/***************************************************************************
	 * Change Element Action
	 **************************************************************************/

	private static class NextElementAction extends AbstractAction
	{
		private final XSDElementTree tree;

		public NextElementAction(XSDElementTree tree)
		{
			super(
				"Forward",
				new ImageIcon(SVUtil.loadImage(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/forward.gif")));
			this.tree = tree;
		}

		public void actionPerformed(ActionEvent ce)
		{
			// Reaches the tree the same way as the Back action, through the navigator.
			PluginPaneImpl.getNavigator().getElementTree().selectNextElement();
		}
	}

	/*******************************************************************************
	* Class - selection listener for JTree 
	********************************************************************************/
	private class ElementTreeSelectionListener
		implements TreeSelectionListener
	{
		public ElementTreeSelectionListener()
		{
		}

		public void valueChanged(TreeSelectionEvent evt)
		{
			// A cleared selection, such as a ctrl-click on the selected row, leaves the view and the
			// history as they are.
			if (elementTree.getLastSelectedPathComponent() == null)
			{
				return;
			}
			// The cast relies on every node in the model holding an ElementTreeNode, which holds
			// because the constructor and the handler insert only those.
			ElementTreeNode tmpNode =
				(
					(ElementTreeNode)
						((DefaultMutableTreeNode)
							elementTree.getLastSelectedPathComponent())
								.getUserObject());
			PluginPaneImpl.getView().displayElement(tmpNode);

			if (!navigated)
			{
				updateElementNavigation(new Integer(tmpNode.getIndex()));
			}
			// Cleared after every event, so only the one programmatic selection made by Back or
			// Forward goes unrecorded.
			navigated = false;
		}
	}

	/**
	 * CellRenderer
	 * (nb for any custom icons, install the xsd.jar file into
	 * SchemaViewer/plugins folder)
	 */
	private static class CellRenderer extends DefaultTreeCellRenderer
	{
		ImageIcon iconElement,
			iconComplexType,
			iconSimpleType,
			iconAttribute,
			iconAttributeGroup,
			iconAnnotation,
			iconGroup;
		private final XSDElementTree tree;

		private CellRenderer(XSDElementTree tree)
		{
			super();
			this.tree = tree;

			// Icons are loaded once here from the plugin's jar and shared by every row.
			iconElement =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconElement.gif");
			iconComplexType =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconComplexType.gif");
			iconSimpleType =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconSimpleType.gif");
			iconAttribute =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconAttribute.gif");
			iconAttributeGroup =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconAttributeGroup.gif");
			iconAnnotation =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconAnnotation.gif");
			iconGroup =
				SVUtil.createImageIcon(
					"plugins"
						+ System.getProperty("file.separator")
						+ "xsd.jar",
					"images/iconGroup.gif");
		}

		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus)
		{
			// The superclass sets the text from the node's toString and a default icon; the
			// branches below replace only the icon.
			super.getTreeCellRendererComponent(
				tree,
				value,
				sel,
				expanded,
				leaf,
				row,
				hasFocus);
			ElementTreeNode tmpETN =
				(ElementTreeNode)((DefaultMutableTreeNode)value)
					.getUserObject();

			// Types outside 1 to 7, such as the root's 100, keep the default icon.
			if (tmpETN.getType() == 1)
			{
				setIcon(iconElement);
			}
			else if (tmpETN.getType() == 2)
			{
				setIcon(iconComplexType);
			}
			else if (tmpETN.getType() == 3)
			{
				setIcon(iconSimpleType);
			}
			else if (tmpETN.getType() == 4)
			{
				setIcon(iconAttribute);
			}
			else if (tmpETN.getType() == 5)
			{
				setIcon(iconAttributeGroup);
			}
			else if (tmpETN.getType() == 6)
			{
				setIcon(iconAnnotation);
			}
			else if (tmpETN.getType() == 7)
			{
				setIcon(iconGroup);
			}

			return this;
		}
	}

	/***********************************************************************
	* Builds the tree nodes from the top-level elements of the
	* transformed document.
	**********************************************************************/
	private static class ElementTreeHandler extends AbstractXMLDocumentHandler
	{
		private final XSDElementTree tree;

		private ElementTreeHandler(XSDElementTree tree, Document doc)
		{
			super();
			this.tree = tree;

			// Let the handler deal with each top-level node
			NodeList childNodes = doc.getDocumentElement().getChildNodes();
			
			// Only direct children of the document element are visited, and every child, text
			// nodes included, is passed to the inherited handleNode.
			for(int i = 0; i < childNodes.getLength(); i++) {
				handleNode(childNodes.item(i));
			}
		}

		protected void handleElementNode(Node node) {	
			// The index is the current child count, so the first element gets 0, the second 1 and
			// so on; it serves both as the insert position and as the history key.
			this.tree.currentElementTreeNode =
				new ElementTreeNode(
					"",
					ElementUtil.determineElementType(
						ElementUtil.extractName(node.getNodeName())),
					"",
					"",
					"",
					this.tree.treeModel.getChildCount(this.tree.rootNode),
					0);
			
			// Get the attributes for this element
			NamedNodeMap attributes = node.getAttributes();
			// Attributes are read before insertion so the node already has its name, prefix and
			// doc id when the tree shows it.
			for(int i = 0; i < attributes.getLength(); i++) {
				handleAttributeNode(attributes.item(i));
			}
	
			// Inserting through the model fires the events that make the JTree show the new row.
			this.tree.treeModel.insertNodeInto(
				new DefaultMutableTreeNode(this.tree.currentElementTreeNode),
				this.tree.rootNode,
				this.tree.currentElementTreeNode.getIndex());
		}

		protected void handleAttributeNode(Node node) {
			
			// Matches any attribute whose name starts with "name"; if several do, the last one
			// processed sets the fields.
			if (node.getNodeName().startsWith("name")) {
				this.tree.currentElementTreeNode.setName(
					ElementUtil.extractName(node.getNodeValue()));
				this.tree.currentElementTreeNode.setPrefix(
					ElementUtil.extractPrefix(node.getNodeValue()));
				this.tree.currentElementTreeNode.setDocID(
					ElementUtil.extractDocID(node.getNodeValue()));
			}
	
		}
	}
}
