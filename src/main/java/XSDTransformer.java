import com.schemaviewer2.util.SVUtil;

import java.io.File;
import java.io.InputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Runs the view stylesheets over the master file. The constructor already runs the default view,
 * XSDElementTree.VIEW_ALL_ALPHA, which the View menu shows as selected.
 */
public class XSDTransformer
{
  //Instance Vars
  File masterFile;
  private Document transformedDocument;

  //Constructors
  public XSDTransformer(File masterFile)
  {
    this.masterFile = masterFile;

    performTransformation(XSDElementTree.VIEW_ALL_ALPHA);
  }

  //Public

  /**
   * xslFile is a resource path such as "xsl/viewAll.xsl", read from the plug-in's own jar. On an
   * error the previous result is kept.
   */
  public void performTransformation(String xslFile)
  {
    try
    {
      InputStream xsl = XSDTransformer.class.getClassLoader().getResourceAsStream(xslFile);
      Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
      DOMResult result = new DOMResult();

      transformer.transform(new StreamSource(masterFile),result);
      xsl.close();

      transformedDocument = (Document)result.getNode();
    }
    catch(Exception e)
    {
      SVUtil.handleError(3,"Could not transform with '" + xslFile + "': " + e);
    }
  }

  public Document getTransformedDocument()
  {
    return(transformedDocument);
  }
}
