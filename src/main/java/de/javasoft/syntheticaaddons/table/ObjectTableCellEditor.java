/*
 * Picks a cell editor for each edit, by the cell's model position, the value's class, or the
 * value's direct superclass, and falls back to the delegate. All registered editors live in one
 * map under string keys. getTableCellEditorComponent records the chosen editor in activeEditor,
 * and later calls for the value, selection, stop and cancel are sent to it. That call must
 * therefore come first in each edit. For AbstractTableCellEditor editors whose component is a
 * combo box or text field, an action event ends editing.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class ObjectTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected TableCellEditor delegate;
    /**
     * Keys have the form "class/row/column". Class entries use -1 for row and column, and position
     * entries use "null" for the class, so the two kinds never collide.
     */
    protected HashMap<String, TableCellEditor> editors = new HashMap<String, TableCellEditor>();
    /**
     * Stays set after an edit ends until the next call to getTableCellEditorComponent replaces it.
     */
    protected TableCellEditor activeEditor;
    private int clicksToEdit;

    public ObjectTableCellEditor(TableCellEditor delegate) {
        this.delegate = delegate;
        // By default a single click starts editing.
        setClicksToEdit(1);
    }

    public void setClicksToEdit(int i){
    	clicksToEdit = i;
    }
    
    public int getClicksToEdit() {
		return clicksToEdit;
	}
    
    public void addEditor(Class<?> clazz, TableCellEditor editor){
        // Registering the same class again replaces the earlier editor.
        editors.put(getEditorKey(clazz), editor);
        installActionListener(editor);
    }
    
    public void removeEditor(Class<?> clazz){
        editors.remove(getEditorKey(clazz));
    }
    
    public TableCellEditor getEditor(Class<?> clazz){
        return editors.get(getEditorKey(clazz));
    }
    
    public void addEditor(int row, int column, TableCellEditor editor){
        // row and column are model indexes, because lookups convert view indexes before searching.
        editors.put(getEditorKey(row, column), editor);
        installActionListener(editor);
    }
    
    public void removeEditor(int row, int column){
        editors.remove(getEditorKey(row, column));
    }
    
    public TableCellEditor getEditor(int row, int column){
        return editors.get(getEditorKey(row, column));
    }

    private String getEditorKey(Class<?> clazz){
        return getEditorKey(clazz, -1, -1);
    }

    private String getEditorKey(int row, int column){
        return getEditorKey(null, row, column);
    }

    private String getEditorKey(Class<?> clazz, int row, int column){
        // For example, Integer.class gives "class java.lang.Integer/-1/-1", and row 2, column 3
        // gives "null/2/3".
        return clazz+"/"+row+"/"+column;
    }
    
    private void installActionListener(TableCellEditor tce){
        if(tce instanceof AbstractTableCellEditor){
            JComponent component = ((AbstractTableCellEditor)tce).getEditorComponent();
            ActionListener actionListener = new ActionListener() {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Calls this wrapper's stopCellEditing, so the active editor checks its value
                    // before the table is told that editing stopped.
                    stopCellEditing();
                }
            };
            
            if(component instanceof JComboBox){
                ((JComboBox)component).addActionListener(actionListener);
            }else if(component instanceof JTextField){
                ((JTextField)component).addActionListener(actionListener);
            }
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // An editor registered for a position takes precedence over any class editor.
        activeEditor = getEditor(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        if(activeEditor == null){
            // A null value looks up the editor registered for Object.
            activeEditor = getEditor(value == null ? Object.class : value.getClass());
        }
        if(activeEditor == null){
            // Only one level up is searched: an Integer value finds a Number editor, but not an
            // editor for Object.
            activeEditor = value == null ? null : getEditor(value.getClass().getSuperclass());
        }
        if(activeEditor == null) {
            // With no match, activeEditor stays null, so the later calls also go to the delegate.
            return delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
        } else {
            return activeEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    @Override
    public Object getCellEditorValue() {
        return activeEditor == null ? delegate.getCellEditorValue() : activeEditor.getCellEditorValue();
    }
    
    @Override
    public boolean isCellEditable(EventObject eventObject) {
    	if(eventObject instanceof MouseEvent){
    		// A mouse event needs at least clicksToEdit clicks. Keyboard and other events always
    		// start editing.
    		return ((MouseEvent)eventObject).getClickCount()>=clicksToEdit ? true : false;
    	}
        return true;
    }
    
    @Override
    public boolean shouldSelectCell(EventObject eventObject) {
        return activeEditor == null ?
               delegate.shouldSelectCell(eventObject) : activeEditor.shouldSelectCell(eventObject);
    }

    @Override
    public boolean stopCellEditing() {
        // The table is notified, through super.stopCellEditing, only when the chosen editor
        // accepts its value. Otherwise the cell stays in edit mode.
        boolean b = activeEditor == null ? delegate.stopCellEditing() : activeEditor.stopCellEditing();
        if(b)
        super.stopCellEditing();
        return b;
    }

    @Override
    public void cancelCellEditing() {
        if(activeEditor == null){
            delegate.cancelCellEditing();
        }else{
            activeEditor.cancelCellEditing();
        }
        // Cancelling always notifies listeners after the chosen editor has cancelled.
        super.cancelCellEditing();
    }
}
