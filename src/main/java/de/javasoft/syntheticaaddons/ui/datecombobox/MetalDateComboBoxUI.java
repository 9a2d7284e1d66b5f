package de.javasoft.syntheticaaddons.ui.datecombobox;

import de.javasoft.syntheticaaddons.DateComboBox;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * UI class for the date combo box under the Metal look and feel.
 */
public class MetalDateComboBoxUI extends MetalComboBoxUI {

    /**
     * Every combo box gets its own UI instance.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MetalDateComboBoxUI();
    }

    /**
     * A default renderer is the renderer that is used if the combo box cell
     * doesn't have custom renderer.
     *
     * @return The DateComboBoxRenderer
     */
    @Override
    protected ListCellRenderer<Object> createRenderer() {
        // getPopup() reads the popup field, so createPopup() must already have run.
        return new DateComboBoxRenderer(comboBox, getPopup());
    }

    /**
     * A default editor is the editor that is used if the combo box editor
     * doesn't have custom editor.
     *
     * @return The DateComboBoxEditor
     */
    @Override
    protected ComboBoxEditor createEditor() {
        // Unlike the Synthetica UI, this always creates a new editor and replaces any existing
        // one.
        return new DateComboBoxEditor((DateComboBox) comboBox, getPopup());
    }

    /**
     * Configure and add all needed listeners to the editor.
     */
    @Override
    public void configureEditor() {
        // Only enabled state, font and focus listener are applied; focusListener is checked
        // because it may not exist yet.
        editor.setEnabled(comboBox.isEnabled());
        editor.setFont(comboBox.getFont());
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
        // The popup lives on the DateComboBox, so an existing one is reused and notified through
        // installingUI() rather than recreated.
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
