import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*******************************************************************************
* Shows the selected declaration as its XML source, with the markers taken off,
* and links on the values of type, ref, base and substitutionGroup attributes.
********************************************************************************/
public class XSDView extends JPanel
{
	private static final String INDENT = "  ";
	JEditorPane sourcePane = new JEditorPane("text/html", "");

	/**
	 * Built after the navigator, whose element tree follows the links and holds Back and Forward.
	 */
	public XSDView()
	{
		super(new BorderLayout());

		XSDElementTree elementTree = PluginPaneImpl.getNavigator().getElementTree();

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new JButton(elementTree.getActionPreviousElement()));
		toolBar.add(new JButton(elementTree.getActionNextElement()));
		add(toolBar, BorderLayout.NORTH);

		sourcePane.setEditable(false);
		sourcePane.addHyperlinkListener(elementTree);
		add(new JScrollPane(sourcePane));
	}

	/**
	 * Shows the element at the node's index among the transformed document's root children.
	 */
	public void displayElement(ElementTreeNode node)
	{
		Node element = PluginPaneImpl.getTransformer().getTransformedDocument()
			.getDocumentElement().getChildNodes().item(node.getIndex());

		StringBuffer html = new StringBuffer("<html><body><pre>");
		appendNode(html, element, "");
		html.append("</pre></body></html>");

		sourcePane.setText(html.toString());
		sourcePane.setCaretPosition(0);
	}

	private void appendNode(StringBuffer html, Node node, String indent)
	{
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
		{
			// Whitespace between elements is replaced by this view's own indentation
			if (node.getNodeValue().trim().length() > 0)
			{
				html.append(indent + colour(escape(node.getNodeValue().trim()), XSDConstants.COLOUR_TEXT) + "\n");
			}
			return;
		}
		if (node.getNodeType() == Node.COMMENT_NODE)
		{
			html.append(indent + colour(escape("<!--" + node.getNodeValue() + "-->"), XSDConstants.COLOUR_TEXT) + "\n");
			return;
		}
		if (node.getNodeType() != Node.ELEMENT_NODE)
		{
			return;
		}

		String tag = qualifiedName(node.getNodeName(), XSDConstants.COLOUR_ELEMENT_NAME);
		html.append(indent + "&lt;" + tag);

		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			appendAttribute(html, attributes.item(i));
		}

		NodeList children = node.getChildNodes();
		if (children.getLength() == 0)
		{
			html.append("/&gt;\n");
			return;
		}
		html.append("&gt;\n");
		for (int i = 0; i < children.getLength(); i++)
		{
			appendNode(html, children.item(i), indent + INDENT);
		}
		html.append(indent + "&lt;/" + tag + "&gt;\n");
	}

	private void appendAttribute(StringBuffer html, Node attribute)
	{
		String name = attribute.getNodeName();
		if (name.equals(XSDConstants.SORTER_ATTRIBUTE))
		{
			return;
		}
		String value = escape(ElementUtil.convertToPrefixAndName(attribute.getNodeValue()));
		String bareName = ElementUtil.extractName(name);

		// The description is the form XSDElementTree.hyperlinkUpdate parses: the attribute's name,
		// '_', and the value as the master file holds it.
		if (bareName.equals("type") || bareName.equals("ref") || bareName.equals("base")
			|| bareName.equals("substitutionGroup"))
		{
			value = "<a href=\"" + escape(bareName + "_" + attribute.getNodeValue()) + "\">"
				+ colour(value, XSDConstants.COLOUR_LINK) + "</a>";
		}
		else
		{
			value = colour(value, XSDConstants.COLOUR_ATTRIBUTE_VALUE);
		}
		html.append(" " + qualifiedName(name, XSDConstants.COLOUR_ATTRIBUTE_NAME) + "=\"" + value + "\"");
	}

	/**
	 * "element_SVpRe_xs_SVdOc_1" becomes xs:element, with the prefix in its own colour.
	 */
	private String qualifiedName(String name, String nameColour)
	{
		String prefix = ElementUtil.extractPrefix(name);
		String text = colour(ElementUtil.extractName(name), nameColour);
		if (prefix.length() > 0)
		{
			return colour(prefix, XSDConstants.COLOUR_PREFIX) + ":" + text;
		}
		return text;
	}

	private static String colour(String text, String colour)
	{
		return "<font color=\"" + colour + "\">" + text + "</font>";
	}

	static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
