package com.schemaviewer2.plugin;

/**
 * Stand-in for the host's plug-in event type.
 */
public interface PluginEventIF
{
  int getEventType();
}
