package de.javasoft.table.renderer;

import de.javasoft.table.JYTable;
import de.javasoft.table.sort.ISortIconProvider;
import de.javasoft.table.sort.SortIconProvider;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.renderer.CellContext;

/**
 * CellContext implementation to support rendering headers. Customizes
 *   <ul>
 *     <li> border, selection colors, font retrieval
 *   </ul>
 * from those of the rendered component.
 * The context adds API to access the column's sort state (icon, text and order),
 * which is used by an interested ComponentProvider to visualize sort state.
 * 
 */
public  class TableHeaderCellContext extends CellContext{

    // Added to support Columns
    private TableRegion region;
    private JTableHeader header;
    // added to support sorting
    Icon sortIcon;
    String sortText;
    SortOrder sortOrder;
    ISortIconProvider sortIconProvider;


    /**
     * Installs the table and header first, then the cell state, and only then reads the sort
     * state, because the sort lookup needs both the component and the column set by the earlier
     * steps.
     */
    public void installContext(JTable table, Object value, int row, int column, boolean selected, boolean focused,
                 boolean expanded, boolean leaf, TableRegion region) {
        installComponent(table, region);
        installState(value, row, column, selected, focused, expanded, leaf);
        checkSortState();
    }

    /**
     * The header stays unchanged when the component is null, or when the region is a subheader on
     * a plain JTable, so it can carry over from an earlier install.
     */
    private void installComponent(JTable component, TableRegion region) {
        this.region = region;
        this.component = component;
        if (component != null) {
            if (TableRegion.TABLE_HEADER == region) {
                this.header = component.getTableHeader();
            } else if (TableRegion.TABLE_SUBHEADER == region
                    && component instanceof JYTable) {
                // A subheader region uses the JYTable's filter row as its header component, cast
                // to JTableHeader.
                this.header = (JTableHeader) ((JYTable) component)
                        .getFilterRow();
            }
        }
    }

    /**
     * Always starts from the cleared state, so an invalid column leaves no icon, no text and
     * UNSORTED.
     */
    private void checkSortState() {
        resetSortState();
        if (!isValidColumn()) return;
        // Only the main header gets a sort icon and text. The filter row still receives the
        // column's sort order.
        if (isMainHeader()) {
            // The decorated flag is always passed as false, so the icon is left plain and the sort
            // index comes separately as the sort text.
            sortIcon = getSortIconProvider().getSortIcon(component,
                    getColumn(), false);
            sortText = getSortIconProvider().getSortText(component, getColumn());
        }
        // Tables other than JYTable always report UNSORTED.
        sortOrder = component instanceof JYTable ? ((JYTable) component)
                .getSortOrder(getColumn()) : SortOrder.UNSORTED;
    }

    private void resetSortState() {
        sortIcon = null;
        sortText = null;
        sortOrder = SortOrder.UNSORTED;
    }

    private boolean isMainHeader() {
        return region != TableRegion.TABLE_SUBHEADER;
    }
    /**
     * Created lazily on first use when no provider has been assigned.
     */
    private ISortIconProvider getSortIconProvider() {
        if (sortIconProvider == null) {
            sortIconProvider = new SortIconProvider();
        }
        return sortIconProvider;
    }

    protected boolean isValidColumn() {
        if (component == null) return false;
        // The column must lie in the range [0, getColumnCount()) of the table itself; for example,
        // with 3 columns only 0 to 2 are valid.
        return !(getColumn() < 0 || getColumn() >= ((JTable) component).getColumnCount());
    }
    /**
     * Returns the header, not the table, so getFont and the other lookups use the header's
     * settings.
     */
    @Override
    public JTableHeader getComponent() {
        return header;
    }

    public Icon getSortIcon() {
        return sortIcon;
    }

    /**
     * With an icon but no text this returns a single space, so the marker still receives non-null
     * text.
     */
    public String getSortText() {
        String sortText = this.sortText;
        if (hasSortIcon() && sortText == null) {
            sortText = " ";
        }
        return sortText;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public boolean hasSortIcon() {
        return sortIcon != null;
    }

    /**
     * Falls back to the "TableHeader.cellBorder" UI default when the cell is not focused or no
     * focus border is defined.
     */
    protected Border getBorder() {
        Border border = null;
        if (isFocused()) {
            border = getFocusBorder();
        }
        if (border == null) {
            border = UIManager.getBorder(getUIKey("cellBorder"));
        }
        return border;
    }

    protected Border getFocusBorder() {
        return UIManager.getBorder(getUIKey("focusCellBorder"));
    }


    @Override
    protected Color getForeground() {
        Color color = null;
        if (isFocused()) {
            color = getFocusForeground();
        }
        return color != null ? color : super.getForeground();
    }
    @Override
    protected Color getBackground() {
        Color color = null;
        if (isFocused()) {
            color = getFocusBackground();
        }
        return color != null ? color : super.getBackground();
    }
    /**
     * Header cells have no selected look of their own; selection reuses the normal, focus-aware
     * colors.
     */
    protected Color getSelectionBackground() {
        return getBackground();
    }

    protected Color getSelectionForeground() {
        return getForeground();
    }
    /**
     * Returns the font that is used if no specific font set. This implementation
     * returns the core component's font if that is not null, else the
     * corresponding UIManager font.
     * @return the font to use when rendering if not set by the renderer
     */
    protected Font getFont() {
        if (getComponent() == null) {
            return UIManager.getFont(getUIKey("font"));
        }
        return getComponent().getFont();
    }

    /**
     * Produces "TableHeader.renderer".
     */
    public String getCellRendererName() {
        return getUIPrefix() + "renderer";
    }

    /**
     * Returns the UI prefix, which is "TableHeader.".
     *
     * @return the UI prefix.
     */
    protected String getUIPrefix() {
        return "TableHeader.";
    }

}
