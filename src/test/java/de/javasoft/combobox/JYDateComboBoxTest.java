/*
 * Drives JYDateComboBox under the plain Synthetica theme through four cases: picking a day in the
 * month view, clicking a day with a real mouse, parsing typed text with several formats, and the
 * clear and today buttons of the popup. Each test gets a fresh editable combo box showing 10 March
 * 2026 14:30 local time in its own visible frame, which is disposed afterwards. Swing work runs on
 * the event dispatch thread.
 */
package de.javasoft.combobox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.combobox.controls.ComboBoxMonthView;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JYDateComboBoxTest {

    private JFrame frame;
    private JYDateComboBox combo;
    private JFormattedTextField field;

    @BeforeEach
    void showDateComboBox() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            combo = new JYDateComboBox(date(2026, 3, 10, 14, 30));
            // Because the combo box is editable, its editor component is a JFormattedTextField,
            // which the cast relies on; type writes into it.
            combo.setEditable(true);
            field = (JFormattedTextField) combo.getEditor().getEditorComponent();
            frame = new JFrame();
            frame.add(combo);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void pickingADayClosesThePopupAndKeepsTheTimeOfDay() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            combo.showPopup();
            ComboBoxMonthView monthView = combo.getPopupComponent().getMonthView();
            // Selects 20 March and commits it. The asserts expect the old time of day, 14:30, to
            // be kept in getDateTime, while getDate gives midnight.
            monthView.setSelectionInterval(date(2026, 3, 20, 0, 0), date(2026, 3, 20, 0, 0));
            monthView.commitSelection();
            assertFalse(combo.isPopupVisible());
            assertEquals(date(2026, 3, 20, 14, 30), combo.getDateTime());
            assertEquals(date(2026, 3, 20, 0, 0), combo.getDate());
        });
    }

    @Test
    void aDayClickedInThePopupRightAfterTheComboWasMadeBecomesItsDate() throws Exception {
        // Robot sends real system mouse events, so this test needs a display and the window on
        // screen.
        Robot robot = new Robot();
        // The popup opens inside the window, so the pressed day takes the focus, and the button is
        // held down as a person holds it.
        SwingUtilities.invokeAndWait(() -> {
            // Adding the combo box again moves it to the top of a 400x300 frame, leaving room
            // below it.
            frame.add(combo, BorderLayout.NORTH);
            frame.setSize(400, 300);
            frame.validate();
            field.requestFocusInWindow();
        });
        // waitForIdle lets queued events, such as the focus change and the popup showing, finish
        // before the next step.
        robot.waitForIdle();
        SwingUtilities.invokeAndWait(() -> combo.showPopup());
        robot.waitForIdle();
        Point[] day = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            ComboBoxMonthView monthView = combo.getPopupComponent().getMonthView();
            // Scans the month view pixel by pixel for the first point in day 20, then moves 3
            // pixels in from that corner so the press lands inside the cell, converted to screen
            // coordinates for the robot.
            for (int y = 0; day[0] == null && y < monthView.getHeight(); y++) {
                for (int x = 0; day[0] == null && x < monthView.getWidth(); x++) {
                    if (date(2026, 3, 20, 0, 0).equals(monthView.getDayAtLocation(x, y))) {
                        day[0] = new Point(x + 3, y + 3);
                        SwingUtilities.convertPointToScreen(day[0], monthView);
                    }
                }
            }
        });
        robot.mouseMove(day[0].x, day[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(300);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(combo.isPopupVisible());
            assertEquals(date(2026, 3, 20, 14, 30), combo.getDateTime());
        });
    }

    @Test
    void typedTextIsParsedWithAnyFormatShownInTheFirstAndInvalidTextIsRefused() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The asserts expect text in either format to parse and the shown text to use the
            // first format, so 2026-12-24 becomes 24.12.2026.
            combo.setDateFormats(new DateFormat[] { new SimpleDateFormat("dd.MM.yyyy"), new SimpleDateFormat("yyyy-MM-dd") });
            type("2026-12-24");
            assertEquals(date(2026, 12, 24, 0, 0), combo.getDate());
            assertEquals("24.12.2026", field.getText());
            assertEquals("24.12.2026", combo.getFormattedDate());
            // Unparsable text leaves the date unchanged, and the field shows the last valid text
            // again.
            type("no date");
            assertEquals(date(2026, 12, 24, 0, 0), combo.getDate());
            assertEquals("24.12.2026", field.getText());
        });
    }

    @Test
    void theClearButtonLeavesNoDateAndTheTodayButtonSetsToday() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int[] actions = new int[1];
            combo.addActionListener(e -> actions[0]++);
            combo.showPopup();
            // doClick(0) clicks without holding the button pressed; buttons are found by their
            // shown text.
            button(combo.getPopupComponent(), "Clear").doClick(0);
            assertFalse(combo.isPopupVisible());
            assertTrue(combo.isEmpty());
            assertNull(combo.getDate());
            assertNull(combo.getDateTime());
            assertNull(combo.getSelectedItem());
            assertEquals("", field.getText());
            assertTrue(actions[0] > 0, "clearing is announced");
            button(combo.getPopupComponent(), "Today").doClick(0);
            // Today means midnight of the current date in the system zone, the same way the date
            // helper builds dates.
            assertEquals(Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()), combo.getDate());
            combo.setClearButtonVisible(false);
            // The search ignores visibility, so null means the hidden clear button is no longer in
            // the popup's component tree.
            assertNull(button(combo.getPopupComponent(), "Clear"));
        });
    }

    /**
     * dispatchEvent delivers the Enter key press at once on this thread, so the field has handled
     * it when type returns.
     */
    private void type(String text) {
        field.setText(text);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /**
     * Month runs from 1 to 12, and the date is local time in the system default zone.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        return Date.from(LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Searches depth first through the component tree and returns the first button with exactly
     * this text in component order, or null if there is none.
     */
    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            if (c instanceof Container && button((Container) c, text) != null) return button((Container) c, text);
        }
        return null;
    }
}
