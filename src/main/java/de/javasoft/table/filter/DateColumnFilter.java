/*
 * Filters a table column by date using two editable date combo boxes after the match-rule
 * component: one for the single date or lower bound, and one for the upper bound, which is visible
 * only for range rules. Both boxes share one action from createMatchValueChangedAction, and firing
 * it ends in matchValueChanged(), which writes either the lower-bound date or Boundaries(from, to)
 * into the model. Dates are read and written only through getFrom, getTo, setFrom and setTo, so
 * subclasses can change how dates are read. Changes made in the model are mirrored back, touching
 * only a box whose date differs.
 */
package de.javasoft.table.filter;

import de.javasoft.combobox.JYDateComboBox;
import de.javasoft.table.sort.RowFilters;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;

import org.jdesktop.swingx.util.Contract;

public class DateColumnFilter<M> extends AbstractComparableColumnFilter<M> {

	private static final Logger LOG = Logger.getLogger(DateColumnFilter.class.getName());

	protected JYDateComboBox filterField;
	protected JYDateComboBox toField;

	/**
	 * A single instance is created on first install and added to both boxes, so doRelease can
	 * remove it from each.
	 */
	private Action filterFieldActionListener;

	public DateColumnFilter(int columnIndex) {
		super(columnIndex);
	}

	public DateColumnFilter(int columnIndex, IRowFilterModel<M> rowFilterModel) {
		super(columnIndex, rowFilterModel);
	}

	public void setDateFormat(DateFormat formatter) {
		setDateFormats(new DateFormat[] {formatter});
	}
	public void setDateFormats(DateFormat[] formats) {
		// A null array is rejected; the same formats go to both boxes after getFilteringComponent
		// has built them.
		Contract.asNotNull(formats, "formatter/factory must not be null");
		getFilteringComponent();
		filterField.setDateFormats(formats);
		toField.setDateFormats(formats);
	}
	
	@Override
	protected void doRelease() {
		// The listeners are removed before super.doRelease runs its own release steps.
		filterField.removeActionListener(filterFieldActionListener);
		toField.removeActionListener(filterFieldActionListener);
		super.doRelease();
	}
	@Override
	protected void matchValueChanged() {
		if(getRowFilterModel().getMatchRule() instanceof RowFilters.RangeType)
			getRowFilterModel().setMatchValue(new Boundaries(getFrom(), getTo()));
		else getRowFilterModel().setMatchValue(getFrom());
	}
	@Override
	@SuppressWarnings("unchecked")
	protected void matchValueChanged(Object oldValue, Object newValue) {
		getFilteringComponent();
		if(newValue instanceof Boundaries) {
			Boundaries b = (Boundaries)newValue;
			// Bounds are cast to Date, so Boundaries holding any other non-null type throw a
			// ClassCastException here.
			if(!areEqual(getFrom(), b.from)) setFrom((Date)b.from);
			if(!areEqual(getTo(), b.to)) setTo((Date)b.to);
		} else {
			if(areEqual(getFrom(), newValue)) return;
			setFrom((Date)newValue);
			// newValue is null at this point, so this clears the upper bound as well.
			if(newValue == null) setTo((Date)newValue);
		}
	}

	protected Date getFrom() {
		return filterField.getDate();
	}
	protected void setFrom(Date from) {
		filterField.setDate(from);
	}
	protected Date getTo() {
		return toField.getDate();
	}
	protected void setTo(Date to) {
		toField.setDate(to);
	}
	@Override
	protected void updateComponentsAfterMatchRuleChanged(Object matchRule) {
		super.updateComponentsAfterMatchRuleChanged(matchRule);
		toField.setVisible(unwrapMatchRule(matchRule) instanceof RowFilters.RangeType);
		getFilteringComponent().revalidate();
	}

	protected void installFilterFieldListeners(JYDateComboBox filterField) {
		if(filterFieldActionListener == null) filterFieldActionListener = createMatchValueChangedAction();
		filterField.addActionListener(filterFieldActionListener);
	}

	/**
	 * Each box is editable, starts empty and uses its container's popup menu.
	 */
	protected JYDateComboBox createDateComboBox() {
		JYDateComboBox comboBox = new JYDateComboBox() {
			// lets the combo box shrink to any width
			@Override
			public Dimension getMinimumSize() {
				Dimension min = super.getMinimumSize();
				// A minimum width of zero lets the line-axis box shrink the fields instead of
				// overflowing.
				min.width=0;
				return min;
			}
		};
		comboBox.setInheritsPopupMenu(true);
		comboBox.setEditable(true);
		comboBox.setDate((Date) null);
		// Component.getCursor falls back to a parent's cursor, or to the default cursor when there
		// is no parent; setting it explicitly fixes the box's own cursor.
		comboBox.setCursor(comboBox.getCursor());
		return comboBox;
	}
	
	protected JComponent createFilteringComponent() {
		filterField = createDateComboBox();
		installFilterFieldListeners(filterField);
		toField = createDateComboBox();
		toField.setVisible(false);
		installFilterFieldListeners(toField);
		
		JComponent container = new FilterContainer();
		// The rule selector comes first, followed by the lower-bound box and then the upper-bound
		// box.
		container.add(getMatchRuleComponent());
		container.add(filterField);
		container.add(toField);
		return container;
	}
}
