package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.JYDateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * This popup panel wraps an {@link ComboBoxMonthView day view panel} that is
 * used for date picking.
 * 
 * 
 */
public class MonthViewPopupPanel extends JPanel implements
		IPopupComponentInitializer {
	private ComboBoxMonthView monthView;

	/**
	 * Holds the month view for a JYDateComboBox and turns a picked day into the combo box's date.
	 */
	public MonthViewPopupPanel(final JYDateComboBox comboBox) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		setOpaque(false);

		// create the ComboBoxMonthView
		monthView = new ComboBoxMonthView(comboBox);
		monthView.setName("JYDateComboBox.monthView");
		monthView.setZoomable(true);
		monthView.setShowingLeadingDays(true);
		monthView.setShowingTrailingDays(true);
		// listen to action events to update the selected date
		monthView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The popup is closed before any value is written, so the editor text and date are
				// set with the popup already hidden.
				comboBox.closePopup();
				// Only an editable combo box gets its editor text updated; an empty selection
				// leaves it unchanged.
				if (comboBox.isEditable() && !monthView.isSelectionEmpty()) {
					comboBox.getEditor().setItem(
							monthView.getSelection().first());
				}
				if (monthView.getSelection().size() > 0) {
					// The new date is built from the picked day together with the current selected
					// item and the month view's time zone, not from the picked day alone.
					final Date dateTime = DateComboBoxEditor.getDateTime(
							monthView.getSelection().first(), (Date) comboBox.getSelectedItem(), monthView.getTimeZone());
					comboBox.setDate(dateTime);
				}
			}
		});

		add(monthView);
	}

	/**
	 * Returns the internal used {@link ComboBoxMonthView}.
	 * 
	 * @return the internal used {@link ComboBoxMonthView}
	 */
	public ComboBoxMonthView getMonthView() {
		return monthView;
	}

	@Override
	public void initializePopupComponent(final JYComboBox comboBox) {
		final Object selectedObject = comboBox.getItem();
		// With no item the month view keeps its visible month; a non-null item must be a Date or
		// the cast fails.
		if (selectedObject != null) {
			getMonthView().ensureDateVisible((Date) selectedObject);
		}
	}
}
