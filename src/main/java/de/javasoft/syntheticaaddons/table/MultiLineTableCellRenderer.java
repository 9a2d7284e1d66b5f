/*
 * Shows text that wraps over several lines and grows the table row to fit it. For each cell it
 * measures the wrapped text height at the column width. It also measures the other cells of the
 * same row that use this renderer instance. It then sets the row height to the largest result, so
 * the tallest cell decides the row's height.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.syntheticaaddons.TextAreaLabel;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MultiLineTableCellRenderer extends AbstractTableCellRenderer<TextAreaLabel> {
    public MultiLineTableCellRenderer(TableCellRenderer delegate) {
        super(delegate);
    }
    @Override
    protected TextAreaLabel createRendererComponent() {
        return new TextAreaLabel();
    }

    @Override
    protected void setValue(TextAreaLabel t, Object o) {
        // Null shows as empty text.
        t.setText(o == null ? "" : o.toString());
    }

    @Override
    protected void configureRendererComponent(TextAreaLabel rendererComponent,
                                              JComponent dc,
                                              JTable table,
                                              Object value,
                                              boolean isSelected,
                                              boolean hasFocus,
                                              int row,
                                              int column) {
        super.configureRendererComponent(rendererComponent, dc, table, value, isSelected, hasFocus, row, column);
        int w = 0;
        w = table.getColumnModel().getColumn(column).getWidth();
        this.setSize(new Dimension(w, Integer.MAX_VALUE));
        // The delegate component's insets are taken off the width and added to the height, so
        // measurement allows for the cell padding.
        Insets i = dc.getInsets();
        // Each text is measured at its own column's width, so every cell of the row computes the
        // same height; other columns of the row drawn by this renderer count too.
        Dimension textSize = new Dimension(w - i.left - i.right, Integer.MAX_VALUE);
        rendererComponent.setSize(textSize);
        // The width must be set before asking for the preferred size, because wrapped height
        // depends on width. For example, column width 100 with 2-pixel side insets gives a text
        // width of 96; three 16-pixel lines then give 48 plus the top and bottom insets.
        int prefH = rendererComponent.getPreferredSize().height + i.top + i.bottom;
        for(int c = 0; c < table.getColumnCount(); c++){
            // Compares by identity, so only columns that use this same renderer instance are
            // measured.
            if(c != column && table.getCellRenderer(row, c) == this){
                setValue(rendererComponent, table.getValueAt(row, c));
                // The one renderer component is reused for measuring, so its text and size are
                // overwritten here.
                rendererComponent.setSize(new Dimension(table.getColumnModel().getColumn(c).getWidth() - i.left - i.right, Integer.MAX_VALUE));
                prefH = Math.max(prefH, rendererComponent.getPreferredSize().height + i.top + i.bottom);
            }
        }
        // Restores this cell's own text and size after measuring, because the returned component
        // must paint this cell.
        setValue(rendererComponent, value);
        rendererComponent.setSize(textSize);

        // setRowHeight makes the table resize and repaint, which paints this cell again. Setting
        // it only when the height changes stops that from repeating.
        if(prefH != table.getRowHeight(row)){
            table.setRowHeight(row, prefH);
        }
    }
}
