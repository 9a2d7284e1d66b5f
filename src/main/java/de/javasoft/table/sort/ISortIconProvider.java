/*
 * Supplies the sort icon and sort text shown for a component's column.
 */
package de.javasoft.table.sort;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface ISortIconProvider {
     Icon getSortIcon(JComponent component , int col, boolean decorated);
     String getSortText(JComponent component, int column);
}
