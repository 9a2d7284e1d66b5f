package de.javasoft.tabpane.ui.controls;

import de.javasoft.tabpane.JYTabbedPane;

/**
 * Decides whether a close button is shown for a tab.
 */
public interface ICloseButtonStrategy {

    /**
     * 
     * @param tabPane
     *            the tabbed pane owning the tab
     * @param tab
     *            the tab to check
     * @param defaultCloseButtonVisible
     *            the default visibility of the close button
     * @return <code>true</code> if a close button for the specified tab should be
     *         visible, <code>false</code> otherwise
     */
    public boolean isButtonVisible(JYTabbedPane tabPane, Tab tab, boolean defaultCloseButtonVisible);
}
