package com.schemaviewer2.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the host's URL helper.
 */
public class URLUtil
{
  /**
   * True when the text parses as a URL with a known protocol, e.g. "http://..." or "file:/...";
   * a plain file path is not a URL.
   */
  public static boolean isValidURL(String text)
  {
    try
    {
      new URL(text);
      return(true);
    }
    catch(MalformedURLException e)
    {
      return(false);
    }
  }
}
