/*
 * Tests where JYMenu places its popup. Two menus in undecorated windows at the top-left and
 * bottom-right corners of the screen must open right and down, or left and up, shifted by the look
 * and feel's submenu offsets. A menu in a menu bar must open just below its title, shifted by the
 * menu popup offsets. Windows are shown on the event thread and disposed in finally blocks.
 */
package de.javasoft.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JMenuBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class JYMenuTest {

    @Test
    void popupOpensTowardsTheSideWithRoomOnScreen() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        // Arrays let the lambdas fill in the menus and windows that the second event-thread task
        // reads.
        JYMenu[] menus = new JYMenu[2];
        JWindow[] windows = new JWindow[2];
        SwingUtilities.invokeAndWait(() -> {
            for (int w = 0; w < 2; w++) {
                menus[w] = new JYMenu("Menu");
                for (int i = 1; i <= 5; i++) {
                    menus[w].add("Item " + i);
                }
                windows[w] = new JWindow();
                windows[w].add(menus[w]);
                windows[w].pack();
                // The bounds of the screen the window is on, which can start away from 0,0.
                Rectangle screen = windows[w].getGraphicsConfiguration().getBounds();
                // the first at the top left of the screen, the second at its bottom right
                windows[w].setLocation(w == 0 ? new Point(screen.x + 10, screen.y + 10)
                    : new Point(screen.x + screen.width - windows[w].getWidth() - 5, screen.y + screen.height - windows[w].getHeight() - 5));
                windows[w].setVisible(true);
            }
        });
        // A second task checks the origins once both windows have been shown.
        SwingUtilities.invokeAndWait(() -> {
            try {
                int offsetX = UIManager.getInt("Menu.submenuPopupOffsetX");
                int offsetY = UIManager.getInt("Menu.submenuPopupOffsetY");
                // At the top left there is room to the right: x is the menu width plus offsetX, y
                // is offsetY.
                assertEquals(new Point(menus[0].getWidth() + offsetX, offsetY), menus[0].getPopupMenuOrigin());
                Dimension size = menus[1].getPopupMenu().getPreferredSize();
                // At the bottom right the popup opens left and up: x is minus offsetX minus its
                // width, y is the menu height minus offsetY minus its height.
                assertEquals(new Point(-offsetX - size.width, menus[1].getHeight() - offsetY - size.height),
                    menus[1].getPopupMenuOrigin());
            } finally {
                // Disposed in finally so a failed check does not leave windows on screen.
                windows[0].dispose();
                windows[1].dispose();
            }
        });
    }

    @Test
    void aMenuInAMenuBarOpensBelowItsTitle() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            JYMenu menu = new JYMenu("Menu");
            menu.add("Item");
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            JWindow window = new JWindow();
            window.add(bar);
            window.pack();
            window.setLocation(10, 10);
            window.setVisible(true);
            try {
                // In a menu bar the popup starts at menuPopupOffsetX and at the menu height plus
                // menuPopupOffsetY, just under the title.
                assertEquals(new Point(UIManager.getInt("Menu.menuPopupOffsetX"), menu.getHeight() + UIManager.getInt("Menu.menuPopupOffsetY")),
                    menu.getPopupMenuOrigin());
            } finally {
                window.dispose();
            }
        });
    }
}
