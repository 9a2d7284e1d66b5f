/*
 * Draws a row as a plain colored band. It sets the row to a fixed height and returns an opaque
 * label with no text and no border, filled with a background color. Height and color come from
 * look-and-feel defaults and fall back to 3 pixels and the panel background when those are unset.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SeparatorTableCellRenderer implements TableCellRenderer {
    /**
     * Read once per instance, when the renderer is created.
     */
    private int height = SyntheticaLookAndFeel.getInt("TableSeparator.size", null, 3);
    private Color background = SyntheticaLookAndFeel.getColor("TableSeparator.background", null, UIManager.getColor("Panel.background"));

    /**
     * Its own renderer supplies the label that is restyled below.
     */
    private TableCellRenderer renderer = new DefaultTableCellRenderer();

    public SeparatorTableCellRenderer(TableCellRenderer delegate) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, 
                                                  Object o, 
                                                  boolean isSelected, 
                                                  boolean hasFocus, 
                                                  int row, 
                                                  int column) {
        JLabel l = (JLabel)renderer.getTableCellRendererComponent(t, o, isSelected, hasFocus, row, column);
        // Setting the row height makes the table relayout and repaint, so it is only set when the
        // height differs.
        if(t.getRowHeight(row) != height){
            t.setRowHeight(row, height);
        }
        // The label must be opaque for the background color to fill the cell. Text and border are
        // cleared so nothing but the color shows, including the focus border.
        l.setOpaque(true);
        l.setText(null);
        l.setBackground(background);
        l.setBorder(null);
        return l;
    }
}
