/*
 * Tests the text forms that the colour, font and date combo box editors use: a value turned into
 * text must parse back to the same value, and malformed text must raise ParseException. A one-time
 * setup installs the plain look and feel and builds one JYComboBox on the event thread before any
 * test runs. The second test checks that empty text becomes null only in editors built to accept
 * no value, and that a missing colour is rendered as "No Color".
 */
package de.javasoft.combobox.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TextFormatsTest {

    @BeforeAll
    static void plainThemeWithComboBoxTexts() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        // invokeAndWait builds the combo box on the event thread and blocks until that is done, so
        // every test starts after it.
        SwingUtilities.invokeAndWait(() -> new JYComboBox<Object>());
    }

    @Test
    void colourFontAndDateTextsParseBackAndWrongTextIsRefused() throws Exception {
        // Round trip: red formatted with both flags false and parsed with the flag false gives
        // back an opaque 255, 0, 0.
        assertEquals(new Color(255, 0, 0), ColorPopupPanel.parseColor(ColorPopupPanel.colorAsText(Color.RED, false, false), false));
        // With the flag true, four comma-separated numbers are read as red, green, blue and alpha.
        assertEquals(new Color(1, 2, 3, 4), ColorPopupPanel.parseColor("1, 2, 3, 4", true));
        // With the first flag set, the text is hexadecimal digits, so red becomes FF0000.
        assertEquals("FF0000", ColorPopupPanel.colorAsText(Color.RED, true, false));
        // Two components are too few for a colour, and 300 is outside the 0 to 255 range of a
        // colour channel.
        assertThrows(ParseException.class, () -> ColorPopupPanel.parseColor("1, 2", false));
        assertThrows(ParseException.class, () -> ColorPopupPanel.parseColor("1, 2, 300", false));
        Font font = new Font(Font.SERIF, Font.BOLD + Font.ITALIC, 12);
        // BOLD + ITALIC is style 3 and is written as "Bold Italic", while parsing also accepts
        // lower case.
        assertEquals("Serif, Bold Italic, 12", FontPopupPanel.fontAsText(font));
        assertEquals(font, FontPopupPanel.parseFont("Serif, bold italic, 12"));
        // A size of 300 is refused, and so is text with no style part.
        assertThrows(ParseException.class, () -> FontPopupPanel.parseFont("Serif, Bold, 300"));
        assertThrows(ParseException.class, () -> FontPopupPanel.parseFont("Serif, 12"));
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // Trace: the first date is 3 days plus 7 ms after the epoch and the second is 14:30 on day
        // 0 in UTC. The expected result is day 3 at 14:30 with the 7 ms kept, so the milliseconds
        // come from the first date.
        assertEquals(new Date(86400000L * 3 + 3600000L * 14 + 60000L * 30 + 7),
                DateComboBoxEditor.getDateTime(new Date(86400000L * 3 + 7), new Date(3600000L * 14 + 60000L * 30), utc),
                "the day of the first date, the time of day of the second");
    }

    @Test
    void emptyTextIsNoValueOnlyWhereNoValueIsAcceptedAndNoValueShowsAsNoColour() throws Exception {
        // The last constructor flag decides whether empty text is allowed: with it set, "" parses
        // to null, and with it cleared the same text throws.
        JFormattedTextField.AbstractFormatter colors = formatter(new ColorComboBoxEditor(null, null, false, true));
        JFormattedTextField.AbstractFormatter fonts = formatter(new FontComboBoxEditor(null, null, true));
        assertNull(colors.stringToValue(""));
        assertNull(fonts.stringToValue(""));
        // A null colour formats to null text rather than to an empty string, while
        // fontAsText(null) gives "".
        assertNull(colors.valueToString(null));
        assertThrows(ParseException.class, () -> formatter(new ColorComboBoxEditor(null, null, false, false)).stringToValue(""));
        assertThrows(ParseException.class, () -> formatter(new FontComboBoxEditor(null, null, false)).stringToValue(""));
        assertEquals("", FontPopupPanel.fontAsText(null));
        // The renderer wraps the list's default renderer and runs on the event thread, and a null
        // cell value is shown as the text "No Color".
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = (JLabel) new ColorComboBoxRenderer(new JList<Color>().getCellRenderer())
                    .getListCellRendererComponent(new JList<Color>(), null, 0, false, false);
            assertEquals("No Color", label.getText());
        });
    }

    /**
     * The editor's component has to be a JFormattedTextField for this cast, and its formatter does
     * both the text-to-value and the value-to-text conversion.
     */
    private static JFormattedTextField.AbstractFormatter formatter(AbstractComboBoxEditor editor) {
        return ((JFormattedTextField) editor.getEditorComponent()).getFormatter();
    }
}
