package com.schemaviewer2.plugin;

/**
 * Stand-in for the host's listener of plug-in events.
 */
public interface PluginEventListener
{
  void eventOccured(PluginEventIF event);
}
