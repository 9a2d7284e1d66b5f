package de.javasoft.table.filter;

import de.javasoft.searchfield.JYSearchField;

import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Text filter over one column. Its search field edits the raw text of a PatternRowFilterModel, and
 * field and model are kept in step in both directions.
 */
public class PatternColumnFilter<M> extends ColumnFilter<M> {

    private static final Logger LOG = Logger.getLogger(PatternColumnFilter.class.getName());

    private TextFieldSupport textFieldSupport;

    /**
     * Instantiates a PatternColumnFilter for the given {@link #getColumnIndex()
     * model column index}.
     * 
     * @param columnIndex
     *            the index of the column to be filtered
     */
    public PatternColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    /**
     * Instantiates a PatternColumnFilter for the given {@link #getColumnIndex()
     * model column index} and {@link #getRowFilterModel() row filter model}.
     * 
     * @param columnIndex
     *            the index of the column to be filtered
     * @param rowFilterModel
     *            the row filter model
     */
    public PatternColumnFilter(int columnIndex, IRowFilterModel<M> rowFilterModel) {
        super(columnIndex, rowFilterModel);
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to super-cast to JYSearchField.
     */
    @Override
    public JYSearchField getFilteringComponent() {
        return (JYSearchField) super.getFilteringComponent();
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to add the match-rule popup to the filter field and forcing an
     * update of the field.
     */
    @Override
    protected void installActivated(JComponent component) {
        // Installs the match-rule popup first, then pushes the model's current match value into
        // the field, so a value set before activation becomes visible.
        getTextFieldSupport().installMatchRulePopup((JYSearchField) component);
        matchValueChanged(null, getRowFilterModel().getMatchValue());
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to remove the textfield listeners.
     */
    @Override
    protected void doRelease() {
        uninstallFieldListener(getFilteringComponent());
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to create a {@link PatternRowFilterModel}.
     */
    @Override
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        // matchValueChanged(Object, Object) casts the value to String, which fits the raw text
        // this model reports as its match value.
        return new PatternRowFilterModel<M>(columnIndex);
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to get the text from the filtering component and set the match
     * value of the filter to be the text.
     */
    @Override
    protected void matchValueChanged() {
        getRowFilterModel().setMatchValue(getFilteringComponent().getText());
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to update the filter text.
     */
    @Override
    protected void matchValueChanged(Object oldValue, Object newValue) {
        // Guards against re-entry. setText fires the text listeners, which call
        // matchValueChanged() and set the same value back on the model. Stopping on equal text
        // ends that round trip.
        if (areEqual(getFilteringComponent().getText(), newValue)) {
            return;
        }
        /*
         * set the text to the (potentially modified) matchValue (will cause
         * text-Listeners to be called)
         */
        getFilteringComponent().setText((String) newValue);
    }

    /**
     * Keeps the popup selection and search icon on the rule the model reports, including rule
     * changes that did not start in the popup.
     */
    @Override
    protected void matchRuleChanged(Object oldValue, Object newValue) {
        // make popup and search icon in synch with rulechange
        getTextFieldSupport().selectMatchRuleAction(getFilteringComponent(), newValue);
    }

    @Override
    protected void updateComponentsAfterMatchRuleChanged(Object matchRule) {
        // The search action's tooltip shows the name of the active rule.
        getFilteringComponent().getSearchAction().putValue(Action.SHORT_DESCRIPTION, getMatchRuleName(matchRule));
    }

    /**
     * {@inheritDoc} Overridden to create and contigure the search field using
     * {@link #installFieldListeners(JYSearchField)}. Called by the
     * {@link #getFilteringComponent()} if no component is
     * set.
     */
    @Override
    protected JYSearchField createFilteringComponent() {
        JYSearchField filterField = new JYSearchField();
        installFieldListeners(filterField);
        return filterField;
    }

    /**
     * Configures a JYSearchField after creation. This is called by the
     * {@link #createFilteringComponent()}.
     * <p>
     * 
     * Here: registers the field with the internal TextFieldSupport and sets
     * the search action created by it.
     * 
     * @param searchField
     *            the field to configure
     */
    private void installFieldListeners(final JYSearchField searchField) {
        getTextFieldSupport().addTextField(searchField);
        // The search action comes from the same TextFieldSupport that tracks the field.
        searchField.setSearchAction(getTextFieldSupport().createSearchAction());
    }

    /**
     * Reverts all configuration added in installFieldListeners. This is called
     * by doRelease.
     * 
     * 
     * @param searchField
     *            the field to reset
     */
    private void uninstallFieldListener(final JYSearchField searchField) {
        // Undoes both installActivated (the popup) and installFieldListeners (the registration and
        // the search action).
        getTextFieldSupport().uninstallMatchRulePopup(searchField);
        getTextFieldSupport().removeTextField(searchField);
        searchField.setSearchAction(null);
    }

    /**
     * Lazy instantiates and returns a shared TextFieldSupport instance.
     * 
     * @return a shared TextFieldSupport instance.
     */
    private TextFieldSupport getTextFieldSupport() {
        if (textFieldSupport == null) {
            // Built with the true flag, unlike the no-argument TextFieldSupport in
            // SimpleColumnFilter. One instance serves every field of this filter.
            textFieldSupport = new TextFieldSupport(true);
        }
        return textFieldSupport;
    }

}
