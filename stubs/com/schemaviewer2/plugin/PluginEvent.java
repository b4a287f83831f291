package com.schemaviewer2.plugin;

/**
 * Stand-in for the host's plug-in event: a bare event type.
 */
public class PluginEvent implements PluginEventIF
{
  private final int eventType;

  public PluginEvent(int eventType)
  {
    this.eventType = eventType;
  }

  public int getEventType()
  {
    return(eventType);
  }
}
