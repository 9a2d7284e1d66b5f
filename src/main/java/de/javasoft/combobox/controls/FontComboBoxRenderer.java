package de.javasoft.combobox.controls;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FontComboBoxRenderer implements ListCellRenderer<Font> {

    private ListCellRenderer<? super Font> defaultRenderer;

    public FontComboBoxRenderer(ListCellRenderer<? super Font> defaultRenderer) {
        super();
        this.defaultRenderer = defaultRenderer;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns the {@link JLabel} of the default renderer with the font's
     * family, style and size set as text.<br>
     * 
     * <p>
     * Overwritten classes may implement a custom rendering.
     * 
     */
    public Component getListCellRendererComponent(JList<? extends Font> list, Font value, int index,
            boolean isSelected, boolean cellHasFocus) {
        JLabel result = (JLabel) defaultRenderer.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);
        // A null font gives an empty text, since fontAsText returns "" for null.
        result.setText(FontPopupPanel.fontAsText(value));
        return result;
    }
}
