/*
 * Tests a menu bar whose menus expand in place rather than opening popups. Before each test, a new
 * focused frame is built with a File menu (an item, a separator and a Recent submenu with one
 * item) and an Edit menu. Mouse events are sent straight to the menu buttons and items on the
 * event thread. Item actions are recorded by action command in a list, which the assertions then
 * check. The tests cover expanding and collapsing, one expanded menu at a time, disabled menus,
 * and what the content pane holds. After all tests the delegate class's static dispose runs once
 * on the event thread.
 */
package de.javasoft.xmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.xmenu.ui.BasicXMenuUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XMenuTest {

    private JFrame frame;

    private XMenu file;

    private XMenu edit;

    private XSubmenu recent;

    /**
     * JUnit creates a new instance for each test by default, so each test starts with an empty
     * list.
     */
    private final List<String> actions = new ArrayList<>();

    @BeforeEach
    void show() throws Exception {
        // Set before each build so the new components get this look and feel's delegates.
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            XMenuBar bar = new XMenuBar();
            file = new XMenu("File");
            // add returns the item, so its listener can be chained; the command defaults to the
            // item's text and records "New".
            file.add(new XMenuItem("New")).addActionListener(e -> actions.add(e.getActionCommand()));
            file.addSeparator();
            recent = new XSubmenu("Recent");
            recent.add(new XSubmenuItem("plan.txt")).addActionListener(e -> actions.add(e.getActionCommand()));
            file.add(recent);
            edit = new XMenu("Edit");
            edit.add(new XMenuItem("Copy"));
            bar.add(file);
            bar.add(edit);
            frame = new JFrame();
            frame.add(bar, BorderLayout.NORTH);
            frame.setBounds(0, 0, 500, 300);
            frame.setVisible(true);
        });
        // a later change of the focused window would clear the menu selection
        for (int i = 0; i < 40 && !frame.isFocused(); i++) {
            Thread.sleep(50);
        }
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @AfterAll
    static void releaseMenuPath() throws Exception {
        SwingUtilities.invokeAndWait(BasicXMenuUI::dispose);
    }

    private static void mouse(Component c, int... ids) {
        for (int id : ids) {
            // Each event is at (3, 3) with no modifier mask and a click count of 1.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 3, 3, 1, false, MouseEvent.BUTTON1));
        }
    }

    private static void click(Component c) {
        // The full sequence of a real click, with the pointer entering first.
        mouse(c, MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
    }

    @Test
    void menuExpandsAndItsItemsAndSubmenuItemsFireTheirActions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(file.isCollapsed());
            click(file.getMenuButton());
            assertFalse(file.isCollapsed());
            // Index 0 of the content pane is "New"; the separator is at 1 and the submenu at 2.
            JMenuItem item = (JMenuItem) file.getContentPane().getComponent(0);
            click(item);
            assertEquals(List.of("New"), actions);
            // Only entering the submenu starts its open delay; the test then leaves the event
            // thread so the timer can fire.
            mouse(recent, MouseEvent.MOUSE_ENTERED);
        });
        // the submenu opens after its delay
        Thread.sleep(recent.getDelay() + 400);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(recent.isPopupMenuVisible());
            // The popup's only child is the "plan.txt" item.
            click(recent.getPopupMenu().getComponent(0));
            assertEquals(List.of("New", "plan.txt"), actions);
        });
    }

    @Test
    void expandingOneMenuCollapsesTheOthers() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            click(file.getMenuButton());
            // Expanding Edit should collapse File.
            click(edit.getMenuButton());
            assertTrue(file.isCollapsed());
            assertFalse(edit.isCollapsed());
            // A second click on an expanded menu's button collapses it.
            click(edit.getMenuButton());
            assertTrue(edit.isCollapsed());
            // the items are never put into a popup
            file.setPopupMenuVisible(true);
            assertFalse(file.isPopupMenuVisible());
        });
    }

    @Test
    void disabledMenuStaysCollapsed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disabled before the click, so the click must leave the menu collapsed.
            file.setEnabled(false);
            click(file.getMenuButton());
            assertTrue(file.isCollapsed());
        });
    }

    @Test
    void itemsAndSeparatorsGoIntoTheContentPane() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Component separator = file.getContentPane().getComponent(1);
            // Checks the exact class, so a subclass would fail.
            assertSame(XMenuSeparator.class, separator.getClass());
            // The separator is vertical.
            assertEquals(SwingConstants.VERTICAL, ((XMenuSeparator) separator).getOrientation());
            // the margins leave a line 1 pixel wide
            Insets margin = UIManager.getInsets("XMenuSeparator.margin");
            assertEquals(1, separator.getPreferredSize().width - margin.left - margin.right);
            // The submenu is also placed directly in File's content pane.
            assertSame(file.getContentPane(), recent.getParent());
        });
    }
}
