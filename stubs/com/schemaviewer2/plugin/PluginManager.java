package com.schemaviewer2.plugin;

/**
 * Stand-in for the host's plug-in manager: only the folder of the plug-ins' properties files,
 * relative to the host's working folder.
 */
public class PluginManager
{
  public static final String DIRECTORY_PLUGINS_PROPERTIES = "properties";
}
