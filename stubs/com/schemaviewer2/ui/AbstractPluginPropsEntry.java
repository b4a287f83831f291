package com.schemaviewer2.ui;

import javax.swing.JPanel;

/**
 * Stand-in for the host's base of a plug-in's settings page: a panel.
 */
public abstract class AbstractPluginPropsEntry extends JPanel implements PluginPropsEntryIF
{
}
