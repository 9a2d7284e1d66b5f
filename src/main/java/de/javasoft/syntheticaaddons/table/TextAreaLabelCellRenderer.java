/*
 * Renders table cells as a TextAreaLabel that wraps its text to the column width and grows the row
 * to fit. The constructor builds a focus border and a plain border from a throwaway default table
 * renderer and the focus highlight border, giving both the same total insets so text sits in the
 * same place either way. Each render call measures every cell in the row that uses this same
 * renderer and sets the row height to the tallest. It then restores this cell's text and applies
 * the selection colors and the matching border.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.TextAreaLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellRenderer;

public class TextAreaLabelCellRenderer extends TextAreaLabel implements TableCellRenderer
{
	private static final long serialVersionUID = -1203988462132771832L;
	private Border noFocusBorder;
	private Border focusBorder;
	
	public TextAreaLabelCellRenderer()
	{
		putClientProperty("Synthetica.opaque", true);
		
		// The default renderer of a fresh one-cell table supplies the border the look and feel
		// gives to plain cells, which fixes the target insets.
		JComponent comp = (JComponent)new JTable().getDefaultRenderer(Object.class).getTableCellRendererComponent(new JTable(new Object[][] {{""}}, new Object[] {""}), "", false, false, 0, 0);
		
		//paint a border like the table renderer but with the same size like the focused table cell to get the same alignment for all cells
		Border defaultBorder = comp.getBorder();		
		Border focusBorderOuter = UIManager.getBorder("Table.focusCellHighlightBorder");
		Insets focusBorderOuterInsets = SyntheticaLookAndFeel.getInstance().scaleInsets(focusBorderOuter.getBorderInsets(null));
		Insets defaultInsets = defaultBorder.getBorderInsets(null);
		// Inner insets are the default insets minus the focus border insets, e.g. default 1,2,1,2
		// with focus 1,1,1,1 gives 0,1,0,1, so both compound borders add up to the default insets.
		Insets inset = new Insets(defaultInsets.top - focusBorderOuterInsets.top, defaultInsets.left - focusBorderOuterInsets.left, defaultInsets.bottom - focusBorderOuterInsets.bottom, defaultInsets.right - focusBorderOuterInsets.right);
		focusBorder = new CompoundBorder(focusBorderOuter, SyntheticaLookAndFeel.getInstance().createEmptyBorder(inset, false));
		noFocusBorder = new CompoundBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(focusBorderOuterInsets, false), SyntheticaLookAndFeel.getInstance().createEmptyBorder(inset, false));
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setText(value == null ? "" : value.toString());
		
		//size the component to the column width so the preferred height follows the text
		int width = table.getColumnModel().getColumn(column).getWidth();
		setSize(new Dimension(width, Integer.MAX_VALUE));

		//adopt the tables row height
		int height = getPreferredSize().height;
		for(int c = 0; c < table.getColumnCount(); c++)
		{
			if(c != column && table.getCellRenderer(row, c) == this)
			{
				Object other = table.getValueAt(row, c);
				setText(other == null ? "" : other.toString());
				setSize(new Dimension(table.getColumnModel().getColumn(c).getWidth(), Integer.MAX_VALUE));
				height = Math.max(height, getPreferredSize().height);
			}
		}
		// Measuring other cells overwrote the text and size, so this cell's are restored before
		// the row height is applied and the component is returned.
		setText(value == null ? "" : value.toString());
		setSize(new Dimension(width, Integer.MAX_VALUE));
		if(height != table.getRowHeight(row))
		{
			table.setRowHeight(row, height);
		}
		
		if(isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(new Color(table.getSelectionBackground().getRGB()));		//copy the color into a new object
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(new Color(table.getBackground().getRGB()));
		}
		
		if(hasFocus)
		{
			setBorder(focusBorder);
		}
		else
		{
			setBorder(noFocusBorder);
			
		}
		return this;
	}


}
