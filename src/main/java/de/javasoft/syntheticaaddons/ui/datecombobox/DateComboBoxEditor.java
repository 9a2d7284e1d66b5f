/*
 * A combo box editor built on a formatted text field that parses and shows dates through the
 * combo's date formats and keeps its text in step with the popup's month view. setItem writes a
 * date into the field while keeping the time of day the field already holds, and commit parses the
 * typed text and pushes it into the month view's selection, reporting whether the selection
 * changed. Focus loss and Enter run commit and, on a change, send a "comboBoxEdited" action to the
 * combo's listeners. lastDate holds the combo's date after its most recent action event and is
 * what commit compares against.
 */
package de.javasoft.syntheticaaddons.ui.datecombobox;

import de.javasoft.syntheticaaddons.DateComboBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DatePickerFormatter;

public class DateComboBoxEditor extends BasicComboBoxEditor.UIResource {
	private DateComboBox dateComboBox;
	private DateComboBoxPopup popup;
	private Date lastDate;

	public DateComboBoxEditor(DateComboBox dateComboBox, DateComboBoxPopup popup) {
		this.dateComboBox = dateComboBox;
		this.popup = popup;

		// The inherited editor field is replaced by a formatted text field, so values travel as
		// Date objects through getValue and setValue; every later cast to JFormattedTextField
		// depends on this.
		editor = new FormattedTextField();

		editor.setInheritsPopupMenu(true);
		editor.putClientProperty("Synthetica.opaque", false);

		JFormattedTextField jftf = (JFormattedTextField) editor;
		DatePickerFormatter df = new DatePickerFormatter(
				dateComboBox.getDateFormats());
		// Both parsing of typed text and display of the value go through a DatePickerFormatter
		// built from the combo's date formats.
		jftf.setFormatterFactory(new DefaultFormatterFactory(df));

		// first() is only read when the selection holds a date; otherwise the field starts without
		// one.
		if (!popup.getMonthView().getSelection().isEmpty()) {
			dateComboBox.configureEditor(this, popup.getMonthView()
					.getSelection().first());
		}

		// The border starts empty. Under Metal it borrows the border of a Metal combo editor, and
		// under Windows it is set to an empty border again.
		editor.setBorder(new EmptyBorder(0, 0, 0, 0));
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			editor.setBorder(((JComponent) new MetalComboBoxEditor()
					.getEditorComponent()).getBorder());
		} else if ("Windows".equals(UIManager.getLookAndFeel().getID())) {
			editor.setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		// Registering the editor itself as focus listener is what makes focusLost below run when
		// the field loses focus.
		editor.addFocusListener(this);
		editor.setName("ComboBox.textField");

		// This records the combo's date after every action event, including the ones this editor
		// fires, so commit can tell whether a parsed date is new.
		dateComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				lastDate = DateComboBoxEditor.this.dateComboBox.getDateTime();
			}
		});
	}

	@Override
	public void setItem(Object obj) {
		// An empty month view selection blanks the field even when a date is passed in, so the
		// text never shows a date the month view does not hold.
		if (popup.getMonthView().isSelectionEmpty()) {
			obj = null;
		}
		if (obj != null) {
			// The day comes from obj and the time of day from the field's current value. For
			// example, obj of 5 March 00:00 and a field holding 1 March 14:30:15 give 5 March
			// 14:30:15 in the month view's time zone.
			Date newDate = getDateTime((Date) obj, (Date) getItem(),
					popup.getMonthView().getTimeZone());
			((JFormattedTextField) editor).setValue(newDate);
		} else {
			editor.setText("");
		}
	}

	@Override
	public Object getItem() {
		Object newValue = ((JFormattedTextField) editor).getValue();
		return newValue;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (dateComboBox.isPopupVisible()) {
			dateComboBox.hidePopup();
		}
		// The action is only fired when commit reports a change and the combo is on screen.
		if (commit()) {
			if (dateComboBox.isShowing()) {
				actionPerformed();
			}
		}
	}

	/**
	 * Returns true when it cleared the selection or set a new one, and false when the parsed date
	 * equals lastDate and a selection already exists. The combo must have at least one date
	 * format, because index 0 is used for the text comparison.
	 */
	boolean commit() {
		/* Force the entered text into the formatter */
		Date date = null;
		Long accTime;
		Object newVal = ((JFormattedTextField) editor).getValue();
		// The value may be a Long or a Date. A null value becomes Date(Long.MAX_VALUE) so that
		// format() receives a non-null date for the comparison below.
		if (newVal instanceof Long) {
			accTime = (Long) newVal;
			date = new Date(accTime);
		} else if (newVal instanceof Date) {
			date = (Date) newVal;
		} else if (newVal == null) {
			date = new Date(Long.MAX_VALUE);
		}
		try {
			// commitEdit only runs when the text differs from the formatted current value, so
			// unedited text is not parsed again. A ParseException is ignored and the previous
			// value stays.
			if (!editor.getText().equals(dateComboBox.getDateFormats()[0].format(date))) {
				((JFormattedTextField) editor).commitEdit();
			}
		} catch (ParseException pe) {
		}
		// The value is read again because commitEdit may have replaced it.
		newVal = ((JFormattedTextField) editor).getValue();

		JXMonthView picker = popup.getMonthView();

		/* Push into the picker; returns whether the selection changed */
		if (newVal instanceof Long) {
			accTime = (Long) newVal;
			date = new Date(accTime);
		} else if (newVal instanceof Date) {
			date = (Date) newVal;
		} else if (newVal == null) {
			// An empty field clears the selection and always counts as a change.
			picker.clearSelection();
			return true;
		}
		// Before any action event has set lastDate, the first item in the combo's model serves as
		// the reference date.
		if (lastDate == null) {
			if (dateComboBox.getItemCount() > 0) {
				lastDate = (Date) dateComboBox.getItemAt(0);
			}
		}
		if (!picker.isSelectionEmpty() && date.equals(lastDate)) {
			return false;
		}
		// The selection becomes a single-day interval on the parsed date.
		picker.setSelectionInterval(date, date);
		return true;
	}

	private void actionPerformed() {
		// The event is delivered straight to each listener in array order, with the combo as
		// source and no modifiers. This includes the constructor's listener, which updates
		// lastDate.
		ActionEvent e = new ActionEvent(dateComboBox, ActionEvent.ACTION_PERFORMED, "comboBoxEdited", System.currentTimeMillis(), 0);
		for (ActionListener a : dateComboBox.getActionListeners()) {
			a.actionPerformed(e);
		}
	}

	private class FormattedTextField extends JFormattedTextField {
		private static final long serialVersionUID = 1888278314272092430L;

		@Override
		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			// Under Metal, both preferred and minimum height grow by 4 pixels.
			if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
				size.height += 4;
			}
			return size;
		}

		@Override
		public Dimension getMinimumSize() {
			Dimension size = super.getMinimumSize();
			if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
				size.height += 4;
			}
			return size;
		}

		@Override
		protected void processKeyEvent(KeyEvent e) {
			// Popup visibility is captured once, so the later branches act on the state the key
			// arrived in, even after hidePopup.
			boolean isListVisible = dateComboBox.isPopupVisible();

			// strip the modifiers from Alt+Down
			boolean fromKeyPad = e.getKeyCode() == KeyEvent.VK_DOWN
					&& (e.getModifiersEx() & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK;
			// Alt+Down is rewritten with no modifiers so it takes the same Up/Down path as a plain
			// arrow key.
			if (fromKeyPad) {
				e = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), 0,
						e.getKeyCode(), e.getKeyChar());
			}

			// Up/Down with a hidden popup steps the date in the combo box
			if ((e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP)
					&& !isListVisible) {
				// Typed text is committed first so the combo steps from the typed date. Afterwards
				// the field and the visible month follow the new selection, and the return keeps
				// the key away from the text field.
				commit();
				dateComboBox.processKeyEvent(e);
				DateComboBoxMonthView monthView = (DateComboBoxMonthView) popup
						.getMonthView();
				if (!monthView.isSelectionEmpty()) {
					setItem(monthView.getSelection().first());
					monthView.ensureDateVisible();
				}
				return;
			}

			// close popup if VK_ESCAPE or VK_ENTER
			if ((e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER)
					&& isListVisible) {
				// The key is not consumed here. Because isListVisible is still true, a pressed
				// Escape or Enter also reaches the month view below.
				dateComboBox.hidePopup();
			}

			// Only KEY_PRESSED events are diverted to the month view while the popup is shown.
			// Typed and released events fall through to the text field.
			if (isListVisible
					&& e.getID() == KeyEvent.KEY_PRESSED) {
				((DateComboBoxMonthView) popup.getMonthView())
						.processKeyEvent(e);
			} else {
				if (e.getKeyCode() == KeyEvent.VK_ENTER
						&& e.getID() == KeyEvent.KEY_PRESSED) {
					// Enter with the popup hidden commits the text, fires an action only if the
					// date changed, and reformats the field from the selection.
					if (commit()) {
						actionPerformed();
					}
					if (!popup.getMonthView().isSelectionEmpty()) {
						setItem(popup.getMonthView().getSelection().first());
					}
				}
				super.processKeyEvent(e);
			}
		}
	}

	/**
	 * Returns date with its hour, minute and second replaced by those of time, both read in
	 * timeZone; milliseconds stay those of date. A null time uses the current clock time, because
	 * a new GregorianCalendar starts at now.
	 */
	static Date getDateTime(Date date, Date time, TimeZone timeZone) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTimeZone(timeZone);
		if (time != null) {
			c.setTime(time);
		}
		GregorianCalendar result = new GregorianCalendar();
		result.setTimeZone(timeZone);
		result.setTime(date);
		result.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
		result.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		result.set(Calendar.SECOND, c.get(Calendar.SECOND));
		return result.getTime();
	}
}
