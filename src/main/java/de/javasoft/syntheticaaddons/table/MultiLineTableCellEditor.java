/*
 * Edits a cell's text in a word-wrapping text area and returns whatever string the area holds as
 * the new cell value. Keyboard focus moves to the area after the current event has been handled.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

class MultiLineTableCellEditor extends AbstractTableCellEditor<JTextArea> {
    public MultiLineTableCellEditor(TableCellEditor delegate) {
        super(delegate);
    }

    @Override
    public JTextArea createEditorComponent() {
        JTextArea ta = new JTextArea();
        ta.putClientProperty("Synthetica.opaque", false);
        ta.setLineWrap(true);
        // Lines wrap at word boundaries, so long text breaks to fit the column width.
        ta.setWrapStyleWord(true);
        ta.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        return ta;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The focus request is deferred so it runs after the table has installed the component
        // returned below.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                editorComponent.requestFocusInWindow();
            }
        });
        return c;
    }

    @Override
    public Object getCellEditorValue() {
        // The result is always a String, whatever type the cell held before.
        return editorComponent.getText();
    }

    @Override
    public void setCellEditorValue(Object value) {
        // Null shows as empty text.
        editorComponent.setText(value == null ? "" : value.toString());
    }
}
