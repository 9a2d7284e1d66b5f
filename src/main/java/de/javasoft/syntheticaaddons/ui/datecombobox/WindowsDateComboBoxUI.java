package de.javasoft.syntheticaaddons.ui.datecombobox;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import de.javasoft.syntheticaaddons.DateComboBox;

import java.awt.Font;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * UI class for the date combo box under the Windows look and feel. It
 * extends <code>WindowsComboBoxUI</code> so it behaves like other combo
 * boxes.
 */
public class WindowsDateComboBoxUI extends WindowsComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        // The component is made opaque before its UI is created.
        c.setOpaque(true);
        return new WindowsDateComboBoxUI();
    }

    /**
     * A default renderer is the renderer that is used if the combo box cell
     * doesn't have custom renderer.
     *
     * @return The DateComboBoxRenderer
     */
    @Override
    protected ListCellRenderer<Object> createRenderer() {
        // getPopup() relies on createPopup() having run first.
        return new DateComboBoxRenderer(comboBox, getPopup());
    }

    /**
     * Our default editor is the DateComboBoxEditor.
     *
     * @return The DateComboBoxEditor
     */
    @Override
    protected ComboBoxEditor createEditor() {
        // Always creates a new editor, replacing any editor already on the combo box.
        return new DateComboBoxEditor((DateComboBox) comboBox, getPopup());
    }

    @Override
    protected void configureEditor() {
        editor.setEnabled(comboBox.isEnabled());

        // Use the font of a plain text field instead of the inherited one.
        Font f = (new JTextField()).getFont();
        // The copy is a plain Font rather than the UIResource a text field normally carries. A
        // later look-and-feel defaults pass therefore leaves it in place.
        editor.setFont(new Font(f.getName(), f.getStyle(), f.getSize()));

        // focusListener may not be created yet, hence the null check.
        if (focusListener != null) {
            editor.addFocusListener(focusListener);
        }
    }

    /**
     * The same do the combo box popups.
     *
     * @return The comboBoxPopup
     */
    @Override
    protected ComboPopup createPopup() {
        // The popup is kept on the DateComboBox, so a UI switch reuses it and only calls
        // installingUI().
        DateComboBox cb = (DateComboBox) comboBox;
        if (cb.getPopup() == null) {
            cb.setPopup(new DateComboBoxPopup(cb));
        } else {
            cb.getPopup().installingUI();
        }
        return cb.getPopup();
    }

    /**
     * This method returns the popup as a DateComboBoxPopup.
     *
     * @return The DateComboBox popup
     */
    public DateComboBoxPopup getPopup() {
        // Returns null until createPopup() has run.
        return (DateComboBoxPopup) popup;
    }
}
