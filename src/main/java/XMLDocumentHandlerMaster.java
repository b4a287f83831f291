import com.schemaviewer2.Document;
import com.schemaviewer2.InvalidDocumentException;
import com.schemaviewer2.Shell;
import com.schemaviewer2.plugin.PluginEvent;
import com.schemaviewer2.util.SVUtil;
import com.schemaviewer2.util.URLUtil;
import com.schemaviewer2.util.helpers.AbstractXMLDocumentHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Merges the root schema and every include/import into one temp file under <masterRoot>. Each
 * element and attribute name and each attribute value gets the doc marker and the doc ID, so equal
 * names from different files stay distinct.
 */
public class XMLDocumentHandlerMaster extends AbstractXMLDocumentHandler
{
  //Private
  private final String FILE_PROTOCOL = "file://";
  
  //Public Constants
  public final static String ANNOTATION_NAME = "Annotation";
  
  //Instance Vars
  DocumentBuilderFactory factory = null;
  DocumentBuilder builder = null;
  
  File masterXMLFile;
  
  OutputStreamWriter out;
  
  XMLSchemaDocument currentSchema;
  String currentElement = "";
  
  StringBuffer content;
  
  /**
   * The root gets ID 1, and each include/import gets the next ID in the order it is found.
   */
  int docIDCounter = 1;
  
  /**
   * Counts across all documents of this handler, so generated annotation names never repeat within
   * the master file.
   */
  int annotationCount = 0;
  
  /**
   * Full names of the schemas already parsed, so a schema that is included or imported twice, or
   * in a cycle, is merged only once.
   */
  Vector parsedSchemas = new Vector();
  
  /**
   * All schemas are parsed recursively into content by add(root) before anything is written to the
   * temp file.
   */
  public XMLDocumentHandlerMaster(Document document)
  {
	this.content = new StringBuffer();
	  
	//use Document location + name to get File
	//	add Document to Vector of documents
	
	//create DOM parser
	try 
	{
	  factory = DocumentBuilderFactory.newInstance();
	  
	  //do not resolve external entities or load external DTDs
	  try
	  {
	    // All three calls share one try block, so an unsupported first feature skips the other
	    // two.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
	  }
	  catch (ParserConfigurationException ignored)
	  {
	    //parser does not support these features, continue with its defaults
	  }
			
	  // If this fails, builder stays null. The parse in add then throws, which its catch handles
	  // by dropping the schema.
	  builder = factory.newDocumentBuilder();
			
	} 
	catch (FactoryConfigurationError fce ) 
	{
	  SVUtil.handleError(3,fce.getMessage());
	  Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));	  	
	} 
    catch (ParserConfigurationException pce) 
	{
	  SVUtil.handleError(3,pce.getMessage());
	  Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));
	}
	
	//create tmp file
	try
	{
	  // The directory "working" is resolved against the process working directory and must already
	  // exist. A null suffix gives ".tmp".
	  masterXMLFile = File.createTempFile("master",null,new File("working"));
	  masterXMLFile.deleteOnExit();
	}
	catch(IOException e)
	{
	  SVUtil.handleError(3,"Could not create temp file 'master.tmp' in directory 'working'. " + e);
	  Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));
	  //nothing can be merged without the temp file, so the parse ends here with a warning
	  PluginPaneImpl.getParseProgressTimer().fireActionPerformed(new ActionEvent(this,3,"Could not create temp file 'master.tmp' in directory 'working'. " + e));
	  return;
	}
	
	try
	{
	  //create XMLSchemaDocument based off XSD document
	  XMLSchemaDocument root;
	  
	  // Location and name are joined directly, so the location must already end with a separator.
	  if(URLUtil.isValidURL(document.getLocation() + document.getName()))
	  {
		root = new XMLSchemaDocument(document.getLocation() + document.getName(),XMLSchemaDocument.NORMAL,docIDCounter++);
	  }
	  else
	  {
		root = new XMLSchemaDocument(new File(document.getLocation() + document.getName()),XMLSchemaDocument.NORMAL,docIDCounter++);
	  }
      
      //add XMLSchemaDocument to PluginPaneImpl.documents
      add(root);
      // Includes found during the parse were added to the list inside add, so they come before the
      // root.
      PluginPaneImpl.getDocuments().add(root);
      
      //create output stream
      out = new OutputStreamWriter(new FileOutputStream(masterXMLFile),"UTF-16");
     
      //note masterRoot is root of tree
      out.write("<masterRoot");
      
      // No XML declaration is written. Readers must detect UTF-16 from the byte order mark that
      // the UTF-16 charset writes.
      out.write(">" + System.getProperty("line.separator"));
      
      //write master string to file
      out.write(content.toString());
      
      out.write(System.getProperty("line.separator") + "</masterRoot>");
      
      out.close();
	}
	catch(UnsupportedEncodingException e)
	{
	  SVUtil.handleError(3,e.getMessage());
	  Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));
	}
	catch(InvalidDocumentException e)
	{
	  SVUtil.handleError(3,e.getMessage());
	  Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));
	}
    catch(FileNotFoundException e)
    {
      SVUtil.handleError(3,e.getMessage());
      Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));
    }
    catch(IOException e)
    {
      SVUtil.handleError(3,e.getMessage());
      Shell.getPluginEventManager().notifyListeners(new PluginEvent(5647));
    }
  }
  
  /**
   * Relies on handleElementNode having set currentElement and on add having set currentSchema for
   * the enclosing element.
   */
  protected void handleAttributeNode(Node node)
  {
	StringBuffer attributeName = new StringBuffer(node.getNodeName());
	StringBuffer attributeValue = new StringBuffer(node.getNodeValue());
	int colonIndex = 0;
	int valueColonIndex = 0;
	
	if(isExactElement(currentElement,"schema") &&
	   attributeName.toString().equals("targetNamespace"))
	{
	  //get target namespace of current document
	  currentSchema.setTargetNamespace(attributeValue.toString());
	}
	
	// Only prefixed declarations are recorded. A bare xmlns attribute does not match "xmlns:".
	if(isExactElement(currentElement,"schema") &&
	   attributeName.toString().startsWith("xmlns:"))
	{
	  //get namespace of current document
	  currentSchema.addNamespace(attributeName.substring(
			attributeName.toString().indexOf(':')+1,attributeName.length()),attributeValue.toString());
	}
	
	//add included/imported schemas if user has not disabled this feature
	if(new Boolean(PluginPaneImpl.getProperties().getProperty(PluginPropsEntryImpl.PROPERTY_ENABLE_INCLUDE_IMPORT,"true")).booleanValue() &&
	   (isExactElement(currentElement,"include") || isExactElement(currentElement,"import")) &&
	   attributeName.toString().equals("schemaLocation"))
	{
	  // The setting is read again for every attribute, and an absent setting counts as enabled.
	  XMLSchemaDocument document = null;
	
	  try
	  {
		int type;
		
		if(isExactElement(currentElement,"include"))
		{
		  type = XMLSchemaDocument.INCLUDED;
		}
		else
		{
		  type = XMLSchemaDocument.IMPORTED;
		}
		
		//create XMLSchemaDocument based off include/import element's schemaLocation attribute
		if(URLUtil.isValidURL(attributeValue.toString()))
		{
		  //attributeValue.toString() is an URL
		  //	a 'file://' URL is opened as a File, any other URL as an URL
		  
		  if(attributeValue.toString().startsWith(FILE_PROTOCOL))
		  {
			String fileLocation = attributeValue.toString().substring(FILE_PROTOCOL.length(),
																	  attributeValue.toString().length());
				
			document = new XMLSchemaDocument(new File(fileLocation),type,docIDCounter++);
		  }
		  else
		  {
			document = new XMLSchemaDocument(attributeValue.toString(),type,docIDCounter++);
		  }
		}
		else
		{
		  //attributeValue.toString() is not a valid URL
		  //	get parent Document's location and add attributeValue.toString(), if
		  //	the parent Document in an URL, then use the string method for creating
		  //	an XMLSchemaDocument, otherwise use the File method for creating an
		  //	XMLSchemaDocument		 
		  if(currentSchema.getLocationState() == 2)
		  {
			// A relative location is appended to the parent's location. The parent's location
			// state picks the string or File constructor.
			document = new XMLSchemaDocument(currentSchema.getLocation() + attributeValue,type,docIDCounter++);
		  }
		  else
		  {
			document = new XMLSchemaDocument(new File(currentSchema.getLocation() + attributeValue),type,docIDCounter++);
		  }
		}
		//until its own targetNamespace is read, an include has the parent's and an import none
		document.setTargetNamespace(type == XMLSchemaDocument.INCLUDED ? currentSchema.getTargetNamespace() : "");
		document.setParentTargetNamespace(currentSchema.getTargetNamespace());
	    // The child is only queued here. It is parsed after the current document finishes, in
	    // add's loop.
	    currentSchema.addChildSchema(document);
        
        //add XMLSchemaDocument to PluginPaneImpl.documents
        PluginPaneImpl.getDocuments().add(document);
	  }
	  catch(InvalidDocumentException e)
	  {
		//log error message
        PluginPaneImpl.getParseProgressTimer().fireActionPerformed(new ActionEvent(this,3,e.getMessage()));
      }
	}

	//for prefixed values of base/ref/type/substitutionGroup attributes move the
	//	prefix behind the name: 'prefix:name' becomes 'name_SVpRe_prefix'
	if((valueColonIndex = attributeValue.toString().indexOf(":")) > 0 &&
	   (attributeName.toString().endsWith("base") || attributeName.toString().endsWith("ref") ||
		attributeName.toString().endsWith("type") || attributeName.toString().endsWith("substitutionGroup")))
	{
	  // Worked example: for "xs:string", valueColonIndex is 2 and temp is ":string". Deleting
	  // leaves "xs", appending gives "xs:string_SVpRe_xs", and removing 3 chars gives
	  // "string_SVpRe_xs". Only the first colon counts.
	  String temp = attributeValue.substring(valueColonIndex);
		
	  attributeValue.delete(valueColonIndex,attributeValue.length());	
	  attributeValue.append(temp + "_SVpRe_" + attributeValue);
	  attributeValue.delete(0,valueColonIndex+1);	
	}
	  
	//add docID to the attribute value
	attributeValue.append("_SVdOc_" + currentSchema.getDocID());
		
	//note if the attribute name is in format [prefix:][name] then convert by
	//transposing prefix from left to right of name
	if((colonIndex = attributeName.toString().indexOf(":")) > 0)
	{
	  // Same transposition as for values, e.g. "xmlns:tns" becomes "tns_SVpRe_xmlns_SVdOc_1".
	  String temp = attributeName.substring(colonIndex);
			
	  attributeName.delete(colonIndex,attributeName.length());	
	  attributeName.append(temp + "_SVpRe_" + attributeName);
	  attributeName.delete(0,colonIndex+1);
	}
	  
	//add docID to the attribute name
	attributeName.append("_SVdOc_" + currentSchema.getDocID());

	//write out, escaping the value as convertTextNode does and its quotes as '&quot;'
	String escapedValue = convertTextNode(attributeValue).replace("\"","&quot;");
	writeToMasterString(" " + attributeName.toString() + "=\"" + escapedValue + "\"");
    
    // Checks the unconverted node name, so only an unprefixed "name" gets a sorter, e.g.
    // name="Order" in doc 1 adds _SV_sOrTeR_="Order_SVdOc_1".
    if(node.getNodeName().equals("name"))
    {
      //add a sorter attribute holding the converted name value
      writeToMasterString(" " + "_SV_sOrTeR_" + "=\"" + escapedValue + "\"");
    }
  }
  
  protected void handleCommentNode(Node node)
  {
	writeToMasterString("<!-- " + convertTextNode(new StringBuffer(node.getNodeValue())) + " -->");
  }
  
  /**
   * currentElement is set before the start tag and the attributes are written, because
   * writeToMasterString filters by it.
   */
  protected void handleElementNode(Node node)
  {
	int colonIndex = 0;
	StringBuffer bufferedElementName = new StringBuffer(node.getNodeName());
	currentElement = bufferedElementName.toString();
	
	//note if the element prefix is in format [prefix:][name] then convert by
	//transposing prefix from left to right of name of element
	if((colonIndex = bufferedElementName.toString().indexOf(":")) > 0)
	{
	  String temp = bufferedElementName.substring(colonIndex);
			
	  bufferedElementName.delete(colonIndex,bufferedElementName.length());	
	  bufferedElementName.append(temp + "_SVpRe_" + bufferedElementName);
	  bufferedElementName.delete(0,colonIndex+1);	
	}
	  
	//add docID to element name strings
	bufferedElementName.append("_SVdOc_" + currentSchema.getDocID());
	  
	writeToMasterString("<" + bufferedElementName.toString());
    
    // For example, the third annotation overall, when it is in doc 2, gets
    // name_SVdOc_2="Annotation3_SVdOc_2". The counter rises even when the write is filtered out.
    if(node.getNodeName().endsWith("annotation"))
    {
      //note count number of unique annotation elements, then append this number to the name
      //	of all annotation tags
  	  writeToMasterString(" " + 
      "name" + "_SVdOc_" + currentSchema.getDocID() + 
      "=\"" + XMLDocumentHandlerMaster.ANNOTATION_NAME + ++annotationCount + "_SVdOc_" + currentSchema.getDocID() + "\"");
    }
	  
	//write out all attribute nodes
	NamedNodeMap attributes = node.getAttributes();
	  	  
	// Attributes are handled before '>' is written, so they land inside the start tag.
	for(int c = 0;c < attributes.getLength();c++)
	{
	  handleNode(attributes.item(c));
	}

	//write out child elements
	NodeList children = node.getChildNodes();
		
		
	// Whitespace text counts as a child, so only truly empty elements are self-closed.
	if(children.getLength() == 0)
	{
	  //no child elements so this is a 'single element:<x/>'
	  writeToMasterString("/>");
	}
	else
	{
	  writeToMasterString(">");
		
	  for(int c = 0;c < children.getLength();c++)
	  {
		handleNode(children.item(c));
	  }
			
	  // The schema, include and import elements never get a closing tag. Their start tags were
	  // already filtered, so their children sit directly under <masterRoot>.
	  if(isAllowedElement(node.getNodeName()))
	  {
		writeToMasterString("</" + bufferedElementName.toString() + ">");
	  }
	}
  }
  
  protected void handleTextNode(Node node) 
  {
	writeToMasterString(convertTextNode(new StringBuffer(node.getNodeValue())));
  }
  
  protected void handleCDATASectionNode(Node node)
  {
	writeToMasterString("<![CDATA[" + node.getNodeValue() + "]]>");
  }
  
  /**
   * Depth-first order: this document's content is written completely before its queued includes
   * and imports are parsed.
   */
  public void add(XMLSchemaDocument schema)
  {
	//a schema that was parsed already is dropped from the document list like a failed one
	if(parsedSchemas.contains(schema.getFullName()))
	{
	  PluginPaneImpl.getDocuments().remove(schema);
	  return;
	}
	parsedSchemas.add(schema.getFullName());
	
	this.currentSchema = schema;
	  
	org.w3c.dom.Document document = null;
   
	//parse document specified by Document location + name
	//	recursively add all includes/imports to master document
	//	tree
	// use DocumentBuilder to get the DOM representation:

	PluginPaneImpl.getParseProgressTimer().fireActionPerformed(new ActionEvent(this,1,"Parsing '" + schema.getFullName() + "'"));
	
	try
	{
	  // Any failure, including a null builder, logs the error, drops the schema from the document
	  // list and skips its children.
	  document = builder.parse(schema.getInputStream());
	}
	catch(Exception e)
	{
	  Shell.log(3,e.getMessage());
	  PluginPaneImpl.getParseProgressTimer().fireActionPerformed(new ActionEvent(this,3,"Parse error [" + schema.getName() + "]" + " - " + e.getMessage()));
	  PluginPaneImpl.getDocuments().remove(schema);
      
      //don't parse further
	  return;
	}
    
	if(document != null)
	{
      //text nodes are written out with their white-space unchanged
	  handleNode(document.getDocumentElement());
	}
	  
	//recursively add all includes/imports, this is done to have all
	//	top level elements of each file as a direct child of the
	//	<masterRoot> element
	Enumeration e = schema.getChildSchemas().elements();
	while (e.hasMoreElements()) 
	{
	  // currentSchema moves to each child. The parent needs no restore because its content is
	  // already complete.
	  add((XMLSchemaDocument)e.nextElement());
	}
  }
    
  private void writeToMasterString(String data)
  {
	if(isAllowedElement(currentElement)) 
    {
	  content.append(data);
	}
  }
	
  /**
   * Matches both the bare names and any prefixed form, e.g. "xs:import".
   */
  private boolean isAllowedElement(String element)
  {
	//'import', 'include' and 'schema' elements are not written to the master tree,
	//	so the top level elements of each schema become direct children of <masterRoot>
	  
	if(element.endsWith(":import") || element.equals("import"))
	{
	  return(false);
	}

	if(element.endsWith(":schema") || element.equals("schema"))
	{
	  return(false);
	}

	if(element.endsWith(":include") || element.equals("include"))
	{
	  return(false);
	}
	return(true);
  }
	
  /**
   * For example, "xs:schema" matches "schema" but "myschema" does not.
   */
  private boolean isExactElement(String element,String exactValue)
  {
	//determines if the name of 'element' is equal to 'exactValue'	
	if(element.endsWith(":" + exactValue) || element.equals(exactValue))
	{
	  return(true);
	}
	return(false);
  }
  
  /**
   * For example, "a < b & c" becomes "a &lt; b &amp; c".
   */
  private String convertTextNode(StringBuffer textNode)
  {
	StringBuffer buffer = new StringBuffer();

	//convert the 3 chars: '<,>,&' to their respective XML representations - 
	//	'&lt;,&gt;,&amp;'
    for(int c = 0;c < textNode.length();c++)
	{
	  if(textNode.charAt(c) == '<')
	  {
		buffer.append("&lt;");
	  }
      else if(textNode.charAt(c) == '>')
	  {
		buffer.append("&gt;");
	  }
      else if(textNode.charAt(c) == '&')
	  {
		buffer.append("&amp;");
	  }
	  else
	  {
		buffer.append(textNode.charAt(c));
	  }
	}
	return(buffer.toString());
  }
  
  /**
   * Null if the temp file could not be created.
   */
  public File getMasterFile()
  {
	return(masterXMLFile);
  }
}
