/*
 * Lets a popup component set itself up from its invoking combo box.
 */
package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYComboBox;

public interface IPopupComponentInitializer<T> {

    public void initializePopupComponent(JYComboBox<T> invoker);
}
