package de.javasoft.textfield;

/**
 * This interface performs as marker interface, so that {@link JYTextField} subclasses get notice,
 * that his implementing subclass like {@link JYFormattedTextField} is a formatted field.
 */
public interface IFormattedField {

}
