/*
 * Exercises the table cell editors and renderers on a one-row table holding a number, a point, a
 * text and an empty cell. Each edit sets the editor on a column, starts editing, types text into
 * the editor's text component and stops; an accepted edit writes the parsed value into the model,
 * a refused one keeps editing and shows an error border. The tests cover committing, refusing
 * empty or unparsable text, keeping an unchanged double exact, choosing an editor by value class,
 * and renderers that must not change other cells' row heights or selections. Swing calls run on
 * the event thread, and results come back through atomic holders or fields.
 */
package de.javasoft.syntheticaaddons.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.plaf.synthetica.SyntheticaDefaultTableCellEditor;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Point;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CellEditorsTest {

    /**
     * Rebuilt before each test, so every test starts with 1, Point(1, 2), "a" and null in row 0.
     */
    private JTable table;

    @BeforeEach
    void createTable() throws Exception {
        // The look and feel is set before the table is built, so the table and its default editors
        // take the Plain theme.
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> table = new JTable(new DefaultTableModel(
                new Object[][] { { 1, new Point(1, 2), "a", null } }, new Object[] { "Number", "Point", "Text", "Empty" })));
    }

    /** Puts the editor on the column, starts editing, types the text and stops; returns whether it stopped. */
    private boolean edit(int column, TableCellEditor editor, String text) throws Exception {
        // Carries the result of stopCellEditing from the event thread back to the calling thread.
        AtomicReference<Boolean> stopped = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            table.getColumnModel().getColumn(column).setCellEditor(editor);
            // Editing must start, otherwise the text typed next would never reach the cell.
            assertTrue(table.editCellAt(0, column));
            ((JTextComponent) ((AbstractTableCellEditor<?>) editor).getEditorComponent()).setText(text);
            stopped.set(table.getCellEditor().stopCellEditing());
        });
        return stopped.get();
    }

    private void assertRefused(int column, AbstractTableCellEditor<?> editor, String text) throws Exception {
        // A refused edit returns false from stopCellEditing, leaves the table editing and gives
        // the editor component the cell focus border that marks an error.
        assertFalse(edit(column, editor, text), text);
        assertTrue(table.isEditing(), "keeps editing");
        assertInstanceOf(SyntheticaDefaultTableCellEditor.CellFocusBorder.class, editor.getEditorComponent().getBorder(), "error border");
        // Cancelling ends the refused edit so the next edit in the same test can start.
        SwingUtilities.invokeAndWait(() -> table.getCellEditor().cancelCellEditing());
    }

    @Test
    void editsCommitIntoTheModel() throws Exception {
        TableCellEditor delegate = table.getDefaultEditor(Object.class);
        // The typed "7" is parsed into an Integer and stored, replacing the 1.
        assertTrue(edit(0, new NumberTableCellEditor(delegate, Integer.class, 0, 0), "7"));
        assertEquals(7, table.getValueAt(0, 0));
        // The text "3, 4" is parsed into a Point with x 3 and y 4.
        assertTrue(edit(1, new IntegerGroupTableCellEditor(delegate, Point.class, 2), "3, 4"));
        assertEquals(new Point(3, 4), table.getValueAt(0, 1));
        assertTrue(edit(2, new TextFieldTableCellEditor(delegate), "b"));
        assertEquals("b", table.getValueAt(0, 2));
        assertFalse(table.isEditing());
        // A focused cell gets a compound border whose outer part is the theme's focus highlight
        // border.
        SwingUtilities.invokeAndWait(() -> assertEquals(UIManager.getBorder("Table.focusCellHighlightBorder"), ((CompoundBorder)
                ((JComponent) new TextAreaLabelCellRenderer().getTableCellRendererComponent(table, "b", false, true, 0, 2)).getBorder()).getOutsideBorder()));
    }

    @Test
    void anUnchangedDoubleKeepsAllItsDigits() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The value is put in the empty column and the edit is stopped without typing, so the
            // stored Double must come back with all five decimals.
            table.setValueAt(1.23456, 0, 3);
            table.getColumnModel().getColumn(3).setCellEditor(new TextFieldTableCellEditor(table.getDefaultEditor(Object.class)));
            assertTrue(table.editCellAt(0, 3));
            assertTrue(table.getCellEditor().stopCellEditing());
        });
        assertEquals(1.23456, table.getValueAt(0, 3));
    }

    @Test
    void renderersChangeNeitherOtherRowsNorEachOthersRowHeight() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultComboBoxModel<String> choice = new DefaultComboBoxModel<>(new String[] { "red", "green" });
            ComboBoxTableCellRenderer combo = new ComboBoxTableCellRenderer(table.getDefaultRenderer(Object.class));
            // The model is passed as the value for row 0; rendering row 1 with "green" afterwards
            // must leave that model's selection at "red".
            combo.getTableCellRendererComponent(table, choice, false, false, 0, 3);
            combo.getTableCellRendererComponent(table, "green", false, false, 1, 3);
            assertEquals("red", choice.getSelectedItem());

            JTable notes = new JTable(new Object[][] { { "Short", "A note long enough to wrap over several lines" } }, new Object[] { "A", "B" });
            for (TableCellRenderer renderer : List.of(new TextAreaLabelCellRenderer(),
                    new MultiLineTableCellRenderer(notes.getDefaultRenderer(Object.class)))) {
                notes.setDefaultRenderer(Object.class, renderer);
                // The short cell is rendered, then the long one, which sets the row height;
                // rendering the short cell again must keep that height.
                renderer.getTableCellRendererComponent(notes, notes.getValueAt(0, 0), false, false, 0, 0);
                renderer.getTableCellRendererComponent(notes, notes.getValueAt(0, 1), false, false, 0, 1);
                int height = notes.getRowHeight(0);
                renderer.getTableCellRendererComponent(notes, notes.getValueAt(0, 0), false, false, 0, 0);
                assertEquals(height, notes.getRowHeight(0), renderer.getClass().getSimpleName());
                // The kept height must exceed two text lines, so it was set to fit the wrapped
                // long note.
                assertTrue(height > 2 * notes.getFontMetrics(notes.getFont()).getHeight(), "fits the longer note");
            }
        });
    }

    @Test
    void emptyValueIsRefusedWithoutAcceptNullValue() throws Exception {
        TableCellEditor delegate = table.getDefaultEditor(Object.class);
        // Empty text is refused by both editors because neither is built to accept a null value.
        assertRefused(3, new FormattedTextFieldTableCellEditor(delegate), "");
        assertRefused(0, new NumberTableCellEditor(delegate, Integer.class, 0, 0), "");
        ComboBoxTableCellEditor combo = new ComboBoxTableCellEditor(delegate);
        SwingUtilities.invokeAndWait(() -> {
            table.getColumnModel().getColumn(3).setCellEditor(combo);
            assertTrue(table.editCellAt(0, 3));
            // Stopping a combo box editor with no item chosen is refused.
            assertFalse(combo.stopCellEditing(), "no item chosen");
            combo.cancelCellEditing();
        });
        SwingUtilities.invokeAndWait(() -> {
            // The second constructor argument is true, so the null returned by getCellEditorValue
            // must be accepted and stopCellEditing returns true.
            AbstractTableCellEditor<JComponent> accepting = new AbstractTableCellEditor<JComponent>(delegate, true) {
                @Override
                public JComponent createEditorComponent() {
                    return new javax.swing.JLabel();
                }

                @Override
                public Object getCellEditorValue() {
                    return null;
                }

                @Override
                public void setCellEditorValue(Object value) {
                }
            };
            assertTrue(accepting.stopCellEditing(), "acceptNullValue true lets null through");
        });
    }

    @Test
    void unparsableTextIsRefused() throws Exception {
        TableCellEditor delegate = table.getDefaultEditor(Object.class);
        assertRefused(0, new NumberTableCellEditor(delegate, Integer.class, 0, 0), "abc");
        // Formatting 1.5 with the default number format uses the locale's decimal sign, so the
        // text is parsable and the refusal comes from the fraction in an Integer column.
        assertRefused(0, new NumberTableCellEditor(delegate, Integer.class, 0, 0), NumberFormat.getNumberInstance().format(1.5));
        // A single number cannot form a Point, and "1, x" has an unparsable second part; both are
        // refused.
        assertRefused(1, new IntegerGroupTableCellEditor(delegate, Point.class, 2), "1");
        assertRefused(1, new IntegerGroupTableCellEditor(delegate, Point.class, 2), "1, x");
        assertRefused(0, new TextFieldTableCellEditor(delegate), "x");
        // After all the refusals, the model still holds the values from before the test.
        assertEquals(1, table.getValueAt(0, 0));
        assertEquals(new Point(1, 2), table.getValueAt(0, 1));
        // Asked for a null cell value, the text editor returns no component.
        SwingUtilities.invokeAndWait(() -> assertNull(new TextFieldTableCellEditor(delegate)
                .getTableCellEditorComponent(table, null, false, 0, 3), "a null cell has no text editor"));
    }

    @Test
    void objectEditorChoosesByClassAndForwardsTheRefusal() throws Exception {
        TableCellEditor delegate = table.getDefaultEditor(Object.class);
        // The object editor picks its editor by the class of the cell's value; Integer values go
        // to the number editor registered next.
        ObjectTableCellEditor editor = new ObjectTableCellEditor(delegate);
        NumberTableCellEditor numbers = new NumberTableCellEditor(delegate, Integer.class, 0, 0);
        editor.addEditor(Integer.class, numbers);
        SwingUtilities.invokeAndWait(() -> {
            table.getColumnModel().getColumn(0).setCellEditor(editor);
            assertTrue(table.editCellAt(0, 0));
            // The table shows the number editor's own component, so text typed into it is what the
            // object editor validates.
            assertEquals(numbers.getEditorComponent(), table.getEditorComponent());
            numbers.getEditorComponent().setText("x");
            // The number editor's refusal passes through the object editor, and the later valid
            // text "9" is stored.
            assertFalse(editor.stopCellEditing());
            numbers.getEditorComponent().setText("9");
            assertTrue(editor.stopCellEditing());
        });
        assertEquals(9, table.getValueAt(0, 0));
    }
}
