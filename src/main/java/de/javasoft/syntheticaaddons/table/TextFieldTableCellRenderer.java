/*
 * Renders table cells in a borderless, non-opaque JTextField through the hooks of
 * AbstractTableCellRenderer. A Document value becomes the field's document, shared with the
 * caller; any other value shows its string form, so null appears as "null".
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;

public class TextFieldTableCellRenderer extends AbstractTableCellRenderer<JTextField>
{
	public TextFieldTableCellRenderer(TableCellRenderer ren)
	{
		super(ren);
	}
	
	@Override
	protected JTextField createRendererComponent()
	{
		JTextField field = new JTextField();
		field.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
		field.putClientProperty("Synthetica.opaque", false);
		return(field);
	}
	
	@Override
	protected void setValue(JTextField field, Object value)
	{
		if(value instanceof Document)
		{
			field.setDocument((Document)value);
		}
		else
		{
			field.setText(""+value);
		}
	}
}
