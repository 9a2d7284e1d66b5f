package de.javasoft.combobox;

import de.javasoft.combobox.controls.MonthViewPopupPanel;
import de.javasoft.combobox.ui.BasicJYDateComboBoxUI;
import de.javasoft.combobox.ui.SyntheticaJYDateComboBoxUI;
import de.javasoft.combobox.ui.addons.JYDateComboBoxAddon;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DatePickerFormatter;

/**
 * <b>JYDateComboBox</b> provides a textfield that displays a date as text which can be formatted
 * in different locales thru a date format. The textfield can be editable. In this case the date
 * format is also used for editing. On drop down the field shows a {@link JXMonthView} for date
 * selection.
 * 
 * @see DateFormat
 */
public class JYDateComboBox extends JYComboBox<Object> implements IUIPropertySupport {
    
   /** Current date formats */
    private DateFormat[] dateFormats;
    
    /** Flag whether to display the today button for popup month view */
    private UIValue<Boolean> todayButtonVisible;

    /** Flag whether to display the clear button for popup month view */
    private UIValue<Boolean> clearButtonVisible;

    static {
    	SyntheticaAddons.contribute(new JYDateComboBoxAddon()); // register addon with alternative UI delegate
    }
    
    /**
     * Creates a widget showing the current date.
     */
    public JYDateComboBox() {
        // Passes the current time in milliseconds since the epoch.
        this(new Date().getTime());
    }
    
    /**
     * Creates a widget showing the given date
     * 
     * @param date The date
     */
    public JYDateComboBox(Date date){
        // A null Date throws a NullPointerException here; use setDate(null) after construction to
        // clear the value instead.
        this(date.getTime());
    }
    
    /**
     * Creates a widget showing the given date
     * 
     * @param date Represents the date displayed in the combo box
     */
    public JYDateComboBox(Long date) {
        super();
        setName("JYDateComboBox");
        
        //Fix the granularity to DateFormat.MEDIUM per default
        setDateFormat(DateFormat.getDateInstance(DateFormat.MEDIUM));
        // setDate needs the month view popup, which updateUI creates during super() under
        // Synthetica.
        setDate(date);
    }

    @Override
    public void updateUI() {
		if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			// A popup set beforehand is kept. Non-Synthetica delegates get no month view popup
			// from this method, and getMonthView would then fail with a NullPointerException.
			if (getPopupComponent() == null) setPopupComponent(new MonthViewPopupPanel(this)); //if the user has already set its own popup don't overwrite this popup
			setUI(new SyntheticaJYDateComboBoxUI());
		} else {
			setUI(new BasicJYDateComboBoxUI());
		}
		if (getPopupComponent() != null) SyntheticaAddonsUtilities.updateChildrenUI(getPopupComponent());
    }

    /**
     * Private helper to obtain the month view instance
     * 
     * @return <code>MonthView</code> instance
     */
    private JXMonthView getMonthView() {
        // Requires the popup component to be set, since it is dereferenced here.
        return getPopupComponent().getMonthView();
    }

    /**
     * Sets the date
     * 
     * @param date
     *            The date
     */
    public void setDate(Date date) {
        if (date == null) setDate((Long) null);
        else setDate(date.getTime());
    }
    
	/**
	 * Sets the date
	 * 
	 * @param date
	 *            The date
	 */
    public void setDate(Long date){
        // Action listeners are detached while the old item is removed, so removing it fires no
        // action event. They are added back in their original order.
        if (getItemCount() > 0){
            ActionListener[] al = getActionListeners();
            for (ActionListener a : al){
                removeActionListener(a);
            }
            // The model holds at most one item, the current date, which is replaced here.
            removeItemAt(0);      
            for (ActionListener a : al){
                addActionListener(a);
            }   
        }
        if (date == null) {
            getMonthView().clearSelection();
            getDateField().setValue(null);
            getDateField().setText("");
            addItem(null);
            // A null date adds a null item, which fires no selection event by itself, so an action
            // event is fired explicitly.
            fireActionEvent();
        } else {
            //Notify the text field
            getDateField().setValue(new Date(date.longValue()));
            //Update JXMonthView view
            getMonthView().setSelectionInterval(new Date(date.longValue()), new Date(date.longValue()));
            getMonthView().ensureDateVisible(new Date(date.longValue()));
            addItem(new Date(date.longValue()));
        }
        repaint();
    }

    /**
     * Gets the (if set) selected date
     * 
     * @return The date or if not set <code>null</code>
     */
    public Date getDate() {
        // The month view selection is the source of truth for the date; the first selected date is
        // returned.
        if (getMonthView().isSelectionEmpty()) return null;
        else return getMonthView().getSelection().first();
    }

    /**
     * Gets the date time from the <code>JFormattedTextField</code>
     * 
     * @return The date
     */
    public Date getDateTime() {
        // When the combo box is not editable, the date comes from the month view; when it is
        // editable, it comes from the text field value, which may hold typed input not yet
        // reflected in the month view.
        if (!isEditable) return getDate();
        else {
            Object date = getDateField().getValue();
            if (date instanceof Date) return (Date) date;
            else if (date instanceof Long) return new Date(((Long) date).longValue());
            else return null;
        }
    }

    /**
     * Gets the formatted date
     * 
     * @return the formatted date
     */
    public String getFormattedDate() {
    	// Throws a NullPointerException from DateFormat.format when no date is selected.
    	return dateFormats[0].format(getDate());
    }

    /**
     * Sets the date format
     * 
     * @param dateFormat
     *            The date format
     */
    public void setDateFormat(DateFormat dateFormat) {
    	// A single format is used both to display and to parse.
    	setDateFormats(new DateFormat[]{dateFormat});
    }
    
    /**
     * Sets the date formats. The first format is the one used for formatting
     * (shown) dates. All the others are treated as parse formats for user input.
     * 
     * @param dateFormats The date formats
     * 
     * @see JFormattedTextField.AbstractFormatter#valueToString(java.lang.Object)
     * @see JFormattedTextField.AbstractFormatter#stringToValue(java.lang.String)
     */
    public void setDateFormats(DateFormat[] dateFormats) {
		this.dateFormats = dateFormats;
        // The first format displays dates; all formats are tried when parsing input. An empty
        // array leaves getFormattedDate with no format at index 0.
        getDateField().setFormatterFactory(new DefaultFormatterFactory(new DatePickerFormatter(dateFormats)));
    }
    
    /**
     * Gets the date formats.
     * 
     * @return The date formats
     */
    public DateFormat[] getDateFormats() {
    	return dateFormats;
    }

    /**
     * Private helper to get the date field
     * 
     * @return The date field
     */
    private JFormattedTextField getDateField() {
        return (JFormattedTextField) this.getEditor().getEditorComponent();
    }
    
    @Override
    public MonthViewPopupPanel getPopupComponent() {
    	return (MonthViewPopupPanel)super.getPopupComponent();
    }
    
    /**
     * @return {@code true} if no date is selected in the month view
     * @see #getSelectedItem()
     * @see #getDateTime()
     */
    public boolean isEmpty() {
    	return getMonthView().isSelectionEmpty();
    }

    @Override
    public Object getSelectedItem() {
        // Reports the date instead of a model item, so the combo box always exposes a Date or
        // null.
        return getDateTime();
    }

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Widens access to public so collaborators outside the class can fire property changes.
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void setTodayButtonVisible(Boolean displayable) {
        setTodayButtonVisible(displayable, false);
    }
    
    public void setTodayButtonVisible(Boolean displayable, boolean force) {
        // Stores the value as set by the user unless force is true; the force flag is handed on to
        // WidgetUtils.setUIProperty.
        WidgetUtils.setUIProperty(this, "todayButtonVisible", getTodayButtonVisibleUIValue(), getTodayButtonVisible(), displayable, force, false, false);
    }    

    public boolean todayButtonVisibleIsUIResource() {
        return getTodayButtonVisibleUIValue().isUIResource();
    }
    
    public Boolean getTodayButtonVisible() {
        return getTodayButtonVisibleUIValue().get();
    }

    private UIValue<Boolean> getTodayButtonVisibleUIValue() {
        // Created lazily because this getter can run before field initialization, for example when
        // it is reached from updateUI during the superclass constructor.
        if (this.todayButtonVisible == null) this.todayButtonVisible = new UIValue<>();
        return todayButtonVisible;
    }    


    public void setClearButtonVisible(Boolean displayable) {
        setClearButtonVisible(displayable, false);
    }
    
    public void setClearButtonVisible(Boolean displayable, boolean force) {
        WidgetUtils.setUIProperty(this, "clearButtonVisible", getClearButtonVisibleUIValue(), getClearButtonVisible(), displayable, force, false, false);
    }    

    public boolean clearButtonVisibleIsUIResource() {
        return getClearButtonVisibleUIValue().isUIResource();
    }
    
    public Boolean getClearButtonVisible() {
        return getClearButtonVisibleUIValue().get();
    }

    private UIValue<Boolean> getClearButtonVisibleUIValue() {
        // Created lazily for the same reason as the today button value.
        if (this.clearButtonVisible == null) this.clearButtonVisible = new UIValue<>();
        return clearButtonVisible;
    }    
    
}
