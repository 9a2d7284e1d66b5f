/*
 * Declares the factory a tabbed pane UI uses to build its controls: scroll, plus, overview and
 * popup drop-down buttons, per-tab close buttons, and the close button on an overview preview.
 */
package de.javasoft.tabpane.ui.controls;

import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.tabpane.JYTabbedPane;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;

public interface IButtonFactory {

    JButton createScrollForwardButton(final JYTabbedPane tabPane, final Action action);

    JButton createScrollBackwardButton(final JYTabbedPane tabPane, final Action action);

    JButton createPlusButton(final JYTabbedPane tabPane, final Action action);

    JButton createTabOverviewButton(final JYTabbedPane tabPane, final Action action);

    SimpleDropDownButton createPopupButton(JYTabbedPane tabPane);

    JButton createCloseTabButton(final JYTabbedPane tabPane, final Tab tab, final Action action);

    /**
     * Identifies the preview by tab index rather than by Tab, and may return any AbstractButton.
     */
    AbstractButton createTabOverviewPreviewCloseButton(final JYTabbedPane tabPane, final int tabIndex, final Action action);

}
