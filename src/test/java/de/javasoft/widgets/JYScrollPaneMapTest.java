/*
 * Tests a scroll pane map placed in the lower trailing corner of a scroll pane whose 1500×1200
 * view is larger than its 400×300 frame. A press on the map should show a popup named
 * "JYScrollPaneMap.popup" holding a thumbnail. The test finds that popup by searching the
 * component trees of all windows. A drag towards the thumbnail's lower right should move the view
 * away from the origin, and the release should hide the popup. The frame is disposed in a finally
 * block, so it is released even when an assertion fails.
 */
package de.javasoft.widgets;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class JYScrollPaneMapTest {

    /** The shown popup of the given name in any window, or null. */
    private static JPopupMenu findPopup(Component c, String name) {
        // Matches only a popup that is showing; calling equals on the argument means a component
        // without a name simply does not match.
        if (c instanceof JPopupMenu && name.equals(c.getName()) && c.isShowing()) {
            return (JPopupMenu) c;
        }
        // Depth first; the first match wins.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JPopupMenu popup = findPopup(child, name);
                if (popup != null) {
                    return popup;
                }
            }
        }
        return null;
    }

    private static MouseEvent mouse(Component c, int id, Point p) {
        // Each event carries both the button 1 down mask and button 1 with a click count of 1, so
        // a drag looks like a left-button drag.
        return new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void pressShowsTheThumbnailAndDraggingPansTheView() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        JFrame frame = new JFrame();
        // One-element arrays let the lambda store the components for the code after it, since
        // captured locals must be effectively final.
        JScrollPane[] scroller = new JScrollPane[1];
        JYScrollPaneMap[] map = new JYScrollPaneMap[1];
        SwingUtilities.invokeAndWait(() -> {
            JPanel view = new JPanel();
            view.add(new JLabel("Large view"));
            view.setPreferredSize(new Dimension(1500, 1200));
            scroller[0] = new JScrollPane(view);
            map[0] = new JYScrollPaneMap(scroller[0]);
            scroller[0].setCorner(JScrollPane.LOWER_TRAILING_CORNER, map[0]);
            frame.add(scroller[0]);
            frame.setBounds(0, 0, 400, 300);
            frame.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Press near the map's top left, at (2, 2) in map coordinates.
                map[0].dispatchEvent(mouse(map[0], MouseEvent.MOUSE_PRESSED, new Point(2, 2)));
                JPopupMenu popup = null;
                // The popup may live in its own window or inside the frame, so each window is
                // searched until one match is found.
                for (Window w : Window.getWindows()) {
                    popup = popup == null ? findPopup(w, "JYScrollPaneMap.popup") : popup;
                }
                assertNotNull(popup);
                // The popup's first child is taken as the thumbnail and must already be laid out
                // with a non-zero size.
                Component thumbnail = popup.getComponent(0);
                assertTrue(thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0);
                // drag from the frame of the visible area at the top left towards the bottom right of the thumbnail
                Point target = popup.getLocationOnScreen();
                // 3 pixels inside the popup's lower right corner.
                target.translate(popup.getWidth() - 3, popup.getHeight() - 3);
                // The events go to the map, so the screen point is turned into map coordinates,
                // which may lie outside the map's bounds.
                SwingUtilities.convertPointFromScreen(target, map[0]);
                map[0].dispatchEvent(mouse(map[0], MouseEvent.MOUSE_DRAGGED, target));
                Point position = scroller[0].getViewport().getViewPosition();
                // The message shows the position when the check fails.
                assertTrue(position.x > 0 && position.y > 0, position.toString());
                map[0].dispatchEvent(mouse(map[0], MouseEvent.MOUSE_RELEASED, target));
                assertFalse(popup.isVisible());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
