package com.schemaviewer2;

/**
 * Stand-in for the host's exception: a document that can't be had.
 */
public class InvalidDocumentException extends Exception
{
  public InvalidDocumentException(String message)
  {
    super(message);
  }
}
