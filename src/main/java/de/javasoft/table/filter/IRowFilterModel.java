/*
 * Holds a column's match rule and match value, lists the rules it offers and exposes the resulting
 * RowFilter; property change listeners can be registered to follow changes.
 */
package de.javasoft.table.filter;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.RowFilter;

public interface IRowFilterModel<M> {

	RowFilter<? super M, ? super Integer> getRowFilter();

	List<?> getMatchRules();

	void setMatchRule(Object matchRule);

	Object getMatchRule();

	void setMatchValue(Object matchValue);

	Object getMatchValue();

	int getColumnIndex();

	void addPropertyChangeListener(PropertyChangeListener pcl);

	void removePropertyChangeListener(PropertyChangeListener pcl);

	PropertyChangeListener[] getPropertyChangeListeners();
	
}
