/*
 * Wraps another renderer and replaces its text with a locale-formatted number, right-aligned. The
 * format is built once in the constructor, and its fraction-digit limits are set only when
 * dataClass is Float or Double.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class NumberTableCellRenderer implements TableCellRenderer{
    private TableCellRenderer delegate;
    private NumberFormat nf;

    public NumberTableCellRenderer(TableCellRenderer delegate, Class<?> dataClass, int minDigits, int maxDigits) {
        this.delegate = delegate;
        nf = NumberFormat.getInstance();
        if(dataClass==Float.class || dataClass==Double.class){
            nf.setMinimumFractionDigits(minDigits);
            nf.setMaximumFractionDigits(maxDigits);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable t,
                                                  Object o,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column) {
        // The delegate must return a JLabel, as DefaultTableCellRenderer does, or this cast fails.
        JLabel l = (JLabel)delegate.getTableCellRendererComponent(t, o, isSelected, hasFocus, row, column);
        // A null value keeps the delegate's own text and alignment.
        if(o != null){
            // NumberFormat.format throws IllegalArgumentException for values that are not a
            // Number, so only numeric cells should use this renderer.
            l.setText(nf.format(o));
            l.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return l;
    }
}
