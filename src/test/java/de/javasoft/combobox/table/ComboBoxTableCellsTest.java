/*
 * Puts a colour editor and a date editor into a one-row JTable and edits both cells on the event
 * thread. Choosing a colour item ends the edit by itself and writes the colour into the model. The
 * date editor refuses to stop while its text does not parse, keeping the table in editing mode,
 * and commits once the text is in the combo's first date format.
 */
package de.javasoft.combobox.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.combobox.JYDateComboBox;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Color;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class ComboBoxTableCellsTest {

    @Test
    void anEditCommitsTheChosenValueAndTheDateEditorKeepsEditingOnAParseError() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            Date date = new Date(1700000000000L);
            DefaultTableModel model = new DefaultTableModel(new Object[][] { { Color.BLUE, date } }, new Object[] { "Colour", "Date" });
            JTable table = new JTable(model);
            // Each editor wraps the table's default editor for Object, and each is installed on
            // its own column.
            ColorComboBoxTableCellEditor colorEditor = new ColorComboBoxTableCellEditor(table.getDefaultEditor(Object.class));
            DateComboBoxTableCellEditor dateEditor = new DateComboBoxTableCellEditor(table.getDefaultEditor(Object.class), true, false);
            table.getColumnModel().getColumn(0).setCellEditor(colorEditor);
            table.getColumnModel().getColumn(1).setCellEditor(dateEditor);

            // editCellAt returns true only when editing actually starts, so both the editor and
            // its component exist from here on.
            assertTrue(table.editCellAt(0, 0));
            // Only the item is set and stopCellEditing is never called, so the assertions show
            // that the choice alone commits the colour and ends the edit.
            colorEditor.getEditorComponent().setItem(Color.RED);
            assertFalse(table.isEditing(), "choosing a colour ends the edit");
            assertEquals(Color.RED, model.getValueAt(0, 0));

            assertTrue(table.editCellAt(0, 1));
            JYDateComboBox combo = (JYDateComboBox) dateEditor.getEditorComponent();
            JFormattedTextField field = (JFormattedTextField) combo.getEditor().getEditorComponent();
            field.setText("no date");
            // "no date" does not parse, so stopCellEditing returns false and the table stays in
            // editing mode instead of storing bad text.
            assertFalse(dateEditor.stopCellEditing());
            assertTrue(table.isEditing());
            Date later = new Date(1800000000000L);
            // Text made with the combo's own first format is sure to parse back.
            field.setText(combo.getDateFormats()[0].format(later));
            assertTrue(dateEditor.stopCellEditing());
            assertFalse(table.isEditing());
            // The two dates are compared as formatted text, so only the fields that the first
            // format shows have to match.
            assertEquals(combo.getDateFormats()[0].format(later), combo.getDateFormats()[0].format((Date) model.getValueAt(0, 1)));
        });
    }
}
