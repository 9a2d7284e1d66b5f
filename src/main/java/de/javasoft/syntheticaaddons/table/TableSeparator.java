/*
 * Declares an empty class with no fields, constructors or methods.
 */
package de.javasoft.syntheticaaddons.table;

public class TableSeparator
{
}
