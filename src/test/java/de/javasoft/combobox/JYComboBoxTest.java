/*
 * Tests JYComboBox with a custom popup component shown instead of the usual list, under the
 * Synthetica plain look and feel. Setup builds a colour combo and a font combo on the event
 * thread, gives each its popup panel and a starting item, and shows both in one frame; teardown
 * disposes that frame. The tests open the popups, click panel buttons found by their text, and
 * check the item and popup visibility. They also drag the popup's resize handle to check which
 * sizes are kept. Small helpers reach the popup through the Synthetica UI and search component
 * trees for buttons and typed children.
 */
package de.javasoft.combobox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.combobox.controls.ColorPopupPanel;
import de.javasoft.combobox.controls.FontPopupPanel;
import de.javasoft.combobox.ui.SyntheticaJYComboBoxUI;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JYComboBoxTest {

    /**
     * Created on the event thread in setup and disposed after each test, so no frame outlives its
     * test.
     */
    private JFrame frame;
    private JYComboBox<Color> colors;
    private ColorPopupPanel colorPanel;
    private JYComboBox<Font> fonts;
    private FontPopupPanel fontPanel;

    /**
     * The look and feel is set before the components are built so that each combo box installs the
     * Synthetica UI that popupOf casts to.
     */
    @BeforeEach
    void showComboBoxes() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        // Failed assertions on the event thread reach JUnit wrapped in an
        // InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            colors = new JYComboBox<>();
            colorPanel = new ColorPopupPanel(colors);
            // The panel is created with its own combo box before being set as the popup component,
            // so it can write the chosen value back.
            colors.setPopupComponent(colorPanel);
            colors.setItem(Color.RED);
            fonts = new JYComboBox<>();
            fontPanel = new FontPopupPanel(fonts);
            fonts.setPopupComponent(fontPanel);
            // Size 14 is the starting value that the font popup's spinner is expected to show.
            fonts.setItem(new Font(Font.SERIF, Font.BOLD, 14));
            frame = new JFrame();
            frame.setLayout(new FlowLayout(FlowLayout.LEFT));
            frame.add(colors);
            frame.add(fonts);
            frame.setBounds(0, 0, 600, 420);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void colourAndFontPopupsShowInPlaceOfTheListAndSetTheSelectedItem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            colors.showPopup();
            // The custom panel must be the viewport's view of the popup's named scroll pane, where
            // the list would otherwise be.
            JScrollPane scroller = (JScrollPane) SyntheticaLookAndFeel.findComponent("ComboBox.scrollPane", popupOf(colors));
            assertSame(colorPanel, scroller.getViewport().getView());
            // A zero press time keeps doClick from sleeping on the event thread.
            button(colorPanel, "No Color").doClick(0);
            assertNull(colors.getItem());
            assertFalse(colors.isPopupVisible());

            fonts.showPopup();
            JSpinner size = find(JSpinner.class, fontPanel);
            assertEquals(14, size.getValue(), "the popup starts from the selected font");
            // 14 to 20 changes only the size, so the committed font keeps the serif family and
            // bold style.
            size.setValue(20);
            button(fontPanel, "OK").doClick(0);
            assertEquals(new Font(Font.SERIF, Font.BOLD, 20), fonts.getItem());
            assertFalse(fonts.isPopupVisible());

            // a font of the size the spinner starts at keeps that size
            JYComboBox<Font> other = new JYComboBox<>();
            // A third combo is built inside the test because the shared font combo already starts
            // at 14.
            other.setPopupComponent(new FontPopupPanel(other));
            other.setItem(new Font(Font.SERIF, Font.BOLD, 10));
            frame.add(other);
            frame.validate();
            other.showPopup();
            button(other.getPopupComponent(), "OK").doClick(0);
            assertEquals(new Font(Font.SERIF, Font.BOLD, 10), other.getItem());
        });
    }

    /**
     * A nested combo box popup inside the font panel must not count as a click outside the outer
     * popup.
     */
    @Test
    void aComboBoxPopupOpenedInsideTheFontPopupLeavesItOpen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            fonts.showPopup();
            JComboBox<?> family = find(JComboBox.class, fontPanel);
            family.showPopup();
            assertTrue(family.isPopupVisible());
            assertTrue(fonts.isPopupVisible());
            // Monospaced is chosen but never confirmed, so Cancel must still leave the serif font.
            family.setSelectedItem(Font.MONOSPACED);
            family.setPopupVisible(false);
            assertTrue(fonts.isPopupVisible());
            button(fontPanel, "Cancel").doClick(0);
            assertFalse(fonts.isPopupVisible());
            assertEquals(new Font(Font.SERIF, Font.BOLD, 14), fonts.getItem(), "cancel keeps the item");
        });
    }

    /**
     * Resizable alone applies the set width and height each time the popup opens, and only a
     * restorable popup stores a dragged size back into them.
     */
    @Test
    void aResizablePopupTakesTheSetSizeAndOnlyARestorableOneKeepsTheSizeDraggedTo() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            colors.setPopupResizable(true);
            colors.setPopupWidth(300);
            colors.setPopupHeight(250);
            colors.showPopup();
            assertEquals(new Dimension(300, 250), popupOf(colors).getSize());
            // A 40 by 30 drag on a 300 by 250 popup gives 340 by 280, but popupWidth stays 300
            // because the popup is not restorable yet.
            dragHandle(40, 30);
            assertEquals(new Dimension(340, 280), popupOf(colors).getSize());
            assertEquals(300, colors.getPopupWidth());
            colors.hidePopup();
            colors.showPopup();
            assertEquals(new Dimension(300, 250), popupOf(colors).getSize());

            // The popup is still open from the step above, so this drag starts from 300 by 250
            // again and now stores 340 and 280.
            colors.setPopupSizeRestorable(true);
            dragHandle(40, 30);
            assertEquals(340, colors.getPopupWidth());
            assertEquals(280, colors.getPopupHeight());
            colors.hidePopup();
            colors.showPopup();
            assertEquals(new Dimension(340, 280), popupOf(colors).getSize());

            colors.hidePopup();
            colors.setPopupResizable(false);
            colors.showPopup();
            // Without a set size the height is the panel's preferred height plus the popup's top
            // and bottom insets.
            assertEquals(colorPanel.getPreferredSize().height + popupOf(colors).getInsets().top
                    + popupOf(colors).getInsets().bottom, popupOf(colors).getHeight(), "no set size and no handle");
        });
    }

    /**
     * Sends a left-button press at screen point 100,100, one drag to 100 plus dx and 100 plus dy,
     * then a release, straight to the handle; for 40,30 the drag ends at 140,130.
     */
    private void dragHandle(int dx, int dy) {
        Component handle = SyntheticaLookAndFeel.findComponent("ComboBox.resizeHandle", popupOf(colors));
        handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 100, 100, 1,
                false, MouseEvent.BUTTON1));
        handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 100 + dx,
                100 + dy, 0, false, MouseEvent.NOBUTTON));
        handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 100 + dx, 100 + dy, 1, false,
                MouseEvent.BUTTON1));
    }

    /**
     * Relies on the Synthetica JYComboBox UI installed in setup; any other UI makes the cast fail.
     */
    private static JPopupMenu popupOf(JYComboBox<?> combo) {
        return ((SyntheticaJYComboBoxUI) combo.getUI()).getPopup();
    }

    /**
     * Depth-first search by exact button text, returning the first match in component order, or
     * null when none matches.
     */
    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            // A nested container is searched once to test for a match and again to return it.
            if (c instanceof Container && button((Container) c, text) != null) return button((Container) c, text);
        }
        return null;
    }

    /**
     * Class.cast passes null through and throws ClassCastException when the found component has
     * another type.
     */
    private static <T extends JComponent> T find(Class<T> type, Container parent) {
        return type.cast(SyntheticaLookAndFeel.findComponent(type, parent));
    }
}
