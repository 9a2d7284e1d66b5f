package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * AbstractTableCellEditor implementation that shows a {@link JSpinner} when editing cell values.
 * <p>
 * <b>Usage</b><br>
 * The following code activates the editor spinner for the given table column.<br>
 * <code>
 * TableColumn column = table.getColumnModel().getColumn(0);<br>
 * TableCellEditor ed = column.getCellEditor();<br>
 * column.setCellEditor(new SpinnerTableCellEditor(ed));<br>
 * </code>
 * 
 *
 * @see de.javasoft.syntheticaaddons.table.SpinnerTableCellRenderer
 */
public class SpinnerTableCellEditor extends AbstractTableCellEditor<JSpinner>
{
	/**
	 * 
	 * @param ed the default editor
	 */
	public SpinnerTableCellEditor(TableCellEditor ed)
	{
		super(ed);
	}

	@Override
	public JSpinner createEditorComponent()
	{
		JSpinner spinner = new JSpinner();
		spinner.putClientProperty("Synthetica.opaque", false);
		return spinner;
	}
	
	/**
	 * 
	 * 
	 * @param value the cell value, could be {@link SpinnerNumberModel} or {@link Number}. The value is set as model or value for the spinner.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);

		//request the focus for the text field inside the spinner
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				Component comp = SyntheticaLookAndFeel.findComponent("Spinner.formattedTextField", editorComponent);
				if(comp != null)
				{
					comp.requestFocusInWindow();
				}
			}
		});
		
		return comp;
	}
	
	/**
	 * 
	 * @param value the cell value, could be {@link SpinnerNumberModel} or {@link Number}. The value is set as model or value for the spinner.
	 */
	@Override
	public void setCellEditorValue(Object value)
	{
		// Any SpinnerModel sets the flag, but only a SpinnerNumberModel is accepted below; other
		// models are rejected.
		modelDriven = value instanceof SpinnerModel;
		if(value instanceof SpinnerNumberModel)
		{
			SpinnerNumberModel n = (SpinnerNumberModel)value;
			// The model is copied so spinning changes the copy and not the model in the table
			// until editing is accepted.
			value = new SpinnerNumberModel((Number)n.getValue(), n.getMinimum(), n.getMaximum(), n.getStepSize());
			editorComponent.setModel((SpinnerModel)value);
		}
		else if(value instanceof Number)
		{
			// A bare Number keeps the bounds and step of the current spinner model; this cast
			// assumes that model is a SpinnerNumberModel.
			SpinnerNumberModel model = (SpinnerNumberModel)editorComponent.getModel();
			value = new SpinnerNumberModel((Number)value, model.getMinimum(), model.getMaximum(), model.getStepSize());
			editorComponent.setModel((SpinnerModel)value);
		}
		else
		{
			// Null and non-numeric values are rejected here.
			throw new UnsupportedOperationException(getClass().getName()+" supports value types of SpinnerNumberModel and Number only!");
		}
	}	
	
	/**
	 * 
	 * @return the cell value, either a {@link SpinnerModel} or a {@link Object} depending on the type which was supplied as model or value (SpinnerNumberModel and Number are supported)
	 */
	@Override
	public Object getCellEditorValue()
	{
		if(modelDriven)
		{
			return(editorComponent.getModel());
		}
		return(editorComponent.getValue());
	}
}
