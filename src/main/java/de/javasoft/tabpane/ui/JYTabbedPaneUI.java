package de.javasoft.tabpane.ui;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * JYTabbedPaneUI
 */
public class JYTabbedPaneUI extends BasicTabbedPaneUI {

}
