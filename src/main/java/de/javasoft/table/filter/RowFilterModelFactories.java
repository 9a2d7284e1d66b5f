package de.javasoft.table.filter;

/**
 * Collection of factories for common IRowFilterModel implementations.
 * 
 * Sub-classed filters might prefer to provide creation plus state management in
 * the filter implementation. This class provides factories to simplify things
 * if just the model creation needs to be changed.
 * 
 * 
 */
public class RowFilterModelFactories {

    /**
     * RowFilterModelFactory which creates ComparableRowFilterModels using a
     * given "initialMatchRule".
     *
     * @param <M> the type of the model used by the tableFilter
     */
    public static class ComparableRowFilterModelFactory<M> implements IRowFilterModelFactory<M> {

        /**
         * Kept unchecked. Every model built by this factory gets this same rule, and null leaves
         * the model's default rule in place.
         */
        private Object initialMatchRule;

        /**
         * Instantiates a ComparableRowFilterModelFactory with null initial
         * MatchRule. A value of null results in default matchRule for new
         * models.
         */
        public ComparableRowFilterModelFactory() {
            this(null);
        }
        
        /**
         * Instantiates a ComparableRowFilterModelFactory with the given initial
         * matchRule. The rules must be resolvable for new models or must be
         * null.
         * 
         * @param initialMatchRule the initial matchRule configuration for the
         *            new models
         */
        public ComparableRowFilterModelFactory(Object initialMatchRule) {
            this.initialMatchRule = initialMatchRule;
        }

        /**
         * {@inherited <p>}
         * 
         * This implementation creates a ComparableRowFilterModel for the given
         * column with the configured initialMatchRule.
         */
        public IRowFilterModel<M> createRowFilterModel(int columnIndex) {
            // Creates one new model per call. The stored rule must be one that
            // ComparableRowFilterModel accepts.
            return new ComparableRowFilterModel<M>(columnIndex, initialMatchRule);
        }

    }

    /**
     * RowFilterModelFactory which creates PatternRowFilterModels using a
     * given "initialMatchRule".
     * 
     * @param <M> the type of the model used by the tableFilter
     */
    public static class PatternRowFilterModelFactory<M> implements IRowFilterModelFactory<M> {

        /**
         * Kept unchecked. Every model built by this factory gets this same rule, and null leaves
         * the model's default rule in place.
         */
        private Object initialMatchRule;

        /**
         * Instantiates a PatternRowFilterModelFactory with null initial
         * MatchRule. 
         * 
         * A value of null results in default matchRule for new
         * models.
         */
        public PatternRowFilterModelFactory() {
            this(null);
        }
        
        /**
         * Instantiates a PatternRowFilterModelFactory with the given initial
         * matchRule. The rules must be resolvable for new models or must be
         * null.
         * 
         * @param initialMatchRule the initial matchRule configuration for the
         *            new models
         */
        public PatternRowFilterModelFactory(Object initialMatchRule) {
            this.initialMatchRule = initialMatchRule;
        }

        /**
         * {@inherited <p>}
         * 
         * This implementation creates a PatternRowFilterModel for the given
         * column with the configured initialMatchRule.
         */
        public IRowFilterModel<M> createRowFilterModel(int columnIndex) {
            // Only null or a rule listed by PatternRowFilterModel.getMatchRules is usable. Its
            // setMatchRule throws IllegalArgumentException for anything else.
            return new PatternRowFilterModel<M>(columnIndex, initialMatchRule);
        }

    }

    
}
