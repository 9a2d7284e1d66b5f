/*
 * Builds Swing RowFilters on SwingX GeneralFilter for equality, membership in a collection, single
 * comparisons and ranges. ComparableFilter compares its value against each cell value and maps the
 * sign to a ComparisonTypeExt; the inclusive types become an OR of the strict type and EQUAL.
 * RangeFilter orders its two boundaries and ANDs a lower and an upper ComparableFilter, whose
 * types come from a RangeType. The factory methods cast through a wildcard RowFilter to give
 * callers the generic types they ask for.
 */
package de.javasoft.table.sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.RowFilter;

import org.jdesktop.swingx.util.Contract;

public class RowFilters {

    private static final Logger LOG = Logger.getLogger(RowFilters.class
	    .getName());

    public static <M, I> RowFilter<M, I> equalsFilter(Object value, int... columns) {
	return (RowFilter<M, I>) (RowFilter<?, ?>) new EqualsFilter(value, columns);
    }

    public static class EqualsFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {
	private Object matchValue;

	/**
	 * Creates a new filter that matches rows if the values in the provided
	 * <code>columns</code> equal <code>value</code>. Comparisons on each
	 * column are performed based on the class of <code>value</code>.
	 * <code>value</code> cannot be <code>null</code>.
	 * 
	 * @param value
	 *            the value to match for in <code>Entry</code>
	 * @param columns
	 *            the columns to check on; if no columns specified, all are
	 *            checked
	 * @throws NullPointerException
	 *             if <code>value</code> is <code>null</code>
	 */
	public EqualsFilter(Object value, int... columns) {
	    super(columns);
	    Contract.asNotNull(value, "compare value must not be null");
	    this.matchValue = value;
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean include(Entry<? extends Object, ? extends Object> entry, int col) {
	    // equals is called on the match value, so a null cell value does not match.
	    return matchValue.equals(entry.getValue(col));
	}
    }

    public enum ComparisonTypeExt {
	BEFORE, AFTER, EQUAL, NOT_EQUAL, 
	BEFORE_EQUAL(BEFORE), 
	AFTER_EQUAL(AFTER);
	/**
	 * Non-null only for BEFORE_EQUAL and AFTER_EQUAL, naming their strict part, which
	 * ComparableFilter ORs with EQUAL.
	 */
	ComparisonTypeExt compoundType;

	ComparisonTypeExt() {
	    this(null);
	}

	ComparisonTypeExt(ComparisonTypeExt compoundType) {
	    this.compoundType = compoundType;
	}

	public ComparisonTypeExt getCompoundType() {
	    return compoundType;
	}

    }

    public static <M, I> RowFilter<M, I> compareToFilter(ComparisonTypeExt type, Comparable<?> value,
	    int... columns) {
	return (RowFilter<M, I>) (RowFilter<?, ?>) new ComparableFilter(type, value, columns);
    }

    public static class ComparableFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {
	private Comparable comparable;
	private ComparisonTypeExt type;
	private boolean comparableNumber;
	private RowFilter compoundFilter;

	public ComparableFilter(ComparisonTypeExt type, Comparable value,
		int... columns) {
	    super(columns);
	    Contract.asNotNull(type, "comparisonType must not be null");
	    Contract.asNotNull(value, "compare value must not be null");
	    this.comparable = value;
	    // Recorded once so a cell holding a number of another class can still be compared through
	    // NumberComparator.
	    comparableNumber = value instanceof Number;
	    // Must run after comparable is set, since the nested filters are built from it.
	    installComparisonType(type, columns);
	}

	private void installComparisonType(ComparisonTypeExt type, int... columns) {
	    this.type = type;
	    // E.g. AFTER_EQUAL 10 becomes AFTER 10 OR EQUAL 10; the nested types have no compound
	    // type, so nesting stops at one level.
	    if (type.getCompoundType() != null) {
		List filters = new ArrayList<RowFilter>();
		filters.add(new ComparableFilter(type.getCompoundType(),
			comparable, columns));
		filters.add(new ComparableFilter(ComparisonTypeExt.EQUAL,
			comparable, columns));
		compoundFilter = RowFilter.orFilter(filters);
	    }

	}

	@Override
	public boolean include(
		Entry<? extends Object, ? extends Object> entry) {
	    // Compound types bypass the per-column check, whose switch has no case for them.
	    if (compoundFilter != null)
		return compoundFilter.include(entry);
	    else
		return super.include(entry);
	}

	@Override
	protected boolean include(Entry<? extends Object, ? extends Object> entry, int col) {
	    Object value = entry.getValue(col);
	    // Null and non-Comparable cell values are excluded.
	    if (value instanceof Comparable) {
		// comparables of different class can compare only if entry value is an infimum
		// e.g string
		if (value.getClass().isAssignableFrom(comparable.getClass())) {
		    // Reached when the cell's class equals or is a supertype of the filter value's class,
		    // so compareTo gets a type it accepts.
		    return checkComparison(comparable.compareTo(value));
		} else if (comparableNumber && value instanceof Number) {
		    // Numbers of unrelated classes, e.g. an Integer filter value against a Double cell,
		    // are ordered by NumberComparator instead.
		    return checkComparison(Comparators.numberComparator.compare(((Number) comparable), ((Number) value)));
		}

	    }
	    return false;
	}

	private int longCompare(Number value) {
	    long test = ((Number) comparable).longValue() - value.longValue();
	    if(test<0) return -1;
	    if(test>0) return 1;
	    return 0;
	}

	/**
	 * The sign is the filter value compared to the cell value, so BEFORE 10 with cell 5 gives
	 * 10.compareTo(5) > 0 and includes the row.
	 */
	private boolean checkComparison(int compare) {
	    switch (type) {
	    case BEFORE:
		if (compare > 0) {
		    return true;
		}
		break;
	    // AFTER includes cells greater than the filter value, where compare is negative.
	    case AFTER:
		if (compare < 0) {
		    return true;
		}
		break;
	    case EQUAL:
		if (compare == 0) {
		    return true;
		}
		break;
	    case NOT_EQUAL:
		if (compare != 0) {
		    return true;
		}
		break;
	    default:
		// should never get here
		return false;
	    }
	    return false;
	}

	@Override
	public String toString() {
	    // A compound filter describes itself by its OR filter.
	    if (compoundFilter != null)
		return compoundFilter.toString();
	    return new StringBuilder("[").append("RowFilter: ")
		    .append("ComparisonType = ").append(type)
		    .append(", comparableValue: ").append(comparable)
		    .append(", comparableClass: ").append(comparable.getClass())
		    .append("]").toString();
	}
    }

    /**
     * Each constant pairs the comparison for the lower boundary with the one for the upper; e.g.
     * FROM_INCLUSIVE keeps lower <= cell < upper.
     */
    public enum RangeType {
	// order does matter - [upper>= filter >= lower]
	ALL_INCLUSIVE(ComparisonTypeExt.AFTER_EQUAL, ComparisonTypeExt.BEFORE_EQUAL), 
	FROM_INCLUSIVE(ComparisonTypeExt.AFTER_EQUAL, ComparisonTypeExt.BEFORE), TO_INCLUSIVE(ComparisonTypeExt.AFTER, ComparisonTypeExt.BEFORE_EQUAL), 
	NONE_INCLUSIVE(ComparisonTypeExt.AFTER, ComparisonTypeExt.BEFORE);

	private ComparisonTypeExt lower;
	private ComparisonTypeExt upper;

	RangeType(ComparisonTypeExt lower, ComparisonTypeExt upper) {
	    this.lower = lower;
	    this.upper = upper;
	}

	public ComparisonTypeExt getLowerComparisonType() {
	    return lower;
	}

	public ComparisonTypeExt getUpperComparisonType() {
	    return upper;
	}
    }

    public static <M, I> RowFilter<M, I> rangeFilter(RangeType type, Comparable<?> lowerBoundary,
	    Comparable<?> upperBoundary, int... columns) {
	return (RowFilter<M, I>) (RowFilter<?, ?>) new RangeFilter(type, lowerBoundary, upperBoundary, columns);
    }

    public static class RangeFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {
	private Comparable<?> upper;
	private Comparable<?> lower;
	private RowFilter filter;

	public RangeFilter (RangeType type, Comparable<?> lowerBoundary, Comparable<?> upperBoundary, int... columns) {
	    super(columns);
	    Contract.asNotNull(type, "RangeType must not be null");
	    Contract.asNotNull(upperBoundary, "boundary must not be null");
	    Contract.asNotNull(lowerBoundary, "boundary must not be null");
	    // Boundaries must be set before installType, which builds its filters from the lower and
	    // upper fields.
	    installBoundaries(lowerBoundary, upperBoundary);
	    installType(type, columns);
	}

	private void installType(RangeType type, int... columns) {
	    List filters = new ArrayList<RowFilter> ();
	    // With ALL_INCLUSIVE from 1 to 5 and cell 3, AFTER_EQUAL 1 and BEFORE_EQUAL 5 both pass,
	    // so the AND includes the row.
	    filters.add(new ComparableFilter(type.getLowerComparisonType(), lower, columns));
	    filters.add(new ComparableFilter(type.getUpperComparisonType(), upper, columns));
	    filter = RowFilter.andFilter(filters);
	}

	private void installBoundaries(Comparable lowerBoundary, Comparable upperBoundary) {
	    // Reversed boundaries are swapped, so rangeFilter(ALL_INCLUSIVE, 5, 1) filters the same as
	    // 1 to 5.
	    if (lowerBoundary.compareTo(upperBoundary) > 0) {
		Comparable old = lowerBoundary;
		lowerBoundary = upperBoundary;
		upperBoundary = old;
	    }
	    lower = lowerBoundary;
	    upper = upperBoundary;
	}


	@Override
	protected boolean include(Entry<? extends Object, ? extends Object> entry, int col) {
	    // This per-column hook is bypassed because include(entry) below hands each row to the AND
	    // filter.
	    return false;
	}
	@Override
	public boolean include(
		Entry<? extends Object, ? extends Object> entry) {
	    return filter.include(entry);
	}

    }

    public static class ContainsFilter extends org.jdesktop.swingx.sort.RowFilters.GeneralFilter {
	private Collection<?> values;

	/**
	 * Creates a new filter that matches rows if the value in any of the
	 * provided <code>columns</code> is contained in <code>values</code>.
	 * <code>values</code> cannot be <code>null</code>.
	 * 
	 * @param values the values to match for in <code>Entry</code>
	 * @param columns the columns to check on; if no columns specified, all are
	 *            checked
	 * @throws NullPointerException if <code>values</code> is <code>null</code>
	 */
	public ContainsFilter(Collection<?> values, int... columns) {
	    super(columns);
	    Contract.asNotNull(values, "colllection must not be null");
	    // The collection is kept as passed, so later changes to it change which rows match.
	    this.values = values;
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean include(Entry<? extends Object, ? extends Object> entry, int col) {
	    // Matching follows the collection's own contains, e.g. equals for a list.
	    return values.contains(entry.getValue(col));
	}
    }

}
