/*
 * Converts between the editor text and a Font using the text form of FontPopupPanel, "family,
 * style, size". With acceptNullValue set, empty text becomes a null value; otherwise empty text
 * reaches parseFont, which rejects it because it splits into one part, not three.
 */
package de.javasoft.combobox.controls;

import java.awt.Font;
import java.text.ParseException;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;

public class FontComboBoxEditor extends AbstractComboBoxEditor {

    private boolean acceptNullValue;

    public FontComboBoxEditor(ComboBoxEditor editor, CellEditor cellEditor,
            boolean acceptNullValue) {
        super(editor, cellEditor);

        this.acceptNullValue = acceptNullValue;
    }

    protected JFormattedTextField.AbstractFormatter createFormatter() {
        return new JFormattedTextField.AbstractFormatter() {

            public Object stringToValue(String string) throws ParseException {
                // A null or empty string counts as "no font" only when the editor was built to
                // accept null values.
                if (acceptNullValue && (string == null || string.length() == 0))
                    return null;
                return FontPopupPanel.parseFont(string);
            }

            public String valueToString(Object value) throws ParseException {
                // A null font gives null text rather than the empty string that fontAsText would
                // return.
                if (value == null)
                    return null;
                return FontPopupPanel.fontAsText((Font) value);
            }
        };
    }

}
