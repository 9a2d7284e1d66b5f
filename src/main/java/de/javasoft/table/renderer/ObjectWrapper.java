package de.javasoft.table.renderer;

import org.jdesktop.swingx.renderer.StringValue;

/**
 * Simple Wrapper for cell content.
 * 
 */
public class ObjectWrapper<T> {

    /**
     * @param value the wrapped value
     * @param stringValue the converter used for the string representation
     */
    public ObjectWrapper(Object value, StringValue stringValue) {
        this.value = value;
        this.stringValue = stringValue; 
    }

    Object value;

    StringValue stringValue;

    public Object getValue() {
        return value;
    }

    /**
     * stringValue must not be null, or this throws NullPointerException.
     */
    @Override
    public String toString() {
        return stringValue.getString(getValue());
    }
}
