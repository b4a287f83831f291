/**
 * The user object of one node of the Elements tree: a top-level declaration of the transformed
 * document, found again by its index among the tree root's children and by its doc ID.
 */
public class ElementTreeNode
{
	private String name;
	private int type;
	private String prefix;
	private int index;
	private int docID;

	/**
	 * type is one of ElementUtil.determineElementType's values and index the node's position among
	 * the tree root's children. Every caller passes namespace and schemaName empty; they are not
	 * kept.
	 */
	public ElementTreeNode(String name, int type, String prefix, String namespace,
		String schemaName, int index, int docID)
	{
		this.name = name;
		this.type = type;
		this.prefix = prefix;
		this.index = index;
		this.docID = docID;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public void setDocID(int docID)
	{
		this.docID = docID;
	}

	public int getType()
	{
		return type;
	}

	public int getIndex()
	{
		return index;
	}

	public int getDocID()
	{
		return docID;
	}

	/**
	 * The name the tree shows and selectElementInTree compares.
	 */
	public String toString()
	{
		return name;
	}
}
