/*
 * Tests DropDownButton, SimpleDropDownButton and the overflowing ToolBar, mostly in real windows.
 * show builds a frame of fixed height on the event thread and waits until the event queue is idle.
 * close runs after each test, clears any open menu path and disposes the frame. The tests cover
 * the two halves of a drop-down button, a button made from an Action, clicks by Robot at screen
 * positions taken from the border insets, and how the tool bar hides the buttons that do not fit.
 * Those buttons then appear in the arrow popup, with drop-down buttons turned into submenus.
 */
package de.javasoft.syntheticaaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The drop-down buttons and the overflowing tool bar, shown in a window. */
class ButtonsAndToolBarTest {

    /**
     * show sets the frame and close disposes it. The frame stays null when a test never calls
     * show, and the null check in close covers that case.
     */
    private JFrame frame;

    @BeforeAll
    static void theme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Clearing the selected path closes any popup still open before its frame goes away.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    private void show(JComponent c, int width) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(c);
            // The height is fixed at 120, so only the width decides how much of a tool bar fits.
            frame.setSize(width, 120);
            frame.setVisible(true);
        });
        // waitForIdle runs on the test thread and returns once the queued show and layout events
        // have been processed.
        new Robot().waitForIdle();
    }

    @Test
    void dropDownButtonMainClickFiresTheActionAndTheArrowOpensThePopup() throws Exception {
        DropDownButton button = new DropDownButton("Save");
        AtomicInteger fired = new AtomicInteger();
        button.addActionListener(e -> fired.incrementAndGet());
        button.getPopupMenu().add("Save as");
        show(button, 200);
        SwingUtilities.invokeAndWait(() -> {
            // The main half fires the action once and leaves the popup closed. The arrow opens the
            // popup without firing, and a second click on the arrow closes it.
            button.getMainButton().doClick();
            assertEquals(1, fired.get());
            assertFalse(button.getPopupMenu().isVisible());
            button.getArrowButton().doClick();
            assertTrue(button.getPopupMenu().isVisible());
            assertEquals(1, fired.get());
            button.getArrowButton().doClick();
            assertFalse(button.getPopupMenu().isVisible());
        });
    }

    @Test
    void dropDownButtonMadeFromAnActionShowsItOnTheMainHalfAndFiresItOncePerClick() throws Exception {
        AtomicInteger fired = new AtomicInteger();
        Icon icon = UIManager.getIcon("OptionPane.informationIcon");
        DropDownButton button = new DropDownButton(new AbstractAction("Go", icon) {
            public void actionPerformed(ActionEvent e) {
                fired.incrementAndGet();
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            // The action's name and icon appear on the main half, and one click fires the action
            // exactly once.
            assertEquals("Go", button.getMainButton().getText());
            assertEquals(icon, button.getMainButton().getIcon());
            button.getMainButton().doClick();
            assertEquals(1, fired.get());
        });
    }

    @Test
    void simpleDropDownButtonOpensByArrowOnlyAClickOnTheArrow() throws Exception {
        SimpleDropDownButton button = new SimpleDropDownButton("Open");
        // With opening by arrow, only a click in the arrow area opens the popup, and clicks in
        // both areas fire the action, taking the count from 1 to 2.
        button.setOpenPopupByArrow(true);
        AtomicInteger clicked = new AtomicInteger();
        button.addActionListener(e -> clicked.incrementAndGet());
        button.getPopupMenu().add("Recent file");
        JComponent panel = new javax.swing.JPanel();
        panel.add(button);
        show(panel, 200);
        Robot robot = new Robot();
        Point p = button.getLocationOnScreen();
        // The cast assumes a compound border: the outer border's insets frame the button, and the
        // inner border's right inset is the arrow area.
        CompoundBorder border = (CompoundBorder) button.getBorder();
        Insets outer = border.getOutsideBorder().getBorderInsets(button);
        Insets arrow = border.getInsideBorder().getBorderInsets(button);
        int y = p.y + button.getHeight() / 2;
        // Two pixels inside the left edge of the outer border is text area, well away from the
        // arrow.
        click(robot, p.x + outer.left + 2, y);
        assertEquals(1, clicked.get());
        assertFalse(button.getPopupMenu().isVisible());
        // This is the middle of the arrow strip. For instance, with a width of 80, an outer right
        // inset of 2 and an arrow inset of 16, x is p.x + 80 - 2 - 8 = p.x + 70.
        click(robot, p.x + button.getWidth() - outer.right - arrow.right / 2, y);
        assertEquals(2, clicked.get());
        assertTrue(button.getPopupMenu().isVisible());
    }

    /**
     * Real mouse input from the test thread, and waitForIdle lets the listeners finish before the
     * caller asserts.
     */
    private static void click(Robot robot, int x, int y) {
        robot.mouseMove(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    @Test
    void toolBarMovesWhatDoesNotFitIntoTheArrowPopupWithDropDownButtonsAsSubmenus() throws Exception {
        // Eight buttons plus a drop-down button in a frame 300 px wide are more than fit, so the
        // arrow popup button is shown.
        ToolBar toolBar = new ToolBar();
        for (int i = 1; i <= 8; i++) {
            toolBar.add(new JButton("Action " + i));
        }
        DropDownButton tools = new DropDownButton("Tools");
        tools.getPopupMenu().add("Tool A");
        toolBar.add(tools);
        show(toolBar, 300);
        List<String> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(toolBar.getPopupButton().isShowing());
            toolBar.getPopupButton().doClick();
            // doClick opens the arrow popup, and the first element of the selected path is that
            // popup menu.
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            for (MenuElement item : ((JPopupMenu) path[0]).getSubElements()) {
                items.add(((JMenuItem) item).getText());
            }
            // The last popup entry is a JMenu holding "Tool A", so the drop-down button became a
            // submenu while the original button was hidden.
            JMenuItem last = (JMenuItem) ((JPopupMenu) path[0]).getSubElements()[items.size() - 1];
            assertInstanceOf(JMenu.class, last);
            assertFalse(tools.isVisible());
            assertEquals("Tool A", ((JMenu) last).getItem(0).getText());
            // Each plain button is visible exactly when its text is not in the popup, so no button
            // is both shown and listed.
            for (java.awt.Component c : toolBar.getComponents()) {
                if (c instanceof JButton && c != tools) {
                    assertEquals(!items.contains(((JButton) c).getText()), c.isVisible(), ((JButton) c).getText());
                }
            }
        });
        // These checks run after the event-thread block. More than one and fewer than nine entries
        // means at least one button plus Tools moved, but not all nine.
        assertTrue(items.size() > 1 && items.size() < 9, items.toString());
        assertEquals("Tools", items.get(items.size() - 1));
    }

    @Test
    void overflowSplitsAfterTheLastItemThatFitsWithTheButtonAndNeedsNoButtonWhenAllFit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ToolBar toolBar = new ToolBar();
            List<JButton> buttons = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                JButton b = new JButton("B" + i);
                b.setPreferredSize(new Dimension(40, 20));
                buttons.add(b);
                toolBar.add(b);
            }
            int arrow = toolBar.getPopupButton().getMinimumSize().width;
            resize(toolBar, 80 + arrow);
            assertEquals(List.of(true, true, false, false, false), buttons.stream().map(JButton::isVisible).toList());
            assertTrue(SwingUtilities.isDescendingFrom(toolBar.getPopupButton(), toolBar.getComponent(2)));
            resize(toolBar, 80 + arrow - 1);
            assertEquals(List.of(true, false, false, false, false), buttons.stream().map(JButton::isVisible).toList());
            assertTrue(SwingUtilities.isDescendingFrom(toolBar.getPopupButton(), toolBar.getComponent(1)));
            resize(toolBar, 200);
            assertEquals(List.of(true, true, true, true, true), buttons.stream().map(JButton::isVisible).toList());
            assertFalse(SwingUtilities.isDescendingFrom(toolBar.getPopupButton(), toolBar));
        });
    }

    /**
     * This runs inside one invokeAndWait block, where a queued event would wait until the block
     * ends. Dispatching the resize event directly makes the tool bar re-split before the next
     * assertion.
     */
    private static void resize(ToolBar toolBar, int width) {
        toolBar.setSize(width, 24);
        toolBar.dispatchEvent(new ComponentEvent(toolBar, ComponentEvent.COMPONENT_RESIZED));
    }
}
