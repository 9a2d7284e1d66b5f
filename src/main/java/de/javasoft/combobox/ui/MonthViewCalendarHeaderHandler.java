/*
 * Provides the calendar header for a month view: a header with previous and next link buttons, a
 * combo of localized month names and a year spinner. createCalendarHeader builds the header and
 * applies two UIManager switches. Picking a month in the combo calls setMonth, which moves the
 * month view's first displayed day. A private renderer colors the month combo from UIManager and
 * look-and-feel colors, both in its closed display and in its drop-down list.
 */
package de.javasoft.combobox.ui;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.util.HiDpi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler;

/**
 * Calendar header handler whose header shows a month combo box and a year spinner.
 * 
 * @see SpinningCalendarHeaderHandler
 *
 */
public class MonthViewCalendarHeaderHandler extends SpinningCalendarHeaderHandler {

    /**
     * {@inheritDoc} 
     */
    @Override
    protected MonthViewCalendarHeader createCalendarHeader() {
		// UIManager.getBoolean yields false for a missing key, so each option is switched on only
		// when its key is explicitly true; the header already starts with the focusable field and
		// the non-surrounding layout otherwise.
		MonthViewCalendarHeader header = new MonthViewCalendarHeader();
        if (Boolean.TRUE.equals(UIManager.getBoolean("SpinningCalendarHeader.focusableSpinnerText"))) {
            header.setSpinnerFocusable(true);
        }
        if (Boolean.TRUE.equals(UIManager.getBoolean("SpinningCalendarHeader.arrowsSurroundMonth"))) {
            header.setArrowsSurroundMonth(true);
        }
        return header;
    }

    /**
     * Takes a zero-based month (0 = January, as Calendar.MONTH uses) and keeps the calendar's
     * year. It returns false and leaves the view alone when the calendar already shows that month;
     * otherwise it sets the month and makes that date the view's first displayed day.
     */
    private boolean setMonth(int month) {
        Calendar cal = monthView.getCalendar();
        if (cal.get(Calendar.MONTH) == month) {
            return false;
        }
        cal.set(Calendar.MONTH, month);
        monthView.setFirstDisplayedDay(cal.getTime());
        return true;
    }


	/*
     * Calendar header made of the navigation buttons, a combo box for the
     * month name and a spinner for the year.
     */
    protected class MonthViewCalendarHeader extends SpinningCalendarHeader {

        private AbstractButton prevButton, nextButton;
        private JLabel monthText;
        private JYComboBox monthCombo;
        private JSpinner yearSpinner;

        /**
         * False by default, so the constructor builds the spread-out layout with the buttons at
         * the outer edges.
         */
        private boolean surroundMonth;

        public MonthViewCalendarHeader() {
            initComponents();
        }

        /**
         * The actions give the link buttons their behaviour and look. A non-null zoomModel becomes
         * the year spinner's model, and a null one keeps the current model.
         */
        public void setActions(Action prevAction, Action nextAction, SpinnerModel zoomModel) {
            prevButton.setAction(prevAction);
            nextButton.setAction(nextAction);
            uninstallZoomAction();
            installZoomAction(zoomModel);
        }

        /**
         * Only the spinner's text field is changed; createSpinner makes both the spinner and the
         * field unfocusable at first.
         */
        public void setSpinnerFocusable(boolean focusable) {
            JTextField field = ((JSpinner.DefaultEditor) yearSpinner.getEditor()).getTextField();
            field.setFocusable(focusable);
        }

        /**
         * Returns early when nothing changes. removeAll drops the old glue and struts, because
         * addComponents creates new ones on every call and they would otherwise pile up.
         */
        public void setArrowsSurroundMonth(boolean surround) {
            if (surroundMonth == surround) {
                return;
            }
            surroundMonth = surround;
            removeAll();
            addComponents();
        }

        /**
         * Sets the month text and selects it in the month combo.
         * 
         * 
         * @param text
         */
        public void setMonthText(String text) {
            // Selecting an item fires the combo's action listener, which calls setMonth; its
            // equality check stops an already matching month from moving the view again.
            monthText.setText(text);
            monthCombo.setSelectedItem(text);
        }

        @Override
        public void setFont(Font font) {
            super.setFont(font);
            // setFont and setBackground can run before initComponents has created the children,
            // for example during superclass construction, so the null checks skip the child
            // updates then.
            if (monthText != null) {
                monthText.setFont(font);
                monthCombo.setFont(font);
                yearSpinner.setFont(font);
                yearSpinner.getEditor().setFont(font);
                ((JSpinner.DefaultEditor) yearSpinner.getEditor()).getTextField().setFont(font);
            }
        }

        @Override
        public void setBackground(Color bg) {
            super.setBackground(bg);
            // Direct children get the colour here; the spinner's editor and text field are nested
            // inside it, so they are set separately below.
            for (int i=0; i < getComponentCount(); i++) {
                getComponent(i).setBackground(bg);
            }
            if (yearSpinner != null) {
                yearSpinner.setBackground(bg);
                yearSpinner.getEditor().setBackground(bg);
                ((JSpinner.DefaultEditor) yearSpinner.getEditor()).getTextField().setBackground(bg);
            }
        }

        private void installZoomAction(SpinnerModel model) {
            // A null model leaves the spinner's current model in place.
            if (model == null) {
                return;
            }
            yearSpinner.setModel(model);
        }

        private void uninstallZoomAction() {
            // DoNothing
        }

        private void initComponents() {
            createComponents();
            setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
            setBorder(HiDpi.createEmptyBorder(2, 4, 2, 4, true));
            addComponents();
        }

        /**
         * With surround on, the order is prev, month, next, a 5-pixel strut, then the year. With
         * it off, glue on both sides centres the month and year between prev at the far left and
         * next at the far right.
         */
        private void addComponents() {
            if (surroundMonth) {
                add(prevButton);
                add(monthCombo);
                add(nextButton);
                add(Box.createHorizontalStrut(5));
                add(yearSpinner);
            } else {
                add(prevButton);
                add(Box.createHorizontalGlue());
                add(monthCombo);
                add(Box.createHorizontalStrut(5));
                add(yearSpinner);
                add(Box.createHorizontalGlue());
                add(nextButton);
            }
        }

        private void createComponents() {
            prevButton = createNavigationButton();
            nextButton = createNavigationButton();
            monthText = createMonthText();
            monthCombo = createMonthCombo();
            yearSpinner = createSpinner();
        }

        private JLabel createMonthText() {
            JLabel label = new JLabel() {
                @Override
                public Dimension getMaximumSize() {
                    Dimension max = super.getMaximumSize();
                    // An unbounded maximum size lets BoxLayout stretch the label to fill spare
                    // width.
                    max.width = Integer.MAX_VALUE;
                    max.height = Integer.MAX_VALUE;
                    return max;
                }
            };
            label.setHorizontalAlignment(SwingConstants.CENTER);
            return label;
        }

        private JYComboBox createMonthCombo() {
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(getLocale());
            // getMonths returns thirteen entries, the last for calendars with a thirteenth month;
            // removing index 12 leaves twelve names, so a combo index matches a Calendar month
            // number.
            String[] monthNames = symbols.getMonths();
            JYComboBox combo = new JYComboBox(monthNames);
            combo.removeItemAt(12);
            combo.setMaximumRowCount(12);
            combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Index 0 is January, so it goes straight into setMonth. Nothing happens while
                    // no month view is attached.
                    int index = ((JComboBox) e.getSource()).getSelectedIndex();
                    if (monthView != null) {
                        setMonth(index);
                    }   
                }
            });
            // Wraps the combo's current renderer so the month colours are applied on top of its
            // output.
            combo.setRenderer(new MonthComboBoxRenderer(combo, combo.getRenderer()));
            return combo;
        }
        
        private JSpinner createSpinner() {
            JSpinner zoom = new JSpinner();
            zoom.setFocusable(false);
            zoom.setBorder(BorderFactory.createEmptyBorder());
            JSpinner.NumberEditor ne = new JSpinner.NumberEditor(zoom);
            // Turning off grouping keeps a four-digit year from showing a thousands separator.
            ne.getFormat().setGroupingUsed(false);
            ne.getTextField().setFocusable(false);
            zoom.setEditor(ne);
            return zoom;
        }

        private AbstractButton createNavigationButton() {
            // A flat, borderless, unfocusable link; its text, icon and behaviour come from the
            // Action set in setActions.
            JXHyperlink button = new JXHyperlink();
            button.setContentAreaFilled(false);
            button.setBorder(BorderFactory.createEmptyBorder());
            button.setRolloverEnabled(true);
            button.setFocusable(false);
            return button;
        }
    }
    
    /**
     * Lets the wrapped default renderer do the work, then changes only the foreground colours.
     */
    private static class MonthComboBoxRenderer implements ListCellRenderer<Object> {

        /** The default list cell renderer for combos. */
        private ListCellRenderer<Object> defaultRenderer;
        private JYComboBox combo;
        private Color monthForeground;
        private Color foreground;
        private Color focusedForeground;

        /**
         * Instantiates a <code>MonthComboBoxRenderer</code> with the given
         * combo and default renderer.
         * 
         * @param combo the associated combo box.
         * @param defaultRenderer the list cell renderer returned by <code>ComboBox</code>.
         *    Must not be null!
         */
        public MonthComboBoxRenderer(JYComboBox combo, ListCellRenderer<Object> defaultRenderer) {
            // Reads the month string colour, the plain combo text colour and the focused combo
            // text colour, falling back to the month colour for the last one.
            monthForeground = UIManager.getColor("JXMonthView.monthStringForeground");
            foreground = UIManager.getColor("ComboBox.foreground");
            // looked up before the combo field is assigned
            focusedForeground = SyntheticaLookAndFeel.getColor("Synthetica.comboBox.focused.textColor", this.combo, monthForeground);
            this.combo = combo;
            this.defaultRenderer = defaultRenderer;
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // A negative index means the closed combo's own display is being drawn. The text uses
            // the month colour unless the combo has focus and the focused colour differs from the
            // normal combo foreground.
            if (index < 0) {
                if (foreground.equals(focusedForeground) || !combo.hasFocus()) {
                    // A new Color is built from the RGB value, so the result is an opaque plain
                    // Color.
                    combo.setForeground(new Color(monthForeground.getRGB()));
                } else if (combo.hasFocus()) {
                    combo.setForeground(new Color(focusedForeground.getRGB()));
                }
            }
            // Unselected rows in the drop-down list use the month colour, and selected rows keep
            // the default renderer's selection colours.
            if (index >= 0 && !isSelected) {
                label.setForeground(monthForeground);
            }
            return label;
        }
    }
}
