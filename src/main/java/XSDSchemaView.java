/*
 * Builds an HTML table of one schema's details and shows it in a read-only editor pane: full name,
 * target namespace, parent's target namespace, inclusion state, then one row per namespace prefix.
 * XSDSchemaTree calls displaySchema when a schema is selected, and each call replaces the whole
 * pane text.
 */
import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*******************************************************************************
* Shows what XMLSchemaDocument holds for the schema selected in the Schemas tab.
********************************************************************************/
public class XSDSchemaView extends JPanel
{
	JEditorPane detailsPane = new JEditorPane("text/html", "");

	public XSDSchemaView()
	{
		super(new BorderLayout());

		detailsPane.setEditable(false);
		add(new JScrollPane(detailsPane));
	}

	public void displaySchema(XMLSchemaDocument schema)
	{
		StringBuffer html = new StringBuffer("<html><body><table>");
		appendRow(html, "Schema", schema.getFullName());
		appendRow(html, "Target namespace", schema.getTargetNamespace());
		appendRow(html, "Parent's target namespace", schema.getParentTargetNamespace());
		// IMPORTED and INCLUDED get their own words; any other state, such as the root schema's,
		// shows as "root".
		appendRow(html, "Inclusion", inclusionName(schema.getInclusionState()));

		// Prefix rows come in the order the key enumeration gives them.
		Enumeration prefixes = schema.getNamespaces().keys();
		while (prefixes.hasMoreElements())
		{
			String prefix = (String)prefixes.nextElement();
			appendRow(html, "Prefix " + prefix, schema.getNamespaceURI(prefix));
		}
		html.append("</table></body></html>");

		detailsPane.setText(html.toString());
	}

	private static String inclusionName(int inclusionState)
	{
		if (inclusionState == XMLSchemaDocument.IMPORTED)
		{
			return "imported";
		}
		else if (inclusionState == XMLSchemaDocument.INCLUDED)
		{
			return "included";
		}
		return "root";
	}

	private static void appendRow(StringBuffer html, String label, String value)
	{
		// The value is passed through XSDView.escape, so '<', '&' and quotes in a namespace URI
		// show as text instead of being read as markup.
		html.append("<tr><td><font color=\"" + XSDConstants.COLOUR_ATTRIBUTE_NAME + "\">" + label
			+ "</font></td><td>" + XSDView.escape(value) + "</td></tr>");
	}
}
