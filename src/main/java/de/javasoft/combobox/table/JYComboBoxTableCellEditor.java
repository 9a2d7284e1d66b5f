/*
 * Edits a table cell with a combo box that works in two modes. If the cell value is a
 * ComboBoxModel, the editor works on a copy of that model and hands the copy back. For any other
 * value, it selects the value in a fresh copy of the combo's current items. Any combo action ends
 * editing. Stopping is refused when an editable combo with nulls disallowed has empty text.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.syntheticaaddons.table.AbstractTableCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * A {@link TableCellEditor table cell editor} for {@link JYComboBox resizable
 * combo boxes} showing the selected object of a combo box if no
 * {@link #setCellEditorValue model driven mode is active}. The popup of this
 * combo box is resizable. You could pass a {@link JYComboBox#setModel JYComboBox model} as
 * cell value for this editor to show a combo box with the given model.
 * 
 * 
 */
public class JYComboBoxTableCellEditor extends
		AbstractTableCellEditor<JYComboBox> {

	public JYComboBoxTableCellEditor(final TableCellEditor outerEditor) {
		this(outerEditor, false, false);
	}

	public JYComboBoxTableCellEditor(final TableCellEditor outerEditor,
			final boolean editable, final boolean isEditorNullable) {
		// editorComponent is used right after this call, so it must already have been created by
		// then.
		super(outerEditor, isEditorNullable);
		editorComponent.setEditable(editable);
	}

	@Override
	public JYComboBox createEditorComponent() {
	    JYComboBox<Object> combo = new JYComboBox<>();
		combo.setPopupResizable(true);
		combo.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
		combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Fires on selection, so picking an item ends editing at once.
		combo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				stopCellEditing();
			}
		});
		return combo;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int column) {
		final Component component = super.getTableCellEditorComponent(table,
				value, isSelected, row, column);
		// Deferred so focus is requested after the table has added and shown the editor. An
		// editable combo focuses its text field; a non-editable one focuses itself.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (editorComponent.isEditable()) {
					editorComponent.getEditor()
							.getEditorComponent().requestFocusInWindow();
				} else {
					editorComponent.requestFocusInWindow();
				}
			}
		});
		return component;
	}

	@SuppressWarnings("unchecked")
	public void setCellEditorValue(final Object value) {
		// This flag decides whether getCellEditorValue returns the model or the selected item.
		modelDriven = value instanceof ComboBoxModel;

		ComboBoxModel<Object> model = null;
		// The items come from whatever model the combo holds now; after a model-driven cell, that
		// is the copy from that cell.
		if (!modelDriven) {
			model = new DefaultComboBoxModel<>();
			final ComboBoxModel<Object> copyModel = editorComponent
					.getModel();
			for (int i = 0; i < copyModel.getSize(); i++) {
				((DefaultComboBoxModel<Object>) model).addElement(copyModel.getElementAt(i));
			}
			model.setSelectedItem(value);
		} else {
		    ComboBoxModel<Object> copyModel = (ComboBoxModel<Object>) value;
			// copy the model element by element unless it can be cloned
			if (!(copyModel instanceof Cloneable)) {
				try {
					model = (DefaultComboBoxModel<Object>) copyModel.getClass()
							.getConstructor().newInstance();
				} catch (final Exception e) {
					model = new DefaultComboBoxModel<Object>();
				}
				for (int i = 0; i < copyModel.getSize(); i++) {
					((DefaultComboBoxModel<Object>) model).addElement(copyModel.getElementAt(i));
				}
				model.setSelectedItem(copyModel.getSelectedItem());
			} else {
				// Object.clone is protected, so getMethod finds clone only if the model makes it
				// public; otherwise the RuntimeException below is thrown.
				try {
					model = (ComboBoxModel<Object>) copyModel.getClass()
						.getMethod("clone").invoke(copyModel);
				} catch (final Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		editorComponent.setModel(model);
	}

	@Override
	public Object getCellEditorValue() {
		if (modelDriven) {
			return editorComponent.getModel();
		} else {
			return editorComponent.getSelectedItem();
		}
	}

	@Override
	public boolean stopCellEditing() {
		if (editorComponent != null) {
			final String text = ((JTextField) editorComponent
					.getEditor().getEditorComponent()).getText();
			// The editor component must be a JTextField, or this cast throws. For example, an
			// editable combo with nulls not allowed and the text "" gets an error border and
			// returns false.
			if (editorComponent.isEditable()
					&& !acceptNullValue
					&& (text == null || text.length() == 0)) {
				applyErrorBorder();
				return false;
			}
		}
		fireEditingStopped();
		return true;
	}
}
