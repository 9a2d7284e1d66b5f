package de.javasoft.table.filter;

import de.javasoft.table.sort.RowFilters;

import javax.swing.RowFilter;

/**
 * Implementation of IRowFilterModel which adds a none-null
 * RowFilterFactory on top of the fields & logic of an AbstractRowFilterModel.
 * 
 * 
 */
public class SimpleRowFilterModel<M> extends AbstractRowFilterModel<M> {

    /**
     * Never null after construction, because setRowFilterFactory replaces null with the default
     * factory.
     */
    private IRowFilterFactory<? super M> rowFilterFactory;
    
    /**
     * Instantiates a SimpleRowFilterModel with default column index 0..
     */
    public SimpleRowFilterModel() {
        this(0);
    }
    
    /**
     * Instantiates a SimpleRowFilterModel for the given column index. The
     * default RowFilterFactory is used in this case.
     * 
     * @param columnIndex the column index.
     */
    public SimpleRowFilterModel(int columnIndex) {
        this(columnIndex, null);
    }

    /**
     * Instantiates a SimpleRowFilterModel for the given column index
     * and RowFilterFactory.
     * 
     * @param columnIndex the column index.
     * @param rowFilterFactory the factory creating the rowfilter.
     */
    public SimpleRowFilterModel(int columnIndex, IRowFilterFactory<? super M> rowFilterFactory) {
        super(columnIndex);
        // Also builds the first row filter from the initial match value.
        setRowFilterFactory(rowFilterFactory);
    }

    /**
     * Configures this model to use the given factory, or the default factory
     * if null.
     * 
     * @param rowFilterFactory the factory to use.
     */
    public void setRowFilterFactory(IRowFilterFactory<? super M> rowFilterFactory) {
        if (rowFilterFactory == null) {
            // Reached from the constructor, so an override of createDefaultRowFilterFactory runs
            // before subclass fields are initialised.
            rowFilterFactory = createDefaultRowFilterFactory();
        }
        this.rowFilterFactory = rowFilterFactory;
        // Rebuilt at once so the new factory applies to the current match value.
        setRowFilter(createRowFilter());
    }
    /**
     * Returns the configured RowFilterFactory.
     * 
     * @return the RowFilterFactory used by this model.
     */
    protected IRowFilterFactory<? super M> getRowFilterFactory() {
        return rowFilterFactory;
    }
   /**
    * {@inherited <p>}
    * 
    * This implementation delegates to {@link #getRowFilterFactory()} to
    * create the rowFilter.
    * 
    */
   @Override
    protected RowFilter<? super M, ? super Integer> createRowFilter() {
        // The factory may return null, as EqualsRowFilterFactory does for an empty match value.
        return getRowFilterFactory().createRowFilter(getMatchValue(), getColumnIndex());
    }
   
   /**
    * <p>
    * 
    * This implementation returns a EqualsRowFilterFactory. A good
    * example of what a RowFilterFactory must do no matter which logic
    * the factory is returning:
    * <ol>
    * <li> Provides a default rowFilter create logic which is used in case of 
    * invalid matchValue.
    * <li> returns null if the rowFilter cannot be created for the given matchValue - 
    * RowFilters must not be instantiated with invalid parameters
    *    <ol>
    *    <li> easy to create: expected type mismatch, matchValue null for non-comparable
    *    types
    *    <li> harder to create - requires application specific knowledge: matchValue
    *    out of range (for comparables)
    *    </ol>
    * </ol>
    * 
    * @return an EqualsRowFilterFactory (never null)
    *   
    */
   protected IRowFilterFactory<M> createDefaultRowFilterFactory() {
        return new EqualsRowFilterFactory<M>();
    }

   /**
    * RowFilterFactory to create <code>RowFilter.equalsFilter</code>s.
    * <p>
    * 
    * Note: the matchValue must be of the expected type for the column.
    * 
    */
   public static class EqualsRowFilterFactory<M> implements IRowFilterFactory<M> {

        /**
         * {@inherited <p>}
         * 
         * This implementation creates an equals RowFilter for non-empty
         * match values. 
         * 
         * @return an equalsFilter with the given params or null if the
         *   match value is empty.
         */
        public RowFilter<? super M, ? super Integer> createRowFilter(
                Object matchValue, int... columnIndexes) {
            // Empty input yields null rather than an equals filter.
            if (isEmpty(matchValue)) {
                return null;
            }
            // matchValue must already have the column's type, since no conversion happens here.
            return RowFilters.equalsFilter(matchValue, columnIndexes);
        }
        
        /**
         * Returns <code>true</code> if <code>value</code> is
         * null or a String which is empty after trimming.
         */
        protected boolean isEmpty(Object value) {
              if (value instanceof String) {
                  // A whitespace-only string counts as empty: "  " trims to length 0 and gives
                  // true, while " a " stays non-empty.
                  return ((String) value).trim().length() == 0 ? true : false;
              }
              // Any non-null value that is not a String, such as 0, counts as non-empty.
              if (value == null) return true;
              return false;
        }
   }

}
