/*
 * Installs a Basic combo box UI whose drop-down is a ComponentPopup instead of the standard list
 * popup. createPopup builds that popup. installListeners adds a property listener on the combo
 * that passes popupComponent, popupWidth, popupHeight, popupResizable and popupSizeRestorable
 * changes straight to the popup, and uninstallListeners removes the same listener. The listener is
 * created fresh on each install, and the field keeps the instance that has to be removed later.
 */
package de.javasoft.combobox.ui;

import de.javasoft.combobox.ui.controls.ComponentPopup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Drop-in for extension of <code>BasicComboBoxUI</code> to respect
 * the fact that the popup is of <code>ComponentPopup</code> type.
 */
public class BasicJYComboBoxUI extends BasicComboBoxUI {
    
    private PropertyChangeListener propertyChangeListener;
    
    public static ComponentUI createUI(JComponent c) {
        return new BasicJYComboBoxUI();
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        
        // Each branch casts both the popup and the new value, so the popup must come from
        // createPopup and the property values must be a JComponent, an Integer or a Boolean; any
        // other property name falls through untouched.
        propertyChangeListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String name = evt.getPropertyName();
                if ("popupComponent".equals(name)) { // NOI18N
                    ((ComponentPopup) popup).setPopupComponent((JComponent) evt.getNewValue());
                    
                } else if ("popupWidth".equals(name)) { // NOI18N
                    ((ComponentPopup) popup).setPreferredWidth((Integer) evt.getNewValue());
                    
                } else if ("popupHeight".equals(name)) { // NOI18N
                    ((ComponentPopup) popup).setPreferredHeight((Integer) evt.getNewValue());
                    
                } else if ("popupResizable".equals(name)) { // NOI18N
                    ((ComponentPopup) popup).setResizable((Boolean) evt.getNewValue());
                    
                } else if ("popupSizeRestorable".equals(name)) { // NOI18N
                    ((ComponentPopup) popup).setSizeRestorable((Boolean) evt.getNewValue());
                }
            }
        };
        comboBox.addPropertyChangeListener(propertyChangeListener);
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(propertyChangeListener);
    }
    
    /**
     * The cast holds because popup is the ComponentPopup returned by createPopup below.
     */
    public BasicComboPopup getPopup() {
        return (BasicComboPopup) this.popup;
    }
    
    @Override
    protected ComboPopup createPopup() {
        return new ComponentPopup(comboBox);
    }
}
