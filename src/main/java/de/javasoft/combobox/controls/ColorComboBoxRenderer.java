/*
 * Wraps another list cell renderer for Color items. The wrapped renderer builds the cell, then
 * this class adds a swatch icon and replaces the text with the color as hex or decimal channels. A
 * null color gets the localized no-color label instead. The wrapped renderer must return a JLabel,
 * or the cast fails.
 */
package de.javasoft.combobox.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * ColorComboBoxRenderer
 */
public class ColorComboBoxRenderer implements ListCellRenderer<Color> {

	private ListCellRenderer<? super Color> defaultRenderer;
	private boolean hexadecimal;
	private boolean includeAlphaValue;

	public ColorComboBoxRenderer(ListCellRenderer<? super Color> defaultRenderer) {
		this(defaultRenderer, false, false);
	}
	
	public ColorComboBoxRenderer(ListCellRenderer<? super Color> defaultRenderer, boolean hexadecimal, boolean includeAlphaValue) {
		this.defaultRenderer = defaultRenderer;
		this.hexadecimal = hexadecimal;
		this.includeAlphaValue = includeAlphaValue;
	}
	
	@Override
	public Component getListCellRendererComponent(JList<? extends Color> list, Color value, int index, boolean isSelected, boolean cellHasFocus) {
		// Reuses the wrapped renderer's component, so selection colors and font come from it and
		// only the icon and text are set here.
		JLabel c = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Color color = value;
	    // The swatch is 16 by 12 scaled by the look and feel. A null color still gets a ColorIcon,
	    // which paints a cross.
	    c.setIcon(new ColorPopupPanel.ColorIcon(color, SyntheticaLookAndFeel.getInstance().scaleInteger(16), SyntheticaLookAndFeel.getInstance().scaleInteger(12)));
	    if(color == null) c.setText(UIManager.getString("JYComboBox.colorPopup.noColor"));
	    else c.setText(ColorPopupPanel.colorAsText(color, hexadecimal, includeAlphaValue));
	    return c;
	}

	/**
	 * ColorPopupPanel reads this to decide whether its swatch tooltips show the alpha byte.
	 */
	public boolean isAlphaValueIncluded() {
		return includeAlphaValue;
	}

}
