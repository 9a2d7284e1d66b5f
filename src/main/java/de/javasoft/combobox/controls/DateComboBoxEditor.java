package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYDateComboBox;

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

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DatePickerFormatter;

/**
 * Editor of a {@link JYDateComboBox}. The text field holds the
 * selected/entered date, formatted using the
 * {@link JYDateComboBox#getDateFormats() date formats} of the combo box.
 */
public class DateComboBoxEditor extends AbstractComboBoxEditor {

    /** The combo box which holds this editor. */
    private JYDateComboBox dateComboBox;

    /** The {@link java.util.Date Date} of the last committet selection.
     * @see JYDateComboBox#getDateTime() */
    private Date lastDate;


    /**
     * Constructs a new instance for the specified {@code comboBox},
     * {@code editor} and {@code cellEditor}
     * 
     * @param comboBox
     * @param editor
     * @param cellEditor
     */
    public DateComboBoxEditor(JYDateComboBox comboBox, ComboBoxEditor editor,
            CellEditor cellEditor) {
        super(editor, cellEditor);
        this.dateComboBox = comboBox;

        ((JFormattedTextField) this.editor)
                .setFormatterFactory(new DefaultFormatterFactory(
                        new DatePickerFormatter(comboBox.getDateFormats())));

        // initial configuration of the editor
        if (!getMonthView().getSelection().isEmpty())
            comboBox.configureEditor(this, getMonthView()
                    .getSelection().first());

        // Keeps lastDate in step with every action event of the combo box, including the ones
        // fired by this editor, so commit() can tell whether the typed date differs from the last
        // committed one.
        comboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                lastDate = dateComboBox.getDateTime();
            }
        });
    }

    /**
     * The formatter factory is set in the constructor from the combo box's date formats, which is
     * why createFormatter() returns null.
     */
    protected JTextField createComboBoxEditorComponent() {
        JFormattedTextField result = new DateTextField();

        result.setInheritsPopupMenu(true);
        result.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
        result.setBorder(new EmptyBorder(0, 0, 0, 0));

        result.addFocusListener(this);
        result.setName("ComboBox.textField");

        return result;
    }

    protected JFormattedTextField.AbstractFormatter createFormatter() {
        return null;
    }

    private JXMonthView getMonthView() {
        return dateComboBox.getPopupComponent().getMonthView();
    }


    /**
     * An empty month view selection always clears the text, whatever value is passed in. Otherwise
     * the date part of newValue is combined with the time part of the current item, so picking a
     * day keeps the time already shown.
     */
    public void setItem(Object newValue) {
        if (getMonthView().isSelectionEmpty())
            newValue = null;
        if (newValue != null) {
            Date time = getDateTime((Date) newValue, (Date) getItem(),
                    getMonthView().getTimeZone());
            ((JFormattedTextField) editor).setValue(time);
        } else {
            editor.setText("");
        }
    }

    // EventListener -----------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     * Commits the changes if the user clicks outside of the combo box. Focus moving into the combo
     * box's own popup, as when a day is pressed in the month view, is not outside.
     */
    public void focusLost(FocusEvent e) {
        if (e.getOppositeComponent() != null && SwingUtilities.isDescendingFrom(
                e.getOppositeComponent(), dateComboBox.getPopupComponent()))
            return;
        // The action event is only fired if commit() changed something and the combo box is on
        // screen.
        if (commit() && dateComboBox.isShowing())
            actionPerformed();
    }

    /**
     * Returns true when the selection was changed or cleared, and false when the editor already
     * holds the last committed date. The text is parsed only if it differs from the current value
     * formatted with the first date format, so an unchanged text is not reparsed. An unparsable
     * text keeps the previous value.
     */
    private boolean commit() {
        // converts the value of the editor; if value can not be converted a 
        // resonable substitute will be used
        Date convertedEditorDate = null;
        Object editorValue = ((JFormattedTextField) editor).getValue();
        if (editorValue instanceof Long)
            convertedEditorDate = new Date(((Long) editorValue).longValue());
        else if (editorValue instanceof Date)
            convertedEditorDate = (Date) editorValue;
        // if date is null we use the max date
        else if (editorValue == null)
            convertedEditorDate = new Date(Long.MAX_VALUE);

        // update of the editor string; only if not already up to date
        try {
            if (!editor.getText().equals(
                    dateComboBox.getDateFormats()[0].format(convertedEditorDate)))
                ((JFormattedTextField) editor).commitEdit();
        } catch (ParseException e) {
            // nothing to to
        }
        // The value is read again because commitEdit() may have replaced it.
        editorValue = ((JFormattedTextField) editor).getValue();
        
        JXMonthView monthView = getMonthView();
        // converts the committed value; no value clears the selection
        if (editorValue instanceof Long) {
            convertedEditorDate = new Date(((Long) editorValue).longValue());
        } else if (editorValue instanceof Date) {
            convertedEditorDate = (Date) editorValue;
        } else if (editorValue == null) {
            monthView.clearSelection();
            return true;
        }
        
        // if the last date is not set, and the combobox already holds items,
        // use the first item as last date
        if (lastDate == null && dateComboBox.getItemCount() > 0)
            lastDate = (Date) dateComboBox.getItemAt(0);
        
        // nothing to commit if the selection already holds the last date
        if (!monthView.isSelectionEmpty()
                && convertedEditorDate.equals(lastDate))
            return false;
        
        // Selects exactly one day, from the committed date to the same date.
        monthView.setSelectionInterval(convertedEditorDate, convertedEditorDate);
        return true;
    }

    /**
     * Mirrors the "comboBoxEdited" event of JComboBox and delivers it directly to every registered
     * listener, including the one that updates lastDate.
     */
    private void actionPerformed() {
        ActionEvent actionEvent = new ActionEvent(dateComboBox,
                ActionEvent.ACTION_PERFORMED, "comboBoxEdited", System
                        .currentTimeMillis(), 0);
        for (ActionListener actionListener : dateComboBox.getActionListeners())
            actionListener.actionPerformed(actionEvent);
    }

    /**
     * Returns a date with the date part of the specified {@code date} and the
     * time part of the specified {@code time}. The date will be in the time
     * zone of the specified {@code timeZone}.<br>
     * If {@code time} is {@code null} the current time of day is used as
     * time part.
     * 
     * @param date
     *            to initialize the date part of the returned date
     * @param time
     *            to initialize the time part of the returned date
     * @param timeZone
     *            used for time conversions
     * @return a date with the date part of the specified {@code date} and the
     *         time part of the specified {@code time}.
     */
    static Date getDateTime(Date date, Date time, TimeZone timeZone) {
        
        // Without a time the calendar keeps the current instant, so the current time of day is
        // used. Milliseconds stay those of date. Example: date 3 May 10:00 and time 1 Jan 14:30:15
        // give 3 May 14:30:15.
        Calendar timeCalendar = new GregorianCalendar();
        timeCalendar.setTimeZone(timeZone);
        if (time != null)
            timeCalendar.setTime(time);

        Calendar dateCalendar = new GregorianCalendar();
        dateCalendar.setTimeZone(timeZone);
        dateCalendar.setTime(date);

        dateCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar
                .get(Calendar.HOUR_OF_DAY));
        dateCalendar.set(Calendar.MINUTE, timeCalendar
                .get(Calendar.MINUTE));
        dateCalendar.set(Calendar.SECOND, timeCalendar
                .get(Calendar.SECOND));

        return dateCalendar.getTime();
    }
    

    private class DateTextField extends JFormattedTextField {

        public Dimension getPreferredSize() {
            Dimension result = super.getPreferredSize();
            // Metal leaves the borderless field 4 pixels too low next to the arrow button, so
            // preferred and minimum height both grow by 4.
            if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
                result.height += 4;
            }
            return result;
        }

        public Dimension getMinimumSize() {
            Dimension result = super.getMinimumSize();
            if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
                result.height += 4;
            }
            return result;
        }

        protected void processKeyEvent(KeyEvent e) {
            boolean isPopupvisible = dateComboBox.isPopupVisible();

            // Alt+Down is handled like a plain Down key
            boolean altDownPressed = e.getKeyCode() == KeyEvent.VK_DOWN 
                    && (e.getModifiersEx() & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK;
            if (altDownPressed) {
                // Rebuilt without modifiers so that Alt+Down follows the same path as Down below.
                e = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(),
                                0, e.getKeyCode(), e.getKeyChar());
            }
            if ((e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() != KeyEvent.VK_UP) 
                    || isPopupvisible) {
                // Escape and Enter close an open popup and are still passed on to the field.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE
                        || e.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (isPopupvisible)
                        dateComboBox.hidePopup();
                }
                // While the popup is open, key-pressed events are not passed on, so the field does
                // not act on them twice. Key releases and typed keys still reach it.
                if (!isPopupvisible || e.getID() != KeyEvent.KEY_PRESSED) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER
                            && e.getID() == KeyEvent.KEY_PRESSED) {
                        if (commit())
                            actionPerformed();
                        // Shows the committed selection again in the current format, even when
                        // nothing changed.
                        if (!getMonthView().isSelectionEmpty())
                            DateComboBoxEditor.this.setItem(getMonthView()
                                    .getSelection().first());
                    }
                    super.processKeyEvent(e);
                }
                return;
            }
            // Up/Down with a closed popup changes the selected date directly
            commit();
            // The combo box moves the selection; the result is then written back into the field
            // and scrolled into view.
            dateComboBox.processKeyEvent(e);
            JXMonthView monthView = getMonthView();
            if (!monthView.isSelectionEmpty()) {
                Date first = monthView.getSelection().first();
                DateComboBoxEditor.this.setItem(first);
                monthView.ensureDateVisible(first);
            }
        }
        
    }

}
