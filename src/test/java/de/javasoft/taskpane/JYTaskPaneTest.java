/*
 * Checks how a JYTaskPane shown in a visible frame with one label inside collapses and expands.
 * Collapsing is driven by synthetic mouse clicks on the title pane and by invoking the space key
 * action directly, while a listener records the collapsed property changes. A disabled pane is
 * checked to ignore clicks and to disable its key action.
 */
package de.javasoft.taskpane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JYTaskPaneTest {

    private JFrame frame;

    private JYTaskPane pane;

    @BeforeEach
    void show() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            pane = new JYTaskPane("Tasks", null);
            pane.add(new JLabel("Write report"));
            frame = new JFrame();
            frame.add(pane);
            frame.pack();
            // The frame is shown so that the content reports isShowing before the first collapse.
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** A full click on the title pane: press, release and click. */
    private void clickTitle() {
        JComponent title = pane.getTitlePane();
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            // Each event carries a click count of 1 and button 1 and is dispatched straight to the
            // title pane, so its listeners run at once on the event thread.
            title.dispatchEvent(new MouseEvent(title, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    void clickOnTheTitleCollapsesAndExpands() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<Object> changes = new ArrayList<>();
            pane.addPropertyChangeListener("collapsed", e -> changes.add(e.getNewValue()));
            Component content = pane.getContentPane().getComponent(0);
            assertTrue(content.isShowing());
            clickTitle();
            assertTrue(pane.isCollapsed());
            clickTitle();
            assertFalse(pane.isCollapsed());
            // One property change is fired per toggle, with the new state as its value.
            assertEquals(List.of(true, false), changes);
            // the title shows in the title pane
            findLabel(pane.getTitlePane(), "Tasks");
        });
    }

    /**
     * Looks at direct children only and throws an AssertionError, so a call acts as an assertion.
     */
    private static void findLabel(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())) {
                return;
            }
        }
        throw new AssertionError("no label " + text);
    }

    @Test
    void spaceOnTheTitleTogglesAndADisabledPaneStaysAsItIs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComponent title = pane.getTitlePane();
            // Fetches the action bound to a bare space key in the focused input map and runs it
            // without giving the title focus.
            Object key = title.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
            title.getActionMap().get(key).actionPerformed(new ActionEvent(title, ActionEvent.ACTION_PERFORMED, ""));
            assertTrue(pane.isCollapsed());

            pane.setEnabled(false);
            clickTitle();
            // The click on the disabled pane leaves it collapsed, and the bound action reports
            // itself disabled.
            assertTrue(pane.isCollapsed());
            assertFalse(title.getActionMap().get(key).isEnabled());
        });
    }
}
