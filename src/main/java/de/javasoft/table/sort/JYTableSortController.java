package de.javasoft.table.sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.sort.SortUtils;
import org.jdesktop.swingx.sort.TableSortController;

/**
 * An implementation of ISortController to support sorting JYTable.
 * It defaults to a single sort key, however it supports toggling
 * multiple columns as well. <p>
 *
 * @see de.javasoft.table.JYTable
 * @see org.jdesktop.swingx.sort.DefaultSortController
 */
public class JYTableSortController<M extends TableModel> extends TableSortController<M> implements ISortController<M>{
    public JYTableSortController() {
        this(null);
    }

    public JYTableSortController(M model) {
        super(model);
        init();
    }

//-----------------------------------: ISortController
    // state of sorting
    @Override
    public int getSortCount() {
        return getSortKeys().size();
    }

    /**
     * Returns the index of the column's first sort key, or -1 if there is none.
     */
    @Override
    public int getSortIndex(int column) {
	// Keys are ordered by priority, so the position of the column's first key is its sort rank.
	List<? extends SortKey> sortKeys = getSortKeys();
        SortKey key = SortUtils.getFirstSortKeyForColumn(sortKeys, column);
	return  key != null ? sortKeys.indexOf(key) : -1;
    }

    @Override
    public void toggleSortOrder(int column, boolean multi) {
        // Throws for a column outside the model before sortability is checked. An unsortable
        // column is silently ignored.
        checkColumn(column);
        if (!isSortable(column)) return;
        if (multi) {
            toggleMultipleSort(column);
        } else {
            toggleSingleSort(column);
        }
    }

    @Override
    public void setSortKeys(List<? extends SortKey> keys) {
        // UNSORTED keys are dropped, so a column cycled to UNSORTED disappears from the sort.
        super.setSortKeys(removeUnsorted(keys));
    }

    @Override
    public void setMaxSortKeys(int max) {
        super.setMaxSortKeys(max);
    }

    /**
     * Any SortKeys with SortOrder.UNSORTED are removed from the sort keys.
     * @param keys the list to check against mayz contain keys with UNSORTED
     * @return the list with keys not sorted removed
     */
    protected List<? extends SortKey> removeUnsorted(List<? extends SortKey> keys) {
        // Remove UNSORTED keys.
        List<SortKey> keysList = keys == null ? new ArrayList<SortKey>()
                : new ArrayList<SortKey>(keys);
        Iterator<SortKey> it = keysList.iterator();
        while (it.hasNext()) {
            if (it.next().getSortOrder() == SortOrder.UNSORTED) {
                it.remove();
            }
        }
        return keysList;
    }

//-------------------------------: modification
    // called when toggling a single column
    protected void toggleSingleSort(int column) {
        super.toggleSortOrder(column);
    }
// called when toggling while keeping other sorted columns
    protected void toggleMultipleSort(int column) {
        List<SortKey> keys = new ArrayList<SortKey>(getSortKeys());
        SortKey sortKey = SortUtils.getFirstSortKeyForColumn(keys, column);
        if (sortKey != null) {
            SortOrder next = getNextInCycle(getCycle(), sortKey.getSortOrder());
            if (next != null) {
                SortKey newKey = new SortKey(column, next);
                // replace
                keys.set(keys.indexOf(sortKey), newKey);
                setSortKeys(keys);
            }
        } else {
            SortOrder first = getFirstInCycle(getCycle());
            if (first != null) {
                keys.add(new SortKey(column, first));
                setSortKeys(keys);
            }
        }
    }

    /**
     * Returns the cycle of SortOrders, guaranteed not to be null.
     * @return the cycle of SortOrders.
     */
    private List<SortOrder> getCycle() {
        return Arrays.asList(getSortOrderCycle());
    }
    /**
     * Finds the next element in cycle from SortOrder current. Returns the
     * first element if current can't be found.
     * @param cycle the list of SortOrders
     * @param current the current SortOrder
     * @return the next SortOrder in cycle after the given.
     */
    private SortOrder getNextInCycle(List<SortOrder> cycle,
            SortOrder current) {
        // An unknown current order restarts the cycle. After the last order it wraps around; for
        // example, with the cycle ASCENDING, DESCENDING the order after DESCENDING is ASCENDING.
        int index = cycle.indexOf(current);
        if (index < 0) {
            return getFirstInCycle(cycle);
        }
        index++;
        if (index >= cycle.size()) {
            index = 0;
        }
        return cycle.get(index);
    }

    private SortOrder getFirstInCycle(List<SortOrder> cycle) {
        return cycle.size() > 0 ? cycle.get(0) : null;
    }

//----------------------------- validation of column
    private void checkColumn(int column) {
        if (column < 0 || column >= getModelWrapper().getColumnCount())
            throw new IndexOutOfBoundsException("column beyond range of TableModel");
    }
//----------------------------- init

    private void init() {
        // Allows only one sort key by default.
        setMaxSortKeys(1);
    }

}
