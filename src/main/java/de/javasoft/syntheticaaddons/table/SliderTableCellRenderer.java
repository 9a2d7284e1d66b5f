package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Component;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * AbstractTableCellRenderer implementation that shows a {@link JSlider} for the cell values. Usage:
 * <code>
 * TableColumn column = table.getColumnModel().getColumn(0);<br>
 * TableCellRenderer ren = column.getCellRenderer();<br>
 * column.setCellRenderer(new SliderTableCellRenderer(ren));<br>
 * </code>
 * 
 * @see SliderTableCellEditor
 */
public class SliderTableCellRenderer extends AbstractTableCellRenderer<JSlider>
{
	/**
	 * 
	 * @param ren the default renderer
	 */
	public SliderTableCellRenderer(TableCellRenderer ren)
	{
		super(ren);
	}
	
	@Override
	protected JSlider createRendererComponent()
	{
		JSlider slider = new JSlider();
		slider.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
		return(slider);
	}
	
	/**
	 * 
	 * @param value the cell value, could be {@link BoundedRangeModel} or {@link Integer}. The value is set as model or value for the slider.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		
		//adjust the height of the row to prevent cropping of the slider
		int h = rendererComponent.getPreferredSize().height + 1;
		// The row only ever grows; a taller row set elsewhere is left as it is.
		if(table.getRowHeight(row) < h)
		{
			table.setRowHeight(row, h);
		}
		
		return(comp);
	}
	
	/**
	 * 
	 * @param jSlider the renderer slider
	 * @param value the cell value, either a {@link BoundedRangeModel} or an {@link Integer}
	 */
	@Override
	protected void setValue(JSlider jSlider, Object value)
	{
		if(value instanceof BoundedRangeModel)
		{
			// The cell's own model is set on the slider, so the renderer shows its range and
			// extent directly.
			jSlider.setModel((BoundedRangeModel)value);
		}
		else
		{
			// Any value that is neither a BoundedRangeModel nor an Integer fails here, including
			// null.
			jSlider.setValue((Integer)value);
		}
	}
	
}
