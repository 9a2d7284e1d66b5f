/*
 * Checks the match rules of the comparable, pattern and boolean filter models against one fixed
 * five-row model. Each check builds a model, sets a rule and a match value, installs the model's
 * row filter in a fresh TableRowSorter and counts the visible rows. A null filter leaves all five
 * rows visible.
 */
package de.javasoft.table.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.javasoft.table.sort.RowFilters.ComparisonTypeExt;
import de.javasoft.table.sort.RowFilters.RangeType;

import java.util.Date;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

/** The match rules and boundaries of the row filter models behind the column filters. */
class RowFilterModelsTest {

    /**
     * Shared between tests and never modified. Column 1 holds 1 to 5, column 3 holds dates 1000 to
     * 5000 ms after the epoch, and column 2 is true for Anna, Clara and Eva.
     */
    private static final DefaultTableModel MODEL = new DefaultTableModel(new Object[][] {
            { "Anna", 1, true, new Date(1000) }, { "Ben", 2, false, new Date(2000) }, { "Clara", 3, true, new Date(3000) },
            { "Dan", 4, false, new Date(4000) }, { "Eva", 5, true, new Date(5000) } }, new Object[] { "n", "i", "b", "d" });

    /**
     * The raw cast bridges the model's wildcard filter type to the RowFilter type the sorter
     * expects.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static int rows(IRowFilterModel<?> model) {
        // A new sorter for each call keeps one check's filter from affecting the next.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(MODEL);
        sorter.setRowFilter((RowFilter) model.getRowFilter());
        return sorter.getViewRowCount();
    }

    private static int compare(int column, Object rule, Object value) {
        // The rule parameter is typed Object so that both ComparisonTypeExt and RangeType values
        // can be passed.
        ComparableRowFilterModel<TableModel> model = new ComparableRowFilterModel<>(column, rule);
        model.setMatchValue(value);
        return rows(model);
    }

    @Test
    void comparisonRulesAtTheBoundary() {
        // Against 3: before keeps 1 and 2, before-equal adds 3, after keeps 4 and 5, equal keeps 3
        // alone and not-equal keeps the other four. A Long or Double match value is compared
        // numerically with the Integer cells, so before 3.5 keeps three rows.
        assertEquals(2, compare(1, ComparisonTypeExt.BEFORE, 3));
        assertEquals(3, compare(1, ComparisonTypeExt.BEFORE_EQUAL, 3));
        assertEquals(2, compare(1, ComparisonTypeExt.AFTER, 3));
        assertEquals(3, compare(1, ComparisonTypeExt.AFTER_EQUAL, 3));
        assertEquals(1, compare(1, ComparisonTypeExt.EQUAL, 3));
        assertEquals(4, compare(1, ComparisonTypeExt.NOT_EQUAL, 3));
        assertEquals(2, compare(1, ComparisonTypeExt.BEFORE, 3L), "a Long compares with Integer cells");
        assertEquals(3, compare(1, ComparisonTypeExt.BEFORE, 3.5), "a Double compares with Integer cells");
        assertEquals(2, compare(3, ComparisonTypeExt.AFTER, new Date(3000)), "dates");
        assertEquals(5, compare(1, ComparisonTypeExt.BEFORE, null), "no value, no filter");
    }

    @Test
    void rangeRulesAtTheBoundaries() {
        // With bounds 2 and 4: inclusive keeps 2, 3 and 4; from-inclusive keeps 2 and 3;
        // to-inclusive keeps 3 and 4; none-inclusive keeps only 3.
        assertEquals(3, compare(1, RangeType.ALL_INCLUSIVE, new Boundaries(2, 4)));
        assertEquals(2, compare(1, RangeType.FROM_INCLUSIVE, new Boundaries(2, 4)));
        assertEquals(2, compare(1, RangeType.TO_INCLUSIVE, new Boundaries(2, 4)));
        assertEquals(1, compare(1, RangeType.NONE_INCLUSIVE, new Boundaries(2, 4)));
        assertEquals(3, compare(1, RangeType.ALL_INCLUSIVE, new Boundaries(4, 2)), "reversed bounds are swapped");
        assertEquals(2, compare(3, RangeType.ALL_INCLUSIVE, new Boundaries(new Date(2000), new Date(3000))));
        // A range model yields no filter for an open bound or for a single value, and it rejects a
        // pattern rule name.
        ComparableRowFilterModel<TableModel> open = new ComparableRowFilterModel<>(1, RangeType.ALL_INCLUSIVE);
        open.setMatchValue(new Boundaries(2, null));
        assertNull(open.getRowFilter(), "a range needs both bounds");
        open.setMatchValue(3);
        assertNull(open.getRowFilter(), "a range rule ignores a single value");
        assertThrows(IllegalArgumentException.class, () -> open.setMatchRule("contains"));
    }

    @Test
    void patternRulesMatchTheTextCaseInsensitively() {
        // On column 0 with 'an': contains keeps Anna and Dan regardless of case, startsWith keeps
        // only Anna, endsWith keeps only Dan, and equals keeps none.
        PatternRowFilterModel<TableModel> model = new PatternRowFilterModel<>(0);
        model.setMatchValue("an");
        assertEquals(2, rows(model), "contains: Anna, Dan");
        model.setMatchRule("startsWith");
        assertEquals(1, rows(model));
        model.setMatchRule("endsWith");
        assertEquals(1, rows(model));
        model.setMatchRule("equals");
        assertEquals(0, rows(model));
        model.setMatchValue("eva");
        assertEquals(1, rows(model));
        model.setMatchRule(PatternRowFilterModel.MATCH_RULE_CONTAINS_NOT);
        assertEquals(4, rows(model), "contains not: all but Eva");
        model.setMatchRule("startsWith");
        assertEquals(1, rows(model));
        // A value that is not text leaves the previous text in place, while null removes the
        // filter.
        model.setMatchValue(42);
        assertEquals("eva", model.getMatchValue(), "a value other than text is ignored");
        model.setMatchValue(null);
        assertNull(model.getRowFilter());
        assertThrows(IllegalArgumentException.class, () -> model.setMatchRule(ComparisonTypeExt.BEFORE));
    }

    @Test
    void booleanFilterMatchesEqualValuesAndEmptyMeansAll() {
        // Column 2 has three true cells and two false ones, and the filtering combo box mirrors
        // the match value in an ObjectWrapper.
        BooleanColumnFilter<TableModel> filter = new BooleanColumnFilter<>(2);
        filter.getRowFilterModel().setMatchValue(Boolean.TRUE);
        assertEquals(3, rows(filter.getRowFilterModel()));
        assertEquals(Boolean.TRUE, ((de.javasoft.table.renderer.ObjectWrapper<?>) filter.getFilteringComponent().getSelectedItem()).getValue());
        filter.getRowFilterModel().setMatchValue(Boolean.FALSE);
        assertEquals(2, rows(filter.getRowFilterModel()));
        // Clearing drops the filter and selects index 0, the entry that shows all rows.
        filter.clear();
        assertNull(filter.getRowFilter());
        assertEquals(0, filter.getFilteringComponent().getSelectedIndex(), "the 'all' entry");
        filter.getRowFilterModel().setMatchValue("  ");
        assertNull(filter.getRowFilter(), "blank text is empty");
    }
}
