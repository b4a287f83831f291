/*
 * Extends a loaded document with what the schema views need: a target namespace, the parent's
 * target namespace, an inclusion state, a numeric document id, a list of child schemas and a
 * prefix-to-namespace map. Callers look documents up by id, then resolve a prefix through
 * getNamespaceURI and compare the result with other documents' target namespaces. Prefix bindings
 * are first-wins, and an unbound prefix resolves to an empty string rather than null.
 */
import com.schemaviewer2.Document;
import com.schemaviewer2.InvalidDocumentException;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class XMLSchemaDocument extends Document
{
	/**
	 * Intended values for inclusionState; the constructors store whatever int they are given
	 * without checking it against these.
	 */
	public static final int NORMAL = 1000;
	public static final int IMPORTED = 1001;
	public static final int INCLUDED = 1002;
	/**
	 * Both namespaces start as empty strings, so an unset document matches a lookup for an unbound
	 * prefix, which also yields "".
	 */
	private String targetNamespace = "";
	private String parentTargetNamespace = "";
	/**
	 * Child schemas are kept in insertion order and may repeat, since addChildSchema does not
	 * check for duplicates.
	 */
	private Vector childSchemas = new Vector();
	private Hashtable namespaces;
	private int inclusionState;
	private int docID;

	public XMLSchemaDocument(File docFile, int inclusionState, int docID)
		throws InvalidDocumentException
	{
		super(docFile);
		this.inclusionState = inclusionState;
		this.docID = docID;
		namespaces = new Hashtable();
	}

	public XMLSchemaDocument(String uri, int inclusionState, int docID)
		throws InvalidDocumentException
	{
		super(uri);
		this.inclusionState = inclusionState;
		this.docID = docID;
		namespaces = new Hashtable();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace)
	{
		this.targetNamespace = targetNamespace;
	}

	public String getParentTargetNamespace()
	{
		return parentTargetNamespace;
	}

	public void setParentTargetNamespace(String parentTargetNamespace)
	{
		this.parentTargetNamespace = parentTargetNamespace;
	}

	public int getInclusionState()
	{
		return inclusionState;
	}

	public int getDocID()
	{
		return docID;
	}

	public void addChildSchema(XMLSchemaDocument child)
	{
		childSchemas.add(child);
	}

	public Vector getChildSchemas()
	{
		return childSchemas;
	}

	/**
	 * Keeps the first URI bound to a prefix and silently ignores later ones; a null prefix or URI
	 * makes Hashtable throw NullPointerException.
	 */
	public void addNamespace(String prefix, String namespaceUri)
	{
		if (namespaces.get(prefix) == null)
		{
			namespaces.put(prefix, namespaceUri);
		}
	}

	public Hashtable getNamespaces()
	{
		return namespaces;
	}

	/**
	 * Returns "" for an unknown prefix, never null, so callers can call equals on the result
	 * directly.
	 */
	public String getNamespaceURI(String prefix)
	{
		if (namespaces.get(prefix) != null)
		{
			return (String)namespaces.get(prefix);
		}
		else
		{
			return "";
		}
	}

	public String toString()
	{
		return name;
	}
}
