/*
 * Tests a scrolling popup menu that is shown under a button in a real, focused frame. The show
 * helper builds the popup from one submenu row plus the given number of items, and can set a row
 * limit. It stores the popup and the frame in fields, which close later hides and disposes. The
 * helpers reach the scroll pane around the element panel and add up the preferred heights of the
 * leading rows, which the tests compare with the viewport and the preferred sizes. The tests cover
 * the default limit of 20 rows, wheel scrolling by one row, a scroll bar and gap only past the
 * limit, a limit kept through updateUI, and keyboard selection that scrolls the item into view.
 */
package de.javasoft.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYPopupMenuTest {

    /**
     * Set by show on the event thread and released by close after each test.
     */
    private JFrame frame;

    private JYPopupMenu popup;

    @BeforeAll
    static void theme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    @AfterEach
    void close() throws Exception {
        // Hides the popup and clears the shared selection path before disposing, so no element of
        // this popup stays selected when the next test runs.
        SwingUtilities.invokeAndWait(() -> {
            popup.setVisible(false);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            frame.dispose();
        });
    }

    /** Shows a popup of a submenu and the given number of items under the button of a focused frame. */
    private void show(int items, Integer visibleElements) throws Exception {
        JButton invoker = new JButton("Open");
        SwingUtilities.invokeAndWait(() -> {
            popup = new JYPopupMenu();
            // Null keeps the popup's default limit.
            if (visibleElements != null) {
                popup.setVisibleElements(visibleElements);
            }
            // The submenu comes first, so row 0 is "More" and the items are rows 1 to items; 30
            // items give 31 rows.
            JYMenu more = new JYMenu("More");
            more.add("Sub item");
            popup.add(more);
            for (int i = 1; i <= items; i++) {
                popup.add(new JMenuItem("Item " + i));
            }
            frame = new JFrame();
            frame.add(invoker, BorderLayout.NORTH);
            frame.setBounds(0, 0, 300, 200);
            frame.setVisible(true);
        });
        // a later change of the focused window would close the popup
        for (int i = 0; i < 40 && !frame.isFocused(); i++) {
            Thread.sleep(50);
        }
        // Places the popup just below the button's lower left corner.
        SwingUtilities.invokeAndWait(() -> popup.show(invoker, 0, invoker.getHeight()));
    }

    private JScrollPane scroller() {
        // The element panel sits in a viewport whose parent is the scroll pane; the cast fails if
        // that nesting changes.
        return (JScrollPane) popup.getMenuElementPanel().getParent().getParent();
    }

    /** The summed preferred heights of the first rows of the popup. */
    private int rowsHeight(int rows) {
        // Counts from row 0, so the submenu row is included.
        int height = 0;
        for (int i = 0; i < rows; i++) {
            height += popup.getMenuElementPanel().getComponent(i).getPreferredSize().height;
        }
        return height;
    }

    @Test
    void popupWithThirtyItemsShowsTwentyRowsAndScrollsByRows() throws Exception {
        show(30, null);
        SwingUtilities.invokeAndWait(() -> {
            JScrollPane scroller = scroller();
            JViewport viewport = scroller.getViewport();
            // With 31 rows, the viewport holds exactly rows 0 to 19, which shows the default limit
            // is 20.
            assertEquals(rowsHeight(20), viewport.getExtentSize().height);
            assertTrue(scroller.getVerticalScrollBar().isVisible());

            // Unit scrolling with an amount of 1 and a rotation of 1: one notch down at (5, 5).
            scroller.dispatchEvent(new MouseWheelEvent(scroller, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 5, 5, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
            // one unit is the height of the first row below the view
            int row = popup.getMenuElementPanel().getComponent(20).getHeight();
            // The view starts at 0, so after one unit its top equals the height of row 20.
            assertEquals(row, viewport.getViewPosition().y);
        });
    }

    @Test
    void scrollBarAndItsGapOnlyPastVisibleElements() throws Exception {
        // Four items plus the submenu make 5 rows, below the default limit.
        show(4, null);
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = popup.getMenuElementPanel();
            assertEquals(rowsHeight(5), scroller().getViewport().getExtentSize().height);
            assertFalse(scroller().getVerticalScrollBar().isVisible());
            // Without a scroll bar there is no right gap, and the scroll pane is exactly as wide
            // as the panel.
            assertEquals(0, panel.getInsets().right);
            assertEquals(panel.getPreferredSize().width, scroller().getPreferredSize().width);
            popup.add(new JMenuItem("Item 5"));
            // six rows against a limit of five now
            popup.setVisibleElements(5);
            // A 2-pixel right inset separates the rows from the scroll bar.
            assertEquals(2, panel.getInsets().right);
            assertEquals(panel.getPreferredSize().width + scroller().getVerticalScrollBar().getPreferredSize().width,
                scroller().getPreferredSize().width);
            // The preferred height covers only the first 5 rows.
            assertEquals(rowsHeight(5), scroller().getPreferredSize().height);
        });
    }

    @Test
    void visibleElementsSetByTheProgramSurvivesAThemeUpdate() throws Exception {
        // 30 items with the limit set by the program to 5.
        show(30, 5);
        SwingUtilities.invokeAndWait(() -> {
            // updateUI reinstalls the delegate, which may apply theme defaults; a value the
            // program set is not a UI resource and must stay.
            popup.updateUI();
            assertEquals(5, popup.getVisibleElements());
            assertFalse(popup.visibleElementsIsUIResource());
            assertEquals(rowsHeight(5), scroller().getPreferredSize().height);
        });
    }

    @Test
    void firstKeySelectsTheLastItemAndScrollsItIntoView() throws Exception {
        show(30, null);
        SwingUtilities.invokeAndWait(() -> {
            // Pressing the up key on the root pane while the popup is open and nothing in it is
            // selected.
            frame.getRootPane().dispatchEvent(new KeyEvent(frame.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        });
        // the scrolling runs in a later event
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = popup.getMenuElementPanel();
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // The last row is "Item 30", far below the 20 visible rows.
            Component last = panel.getComponent(panel.getComponentCount() - 1);
            assertSame(last, path[path.length - 1]);
            Rectangle view = scroller().getViewport().getViewRect();
            // Checks the bottom pixel row of the last item at x 0; the failure message prints both
            // rectangles.
            assertTrue(view.contains(new Point(0, last.getY() + last.getHeight() - 1)), view + " " + last.getBounds());
        });
    }
}
