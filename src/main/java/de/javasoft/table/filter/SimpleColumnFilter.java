package de.javasoft.table.filter;

import de.javasoft.searchfield.JYFormattedSearchField;
import de.javasoft.searchfield.JYSearchField;

import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.util.Contract;

/**
 * Filter over one column whose formatted search field supplies a typed value, not text, to a
 * SimpleRowFilterModel.
 */
public class SimpleColumnFilter<M> extends ColumnFilter<M> {

    private static final Logger LOG = Logger.getLogger(SimpleColumnFilter.class.getName());

    private TextFieldSupport textFieldSupport;


    public SimpleColumnFilter(int columnIndex) {
        // Null selects the model's default EqualsRowFilterFactory.
        this(columnIndex, null);
    }
    
    /**
     * Instantiates a SimpleColumnFilter for the given column index and
     * RowFilterFactory.
     * 
     * @param columnIndex
     *            the index of the column to be filtered
     * @param rowFilterFactory
     *            the factory to create the rowFilter, null results in the
     *            model's default factory.
     */
    public SimpleColumnFilter(int columnIndex, IRowFilterFactory<? super M> rowFilterFactory) {
        super(columnIndex);
        // Setting the factory also rebuilds the model's row filter from its current match value.
        setRowFilterFactory(rowFilterFactory);
    }

    /**
     * This implementation delegates to setFormatterFactory(new DefaultFormatterFactory).
     * 
     */
    public void setFormatter(JFormattedTextField.AbstractFormatter formatter) {
        // The wrapping factory is never null, so setFormatter(null) still passes the null check in
        // setFormatterFactory.
        setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    /**
     * Sets the formatter factory of the filtering component. The filter is
     * cleared first.
     * 
     */
    public void setFormatterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory) {
        // A null factory is rejected before anything is cleared.
        Contract.asNotNull(formatterFactory, "formatter/factory must not be null");
        clear();
        getFilteringComponent().setFormatterFactory(formatterFactory);
    }

    /**
     * Sets the RowFilterFactory to use.
     * 
     * @param rowFilterFactory the factory to use
     */
    public void setRowFilterFactory(IRowFilterFactory<? super M> rowFilterFactory) {
        getRowFilterModel().setRowFilterFactory(rowFilterFactory);
    }

    /**
     * {@inherited <p>}
     * 
     * Overridden to create a SimpleRowFilterModel.
     */
    @Override
    protected SimpleRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new SimpleRowFilterModel<M>(columnIndex);
    }
    /**
     * Overridden to super-cast to super to return specific type.
     * 
     */
    @Override
    public SimpleRowFilterModel<? extends M> getRowFilterModel() {
        // The cast relies on the model coming from createRowFilterModel, which always returns a
        // SimpleRowFilterModel.
        return (SimpleRowFilterModel<? extends M>) super.getRowFilterModel();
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
     * Overridden to remove the textfield listeners.
     */
    @Override
    protected void doRelease() {
        uninstallFilterFieldListeners(getFilteringComponent());
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to get the value from the filtering component and set the match
     * value of the filter to be the value.
     */
    @Override
    protected void matchValueChanged() {
        // Uses the field's value, not its text, so the model receives whatever type the formatter
        // produces.
        getRowFilterModel().setMatchValue(getFilteringComponent().getValue());
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Overridden to update the component value.
     */
    @Override
    protected void matchValueChanged(Object oldValue, Object newValue) {
        // Equal values stop here, so a value passed from field to model and back is not set on the
        // field again.
        if (areEqual(getFilteringComponent().getValue(), newValue)) {
            return;
        }
        getFilteringComponent().setValue(newValue);
    }
  
    /**
     * {@inheritDoc} Overridden to create and contigure the search field using
     * {@link #installFilterFieldListeners(JYSearchField)}. Called by the
     * {@link #getFilteringComponent()} if no component is
     * set.
     */
    @Override
    protected JYSearchField createFilteringComponent() {
        // hack-alert: creating an initially empty filter
        JYFormattedSearchField filterField = new JYFormattedSearchField("");
        // Same setup as in PatternColumnFilter, but without a match-rule popup.
        installFilterFieldListeners(filterField);
        return filterField;
    }

    /**
     * Configures a JYSearchField after creation. This is called by the
     * {@link #createFilteringComponent()}.<p>
     * 
     * Here: registers the field with the internal TextFieldSupport and sets the
     * search action created by it.
     * 
     * @param searchField
     *            the field to configure
     */
    protected void installFilterFieldListeners(final JYSearchField searchField) {
        getTextFieldSupport().addTextField(searchField);
        searchField.setSearchAction(getTextFieldSupport().createSearchAction());
    }

    /**
     * Removes the field from the internal TextFieldSupport. This is called
     * by doRelease.
     * 
     * @param searchField
     *            the field to reset
     */
    protected void uninstallFilterFieldListeners(final JYSearchField searchField) {
        // Only the registration is undone; the search action stays on the field.
        getTextFieldSupport().removeTextField(searchField);
    }

    /**
     * Lazy instantiates and returns a shared TextFieldSupport instance.
     * 
     * @return a shared TextFieldSupport instance.
     */
    protected TextFieldSupport getTextFieldSupport() {
        if (textFieldSupport == null) {
            // Constructed without arguments, unlike the true flag used in PatternColumnFilter.
            textFieldSupport = new TextFieldSupport();
        }
        return textFieldSupport;
    }

}
