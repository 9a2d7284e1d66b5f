/*
 * Implements every editor hook as a no-op: no editor component is created or returned, set values
 * are ignored, and the editor value is always null.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class UneditableTableCellEditor extends AbstractTableCellEditor<JComponent>
{
	public UneditableTableCellEditor(TableCellEditor ed)
	{
		super(ed);
	}
	@Override
	public JComponent createEditorComponent()
	{
		return(null);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		return(null);
	}

	@Override
	public void setCellEditorValue(Object value)
	{
	}

	@Override
	public Object getCellEditorValue()
	{
		return null;
	}

}
