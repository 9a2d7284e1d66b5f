package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaDefaultTableCellEditor;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Base for table cell editors that show one component of type T. Subclasses create the component
 * and move values between it and the cell; this class sets its border and can veto a stop.
 */
public abstract class AbstractTableCellEditor<T extends JComponent> extends AbstractCellEditor implements TableCellEditor {
	protected TableCellEditor delegate;
	protected T editorComponent;
	protected boolean useRendererBorder;
	
	protected boolean modelDriven;
	
	protected boolean acceptNullValue;
	
	/**
	 * Defaults to 0, so every mouse event starts editing until setClicksToEdit is called.
	 */
	private int clicksToEdit;
	
	public AbstractTableCellEditor(TableCellEditor delegate) {
		this(delegate, false);
	}
	
	public AbstractTableCellEditor(TableCellEditor delegate, boolean acceptNullValue) {
		this.delegate = delegate;
		this.acceptNullValue = acceptNullValue;
		// Called from the constructor, so subclass fields are not yet initialised when
		// createEditorComponent runs.
		editorComponent = createEditorComponent();
		// A name already set by the subclass is kept.
		if(editorComponent != null && editorComponent.getName() == null) {
			editorComponent.setName("Table.editor");
		}
	}

	public abstract T createEditorComponent();
	
	public T getEditorComponent() {
		return editorComponent;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The value goes into the component before the border is chosen, so both reflect the same
		// cell.
		setCellEditorValue(value);
		editorComponent.setBorder(getEditorComponentBorder(table, value, isSelected, row, column));
		return editorComponent;
	}
	
	/**
	 * Returns the border to be used for the editor component.
	 * 
	 * @param table the JTable that is being edited
	 * @param value the value of the cell being edited; null is a valid value
	 * @param isSelected true if the cell is to be rendered with the selection
	 *            highlighted; otherwise false
	 * @param row the row index of the cell being edited
	 * @param column the column index of the cell being edited
	 * @return the border to be used for the editor component
	 */
	protected Border getEditorComponentBorder(JTable table, Object value, boolean isSelected, int row, int column) {
		Border b = null;
		// With useRendererBorder the border comes from the renderer, asked as if the cell had
		// focus; otherwise it comes from the delegate editor. A null component leaves the border
		// null.
		if(useRendererBorder) {
			TableCellRenderer cellRenderer = table.getCellRenderer(row, column);
			JComponent c = (JComponent)
				cellRenderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
			if(c != null) b = c.getBorder();
		} else {
			JComponent c = (JComponent)
				delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
			if(c != null) b = c.getBorder();
		}
		return b;
	}
	
	public abstract Object getCellEditorValue();
	
	public abstract void setCellEditorValue(Object value);
	
    public boolean isCellEditable(EventObject anEvent) {
    	if(anEvent instanceof MouseEvent) {
    		// A mouse event starts editing only once its click count reaches clicksToEdit;
    		// keyboard and other events always do.
    		if(((MouseEvent)anEvent).getClickCount() >= clicksToEdit) return true;
    		else return false;
    	}
    	return true;
    }
	
	/**
	 * {@inheritDoc}
	 */
	public boolean stopCellEditing() {
		// A null value is refused unless acceptNullValue is set; editing stays open and the error
		// border is shown.
		if(getCellEditorValue() == null && !acceptNullValue) {
			applyErrorBorder();
			return false;
		}
		return super.stopCellEditing();
	}	
	
	/**
	 * Sets the border of the editor component to a border with an error color
	 * to indicate that the last edit failed.
	 * 
	 * @see #stopCellEditing()
	 */
	protected void applyErrorBorder() {
		// Falls back to the built-in red when the look and feel defines no error color.
		Color borderColor = SyntheticaLookAndFeel.getColor("Synthetica.table.cellEditor.focus.errorColor", null, 
					 new Color(0xe70000));
		editorComponent.setBorder(new SyntheticaDefaultTableCellEditor.CellFocusBorder(borderColor));
	}
	
	public void setClicksToEdit(int clicksToEdit) {
		this.clicksToEdit = clicksToEdit;
	}
	
	public int getClicksToEdit() {
		return clicksToEdit;
	}
}
