package de.javasoft.syntheticaaddons.ui.datecombobox;

import de.javasoft.syntheticaaddons.DateComboBox;
import de.javasoft.syntheticaaddons.ui.SyntheticaComboBoxUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * This is the Synthetica Look and Feel UI class for the date combo box. It
 * extends <code>SyntheticaComboBoxUI</code> so it behaves like other combo
 * boxes.
 */
public class DateComboBoxUI extends SyntheticaComboBoxUI {

    private FocusListener delegateFocusListener;

    /**
     * Called by Swing for each combo box; a new UI instance is returned every time, so no state is
     * shared between combo boxes.
     */
    public static ComponentUI createUI(JComponent c) {
        return new DateComboBoxUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Set after the inherited defaults so that the opacity from super.installDefaults() is
        // overridden.
        comboBox.setOpaque(false);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
    }

    /**
     * A default renderer is the renderer that is used if the combo box cell
     * doesn't have custom renderer.
     *
     * @return The DateComboBoxRenderer
     */
    @Override
    protected ListCellRenderer<Object> createRenderer() {
        // getPopup() reads the popup field, so this relies on createPopup() having already run.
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
        // An editor already set on the combo box is kept, so reinstalling the UI does not replace
        // it.
        return (comboBox.getEditor() == null) ? new DateComboBoxEditor((DateComboBox) comboBox, getPopup())
                : comboBox.getEditor();
    }

    /**
     * Configure and add all needed listeners to the editor.
     */
    @Override
    protected void configureEditor() {
        // Only enabled state, font and the focus listener are applied to the editor. focusListener
        // can still be null here, so it is checked.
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
        // The popup is stored on the DateComboBox itself. Switching look and feel therefore reuses
        // it and only calls installingUI(), instead of building a second one.
        DateComboBox cb = (DateComboBox) comboBox;
        if (cb.getPopup() == null) {
            cb.setPopup(createDateComboBoxPopup((DateComboBox) comboBox));
        } else {
            cb.getPopup().installingUI();
        }
        return cb.getPopup();
    }

    /**
     * DateComboBoxPopups are created in this method
     * 
     * @return The DateComboBox popup
     */
    protected DateComboBoxPopup createDateComboBoxPopup(DateComboBox comboBox) {
        // Subclasses can override this hook to supply their own popup type.
        return new DateComboBoxPopup(comboBox);
    }

    /**
     * This method returns the popup as a DateComboBoxPopup.
     *
     * @return The DateComboBox popup
     */
    public DateComboBoxPopup getPopup() {
        // Only valid once createPopup() has run. Until then the field is null and null is
        // returned.
        return (DateComboBoxPopup) popup;
    }

    /**
     * This method calculates and returns the display size of the combo box.
     *
     * @return The display size.
     */
    @Override
    protected Dimension getDisplaySize() {
        // An empty Dimension is returned (0 x 0) when there is no renderer.
        Dimension result = new Dimension();

        ListCellRenderer renderer = comboBox.getRenderer();
        if (null == renderer) {
            // nothing we can do
            return result;
        }

        ComboBoxModel model = comboBox.getModel();
        // Only the first model element is measured, with index -1 as for the closed display, not
        // the widest item.
        Object item = model.getElementAt(0);

        Component c = renderer.getListCellRendererComponent(listBox, item, -1,
                false, false);

        return c.getPreferredSize();
    }

    @Override
    protected FocusListener createFocusListener() {
        // The inherited listener is stored before the wrapper is returned, so it is set whenever
        // the wrapper receives events.
        delegateFocusListener = super.createFocusListener();
        return new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                delegateFocusListener.focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Inside a JTable, the inherited focus-lost handling is not run.
                if (!(comboBox.getParent() instanceof JTable)) {
                    delegateFocusListener.focusLost(e);
                }
            }
        };
    }
}
