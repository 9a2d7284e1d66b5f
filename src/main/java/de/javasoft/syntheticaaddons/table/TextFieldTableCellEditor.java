/*
 * Edits table cells in a JTextField and turns the typed text back into an object of the cell
 * value's class through that class's public String constructor. getTableCellEditorComponent clears
 * the last result and finds that constructor before calling the inherited method. stopCellEditing
 * parses the text, builds the value and only then lets editing stop. getCellEditorValue returns
 * the object built by the last successful stop. NumberEditor only right-aligns the field.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * An editor which uses a JTextField to edit the value in a JTable
 * 
 */
public class TextFieldTableCellEditor extends AbstractTableCellEditor<JTextField>
{
	private Constructor<?> constructor;
	private Object value;
	
	public TextFieldTableCellEditor(TableCellEditor ed)
	{
		super(ed);
	}
	
	@Override
	public JTextField createEditorComponent()  
	{  
		JTextField jTextField = new JTextField();
		jTextField.putClientProperty("Synthetica.opaque", false);
		return(jTextField);
	}  

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		this.value = null;
		try
		{
			Class<?> clazz = value.getClass();
			if (clazz == Object.class)
			{
				clazz = String.class;
			}
			constructor = clazz.getConstructor(new Class[]
			{ String.class });
		}
		catch (Exception ex)
		{
			// A null value, or a class without a public String constructor, ends here and no
			// editor component is returned.
			return null;
		}
		
		Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		
		//request focus for the text field after it is added to the table
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				editorComponent.requestFocusInWindow();
			}
		});
		
		return comp;
	}
	
	@Override
	public Object getCellEditorValue()
	{
		return value;
	}
	
	@Override
	public void setCellEditorValue(Object value)
	{
		if(value instanceof Number)
		{
			NumberFormat format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(Integer.MAX_VALUE);
			value = format.format(value);
		}
		editorComponent.setText(value == null ? "" : value.toString());
	}
	
	@Override
	public boolean stopCellEditing()
	{
		String s = editorComponent.getText();
		try
		{
			if (Number.class.isAssignableFrom(constructor.getDeclaringClass()))
			{
				// The locale format strips grouping, e.g. "1,234" in a US locale parses to 1234
				// and becomes the string "1234" for the Integer constructor.
				s = NumberFormat.getNumberInstance().parse(s).toString();
			}
			value = constructor.newInstance(new Object[]
			{ s });
		}
		catch (Exception ex)
		{
			// A failed parse or construction keeps editing open and marks the field with an error
			// border.
			applyErrorBorder();
			return false;
		}
		return super.stopCellEditing();
	}
	
	public static class NumberEditor extends TextFieldTableCellEditor {
		public NumberEditor(TableCellEditor ed)
		{
			super(ed);
		}
		@Override
		public JTextField createEditorComponent()
		{
			JTextField field = super.createEditorComponent();
			field.setHorizontalAlignment(JTextField.RIGHT);
			return field;
		}

	}
}
