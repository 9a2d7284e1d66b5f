/*
 * A SwingX month view used as the day grid inside the date combo's popup, with its own UI class ID
 * that is resolved through SwingX look-and-feel addons. The static block contributes the addon
 * when the class loads, before any instance asks for its UI. After handling a mouse or key event,
 * it repaints the popup list and the combo. When the combo is editable, keyboard navigation also
 * writes the first selected date into the combo's editor.
 */
package de.javasoft.syntheticaaddons.ui.datecombobox;

import de.javasoft.syntheticaaddons.DateComboBox;
import de.javasoft.syntheticaaddons.ui.addons.DateComboBoxMonthViewAddon;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.MonthViewUI;

public class DateComboBoxMonthView extends JXMonthView {

	private static final long serialVersionUID = 3974375607779207793L;

	public static final String uiClassID = "DateComboBoxMonthViewUI";

	static {
		LookAndFeelAddons.contribute(new DateComboBoxMonthViewAddon());
	}

	private DateComboBox comboBox;
	private DateComboBoxPopup popup;

	/**
	 * @param comboBox
	 *            the JComboBox to which this DateComboBoxMonthView is linked
	 * @param popup
	 *            the DateComboBoxPopup to which this DateComboBoxMonthView is
	 *            linked
	 */
	public DateComboBoxMonthView(DateComboBox comboBox, DateComboBoxPopup popup) {
		this.comboBox = comboBox;
		this.popup = popup;
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		// The delegate is looked up through LookAndFeelAddons using this package's MonthViewUI
		// type, and the result is cast to the SwingX MonthViewUI.
		setUI((MonthViewUI) LookAndFeelAddons.getUI(this,
				de.javasoft.syntheticaaddons.ui.MonthViewUI.class));
		invalidate();
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		// The popup list draws this view as its cell, so the list and the combo are repainted to
		// reflect the new selection.
		popup.getList().repaint();
		comboBox.repaint();
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);
		if (!isSelectionEmpty()) {
			// Only an editable combo has its editor text follow keyboard navigation. The visible
			// month is moved to the selected date either way.
			if (comboBox.isEditable()) {
				comboBox.getEditor().setItem(getSelection().first());
			}
			super.ensureDateVisible(getSelection().first());
			popup.getList().repaint();
			comboBox.repaint();
		}
	}

	/**
	 * Ensures that this DateComboBoxMonthView displays the first date contained
	 * in its selection.
	 */
	public void ensureDateVisible() {
		// This guard stops first() from being called on an empty selection.
		if (getSelection().isEmpty()) {
			return;
		}
		super.ensureDateVisible(getSelection().first());
	}
}
