/*
 * Gives code outside a component a public way to fire that component's property-change events.
 */
package de.javasoft.widgets;

public interface IUIPropertySupport {
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue);
}
