package com.schemaviewer2;

import com.schemaviewer2.plugin.PluginEventManager;

import java.awt.Frame;

/**
 * Stand-in for the schema-viewer host's Shell: the host's main window, the document being opened,
 * the plug-in event manager and the log. Only the members that the plug-in calls, plus the two
 * setters through which the example host hands in its window and document.
 */
public class Shell
{
  private static final PluginEventManager pluginEventManager = new PluginEventManager();
  private static Frame shellRef;
  private static Document activeDocument;

  public static PluginEventManager getPluginEventManager()
  {
    return(pluginEventManager);
  }

  public static Frame getShellRef()
  {
    return(shellRef);
  }

  public static void setShellRef(Frame frame)
  {
    shellRef = frame;
  }

  public static Document getActiveDocument()
  {
    return(activeDocument);
  }

  public static void setActiveDocument(Document document)
  {
    activeDocument = document;
  }

  public static void log(int level, String message)
  {
    System.err.println("[" + level + "] " + message);
  }
}
