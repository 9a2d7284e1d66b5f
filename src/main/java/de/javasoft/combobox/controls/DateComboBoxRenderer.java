package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYDateComboBox;

import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer to display the value(s) of a combo box, which represent the
 * selected {@link Date dates}. The {@link java.util.Date date} will be
 * rendered using the first of the
 * {@link JYDateComboBox#getDateFormats() date formats} of the combo box.
 *
 */
public class DateComboBoxRenderer implements ListCellRenderer<Object> {

    /** The combo box to which this renderer is assigned. */
    private JYDateComboBox comboBox;

    /** A default list cell renderer which will be returend by
     * {@link #getListCellRendererComponent(JList, Object, int, boolean, boolean)} */
    private ListCellRenderer<Object> defaultRenderer;


    /**
     * Constructs a renderer to display a combo box which holds
     * {@link java.util.Date} objects. The date formats of the combo box are
     * used to render the date objects into text.
     *
     * @param comboBox
     *            the combo box which holds date objects
     * @param defaultRenderer
     *            a default renderer that should be called to obtaint the
     *            {@link Component} which will be returned by
     *            {@link #getListCellRendererComponent(JList, Object, int, boolean, boolean)}.
     */
    public DateComboBoxRenderer(JYDateComboBox comboBox,
            ListCellRenderer<Object> defaultRenderer) {
        this.comboBox = comboBox;
        this.defaultRenderer = defaultRenderer;
    }


    /**
     * {@inheritDoc}
     * <p>
     * Returns the component which is returned by
     * {@link ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
     * defaultRenderer.getListCellRendererComponent(...)} with the
     * {@link JLabel#setText(String) rendered date} of the specified
     * {@code value}.<br>
     * The formatting is done using the
     * {@link JYDateComboBox#getDateFormats() dateFormat}. If {@code value == null}
     * the text of the default renderer is kept. <br>
     * The default render is constructed in
     * {@link #DateComboBoxRenderer(JYDateComboBox, ListCellRenderer)}.<br>
     * <p>
     * Overwritten classes may implement a custom rendering.
     *
     */
    public Component getListCellRendererComponent(JList<?> list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // The renderer returned by the default renderer has to be a JLabel, otherwise the cast
        // fails.
        JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);

        // A null value keeps the default renderer's text, so an empty entry stays blank instead of
        // being formatted.
        if (value != null) {
            // Non-null values must be Dates, and at least one date format must exist.
            label.setText(comboBox.getDateFormats()[0].format((Date) value));
        }

        return label;
    }
}
