/*
 * Combo box editor for Color items that shows and reads colors as decimal channel lists through
 * ColorPopupPanel, such as "255, 0, 0", or "255, 0, 0, 128" when the alpha value is included.
 */
package de.javasoft.combobox.controls;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;

/**
 * ColorComboBoxEditor
 * @see ColorPopupPanel
 */
public class ColorComboBoxEditor extends AbstractComboBoxEditor {

	private boolean includeAlphaValue;
	private boolean acceptNullValue;

	public ColorComboBoxEditor(
		ComboBoxEditor defaultEditor,
		CellEditor cellEditor, 
		boolean includeAlphaValue,
		boolean acceptNullValue)
	{
		super(defaultEditor, cellEditor);
		this.includeAlphaValue = includeAlphaValue;
		this.acceptNullValue = acceptNullValue;
	}

	@Override
	protected JFormattedTextField.AbstractFormatter createFormatter() {
		return new JFormattedTextField.AbstractFormatter() {

			@Override
			public Object stringToValue(String text) throws ParseException {
				// Empty text becomes a null item only when acceptNullValue is set. Otherwise it
				// goes on to parseColor, which rejects it because splitting yields one part
				// instead of three or four.
				if(acceptNullValue && (text == null || text.length() == 0)) return null;
				return ColorPopupPanel.parseColor(text, includeAlphaValue);
			}

			@Override
			public String valueToString(Object value) throws ParseException {
				// A null item maps to null text here, so it never reaches the Color cast.
				if(value == null) return null;
				return ColorPopupPanel.colorAsText((Color)value, false, includeAlphaValue);
			}
		};
	}
	
	public boolean isAlphaValueIncluded() {
		return includeAlphaValue;
	}

}
