/*
 * A combo renderer that returns the popup's month view for any list row, and a label with the date
 * in the combo's first format for the display area at index -1. If a Synthetica property names a
 * default renderer class, the constructor creates that renderer once and copies its border insets
 * into an empty border. That border then gives the label the same padding.
 */
package de.javasoft.syntheticaaddons.ui.datecombobox;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.DateComboBox;

import java.awt.Component;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class DateComboBoxRenderer extends BasicComboBoxRenderer {

	/** UID */
	private static final long serialVersionUID = 5894523493751346368L;
	private JComboBox<?> comboBox;
	private DateComboBoxPopup popup;
	private Border comboLabelBorder;

	/**
	 * @param comboBox
	 *            the JComboBox to which this DateComboBoxRenderer is linked
	 * @param popup
	 *            the DateComboBoxPopup to which this DateComboBoxRenderer is
	 *            linked
	 */
	public DateComboBoxRenderer(JComboBox<?> comboBox, DateComboBoxPopup popup) {
		this.comboBox = comboBox;
		this.popup = popup;
		setName("ComboBox.renderer");

		// With no class name configured, comboLabelBorder stays null and the label keeps the
		// border set by the base renderer.
		String defaultRendererClassName = SyntheticaLookAndFeel.getString(
				"Synthetica.comboBox.defaultRenderer.className", null);
		if (defaultRendererClassName != null) {
			try {
				DefaultListCellRenderer comboLabel = (DefaultListCellRenderer) Class
						.forName(defaultRendererClassName)
						.getDeclaredConstructor().newInstance();
				// The border is read by rendering a null value at index -1, and that border must
				// be non-null. Any failure while loading or rendering is rethrown as a
				// RuntimeException.
				JComponent c = (JComponent) comboLabel
						.getListCellRendererComponent(popup.getList(), null, -1,
								false, false);
				comboLabelBorder = new EmptyBorder(c.getBorder()
						.getBorderInsets(c));
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
			int index, boolean isSelected, boolean hasFocus) {

		// Every real row index gets the same month view instance. Only the display area, index -1,
		// gets a label.
		if (index != -1) {
			return popup.getMonthView();
		}

		JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, hasFocus);

		/* Follow the combo box opacity */
		label.setOpaque(comboBox.isOpaque());
		// A null value keeps the text set by the base renderer. A non-null value must be a Date,
		// and it is formatted with the combo's first date format.
		if (value != null) {
			label.setText(((DateComboBox) comboBox).getDateFormats()[0]
					.format((Date) value));
		}

		if (comboLabelBorder != null) {
			label.setBorder(comboLabelBorder);
		}

		return label;
	}
}
