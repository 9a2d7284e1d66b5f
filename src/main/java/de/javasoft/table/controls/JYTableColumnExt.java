/*
 * Extends a SwingX table column with a filterable flag, true by default, and a column filter
 * factory, null by default. Both setters fire property changes. copyFrom carries the two values
 * over only when the source is itself a JYTableColumnExt.
 */
package de.javasoft.table.controls;

import de.javasoft.table.filter.IColumnFilterFactory;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.table.TableColumnExt;

public class JYTableColumnExt extends TableColumnExt {

    private boolean                             filterable          = true;
    private IColumnFilterFactory<? extends TableModel> columnFilterFactory;

    /**
     * Defaults to model index 0 and width 75, with no renderer or editor.
     */
    public JYTableColumnExt() {
        this(0);
    }

    public JYTableColumnExt(int modelIndex) {
        this(modelIndex, 75);
    }

    public JYTableColumnExt(int modelIndex, int width) {
        this(modelIndex, width, null, null);
    }

    public JYTableColumnExt(int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
        super(modelIndex, width, cellRenderer, cellEditor);
    }

    /**
     * Passes the basic values to the constructor, then copyFrom copies the remaining properties; a
     * plain TableColumnExt source leaves the filter settings at their defaults.
     */
    public JYTableColumnExt(TableColumnExt column) {
        this(column.getModelIndex(), column.getWidth(), column.getCellRenderer(), column.getCellEditor());
        copyFrom(column);
    }
    
    public boolean isFilterable() {
        return filterable;
    }
    
    public void setFilterable(boolean filterable) {
        boolean oldFilterable = isFilterable();
        this.filterable       = filterable;
        firePropertyChange("filterable", oldFilterable, isFilterable());
    }

    public IColumnFilterFactory<? extends TableModel> getColumnFilterFactory() {
        return columnFilterFactory;
    }

    public void setColumnFilterFactory(IColumnFilterFactory<? extends TableModel> factory) {
        IColumnFilterFactory oldColumnFilterFactory = getColumnFilterFactory();
        this.columnFilterFactory                    = factory;
        firePropertyChange("columnFilterFactory", oldColumnFilterFactory, getColumnFilterFactory()); 
    }

    @Override
    protected void copyFrom(TableColumnExt column) {
        super.copyFrom(column);
        if (column instanceof JYTableColumnExt) {
            copyJYTableColumnPropertiesFrom((JYTableColumnExt) column);
        }
    }

    /**
     * Goes through the setters, so copying fires the filterable and columnFilterFactory property
     * changes.
     */
    private void copyJYTableColumnPropertiesFrom(JYTableColumnExt ext) {
        setFilterable(ext.isFilterable());
        setColumnFilterFactory(ext.getColumnFilterFactory());
    }

}
