package com.schemaviewer2.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Stand-in for the host's base of a plug-in's pane: a panel whose content fills it.
 */
public abstract class AbstractPluginPane extends JPanel implements PluginPaneIF
{
  public AbstractPluginPane()
  {
    super(new BorderLayout());
  }
}
