/*
 * Splits a checked file or URL into a location, ending in a separator, and a name; getInputStream
 * reopens it from the two.
 */
package com.schemaviewer2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the host's Document: a file or a URL split into a location, which ends with a
 * separator, and a name.
 */
public class Document
{
  public static final int LOCATION_FILE = 1;
  public static final int LOCATION_URL = 2;

  protected String name;
  protected String location;
  private int locationState;

  public Document(File file) throws InvalidDocumentException
  {
    if(!file.isFile())
    {
      throw new InvalidDocumentException("File not found: " + file);
    }
    File absolute = file.toPath().toAbsolutePath().normalize().toFile();
    name = absolute.getName();
    location = absolute.getParent() + File.separator;
    locationState = LOCATION_FILE;
  }

  public Document(String uri) throws InvalidDocumentException
  {
    try
    {
      new URL(uri).openStream().close();
    }
    catch(IOException e)
    {
      throw new InvalidDocumentException("Could not read '" + uri + "': " + e);
    }
    name = uri.substring(uri.lastIndexOf('/') + 1);
    location = uri.substring(0, uri.lastIndexOf('/') + 1);
    locationState = LOCATION_URL;
  }

  public String getName()
  {
    return(name);
  }

  public String getLocation()
  {
    return(location);
  }

  public String getFullName()
  {
    return(location + name);
  }

  public int getLocationState()
  {
    return(locationState);
  }

  public InputStream getInputStream() throws IOException
  {
    if(locationState == LOCATION_URL)
    {
      return(new URL(getFullName()).openStream());
    }
    return(new FileInputStream(getFullName()));
  }
}
