package com.schemaviewer2.ui;

/**
 * Stand-in for the host's type of a plug-in's settings page.
 */
public interface PluginPropsEntryIF
{
  /**
   * Called by the host when the user confirms the settings.
   */
  void saveProperties();
}
