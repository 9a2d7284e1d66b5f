package de.javasoft.table;

import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.table.controls.JYTableColumnControlButton;
import de.javasoft.table.controls.JYTableColumnFactory;
import de.javasoft.table.controls.TableColumnResizer;
import de.javasoft.table.filter.FilterRowController;
import de.javasoft.table.filter.IColumnFilterFactory;
import de.javasoft.table.sort.ISortController;
import de.javasoft.table.sort.JYTableSortController;
import de.javasoft.table.ui.addons.JYTableAddon;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.action.BoundAction;
import org.jdesktop.swingx.table.ColumnFactory;

/**
 * A {@link JXTable} with a filter row shown below the table header (when
 * enclosed in a {@link JYTableScrollPane}), resizable columns, a column control
 * whose popup menu is also used as the popup menu of the table header, and
 * sort control by view column index.
 */
public class JYTable extends JXTable {
    
    static {
        SyntheticaAddons.contribute( new JYTableAddon() );
    }

    @SuppressWarnings("unused")
    private final static Logger LOG = Logger.getLogger( JYTable.class.getName() );

    private static final long serialVersionUID = -3368205110339290756L;


    public static final String FILTER_ROW_ACTION_COMMAND = "column.filterRow";

    private boolean initDone;

    private boolean filterRowVisible;
    private FilterRowController filterRowController;

    private boolean columnResizable;
    private TableColumnResizer columnResizer;

    // ******************** ColumnControl ********************

    /**
     * Toggles the display of the columnControl.
     * 
     * @param visible
     *            true to display the columnControl, false to hide.
     * @see #isColumnControlVisible()
     */
    @Override
    public void setColumnControlVisible( boolean visible ) {
        super.setColumnControlVisible( visible );
        // The header popup menu is installed only on showing the control; hiding it leaves the
        // current header popup menu in place.
        if ( isColumnControlVisible() )
            setHeaderComponentPopupMenu();
    }

    /**
     * Sets the {@code headerComponentPopupMenu} of the {@code tableHeader} to
     * {@code popupMenu} of the column control button.
     * 
     */
    private void setHeaderComponentPopupMenu() {
        // With no header, or a column control that is not a JYTableColumnControlButton, the header
        // keeps its own popup menu.
        if ( canSetHeaderComponentPopupMenu() ) {
            JPopupMenu popupMenu =
                    ( (JYTableColumnControlButton) getColumnControl() ).getPopupMenu();
            getTableHeader().setComponentPopupMenu( popupMenu );
        }
    }

    /**
     * Returns a boolean indicating whether the {@code headerComponentPopupMenu}
     * of the {@code tableHeader} can be set.
     * <p/>
     * Returns {@code true} if the {@code tableHeader} is not-null and the
     * {@code columnControl} is a {@link JYTableColumnControlButton} instance.
     * Otherwise returns {@code false}.
     * 
     * @return boolean indicating whether the {@code headerComponentPopupMenu}
     *         of the {@code tableHeader} can be set
     */
    private boolean canSetHeaderComponentPopupMenu() {
        if ( getTableHeader() != null
                && ( getColumnControl() instanceof JYTableColumnControlButton ) )
            return true;
        return false;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Additionally resets the {@code componentPopupMenu} of the old
     * {@code tableHeader} to {@code null} and sets the popup menu of the
     * column control on the new header if the column control is visible.
     */
    @Override
    public void setTableHeader( JTableHeader header ) {
        // The old header is kept so its popup menu can be cleared after the swap; otherwise it
        // would keep sharing the column control's menu.
        JTableHeader tableHeader = getTableHeader();

        super.setTableHeader( header );

        /*
         * Sets the old header's (popup-)menu to null.
         */
        if ( tableHeader != null )
            tableHeader.setComponentPopupMenu( null );
        /*
         * Sets the headerComponentPopupMenu if the columnControlVisible
         * property is true.
         */
        if ( isColumnControlVisible() )
            setHeaderComponentPopupMenu();
    }

    // ******************** FilterRow ********************

    /**
     * Sets the {@code filterRowVisible} property. This method fires a property
     * change event named {@code "filterRowVisible"}. The method behaves as
     * follows:
     * <ul>
     * <li>Does nothing and returns immediately if the new filterRowVisible
     * value == the current value.
     * <li>Otherwise, the filter row is configured to show the filter row if the
     * new visible value is true or removes the filter row if the new visible
     * value is false and finally fires a property change firing a
     * PropertyChangeEvent with the new <code>Boolean</code> value.
     * </ul>
     * 
     * @param filterRowVisible
     *            whether this table's filter row is shown
     * @see #isFilterRowVisible()
     */
    public void setFilterRowVisible( boolean filterRowVisible ) {
        if ( isFilterRowVisible() == filterRowVisible )
            return;

        // Captured before the field changes so the old row is removed from the scroll pane while
        // the table still reports it as visible, and so the event carries the previous value.
        boolean wasFilterRowVisible = isFilterRowVisible();
        if ( wasFilterRowVisible )
            unconfigureFilterRow();

        this.filterRowVisible = filterRowVisible;

        if ( isFilterRowVisible() )
            configureFilterRow();

        // Keeps the toggle action's selected state in step when the property is set directly
        // rather than through the action.
        updateFilterRowVisibleAction();

        firePropertyChange( "filterRowVisible", wasFilterRowVisible,
                isFilterRowVisible() );
    }

    /**
     * Returns a boolean indicating whether the filter row is visible.
     * 
     * @return a boolean indicating whether the filter row is visible.
     * 
     * @see #setFilterRowVisible(boolean)
     */
    public boolean isFilterRowVisible() {
        return filterRowVisible;
    }

    /**
     * Updates the {@code selected} property of the {@code toggleFilterRowAction}
     * dependent from the {@link #isFilterRowVisible()} property.
     */
    protected void updateFilterRowVisibleAction() {
        Action action = getActionMap().get( FILTER_ROW_ACTION_COMMAND );
        if ( action instanceof BoundAction )
            ( (BoundAction) action ).setSelected( isFilterRowVisible() );
    }

    // delegation to filterRowController

    /* --- filter factory support for concrete types --- */

    public IColumnFilterFactory<? extends TableModel> getDefaultColumnFilterFactory( Class<?> type ) {
        return getFilterRowController()
                .getDefaultColumnFilterFactory( type );
    }

    public void setDefaultColumnFilterFactory( Class<?> type,
            IColumnFilterFactory<? extends TableModel> factory ) {
        getFilterRowController().setDefaultColumnFilterFactory( type, factory );
    }

    /* --- filter semantics --- */

    /**
     * Returns the incremental filter property.
     * <p/>
     * Convenience for {@link FilterRowController#isIncremental()}.
     * 
     * @return the incremental filter property
     * 
     * @see #setIncrementalFilter(boolean)
     * @see FilterRowController#isIncremental()
     */
    public boolean isIncrementalFilter() {
        return getFilterRowController().isIncremental();
    }

    /**
     * Sets the incremental filter property to the given {@code boolean}.
     * <p/>
     * Convenience for {@link FilterRowController#setIncremental(boolean)}.
     * 
     * @param incremental
     *            a {@code boolean} to indicate if the filtering should happen
     *            incrementally
     * 
     * @see #isIncrementalFilter()
     * @see FilterRowController#setIncremental(boolean)
     */
    public void setIncrementalFilter( boolean incremental ) {
        getFilterRowController().setIncremental( incremental );
    }

    public JComponent getFilterRow() {
        return getFilterRowController().getFilterRow();
    }

    // ------------------------------

    // overridden to make sure the filter row is configured if the enclosing
    // scroll is not created at instantiation time, but asynchronously
    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        // Called after the super step so the scroll pane already holds this table;
        // configureFilterRow returns at once when the row is hidden.
        configureFilterRow();
    }

    @Override
    protected void unconfigureEnclosingScrollPane() {
        // Removed before the super step, while the table is still inside the viewport, because
        // unconfigureFilterRow finds the scroll pane through the parent chain.
        unconfigureFilterRow();
        super.unconfigureEnclosingScrollPane();
    }

    /**
     * Configures this table's filter row.
     * <p/>
     * If the filter row is visible and this table is the view of a
     * {@link JYTableScrollPane}, the filter row and its corner are added as
     * column sub header view of the scroll pane.
     */
    protected void configureFilterRow() {
        // A hidden filter row must never be added; setFilterRowVisible(true) calls this again once
        // the flag is set.
        if ( !isFilterRowVisible() )
            return;

        Container parent = getParent();
        // Only a JYTableScrollPane supports sub header views; in a plain JScrollPane or with no
        // parent the filter row is simply not shown.
        if ( parent instanceof JViewport ) {
            parent = parent.getParent();
            if ( parent instanceof JYTableScrollPane ) {
                ( (JYTableScrollPane) parent )
                        .addColumnSubHeaderView( getFilterRow(),
                                getFilterRowController().getFilterRowCorner() );
            }
        }
    }

    /**
     * Does not check the visible flag; callers decide when removal applies. With no
     * JYTableScrollPane ancestor this does nothing.
     */
    protected void unconfigureFilterRow() {
        Container parent = getParent();
        if ( parent instanceof JViewport ) {
            parent = parent.getParent();
            if ( parent instanceof JYTableScrollPane ) {
                ( (JYTableScrollPane) parent )
                        .removeColumnSubHeaderView( getFilterRow() );
            }
        }
    }

    // ------------------------------

    /**
     * Returns this table's {@code filterRowController}.
     * 
     * @return this table's {@code filterRowController}
     */
    public FilterRowController getFilterRowController() {
        // Created lazily on first use, so filter settings may be read or changed even when the row
        // is hidden or the table has no scroll pane.
        if ( filterRowController == null )
            filterRowController = createDefaultFilterRowController();
        return filterRowController;
    }

    /**
     * Returns a newly created, default {@link FilterRowController} instance for
     * this table.
     * <p/>
     * Sub-classes can override to return a custom filter row controller.
     * 
     * @return a newly created, default {@link FilterRowController} instance for
     *         this table
     */
    protected FilterRowController createDefaultFilterRowController() {
        return new FilterRowController( this );
    }

    // ******************** column factory ********************

    @Override
    public ColumnFactory getColumnFactory() {
        // Runs the factory check each time before the column factory is handed out.
        JYTableColumnFactory.checkInstanceY();
        return super.getColumnFactory();
    }

    // ******************** sorting stuff ********************

    public int getSortIndex( int columnIndex ) {
        // The view index is converted to model coordinates because the sort controller works on
        // model columns. Returns -1 when no ISortController sorter is installed.
        if ( hasSortController() )
            return getSortController().getSortIndex(
                    convertColumnIndexToModel( columnIndex ) );
        return -1;
    }

    public int getSortCount() {
        if ( hasSortController() )
            return getSortController().getSortCount();
        // Zero when the row sorter is missing or is not an ISortController.
        return 0;
    }

    // the sort controller works in model coordinates, so the view column
    // index is converted first
    public void toggleSortOrder( int columnIndex, boolean multiple ) {
        // Without an ISortController sorter the call is silently ignored.
        if ( hasSortController() )
            getSortController().toggleSortOrder(
                    convertColumnIndexToModel( columnIndex ), multiple );
    }

    public void toggleSortOrder( int columnIndex ) {
        toggleSortOrder( columnIndex, false );
    }

    @Override
    public void setRowSorter( RowSorter<? extends TableModel> sorter ) {
        super.setRowSorter( sorter );
    }

    /**
     * Returns a JYTableSortController.
     */
    protected RowSorter<? extends TableModel> createDefaultRowSorter() {
        // Built on the current model, so a sorter made before a model is set starts from whatever
        // getModel returns at that point.
        return new JYTableSortController<TableModel>( getModel() );
    }

    @Override
    protected ISortController<? extends TableModel> getSortController() {
        // The cast is guarded by hasSortController, so this returns null rather than throwing when
        // another RowSorter is set.
        if ( hasSortController() )
            return (ISortController<? extends TableModel>) getRowSorter();
        return null;
    }

    protected boolean hasSortController() {
        return getRowSorter() instanceof ISortController;
    }

    // ******************** column resizing ********************

    /**
     * Returns a boolean indicating whether the columns are resizable by the
     * {@link TableColumnResizer}.
     * 
     * @return a boolean indicating whether the columns are resizable
     */
    public boolean isColumnResizable() {
        return columnResizable;
    }

    /**
     * Sets the given {@code columnResizable} boolean to the
     * {@code columnResizable} property and configures the columns accordingly.
     * 
     * @param columnResizable
     *            a boolean to configure the {@code tableColumns} resizable or
     *            not
     */
    public void setColumnResizable( boolean columnResizable ) {
        // An unchanged value fires no event and leaves the existing resizer in place.
        if ( isColumnResizable() == columnResizable )
            return;

        this.columnResizable = columnResizable;

        updateTableColumnResizer();

        // The old value is the negation of the new one, which holds because equal values returned
        // early.
        firePropertyChange( "columnResizable", !columnResizable,
                isColumnResizable() );
    }

    /**
     * Updates the columnResizer, depending of the columnResizable
     * configuration.
     */
    private void updateTableColumnResizer() {
        if ( isColumnResizable() ) {
            // Guards against attaching a second resizer to the same table.
            if ( columnResizer != null )
                return;
            columnResizer = new TableColumnResizer( this );
            return;
        }

        if ( columnResizer != null ) {
            // The resizer is released before the reference is dropped so it stops acting on this
            // table.
            columnResizer.release();
            columnResizer = null;
        }
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new JYTableHeader( columnModel );
    }

    protected JComponent createDefaultColumnControl() {
        return new JYTableColumnControlButton( this );
    }

    @Override
    public void setComponentOrientation( ComponentOrientation orientation ) {
        /*
         * Unconfigures the column control corner before the orientation
         * changes.
         */
        forceUnconfigureColumnControlCorner();
        super.setComponentOrientation( orientation );
    }

    /**
     * Forces the removal of the column control button from the upper corners
     * of the {@code enclosingScrollPane}.
     */
    protected void forceUnconfigureColumnControlCorner() {
        JScrollPane enclosingScrollPane = getEnclosingScrollPane();
        if ( enclosingScrollPane != null && isColumnControlVisible() )
            forceUnconfigureColumnControlCorner( enclosingScrollPane,
                    "UPPER_RIGHT_CORNER", "UPPER_LEFT_CORNER" );
    }

    /**
     * Removes the column control from the given corners of the scroll pane.
     * 
     * @param scrollPane the scrollpane
     * @param corners the corner keys
     */
    private void forceUnconfigureColumnControlCorner( JScrollPane scrollPane,
            String... corners ) {
        for ( String corner : corners ) {
            // Only a corner holding this table's own column control is cleared; other corner
            // components stay untouched.
            if ( getColumnControl() == scrollPane.getCorner( corner ) ) {
                scrollPane.setCorner( corner, null );
            }
        }
    }

    /**
     * Returns a JScrollPane if the parent of this {@code table} is a viewport
     * and {@code viewport.view} is this table instance and if the parent of
     * {@code viewport} is a {@code JScrollPane}.
     * 
     * @return a JScrollPane if the parent of this {@code table} is a viewport
     *         and {@code viewport.view} is this table instance and if the
     *         parent of {@code viewport} is a {@code JScrollPane}
     */
    protected JScrollPane getEnclosingScrollPane() {
        Container p = getParent();
        if ( p instanceof JViewport ) {
            Container gp = p.getParent();
            if ( gp instanceof JScrollPane ) {
                JScrollPane scrollPane = (JScrollPane) gp;
                // Make certain we are the viewPort's view and not, for
                // example, the rowHeaderView of the scrollPane.
                JViewport viewport = scrollPane.getViewport();
                // A table used as the row header view also has a JScrollPane grandparent, so the
                // viewport's view is checked to be this table.
                if ( viewport == null || viewport.getView() != this ) {
                    return null;
                }
                return scrollPane;
            }
        }
        return null;
    }

    // *********************** renderers ***********************//
    /**
     * Creates default cell renders for objects, numbers, doubles, dates,
     * booleans, icons, and images, either the core JTable renderers or the
     * SwingX renderers depending on {@link #useCoreRenderers()}.
     */
    @Override
    protected void createDefaultRenderers() {
        if ( useCoreRenderers() )
            createCoreRenderers();
        else
            createXRenderers();
    }

    protected void createXRenderers() {
        super.createDefaultRenderers();
    }

    protected boolean useCoreRenderers() {
        // True only when the UIManager value is Boolean.TRUE; a missing key or any other value
        // selects the SwingX renderers.
        return Boolean.TRUE.equals( UIManager.get( "Table.useCoreRenderers" ) );
    }

    protected void createCoreRenderers() {
        // Collects the plain JTable renderers in a separate map keyed by class.
        UIDefaults coreRenderers = new UIDefaults( 8, 0.75f );
        // get the core defaults by instantiating the super class
        new JTable() {
            @Override
            protected void createDefaultRenderers() {
                super.createDefaultRenderers();
                coreRenderers.put( Object.class, getDefaultRenderer( Object.class ) );
                coreRenderers.put( Number.class, getDefaultRenderer( Number.class ) );
                coreRenderers.put( Float.class, getDefaultRenderer( Float.class ) );
                coreRenderers
                        .put( Double.class, getDefaultRenderer( Double.class ) );
                coreRenderers.put( Date.class, getDefaultRenderer( Date.class ) );
                coreRenderers.put( Icon.class, getDefaultRenderer( Icon.class ) );
                // ImageIcon shares the Icon renderer, matching how it is set on this table below.
                coreRenderers.put( ImageIcon.class, getDefaultRenderer( Icon.class ) );
                coreRenderers.put( Boolean.class, getDefaultRenderer( Boolean.class ) );
            }
        };

        // re-set the defaults
        defaultRenderersByColumnClass = new UIDefaults( 8, 0.75f );
        setDefaultRenderer( Object.class, (TableCellRenderer) coreRenderers
                .get( Object.class ) );
        setDefaultRenderer( Number.class, (TableCellRenderer) coreRenderers
                .get( Number.class ) );
        setDefaultRenderer( Float.class, (TableCellRenderer) coreRenderers
                .get( Float.class ) );
        setDefaultRenderer( Double.class, (TableCellRenderer) coreRenderers
                .get( Double.class ) );
        setDefaultRenderer( Date.class, (TableCellRenderer) coreRenderers
                .get( Date.class ) );
        setDefaultRenderer( Icon.class, (TableCellRenderer) coreRenderers
                .get( Icon.class ) );
        setDefaultRenderer( ImageIcon.class, (TableCellRenderer) coreRenderers
                .get( Icon.class ) );
        setDefaultRenderer( Boolean.class, (TableCellRenderer) coreRenderers
                .get( Boolean.class ) );

    }

    // *********************** localization ***********************//

    @Override
    protected void updateLocaleState( Locale l ) {
        super.updateLocaleState( l );
        // Besides the superclass update, every action whose key starts with "column." is also
        // localized, which covers the filter row toggle action.
        for ( Object key : getActionMap().allKeys() ) {
            if ( isColumnControlActionKey( key ) )
                updateLocaleActionState( (String) key, l );
        }
    }

    @Override
    protected void updateLocaleActionState( String actionKey, Locale l ) {
        super.updateLocaleActionState( actionKey, l );

        Action action = getActionMap().get( actionKey );
        if ( action == null )
            return;

        String actionTooltipKey = actionKey + ".toolTip";
        String tip = getUIString( actionTooltipKey, l );
        // getUIString returns the key itself when no text exists, so the tooltip is set only when
        // a real translation was found.
        if ( !actionTooltipKey.equals( tip ) )
            action.putValue( Action.SHORT_DESCRIPTION, tip );
    }

    /**
     * Column control action keys start with {@code "column."}.
     * 
     * @param key
     *            the action key to test
     * @return true if key is an action key for a column control action, false
     *         otherwise.
     */
    protected boolean isColumnControlActionKey( Object key ) {
        // Non-String keys never count as column control keys.
        if ( ( key instanceof String )
                && ( (String) key ).startsWith( "column." ) )
            return true;
        return false;
    }

    // ********************** Constructors **********************
    
    private void init() {
        // Runs while the table has no parent yet, so configureFilterRow finds no scroll pane; the
        // filter row is added later by configureEnclosingScrollPane when the table is placed in a
        // JYTableScrollPane.
        setFilterRowVisible( true );

        setColumnResizable( true );

        // Clicking a sorted column runs ascending, then descending, then back to unsorted.
        setSortOrderCycle( SortOrder.ASCENDING, SortOrder.DESCENDING,
                SortOrder.UNSORTED );

        initActionsAndBindings();
        updateLocaleState( getLocale() );

        // Done after actions and locale are set so the control button is created with localized
        // column actions.
        setColumnControlVisible( true );

        // Set last so that updateUI, which the super constructor can call before this field is
        // assigned, skips the filter row controller until the table is fully set up.
        initDone = true;
    }

    private void initActionsAndBindings() {
        getActionMap().put( FILTER_ROW_ACTION_COMMAND,
                createToggleFilterRowAction() );
    }

    private Action createToggleFilterRowAction() {
        BoundAction action = new BoundAction( null, FILTER_ROW_ACTION_COMMAND );
        action.setStateAction();
        // The action calls setFilterRowVisible by name when toggled, so the filter row follows the
        // action's selected state.
        action.registerCallback( this, "setFilterRowVisible" );
        // Starts in step with the filter row, which init has already made visible.
        action.setSelected( isFilterRowVisible() );
        return action;
    }


    /**
     * Creates a default table model, column model, and selection model, and
     * calls {@link #init()} to initialize class specific state.
     *
     * @see #init
     */
    public JYTable() {
        super();
        init();
    }

    /**
     * Creates a table with {@code numRows} and {@code numColumns} of empty
     * cells using {@code DefaultTableModel}. The columns will have names of the
     * form "A", "B", "C", etc.
     *
     * @param numRows
     *            the number of rows the table holds
     * @param numColumns
     *            the number of columns the table holds
     * @see DefaultTableModel
     */
    public JYTable( int numRows, int numColumns ) {
        super( numRows, numColumns );
        init();
    }

    /**
     * Creates a table to display the data in {@code rowData} and
     * {@code columnNames}.
     *
     * @param rowData
     *            the data for the new table
     * @param columnNames
     *            names of each column
     */
    public JYTable( Object[][] rowData, Object[] columnNames ) {
        super( rowData, columnNames );
        init();
    }

    /**
     * Creates a table with the specified table model, column model, and
     * selection model (any of which can be {@code null}) and if column model is
     * {@code null} the default column model is used.
     *
     * @param dataModel
     *            the data model for the table
     * @param columnModel
     *            the column model for the table
     * @param selectionModel
     *            the selection model for the table
     */
    public JYTable( TableModel dataModel, TableColumnModel columnModel,
            ListSelectionModel selectionModel ) {
        super( dataModel, columnModel, selectionModel );
        init();
    }

    /**
     * Constructs a {@code JYTable} that is initialized with {@code dm}
     * {@code cm}, and a default selection model.
     * 
     * @param dm
     *            the data model for the table
     * @param cm
     *            the column model for the table
     */
    public JYTable( TableModel dm, TableColumnModel cm ) {
        super( dm, cm );
        init();
    }

    /**
     * Creates a table to display the data in {@code dataVector} and
     * {@code columnIdentifiers}.
     *
     * @param dataVector
     *            vector of vectors containing the data of the table
     * @param columnIdentifiers
     *            vector containing names of each column
     */
    public JYTable( Vector<? extends Vector<?>> dataVector,
            Vector<?> columnIdentifiers ) {
        // The raw casts pass the generic vectors to the superclass constructor that takes untyped
        // Vectors.
        super( (Vector) dataVector, (Vector) columnIdentifiers );
        init();
    }

    /**
     * Constructs a {@code JYTable} with {@code dm} for the model and default
     * column and selection models.
     * 
     * @param dm
     *            data model for the table
     */
    public JYTable( TableModel dm ) {
        super( dm );
        init();
    }

    // ********************* overridden properties **********************

    /**
     * Returns the name of the L&F class that renders this component.
     *
     * @return the UI class ID of the superclass
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    @Override
    public String getUIClassID() {
        return super.getUIClassID();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Only reached after init. A visible filter row is a child of the scroll pane and is
        // updated with it; a hidden one is outside the component tree, so its UI is refreshed here
        // explicitly.
        if ( initDone && !isFilterRowVisible() )
            getFilterRowController().updateUI();
    }

}
