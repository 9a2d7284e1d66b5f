/*
 * Renders table cells with a borderless, non-opaque JSpinner by supplying the component, value and
 * configuration hooks of AbstractTableCellRenderer. After the inherited configuration, the
 * spinner's inner text field takes the cell foreground. When the row is selected but the table
 * lacks focus, that foreground becomes the look and feel's inactive selection color.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.table.TableCellRenderer;

/**
 * AbstractTableCellRenderer implementation that shows a {@link JSpinner} for the cell values. Usage:
 * <code>
 * TableColumn column = table.getColumnModel().getColumn(0);<br>
 * TableCellRenderer ren = column.getCellRenderer();<br>
 * column.setCellRenderer(new SpinnerTableCellRenderer(ren));<br>
 * </code>
 * 
 */
public class SpinnerTableCellRenderer extends AbstractTableCellRenderer<JSpinner>
{
	/**
	 * 
	 * @param ren the default renderer
	 */
	public SpinnerTableCellRenderer(TableCellRenderer ren)
	{
		super(ren);
	}
	
	@Override
	protected JSpinner createRendererComponent()
	{
		JSpinner spinner = new JSpinner();
		spinner.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
		spinner.putClientProperty("Synthetica.opaque", false);
		return(spinner);
	}
	
	
	@Override
	protected void setValue(JSpinner jSpinner, Object value)
	{
		// A SpinnerModel value becomes the spinner's own model, so the cell and the renderer share
		// that object; any other value goes to the current model, which must accept its type.
		if(value instanceof SpinnerModel)
		{
			jSpinner.setModel((SpinnerModel)value);
		}
		else
		{
			jSpinner.setValue(value);
		}
	}

	@Override
	protected void configureRendererComponent(JSpinner spinner, JComponent comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		super.configureRendererComponent(spinner, comp, table, value, isSelected, hasFocus, row, col);
		
		//set the foreground color for the text field
		Color foreground = comp.getForeground();
		if(isSelected && !table.hasFocus())
		{
			foreground = SyntheticaLookAndFeel.getColor("Synthetica.table.selectionForeground.inactive", spinner, foreground);
		}
		// The text field is looked up inside the spinner, and the cast and setForeground expect
		// the lookup to find one.
		JTextField textField = (JTextField)SyntheticaLookAndFeel.findComponent(JTextField.class, spinner);
		textField.setForeground(foreground);
	}
}
