/*
 * Adapts the Synth combo UI to a date combo whose popup holds a month view. installDefaults fills
 * the today and clear button flags from look-and-feel settings when they are still UI defaults,
 * then updateTodayClearButton rebuilds the button area under the month view. A replacement
 * property listener does the same again whenever either flag changes. The UI also supplies a date
 * renderer and editor, sets up the editor without the superclass step, and wraps the focus
 * listener so focus loss is not forwarded when the combo's parent is a JTable.
 */
package de.javasoft.combobox.ui;

import de.javasoft.combobox.JYDateComboBox;
import de.javasoft.combobox.controls.ComboBoxMonthView;
import de.javasoft.combobox.controls.DateComboBoxEditor;
import de.javasoft.combobox.controls.DateComboBoxRenderer;
import de.javasoft.combobox.controls.MonthViewPopupPanel;
import de.javasoft.combobox.ui.controls.ComponentPopup;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Drop-in for extension of <code>SyntheticaJYComboBoxUI</code> to use the
 * JYDateComboBox in Synthetica UI
 */
public class SyntheticaJYDateComboBoxUI extends SyntheticaJYComboBoxUI {

    /**
     * The superclass focus listener; the wrapper from createFocusListener forwards to it.
     */
    private FocusListener delegateFocusListener;
    
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYDateComboBoxUI();
    }
    
    @Override
    protected void installDefaults() {
        super.installDefaults();
        JYDateComboBox jcb = (JYDateComboBox) comboBox; 
        // Only flags still holding UI-resource values are overwritten from the look-and-feel keys,
        // so values the application set itself stay as they are.
        if (jcb.todayButtonVisibleIsUIResource()) {
            jcb.setTodayButtonVisible(SyntheticaLookAndFeel.getBoolean("JYDateComboBox.todayButton.visible", jcb),  true);
        }
        if (jcb.clearButtonVisibleIsUIResource()) {
            jcb.setClearButtonVisible(SyntheticaLookAndFeel.getBoolean("JYDateComboBox.clearButton.visible", jcb),  true);
        } 
        updateTodayClearButton((JYDateComboBox) comboBox);
    }
    
    /**
     * May run many times, from installDefaults and from both visibility properties. It rebuilds
     * the popup's area below the month view from the current flags, with default gaps of 8
     * horizontal and 4 vertical.
     */
    private void updateTodayClearButton(final JYDateComboBox combo) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setName("JYDateComboBox.buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 
            SyntheticaLookAndFeel.getInt("JYDateComboBox.buttonPanel.hgap", combo, 8, true), 
            SyntheticaLookAndFeel.getInt("JYDateComboBox.buttonPanel.vgap", combo, 4, true)));
        buttonPanel.setOpaque(false);
        if (combo.getTodayButtonVisible()) {
            buttonPanel.add(createTodayButton(combo));
        }
        if (combo.getClearButtonVisible()) {
            buttonPanel.add(createClearButton(combo));
        }
        MonthViewPopupPanel panel = combo.getPopupComponent();
        // Every child except the ComboBoxMonthView is removed, which clears the struts, separator
        // and button panel left by an earlier call so they never stack up.
        for (Component c: panel.getComponents()) {
            if (!(c instanceof ComboBoxMonthView)) {
                panel.remove(c);
            }
        }
        // With neither button visible, only the month view is left. Otherwise, with the default
        // gap of 4, the order is a 4-pixel strut, an optional separator with another 4-pixel
        // strut, the buttons, then a bottom strut of 0 by default.
        if (buttonPanel.getComponentCount() > 0) {
            int gap = SyntheticaLookAndFeel.getInt("JYDateComboBox.popup.gap", combo, 4, true);
            panel.add(Box.createVerticalStrut(gap));
            if (SyntheticaLookAndFeel.getBoolean("JYDateComboBox.popup.separator.enabled", combo, true)) {
                JSeparator separator = new JSeparator();
                separator.setName("JYDateComboBox.popupSeparator");
                panel.add(separator);
                panel.add(Box.createVerticalStrut(gap));
            }
            panel.add(buttonPanel);
            panel.add(Box.createVerticalStrut(SyntheticaLookAndFeel.getInt("JYDateComboBox.popup.gap.bottom", combo, 0, true)));
        }
    }
    
    private AbstractButton createTodayButton(final JYDateComboBox combo) {
        String todayText = SyntheticaLookAndFeel.getString("JYDateComboBox.today.text", comboBox);
        return new JButton(new AbstractAction(todayText) {
            public void actionPerformed(ActionEvent e) {
                // Sets the current date and time, then closes the popup.
                combo.setDate(new Date());
                combo.closePopup();
            }
        });
    }
    
    private AbstractButton createClearButton(final JYDateComboBox combo) {
        String clearText = SyntheticaLookAndFeel.getString("JYDateComboBox.clear.text", comboBox);
        return new JButton(new AbstractAction(clearText) {
            public void actionPerformed(ActionEvent e) {
                // A null date clears the selection.
                combo.setDate((Date) null);
                combo.closePopup();
            }
        });
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        // super.installListeners has already added the generic listener; it is removed and the
        // field replaced, so the inherited uninstallListeners later removes this date-aware one.
        comboBox.removePropertyChangeListener(propertyChangeListener);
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
                    
                } else if ("todayButtonVisible".equals(name)) { // NOI18N
                    // Either visibility flag rebuilds the whole button area instead of showing or
                    // hiding just one button.
                    updateTodayClearButton((JYDateComboBox) comboBox);
                    
                } else if ("clearButtonVisible".equals(name)) { // NOI18N
                    updateTodayClearButton((JYDateComboBox) comboBox);
                }
            }
        };
        comboBox.addPropertyChangeListener(propertyChangeListener);
    }
    
    @Override
    protected ListCellRenderer<Object> createRenderer() {
        return new DateComboBoxRenderer((JYDateComboBox) comboBox, super.createRenderer());
    }
    
    @Override
    protected ComboBoxEditor createEditor() {
        // An editor already on the combo is kept; only when there is none is the superclass editor
        // wrapped in a DateComboBoxEditor.
        if (comboBox.getEditor() == null) {
            return new DateComboBoxEditor((JYDateComboBox) comboBox, super.createEditor(), null);
        }
        return comboBox.getEditor();
    }
    
    @Override
    protected void configureEditor() {
        // Enabled state and font follow the combo itself.
        editor.setEnabled(comboBox.isEnabled());
        editor.setFont(comboBox.getFont());
        // super.configureEditor() is not called,
        // so the focusListener is installed here
        if (focusListener != null) {
            editor.addFocusListener(focusListener);
        }
    }
    
    // wraps the default focus listener; focus loss is not
    // forwarded while the combo is placed inside a table
    @Override
    protected FocusListener createFocusListener() {
        // Stored in a field so the anonymous wrapper can call it. Focus gained is always passed
        // on.
        delegateFocusListener = super.createFocusListener();
        return new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                delegateFocusListener.focusGained(e);
            }
            
            @Override
            public void focusLost(FocusEvent e) {
                if (!(comboBox.getParent() instanceof JTable)) {
                    delegateFocusListener.focusLost(e);
                }
            }
        };
    }
    
    @Override
    protected ComboPopup createPopup() {
        ComponentPopup popup = new ComponentPopup(comboBox);
        popup.setName("DateComboBoxPopup");
        popup.setBorder(null);
        // Looks up the popup's scroll pane by name and makes it and its viewport non-opaque so
        // they do not paint their own background over the popup content.
        JScrollPane pane = (JScrollPane) SyntheticaLookAndFeel.findComponent("ComboBox.scrollPane", popup);
        pane.setOpaque(false);
        pane.getViewport().setOpaque(false);
        return popup;
    }
}
