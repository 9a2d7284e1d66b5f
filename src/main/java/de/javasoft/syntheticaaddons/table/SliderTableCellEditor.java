package de.javasoft.syntheticaaddons.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * AbstractTableCellEditor implementation that shows a {@link JSlider} when editing cell values.
 * <p>
 * <b>Usage</b><br>
 * The following code activates the editor slider for the given table column.<br>
 * <code>
 * TableColumn column = table.getColumnModel().getColumn(0);<br>
 * TableCellEditor ed = column.getCellEditor();<br>
 * column.setCellEditor(new SliderTableCellEditor(ed));<br>
 * </code>
 * 
 *
 * @see de.javasoft.syntheticaaddons.table.SliderTableCellRenderer
 */
public class SliderTableCellEditor extends AbstractTableCellEditor<JSlider>
{
	/**
	 * 
	 * @param ed the default editor
	 */
	public SliderTableCellEditor(TableCellEditor ed)
	{
		super(ed);
	}
	
	@Override
	public JSlider createEditorComponent()
	{
		JSlider slider = new JSlider();
		slider.putClientProperty("Synthetica.paintFocus", false);
		return(slider);
	}
	
	/**
	 * 
	 * 
	 * @param value the cell value, could be {@link BoundedRangeModel} or {@link Integer}. The value is set as model or value for the slider.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		setCellEditorValue(value);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		// The slider gets a new panel as its parent on every call, which removes it from the panel
		// built for the previous edit.
		panel.add(editorComponent);
		panel.setBorder(getEditorComponentBorder(table, value, isSelected, row, column));
		
		editorComponent.setBounds(table.getCellRect(row, column, false));
		// The look is refreshed on each edit so the slider follows the current look and feel.
		editorComponent.updateUI();
		
		//request the focus once the editor has been added to the table
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				editorComponent.requestFocusInWindow();
			}
		});
		
		return(panel);
	}
	
	/**
	 * 
	 * @param value the cell value, could be {@link BoundedRangeModel} or {@link Integer}. The value is set as model or value for the slider.
	 */
	@Override
	public void setCellEditorValue(Object value)
	{
		// The flag decides whether getCellEditorValue hands back the whole model or just an
		// Integer, so it must be set before the model is replaced.
		modelDriven = value instanceof BoundedRangeModel;
		// A fresh model is built each time so the slider never writes into the model held by the
		// table cell; the table's own model only changes once editing is accepted.
		DefaultBoundedRangeModel model = new DefaultBoundedRangeModel();
		if(modelDriven)
		{
			BoundedRangeModel sourceModel = (BoundedRangeModel)value;
			model.setRangeProperties(sourceModel.getValue(), sourceModel.getExtent(), sourceModel.getMinimum(), sourceModel.getMaximum(), false);
		}
		else
		{
			// A plain Integer keeps the extent, minimum and maximum from the slider's current
			// model, so the range of the last edited cell carries over.
			BoundedRangeModel currentModel = editorComponent.getModel();
			// A null or non-Integer value fails here with an exception.
			model.setRangeProperties((Integer)value, currentModel.getExtent(), currentModel.getMinimum(), currentModel.getMaximum(), false);
		}
		
		editorComponent.setModel(model);
	}
	
	/**
	 * 
	 * @return the cell value, either a {@link BoundedRangeModel} if the slider managed a model or an {@link Integer} if it managed a value 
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
