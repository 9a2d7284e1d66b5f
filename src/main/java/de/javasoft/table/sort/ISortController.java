package de.javasoft.table.sort;

import org.jdesktop.swingx.sort.SortController;

/**
 * Interface for SortController implementations for JYTables. Defines functionality
 *   usually implemented by the component/table to handle column-based sort toggles,
 *   eg on header mouse clicks.
 */
public interface ISortController<M> extends SortController<M>{
    /**
     * Changes the sort order for the specified column, optionally keeping other 
     * previously sorted columns and their corresponding sort in place.
     * Preconditions: the column is sortable.
     */
    void toggleSortOrder(int column, boolean multi);
    /**
     * Returns the sort index of the given column. Client code should ensure
     * that the given column is valid against the model
     * @param column the index of the column 
     * @return -1 if the column is not in the sortKeys, the sort index (0-based) else.
     */
    int getSortIndex(int column);
    
    /**
     * Returns the actual number of sortKeys in the underlying sort. 
     * 
     */
    int getSortCount();
}
