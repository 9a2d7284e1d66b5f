package de.javasoft.table.filter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.searchfield.JYFormattedSearchField;
import de.javasoft.searchfield.JYSearchField;
import de.javasoft.table.sort.RowFilters;
import de.javasoft.textfield.JYFormattedTextField;
import de.javasoft.textfield.JYTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.util.Contract;

public class ComparableColumnFilter<M> extends ColumnFilter<M> {

	private static final Logger LOG = Logger.getLogger(ComparableColumnFilter.class.getName());

	private JYFormattedSearchField filterField;
	private JYFormattedTextField   toField;

	/**
	 * Created on first use by getTextFieldSupport and shared by both fields.
	 */
	private TextFieldSupport textFieldSupport;

	public ComparableColumnFilter(int columnIndex) {
		super(columnIndex);
	}

	public ComparableColumnFilter(int columnIndex, IRowFilterModel<M> rowFilterModel) {
		super(columnIndex, rowFilterModel);
	}

	public void setFormatter(JFormattedTextField.AbstractFormatter formatter) {
		setFormatter(formatter, true);
	}

	/**
	 * With resetValue true, as in the one-argument overloads, the current value is cleared before
	 * the formatter is swapped.
	 */
	public void setFormatter(JFormattedTextField.AbstractFormatter formatter, boolean resetValue) {
		setFormatterFactory(new DefaultFormatterFactory(formatter), resetValue);
	}

	public void setFormatterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory) {
		setFormatterFactory(formatterFactory, true);
	}

	public void setFormatterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory, boolean resetValue) {
		// setFormatter(null) still passes this check, since it wraps the null in a non-null
		// DefaultFormatterFactory.
		Contract.asNotNull(formatterFactory, "formatter/factory must not be null");
		if(resetValue) clear();
		// Called for its side effect of building the component, so filterField and toField exist
		// before they are configured.
		getFilteringComponent();
		// Both fields share one factory so that the lower and upper bounds are parsed and shown
		// the same way.
		filterField.setFormatterFactory(formatterFactory);
		toField.setFormatterFactory(formatterFactory);
	}

	@Override
	protected void doRelease() {
		getTextFieldSupport().uninstallMatchRulePopup(filterField);
		uninstallFilterFieldListeners(filterField);
		uninstallFilterFieldListeners(toField);
	}
	@Override
	protected void installActivated(JComponent activationComponent) {
		getTextFieldSupport().installMatchRulePopup(filterField);
		// Pushes the model's current value into the fields, with null as the old value.
		matchValueChanged(null, getRowFilterModel().getMatchValue());
	}
	@Override
	protected void matchRuleChanged(Object matchRule) {
		// The old rule must be read before super changes it, so the comparison below sees the rule
		// before and after the change.
		Object oldRule = getRowFilterModel().getMatchRule();
		super.matchRuleChanged(matchRule);
		updateMatchValueAfterMatchRuleChanged(oldRule);
	}	
	protected void updateMatchValueAfterMatchRuleChanged(Object oldRule) {
		// The value is rebuilt from the fields only when the rule's class changes, for example
		// from a ComparisonTypeExt rule to a RangeType rule, because the model value switches
		// between a single value and Boundaries.
		if(oldRule.getClass() != getRowFilterModel().getMatchRule().getClass()) matchValueChanged();
	}
	@Override
	protected void updateComponentsAfterMatchRuleChanged(Object matchRule) {
		// The search action's tooltip names the current rule.
		filterField.getSearchAction().putValue(Action.SHORT_DESCRIPTION, getMatchRuleName(matchRule));
		// The rule is unwrapped first, so a wrapped range rule still shows the upper-bound field.
		toField.setVisible(unwrapMatchRule(matchRule) instanceof RowFilters.RangeType);
		getFilteringComponent().revalidate();
	}
	@Override
	protected void matchValueChanged() {
		// Under a range rule, fields holding 10 and 20 become Boundaries(10, 20); under any other
		// rule only the first field's value is stored and the upper field is ignored.
		if(getRowFilterModel().getMatchRule() instanceof RowFilters.RangeType)
			getRowFilterModel().setMatchValue(new Boundaries(filterField.getValue(), toField.getValue()));
		else getRowFilterModel().setMatchValue(filterField.getValue());
	}
	@Override
	@SuppressWarnings("unchecked")
	protected void matchValueChanged(Object oldValue, Object newValue) {
		getFilteringComponent();
		if(newValue instanceof Boundaries) {
			Boundaries b = (Boundaries)newValue;
			// Each bound is written only when it differs, so echoing back the model's own value
			// leaves the fields untouched.
			if(!areEqual(filterField.getValue(), b.from)) filterField.setValue(b.from);
			if(!areEqual(toField.getValue(), b.to)) toField.setValue(b.to);
		} else {
			if(areEqual(filterField.getValue(), newValue)) return;
			filterField.setValue(newValue);
			// A null value also clears the upper field, so a reset from the model removes both
			// bounds.
			if(newValue == null) toField.setValue(null);
		}
	}

	@Override
	protected void matchRuleChanged(Object oldValue, Object newValue) {
		getFilteringComponent();
		// The match value is updated only when selectMatchRuleAction reports success.
		if(getTextFieldSupport().selectMatchRuleAction(filterField, newValue)) updateMatchValueAfterMatchRuleChanged(oldValue);
	}

	@Override
	protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
		// This is the model used when the constructor is not given one.
		return new ComparableRowFilterModel<M>(columnIndex);
	}
	
	protected JComponent createFilteringComponent() {
		filterField = new JYFormattedSearchField(NumberFormat.getInstance());
		filterField.setHorizontalAlignment(SwingConstants.RIGHT);
		installFilterFieldListeners(filterField);
		// The delete button is found by component name and cast to AbstractButton; clicking it
		// also empties the upper-bound field.
		final AbstractButton button = (AbstractButton) SyntheticaLookAndFeel.findComponent("JYSearchField.DeleteButton", filterField);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toField.setValue(null);
			}
		});
		toField = new JYFormattedTextField(NumberFormat.getInstance());
		toField.setHorizontalAlignment(SwingConstants.RIGHT);
		// The field stays hidden until a range rule is selected, as set in
		// updateComponentsAfterMatchRuleChanged.
		toField.setVisible(false);
		installFilterFieldListeners(toField);
		
		JComponent container = new FilterContainer();
		// Inside FilterContainer's line-axis box, the order in which components are added sets
		// their order, with the search field first.
		container.add(filterField, BorderLayout.BEFORE_LINE_BEGINS);
		container.add(toField);
		return container;
	}

	/* ******************
	 * 
	 * textfield support
	 * 
	 */
	protected void installFilterFieldListeners(JYTextField filterField) {
		// Every field is registered with the support, but only search fields get its search
		// action, which is the action whose tooltip names the rule.
		getTextFieldSupport().addTextField(filterField);
		if(filterField instanceof JYSearchField) {
			((JYSearchField)filterField).setSearchAction(getTextFieldSupport().createSearchAction());
		}
	}

	protected void uninstallFilterFieldListeners(JYTextField filterField) {
		getTextFieldSupport().removeTextField(filterField);
	}

	/**
	 * Created lazily so that install and uninstall calls work no matter which of them runs first.
	 */
	private TextFieldSupport getTextFieldSupport() {
		if(textFieldSupport == null) {
			textFieldSupport = new TextFieldSupport();
		}
		return textFieldSupport;
	}
	
}
