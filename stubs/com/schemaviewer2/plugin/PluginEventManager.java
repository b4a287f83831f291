package com.schemaviewer2.plugin;

import java.util.Vector;

/**
 * Stand-in for the host's event manager: hands every event to every listener, in the order they
 * were added.
 */
public class PluginEventManager
{
  private final Vector listeners = new Vector();

  public void addListener(PluginEventListener listener)
  {
    listeners.add(listener);
  }

  public void notifyListeners(PluginEventIF event)
  {
    Object[] current = listeners.toArray();
    for(int i = 0; i < current.length; i++)
    {
      ((PluginEventListener)current[i]).eventOccured(event);
    }
  }
}
