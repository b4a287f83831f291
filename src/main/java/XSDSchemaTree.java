import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/*******************************************************************************
* The Schemas tab: the root schema (doc ID 1) at the top and beneath each schema
* those it includes or imports. Selecting one shows it in the schema view.
********************************************************************************/
public class XSDSchemaTree extends JPanel
{
	JTree schemaTree;

	public XSDSchemaTree()
	{
		super(new BorderLayout());

		DefaultMutableTreeNode rootNode = null;
		Enumeration documents = PluginPaneImpl.getDocuments().elements();
		while (documents.hasMoreElements())
		{
			XMLSchemaDocument schema = (XMLSchemaDocument)documents.nextElement();
			if (schema.getDocID() == 1)
			{
				rootNode = createNode(schema);
			}
		}

		schemaTree = new JTree(rootNode);
		schemaTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode node =
					(DefaultMutableTreeNode)schemaTree.getLastSelectedPathComponent();
				if (node != null)
				{
					PluginPaneImpl.getSchemaView().displaySchema(
						(XMLSchemaDocument)node.getUserObject());
				}
			}
		});
		add(new JScrollPane(schemaTree));
	}

	/**
	 * The node shows the schema's name, through XMLSchemaDocument.toString.
	 */
	private DefaultMutableTreeNode createNode(XMLSchemaDocument schema)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(schema);
		Enumeration children = schema.getChildSchemas().elements();
		while (children.hasMoreElements())
		{
			node.add(createNode((XMLSchemaDocument)children.nextElement()));
		}
		return node;
	}
}
