package com.schemaviewer2.ui;

/**
 * Stand-in for the host's type of a plug-in's pane, which the host shows in its window.
 */
public interface PluginPaneIF
{
}
