/*
 * A JXMonthView for the calendar inside a combo box. It has its own UI class ID, so its look comes
 * from the month view UI registered by a look-and-feel addon, which the static block contributes
 * once when the class loads. It also holds a settable array of calendar highlighters and fires a
 * calendarHighlighters property change when that array is replaced.
 */
package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.ui.SyntheticaComboBoxMonthViewUI;
import de.javasoft.combobox.ui.addons.ComboBoxMonthViewAddon;

import java.awt.event.KeyEvent;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.MonthViewUI;

@SuppressWarnings("serial")
public class ComboBoxMonthView extends JXMonthView {

	public static final String uiClassID = "ComboBoxMonthViewUI";

	static	{
		LookAndFeelAddons.contribute(new ComboBoxMonthViewAddon());
	}
	
	private Highlighter[] highlighters;

	public ComboBoxMonthView(JYComboBox comboBox) {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUIClassID() {
		return uiClassID;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() {
		
		// The UI comes through LookAndFeelAddons, not UIManager directly, so the addon's
		// contribution for uiClassID applies. The view is then invalidated so layout picks up the
		// new UI.
		setUI((MonthViewUI) LookAndFeelAddons.getUI(this, SyntheticaComboBoxMonthViewUI.class));
		invalidate();
    }
	
	@Override
	protected void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);
	}
	
	public void ensureDateVisible() {
		// With an empty selection there is no date to scroll to. Otherwise the earliest selected
		// date of the sorted selection is brought into view.
		if(getSelection().isEmpty()) return;
		super.ensureDateVisible(getSelection().first());
	}
	
	public Highlighter[] getCalendarHighlighters() {
		return highlighters;
	}
	
	public void setCalendarHighlighters(Highlighter...highlighters) {
		Highlighter[] oldValue = getCalendarHighlighters();
		this.highlighters = highlighters;
		// Listeners get the old array and the new one as passed in, varargs included.
		firePropertyChange("calendarHighlighters", oldValue, getCalendarHighlighters());
	}
	
}
