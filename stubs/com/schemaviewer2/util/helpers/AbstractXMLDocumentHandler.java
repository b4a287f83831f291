package com.schemaviewer2.util.helpers;

import org.w3c.dom.Node;

/**
 * Stand-in for the host's DOM walker: handleNode hands a node to the method for its kind. Each of
 * those does nothing unless a subclass overrides it; an element's children are its own to handle.
 */
public abstract class AbstractXMLDocumentHandler
{
  public void handleNode(Node node)
  {
    switch(node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        handleElementNode(node);
        break;
      case Node.ATTRIBUTE_NODE:
        handleAttributeNode(node);
        break;
      case Node.TEXT_NODE:
        handleTextNode(node);
        break;
      case Node.COMMENT_NODE:
        handleCommentNode(node);
        break;
      case Node.CDATA_SECTION_NODE:
        handleCDATASectionNode(node);
        break;
    }
  }

  protected void handleElementNode(Node node)
  {
  }

  protected void handleAttributeNode(Node node)
  {
  }

  protected void handleTextNode(Node node)
  {
  }

  protected void handleCommentNode(Node node)
  {
  }

  protected void handleCDATASectionNode(Node node)
  {
  }
}
