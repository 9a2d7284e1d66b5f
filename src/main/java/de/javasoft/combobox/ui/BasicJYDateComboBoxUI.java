package de.javasoft.combobox.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Drop-in for <code>BasicJYComboBoxUI</code> to respect
 * specifics of date combobox
 */
public class BasicJYDateComboBoxUI extends BasicJYComboBoxUI {
    
    /**
     * Each combo gets its own UI instance.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicJYDateComboBoxUI();
    }
}
