/*
 * Drives JYTabbedPane with four tabs, A to D, in a packed frame. It covers closing by button and
 * by the closeTab action, the close button strategies, index bookkeeping after remove and move,
 * and replacing a tab's content. The helpers read the tab components from the tabs panel of the
 * BasicJYTabbedPaneUI, and the tests compare their order with the pane's own tab indices. Changes
 * run on the event thread; several assertions then read the components from the test thread after
 * invokeAndWait returns.
 */
package de.javasoft.tabpane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.tabpane.JYTabbedPane.CloseButtonStrategy;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;
import de.javasoft.tabpane.ui.controls.Tab;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JYTabbedPaneTest {

    private JFrame frame;
    private JYTabbedPane pane;

    @BeforeEach
    void showPane() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            pane = new JYTabbedPane();
            for (String title : new String[] { "A", "B", "C", "D" }) {
                pane.addTab(title, new JLabel(title + " content"));
            }
            frame = new JFrame();
            frame.add(pane);
            frame.pack();
        });
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private List<Tab> tabs() {
        // Fails with a ClassCastException if the look and feel installs a UI of another class.
        return ((BasicJYTabbedPaneUI) pane.getUI()).getTabsPanel().getTabs();
    }

    /** The titles the tabs show, in the order of the tabs panel. */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Tab tab : tabs()) {
            // Each tab's component is the JLabel that shows its title.
            titles.add(((JLabel) tab.getComponent()).getText());
        }
        return titles;
    }

    private boolean[] closeButtonsVisible() {
        boolean[] visible = new boolean[tabs().size()];
        for (int i = 0; i < visible.length; i++) {
            visible[i] = tabs().get(i).getCloseButton().isVisible();
        }
        return visible;
    }

    @Test
    void closesTabsByButtonAndByCloseTabAction() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // validate lays out the close buttons that the new strategy shows before one of them
            // is clicked.
            pane.setCloseButtonStrategy(CloseButtonStrategy.ALL_TABS);
            frame.validate();
            // Closes B, leaving A C D. Selecting index 2 then makes D the tab that the closeTab
            // action removes, leaving A C.
            tabs().get(1).getCloseButton().doClick();
            pane.setSelectedIndex(2);
            pane.getActionMap().get("closeTab").actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "closeTab"));
        });
        assertEquals(List.of("A", "C"), shownTitles());
        assertEquals(2, pane.getTabCount());
        assertEquals("C", pane.getTitleAt(1));
    }

    @Test
    void closeStrategiesDecideWhichCloseButtonsShow() throws Exception {
        boolean[][] visible = new boolean[4][];
        SwingUtilities.invokeAndWait(() -> {
            // C, at index 2, stays selected while each strategy is applied in turn, and the
            // visible flags are recorded for each tab.
            pane.setSelectedIndex(2);
            CloseButtonStrategy[] strategies = { CloseButtonStrategy.NONE, CloseButtonStrategy.SELECTED_TAB,
                CloseButtonStrategy.SELECTED_TAB_OVERVIEW_ALL_TABS, CloseButtonStrategy.ALL_TABS };
            for (int i = 0; i < strategies.length; i++) {
                pane.setCloseButtonStrategy(strategies[i]);
                frame.validate();
                visible[i] = closeButtonsVisible();
            }
            // a selection change moves the button of SELECTED_TAB at once
            pane.setCloseButtonStrategy(CloseButtonStrategy.SELECTED_TAB);
            frame.validate();
            // No validate follows this change, yet the assertion below expects the button to be on
            // A already.
            pane.setSelectedIndex(0);
        });
        assertEquals("[false, false, false, false]", Arrays.toString(visible[0]));
        assertEquals("[false, false, true, false]", Arrays.toString(visible[1]));
        assertEquals("[false, false, true, false]", Arrays.toString(visible[2]));
        assertEquals("[true, true, true, true]", Arrays.toString(visible[3]));
        assertEquals("[true, false, false, false]", Arrays.toString(closeButtonsVisible()));
        // in the tab overview (the flag set) the overview strategy shows every button
        Tab unselected = tabs().get(3);
        assertTrue(CloseButtonStrategy.SELECTED_TAB_OVERVIEW_ALL_TABS.isButtonVisible(pane, unselected, true));
        assertFalse(CloseButtonStrategy.SELECTED_TAB.isButtonVisible(pane, unselected, true));
        // the label keeps room for the close button only while the button shows
        assertTrue(tabs().get(0).getComponent().getInsets().right > 0);
        assertEquals(0, tabs().get(3).getComponent().getInsets().right);
    }

    @Test
    void tabIndicesFollowCloseAndMove() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // D gets a red background and C is disabled. D and then B are selected, so the history
            // has D to return to when B is removed.
            pane.setTabHistoryEnabled(true);
            pane.setTabBackgroundAt(Color.RED, 3);
            pane.setEnabledAt(2, false);
            pane.setSelectedIndex(3);
            pane.setSelectedIndex(1);
            pane.removeTabAt(1); // A C D: the history selects D again
        });
        assertEquals(List.of("A", "C", "D"), shownTitles());
        // After the removal D sits at index 2, and its background and selection follow it there.
        assertEquals(2, pane.getSelectedIndex());
        assertEquals(Color.RED, pane.getTabBackgroundAt(2));
        // Every tab's stored index is renumbered to its new position.
        for (int i = 0; i < tabs().size(); i++) {
            assertEquals(i, tabs().get(i).getTabIndex());
        }
        Tab disabled = tabs().get(1);
        assertFalse(disabled.isEnabled());
        assertFalse(disabled.getCloseButton().isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            pane.setCloseButtonStrategy(CloseButtonStrategy.ALL_TABS);
            frame.validate();
            disabled.getCloseButton().doClick(); // refused: the tab is disabled
            // Moves A to the end. The selected index stays 2, which is now A, while D's background
            // moves to index 1 and the disabled C moves to index 0.
            pane.moveTab(0, 2); // C D A
        });
        assertEquals(List.of("C", "D", "A"), shownTitles());
        assertEquals(2, pane.getSelectedIndex());
        assertTrue(tabs().get(2).isSelected());
        assertFalse(tabs().get(0).isEnabled());
        assertEquals(Color.RED, pane.getTabBackgroundAt(1));
        // Closing A by its button leaves C D, and D's stored index becomes 1.
        SwingUtilities.invokeAndWait(() -> tabs().get(2).getCloseButton().doClick());
        assertEquals(List.of("C", "D"), shownTitles());
        assertEquals(1, tabs().get(1).getTabIndex());
    }

    @Test
    void setComponentAtReplacesOnlyTheContent() throws Exception {
        // Only the content at index 1 changes; the shown titles stay A B C D.
        JLabel content = new JLabel("new B content");
        SwingUtilities.invokeAndWait(() -> pane.setComponentAt(1, content));
        assertEquals(List.of("A", "B", "C", "D"), shownTitles());
        assertEquals(content, pane.getComponentAt(1));
    }
}
