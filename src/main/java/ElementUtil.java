/**
 * Decodes names of the form name, optional '_SVpRe_' plus prefix, then '_SVdOc_' plus document ID,
 * which XMLDocumentHandlerMaster writes into the master tree, and maps schema component names to
 * type codes. The '_SV_sOrTeR_' value gives an empty name and prefix and document ID 9999.
 */
public class ElementUtil 
{
  public static String extractName(String value)
  {
    if(value.equals("_SV_sOrTeR_")) return "";
    
    int i = 0;
    
    // A marker at index 0 is not counted as a prefix. For example, "string_SVpRe_xs_SVdOc_3" gives
    // "string" and "element_SVdOc_1" gives "element".
    if((i = value.indexOf("_SVpRe_")) > 0)
    {
      return(value.substring(0,i));
    }
    else
    {
      return(value.substring(0,value.indexOf("_SVdOc_")));
    }
  }
  
  public static String extractPrefix(String value)
  {
    if(value.equals("_SV_sOrTeR_")) return "";
    
    int i = 0;
    
    if((i = value.indexOf("_SVpRe_")) > 0)
    {
      // The prefix lies between the two markers, so "string_SVpRe_xs_SVdOc_3" gives "xs".
      return(value.substring(i+"_SVpRe_".length(),value.indexOf("_SVdOc_")));
    }
    else return("");
  }
  
  public static int extractDocID(String value)
  {
    if(value.equals("_SV_sOrTeR_")) return 9999;

    // Parses everything after the marker, so "..._SVdOc_3" gives 3. A tail that is not a number
    // throws NumberFormatException.
    return(new Integer(value.substring(value.indexOf("_SVdOc_") +
                                       "_SVdOc_".length(),
                                       value.length())).intValue());
  }
  
  public static String convertToPrefixAndName(String name)
  {
    if(name.equals("_SV_sOrTeR_")) return "";
    
    String prefix = "";
    String bufferedName = "";

    bufferedName = extractName(name);

    prefix = extractPrefix(name);

    // For example, "string_SVpRe_xs_SVdOc_3" becomes "xs:string".
    if(prefix.length() > 0) return(prefix + ":" + bufferedName);
    else return(bufferedName);
  }
  
  public static int determineElementType(String name)
  {
    // The comparison ignores case, so "ComplexType" gives 2. Any name not listed gives 100.
    if(name.toLowerCase().equals("element"))
    {
      return 1;
    }
    else if(name.toLowerCase().equals("complextype"))
    {
      return 2;
    }
    else if(name.toLowerCase().equals("simpletype"))
    {
      return 3;
    }
    else if(name.toLowerCase().equals("attribute"))
    {
      return 4;
    }
    else if(name.toLowerCase().equals("attributegroup"))
    {
      return 5;
    }
    else if(name.toLowerCase().equals("annotation"))
    {
      return 6;
    }
    else if(name.toLowerCase().equals("group"))
    {
      return 7;
    }
    else return 100;
  }
}
