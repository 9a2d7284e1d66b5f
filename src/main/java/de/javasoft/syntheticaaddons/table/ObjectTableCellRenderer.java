/*
 * Picks a renderer for each cell in the same order as the matching editor: model position, then
 * the value's class, then its direct superclass, then the delegate. A registered renderer's
 * component is returned as it is. When the delegate is used and returns a JLabel, its alignment,
 * icon and text are adjusted for numbers, icons and dates.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ObjectTableCellRenderer implements TableCellRenderer {
    protected TableCellRenderer delegate;
    protected HashMap<String, TableCellRenderer> renderers = new HashMap<String, TableCellRenderer>();
    /**
     * Both formats are created once with the default locale, stored as Object, and cast when used.
     */
    private Object numberFormat = NumberFormat.getInstance();
    private Object dateFormat = DateFormat.getInstance();


    public ObjectTableCellRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    public void addRenderer(Class<?> clazz, TableCellRenderer renderer){
        renderers.put(getRendererKey(clazz), renderer);
    }
    
    public void removeRenderer(Class<?> clazz){
        renderers.remove(getRendererKey(clazz));
    }
    
    public TableCellRenderer getRenderer(Class<?> clazz){
        return renderers.get(getRendererKey(clazz));
    }
    
    public void addRenderer(int row, int column, TableCellRenderer renderer){
        renderers.put(getRendererKey(row, column), renderer);
    }
    
    public void removeRenderer(int row, int column){
        renderers.remove(getRendererKey(row, column));
    }
    
    public TableCellRenderer getRenderer(int row, int column){
        return renderers.get(getRendererKey(row, column));
    }
    
    private String getRendererKey(Class<?> clazz){
        return getRendererKey(clazz, -1, -1);
    }

    private String getRendererKey(int row, int column){
        return getRendererKey(null, row, column);
    }

    private String getRendererKey(Class<?> clazz, int row, int column){
        return clazz+"/"+row+"/"+column;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column) {
        // Model indexes let a registered renderer follow its cell through row sorting and column
        // moves.
        TableCellRenderer renderer = getRenderer(table.convertRowIndexToModel(row), 
                                                 table.convertColumnIndexToModel(column));
        
        if(renderer == null){
            renderer = getRenderer(value == null ? Object.class : value.getClass());
        }
        
        if(renderer == null){
            // For example, an Integer value falls back to a renderer registered for Number.
            renderer = value == null ? null : getRenderer(value.getClass().getSuperclass());
        }

        if(renderer != null) return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        Component c = delegate.getTableCellRendererComponent(table,
                                                        value,
                                                        isSelected,
                                                        hasFocus,
                                                        row,
                                                        column);
        if(c instanceof JLabel){
            // Only the delegate's output is adjusted; registered renderers returned above are left
            // alone.
            configureValue((JLabel)c, value);
        }
        return c;
    }

    private void configureValue(JLabel l, Object value){
        // The delegate's label is reused across cells, so an icon set for an earlier cell is
        // cleared first.
        l.setIcon(null);

        if (value instanceof Number) {
            // All numbers are right-aligned, but only Float and Double get new text. Integers keep
            // the delegate's text.
            l.setHorizontalAlignment(SwingConstants.TRAILING);
            if(value instanceof Float || value instanceof Double){
                // The default format allows at most three fraction digits, so 1234.5678 shows as
                // "1,234.568" in a US locale.
                l.setText((value == null) ? "" : ((NumberFormat)numberFormat).format(value));
            }
        } else if (value instanceof Icon) {
            //always center icons
            l.setHorizontalAlignment(SwingConstants.CENTER);
            l.setIcon((Icon) value);
            // The text is cleared so only the icon shows.
            l.setText("");
        } else if (value instanceof Date) {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance();
            }
            l.setHorizontalAlignment(SwingConstants.LEADING);
            // DateFormat.getInstance uses a short style for both date and time.
            l.setText((value == null) ? "" : ((Format)dateFormat).format(value));
        }
    }
}
