/*
 * Column factory that creates JYTableColumnExt columns and, when packing a column of a JYTable,
 * widens it further to fit the visible filter row.
 */
package de.javasoft.table.controls;

import de.javasoft.table.JYTable;
import de.javasoft.table.JYTableHeader;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class JYTableColumnFactory extends ColumnFactory {

    private static boolean isChecked = false;
    
    /**
     * Acts only on the first call per class loading, and later calls return at once. The shared
     * instance is replaced only if it is still a plain ColumnFactory with the default pack margin,
     * so a custom factory set earlier stays in place.
     */
    public static void checkInstanceY() {
        if (isChecked) {
            return;
        }
        ColumnFactory f1 = ColumnFactory.getInstance();
        ColumnFactory f2 = new ColumnFactory();
        if (f1.getClass() == f2.getClass() && f1.getDefaultPackMargin() == f2.getDefaultPackMargin()) {
            ColumnFactory.setInstance(new JYTableColumnFactory());
        }
        isChecked = true;
    }
    
    @Override
    public JYTableColumnExt createTableColumn(int modelIndex) {
        return new JYTableColumnExt(modelIndex);
    }

    @Override
    public void packColumn(JXTable table, TableColumnExt column, int margin, int max) {
        super.packColumn(table, column, margin, max);
        if (table instanceof JYTable) {
            adjustFilterRow((JYTable) table, column, margin, max);
        }
    }

    /**
     * Only ever grows the preferred width. A margin of -1 uses the default pack margin. For
     * example, a layout width of 60 with margin 4 gives 68, which is cut to max unless max is -1.
     * A negative layout width skips the column.
     */
    protected void adjustFilterRow(JYTable table, TableColumnExt column, int margin, int max) {
        if (!table.isFilterRowVisible() || !(table.getFilterRow() instanceof JYTableHeader)) {
            return;
        }
        int width = ((JYTableHeader) table.getFilterRow()).getPreferredLayoutWidth(column.getModelIndex());
        if (width < 0) {
            return;
        }
        if (margin < 0) { // use default
            margin = getDefaultPackMargin();
        }
        width += 2 * margin;
        if ((max != -1) && (width > max)) {
            width = max;
        }
        if (column.getPreferredWidth() < width) {
            column.setPreferredWidth(width);
        }
    }

}
