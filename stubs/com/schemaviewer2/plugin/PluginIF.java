package com.schemaviewer2.plugin;

import com.schemaviewer2.ui.PluginPaneIF;
import com.schemaviewer2.ui.PluginPropsEntryIF;

/**
 * Stand-in for the host's plug-in interface: what the host asks of a plug-in it has loaded.
 */
public interface PluginIF
{
  String getPluginName();
  String getPluginVersion();
  String getPluginDeveloper();
  String getPluginYear();
  String getPluginURL();
  String getDocumentType();
  String getDocumentTypeFriendlyName();
  /**
   * Comma-separated extensions without dots.
   */
  String getFileExtensionAccepted();
  String getPropertiesFileName();
  String getPluginJarFileName();
  PluginPropsEntryIF getPluginPropsEntry();
  PluginPaneIF getPluginPane();
}
