// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane delegate. It draws no window decoration, so its title pane is an empty component.
 */
public class SyntheticaRootPaneUI extends BasicRootPaneUI {

    private final JComponent titlePane = new JPanel(null);

    /**
     * Returns the title pane; empty here, with a preferred height of 0.
     */
    public JComponent getTitlePane() {
        return titlePane;
    }
}
