package de.javasoft.table.filter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import de.javasoft.table.JYTable;
import de.javasoft.table.JYTableHeader;
import de.javasoft.table.controls.JYTableColumnExt;
import de.javasoft.widgets.JYButtonIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beans.AbstractBean;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.action.BoundAction;
import org.jdesktop.swingx.event.TableColumnModelExtListener;
import org.jdesktop.swingx.plaf.UIDependent;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.util.Contract;

/**
 * The FilterRowController is responsible for managing the filter row of a table.
 * A filter row is an extra row having the same column stucture, column widths, etc. as the
 * table header. 
 * 
 * <p>The FilterRowController defines a set of default filters, which are filter components that interact
 * with the user and create valid row filters of type <code>RowFilter</code> which can be used for the table. 
 * All filters and filter components are accessible form the FilterRowController.</p>
 * 
 * <p>The FilterRowController keeps a list of filters. Whenever the column model of the table
 * changes, the filters are rebuilt by method updateFromColumnModelChanged().</p>
 *
 */
@SuppressWarnings("rawtypes")
public class FilterRowController extends AbstractBean implements UIDependent {

	public final static String CLEAR_FILTERS_DEFAULT_KEY_STROKE = "shift ESCAPE";

	private static final Logger LOG = Logger.getLogger(FilterRowController.class.getName());

	public static final String CLEAR_FILTERS_ACTION_COMMAND = "column.filtersClear";
	private final JYTable table;
	private JYTableHeader filterRow;
	private AbstractButton cornerButton;
	private List<ColumnFilter<? extends TableModel>> filters;

	private boolean andFilters;
	private boolean includeHidden;
	private boolean incremental;

	private PropertyChangeListener tableListener;
	private PropertyChangeListener headerListener;
	private TableColumnModelExtListener columnModelListener;
	private Map<Class<?>, IColumnFilterFactory<? extends TableModel>> defaultFilterFactories;
	private PropertyChangeListener filterListener;
	private AbstractActionExt clearAction;

	/**
	 * Constructor.
	 * @param table table associated
	 */
	public FilterRowController(JYTable table) {
		// Each of the three flags defaults to true when the look and feel gives no value for this
		// table.
		this.table = table;
		this.includeHidden = SyntheticaLookAndFeel.getBoolean("JYTable.filter.includeHiddenColumns", table, true);
		this.andFilters = SyntheticaLookAndFeel.getBoolean("JYTable.filter.andFilters", table, true);
		this.incremental = SyntheticaLookAndFeel.getBoolean("JYTable.filter.incrementalUpdate", table, true);
		// The factory map must exist before install(), because installing builds the first
		// filters, and creating them looks up default factories.
		createDefaultFilterFactories();
		install();
	}

	/**
	 * Returns table associated to the FilterRowController
	 * @return table associated to the FilterRowController
	 */
	public final JYTable getTable() {
		return table;
	}

	/**
	 * Returns component representing the filter-row. This has the same size and structure as the 
	 * table header.
	 * @return filter-row component
	 */
	public JComponent getFilterRow() {
		return filterRow;
	}

	/**
	 * Returns a filter-row corner button which can be used to clear all filters by calling action 
	 * {@link #CLEAR_FILTERS_ACTION_COMMAND}
	 * @return filter-row corner button
	 * @see #getClearFiltersAction()
	 */
	public JComponent getFilterRowCorner() {
		if (cornerButton == null) {
			cornerButton = createAndInstallCornerButton();
		}
		return cornerButton;
	}

	/**
	 * With this method you can clear all filters at once. 
	 * @see #getClearFiltersAction()
	 */
	public void clearFilters() {
		for (ColumnFilter<?> filter : getFilters()) {
			filter.clear();
		}
	}

	/**
	 * Returns <code>true</code>if the filters are set to incremental mode - all
	 * filters are automatically updated (default) whenever a change in its content 
	 * occur.
	 * @return <code>true</code>if the filters are set to incremental mode, else <code>false</code>
	 */
	public boolean isIncremental() {
		return incremental;
	}

	/**
	 * Sets all filters into incremental mode. If set to <code>true</code> then all
	 * filters are automatically updated whenever a change in its content
	 * occurs. If set to <code>false</code> a filter is only updated after a specific
	 * action has been performed - such as pressing the enter button. 
	 * @param incremental - <code>true</code> sets all filters to incremental mode
	 */
	public void setIncremental(boolean incremental) {
		if (isIncremental() == incremental) return;
		this.incremental = incremental;
		for (ColumnFilter<?> filter : getFilters()) {
			filter.setIncremental(incremental);
		}
		firePropertyChange("incremental", !incremental, isIncremental());
	}

	/**
	 * Sets the filters to grouped with an AND filter. Default is <code>true</code>
	 * @param flg <code>true</code> sets the filters AND grouped
	 */
	public void setAndFilters(boolean flg) {
		if (isAndFilters() == flg) return;
		this.andFilters = flg;
		updateCompoundFilter();
		firePropertyChange("andFilters", !flg, flg);
	}

	/**
	 * Returns <code>true</code> if the filters are grouped with an AND filter
	 * @return <code>true</code> if the filters are grouped with an AND filter
	 */
	public boolean isAndFilters() {
		return andFilters;
	}

	/**
	 * Sets the filters to include hidden columns. Default is <code>true</code>
	 * @param includeHidden <code>true</code> sets the filters to include hidden columns
	 */
	public void setIncludeHidden(boolean includeHidden) {
		if (isIncludeHidden() == includeHidden ) return;
		this.includeHidden = includeHidden;
		updateCompoundFilter();
		firePropertyChange("includeHidden", !includeHidden, includeHidden);
	}

	/**
	 * Returns <code>true</code> if hidden columns should be included in filtering. Default is <code>true</code>. 
	 * @return <code>true</code> if hidden columns should be included in filtering.
	 */
	public boolean isIncludeHidden() {
		return includeHidden;
	}

	/**
	 * Sets the default filter factory for this column class. If the factory for
	 * <code>Object.class</code> is set to <code>null</code>, a new default factory is used instead. 
	 * 
	 * @param columnClass column class 
	 * @param factory filter factory or <code>null</code> 
	 */
	public void setDefaultColumnFilterFactory(Class<?> columnClass, IColumnFilterFactory<? extends TableModel> factory) {
		Contract.asNotNull(columnClass, "class must not be null in setting ColumnFilterFactory");
		if (columnClass.equals(Object.class) && factory == null) {
			factory = createDefaultFilterFactory();
		}
		defaultFilterFactories.put(columnClass, factory);
	}

	/**
	 * Returns default filter factory for the default column class <code>Object.class</code>
	 * @return default filter factory for the default column class <code>Object.class</code>
	 */
	protected IColumnFilterFactory<TableModel> createDefaultFilterFactory() {
		return new ColumnFilterFactories.PatternColumnFilterFactory<TableModel>();
	}

	/**
	 * Returns default filter factory for this column class. If none is registered
	 * for the class, the factory of its superclass is used.
	 * @param columnClass column class, <code>null</code> stands for <code>Object.class</code>
	 * @return default filter factory for this column class
	 */
	public IColumnFilterFactory<? extends TableModel> getDefaultColumnFilterFactory(Class<?> columnClass) {
		if (columnClass == null) return getDefaultColumnFilterFactory(Object.class);
		IColumnFilterFactory<? extends TableModel> factory = defaultFilterFactories.get(columnClass);
		if (factory != null) return factory;
		return getDefaultColumnFilterFactory(columnClass.getSuperclass());
	}

	/**
	 * Initializes the default column filter factories. 
	 */
	protected void createDefaultFilterFactories() {
		defaultFilterFactories = new HashMap<Class<?>, IColumnFilterFactory<? extends TableModel>>();
		defaultFilterFactories.put(Object.class , createDefaultFilterFactory());
		defaultFilterFactories.put(Date.class, new ColumnFilterFactories.DateColumnFilterFactory<TableModel>());
		defaultFilterFactories.put(Number.class, new ColumnFilterFactories.ComparableColumnFilterFactory<TableModel>());

		defaultFilterFactories.put(Float.class, createNumberFilterFactory(Float.class));
		defaultFilterFactories.put(Double.class, createNumberFilterFactory(Double.class));

		defaultFilterFactories.put(Boolean.class, new ColumnFilterFactories.BooleanColumnFilterFactory<TableModel>());
	}

	/**
	 * Returns number related filter factory
	 * @param nclass number class
	 * @return number related filter factory
	 */
	protected IColumnFilterFactory<? extends TableModel> createNumberFilterFactory(Class<? extends Number> nclass) {
		NumberFormatter numberFormatter = new NumberFormatter(NumberFormat.getNumberInstance());
		numberFormatter.setValueClass(nclass);
		return new ColumnFilterFactories.ComparableColumnFilterFactory<TableModel>(numberFormatter);
	}

	/**
	 * Updates UI
	 */
	public void updateUI() {
		SyntheticaAddonsUtilities.updateChildrenUI(getFilterRow());
		if (cornerButton != null) {
			SyntheticaAddonsUtilities.updateChildrenUI(cornerButton);
		}
	}

	/**
	 * Installs the filter row and the table listeners
	 */
	private void install() {
		initFilterRow();
		installTable();
	}

	/**
	 * Initializes the filter row of the table
	 */
	private void initFilterRow() {
		// The filter row shares the table's column model, so column widths, order and moves stay
		// aligned with the real header without copying.
		filterRow = new JYTableHeader(table.getColumnModel());
		filterRow.setTable(table);
		// Marks this header as a sub header that sits below the table's real header.
		filterRow.setSubHeader(true);
		// Copies the real header's popup menu onto the filter row once at install time; later
		// changes arrive through the header listener.
		propagateComponentPopup(false);
		// The clear action is bound by its action command and triggered by its accelerator
		// whenever focus is anywhere inside the filter row, so the filter editors react to the key
		// as well.
		filterRow.getActionMap().put(getClearFiltersAction().getActionCommand(), getClearFiltersAction());
		filterRow.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(getClearFiltersAction().getAccelerator(), getClearFiltersAction().getActionCommand());
	}

	/**
	 * Creates the corner button which clears all filters.
	 */
	protected AbstractButton createAndInstallCornerButton() {
		// The button is built from the clear action and shows the action's name as a tooltip,
		// because the action text itself is hidden.
		JButton button = new JButton(getClearFiltersAction()) {
			@Override
			protected void actionPropertyChanged(Action action, String propertyName) {
				super.actionPropertyChanged(action, propertyName);
				// ShortDescription changes also refresh the tooltip, but the tooltip is always set
				// from Name, never from ShortDescription.
				if (propertyName.equals("Name") || propertyName.equals("ShortDescription")) setToolTipText((String) action.getValue("Name"));
			}

			@Override
			protected void configurePropertiesFromAction(Action action) {
				super.configurePropertiesFromAction(action);
				setToolTipText(action != null ? (String) action.getValue("Name") : null);
			}

			@Override
			public void updateUI() {
				super.updateUI();
				// Rebuilt on every UI update, so the border follows the current look and feel. The
				// left and right insets are forced to zero to keep the narrow icon button as small
				// as possible.
				CompoundBorder b = new CompoundBorder(BorderFactory.createEmptyBorder(), getBorder()) {
					@Override
					public Insets getBorderInsets(Component c) {
						Insets i = super.getBorderInsets(c);
						i.left = 0;
						i.right = 0;
						return i;
					}
				};
				// Wrapping the border in a UIResource lets the next look and feel switch replace
				// it instead of treating it as set by the user.
				setBorder(new BorderUIResource(b));
			}	
		};
		button.setName("JYTable.FilterRowButton");
		// Defaults to 7 by 16 pixels when the look and feel supplies no icon.
		button.setIcon(new FilterRowIcon(button, "JYTable.filterRow.button.icon", 7, 16));

		// Reassigns the same action the constructor already received; clearAction is not null here
		// because getClearFiltersAction() ran first.
		button.setAction(clearAction);
		button.setHideActionText(true);
		button.setFocusable(false);
		return button;
	}

	protected AbstractActionExt getClearFiltersAction() {
		if (clearAction == null) {
			clearAction = createClearFiltersAction();
		}
		return clearAction;
	}

	protected AbstractActionExt createClearFiltersAction() {
		BoundAction action = new BoundAction(null, CLEAR_FILTERS_ACTION_COMMAND);
		// The callback invokes clearFilters() on this controller by reflection, so renaming that
		// method breaks the action.
		action.registerCallback(this, "clearFilters");
		action.setAccelerator(getClearFiltersBinding());
		return action;
	}

	protected KeyStroke getClearFiltersBinding() {
		// A look and feel or application may override the key stroke under this UIManager key. If
		// the string does not parse, the shift ESCAPE default is used.
		String binding = UIManagerExt.getString("FilterRowController." + CLEAR_FILTERS_ACTION_COMMAND);
		if (binding != null) {
			KeyStroke k = KeyStroke.getKeyStroke(binding);
			if (k != null)
				return k;
		}
		return KeyStroke.getKeyStroke(CLEAR_FILTERS_DEFAULT_KEY_STROKE);
	}	

	/**
	 * Add property change support for the table.
	 */
	private void installTable() {
		// The header listener goes on before the first filter build. Until a "tableHeader" change
		// happens, nothing is installed when the table has no header.
		installHeaderListener();
		// Passing null means there is no previous column model to detach the listener from; this
		// builds the initial filters.
		updateFromColumnModelChanged(null);
		table.addPropertyChangeListener(getTableListener());
	}

	/**
	 * Add a column filter for each column in the table
	 */
	private void addColumnFilters() {
		// Passing true includes hidden columns, so every column, visible or not, gets a filter.
		// Columns that are not JYTableColumnExt get no filter.
		for (TableColumn column : table.getColumns(true)) {
			if (column instanceof JYTableColumnExt) {
				createAndAddColumnFilter((JYTableColumnExt) column);
			}
		}
	}

	protected void updateClearActionEnabled() {
		// Clearing is enabled only while the table is enabled and a compound row filter is
		// actually set, meaning at least one filter produces a RowFilter.
		getClearFiltersAction().setEnabled(getTable().isEnabled() && getTable().getRowFilter() != null);
	}
	
	/**
	 * Called when a table property change is detected. 
	 * @param oldColumns old columns
	 */
	protected void updateFromColumnModelChanged(TableColumnModel oldColumns) {
		// The order matters. Old filters must be released while filterRow still holds their
		// components, and the listener has to move from the old model to the new one before the
		// filters are rebuilt from it.
		removeAll();
		if (oldColumns != null) {
			oldColumns.removeColumnModelListener(getColumnModelListener());
		}
		table.getColumnModel().addColumnModelListener(getColumnModelListener());
		filterRow.setColumnModel(table.getColumnModel());
		addColumnFilters();
		addFilteringComponents();
		updateCompoundFilter();
	}

	/**
	 * Called when a table header property change is detected.
	 * @param oldHeader old header
	 */
	protected void updateFromTableHeaderChanged(JTableHeader oldHeader) {
		if (oldHeader != null) {
			oldHeader.removePropertyChangeListener(getHeaderListener());
		}
		if (table.getTableHeader() != null) {
			table.getTableHeader().addPropertyChangeListener(getHeaderListener());
			// update of the filter row popup component
			propagateComponentPopup(false);
		}
	}

	/**
	 * Returns the table listener
	 * @return table listener
	 */
	private PropertyChangeListener getTableListener() {
		if (tableListener == null) {
			tableListener = createTableListener();
		}
		return tableListener;
	}

	/**
	 * Creates the table listener
	 * @return table listener
	 */
	private PropertyChangeListener createTableListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("columnModel".equals(evt.getPropertyName())) {
					updateFromColumnModelChanged((TableColumnModel) evt.getOldValue());
				}
				else 
					if ("enabled".equals(evt.getPropertyName())) {
						updateClearActionEnabled();
					}
				else 
					if ("tableHeader".equals(evt.getPropertyName())) {
						updateFromTableHeaderChanged((JTableHeader) evt.getOldValue());
					}
			}
		};
	}

	/**
	 * Helper to propagate the dragged distance between the drag sensitive header and the filter row.
	 * @param fromFilterRow <code>true</code> if the change came from the filter row
	 * @see JYTableHeader#getDraggedDistance()
	 */
	protected void propagateDraggedDistance(boolean fromFilterRow) {
		if (fromFilterRow) {
			// Both headers listen to each other, so pushing a value across fires the other side's
			// listener. This stops only when the setters do not fire for an unchanged value.
			table.getTableHeader().setDraggedDistance(filterRow.getDraggedDistance());
		} else {
			filterRow.setDraggedDistance(table.getTableHeader().getDraggedDistance());
		}
	}

	/**
	 * Helper to propagate the dragged column between the drag sensitive header and the filter row.
	 * @param fromFilterRow <code>true</code> if the change came from the filter row
	 * @see JYTableHeader#getDraggedColumn()
	 */
	protected void propagateDraggedColumn(boolean fromFilterRow) {
		if (fromFilterRow) {
			table.getTableHeader().setDraggedColumn(filterRow.getDraggedColumn());
		} else {
			filterRow.setDraggedColumn(table.getTableHeader().getDraggedColumn());
		}
	}

	/**
	 * Helper to propagate the resizing column between the drag sensitive header and the filter row.
	 * @param fromFilterRow <code>true</code> if the change came from the filter row
	 * @see JYTableHeader#getResizingColumn()
	 */
	protected void propagateResizingColumn(boolean fromFilterRow) {
		if (fromFilterRow) {
			table.getTableHeader().setResizingColumn(filterRow.getResizingColumn());
		}
		else {
			filterRow.setResizingColumn(table.getTableHeader().getResizingColumn());
		}
	}

	/**
	 * Helper to propagate the popup component between the filter row and the drag sensitive header.
	 * @param fromFilterRow <code>true</code> if the change came from the filter row
	 * @see JYTableHeader#getComponentPopupMenu()
	 */
	protected void propagateComponentPopup(boolean fromFilterRow) {
		if (fromFilterRow) {
			// ignore - do not change the header's popup component
		} else {
			// Fails if the table has no header; callers reach this only from install or after
			// checking the header is not null.
			filterRow.setComponentPopupMenu(table.getTableHeader().getComponentPopupMenu());
		}
	}

	/**
	 * Install a listener on the table header
	 */
	private void installHeaderListener() {
		if (table.getTableHeader() == null) return;
		// The same listener watches both headers, and the event source tells which way a drag or
		// resize value is copied.
		table.getTableHeader().addPropertyChangeListener(getHeaderListener());
		filterRow.addPropertyChangeListener(getHeaderListener());
	}

	/**
	 * Returns header listener
	 * @return header listener
	 */
	private PropertyChangeListener getHeaderListener() {
		if (headerListener == null) {
			headerListener = createHeaderListener();
		}
		return headerListener;
	}

	/**
	 * Creates the header listener
	 * @return header listener
	 */
	private PropertyChangeListener createHeaderListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("draggedColumn".equals(evt.getPropertyName())) {
					propagateDraggedColumn(evt.getSource() == filterRow);
				}
				else 
					if ("draggedDistance".equals(evt.getPropertyName())) {
						propagateDraggedDistance(evt.getSource() == filterRow);
					}
				else 
					if ("resizingColumn".equals(evt.getPropertyName())) {
						propagateResizingColumn(evt.getSource() == filterRow);
					}
				else 
					if ("componentPopupMenu".equals(evt.getPropertyName())) {
						propagateComponentPopup(evt.getSource() == filterRow);
					}
			}
		};		
	}

	/**
	 * Add all filters into the table's row filter
	 */
	protected void updateCompoundFilter() {
		List<RowFilter<? super TableModel, ? super Integer>> subFilters = new ArrayList<RowFilter<? super TableModel,? super Integer>>();
		for (ColumnFilter<?> filter : getFilters()) {
			// include filter only if it is included in updates
			if (ignoreFilter(filter)) continue;
			// include filter only if it is allowed in the column model
			if (!isFilterable(filter)) continue;
			RowFilter<?, ?> rowFilter = filter.getRowFilter();
			// A filter with no current input returns null and does not take part in the compound
			// filter.
			if (rowFilter != null) {
				// Unchecked cast: each column filter is assumed to filter rows of a TableModel by
				// Integer row identifier.
				subFilters.add((RowFilter<? super TableModel, ? super Integer>) rowFilter);
			}
		}
		// Setting null removes all filtering; the clear action's enabled state depends on this
		// value, so it is updated right after.
		table.setRowFilter(createRowFilter(subFilters));
		updateClearActionEnabled();
	}

	/**
	 * Returns a row filter for the table which is used to filter the table view. 
	 * 
	 * If list has zero elements then <code>null</code> is returned. 
	 * If list has exactly one element this element is returned.	
	 * Otherwise the <class>RowFilter</class> is an AND respectively an OR filter where each
	 * element of this list is associated as its <class>RowFilter</class>, depending on the
	 * flag <code>andFilters</code>.
	 * 
	 * @param filterList a list of filters. Must not be null but can be empty.
	 * @return row filter for a given list of filters
	 */
	private RowFilter<? super TableModel, ? super Integer> createRowFilter(List<RowFilter<? super TableModel, ? super Integer>> filterList) {
		if (filterList.size() == 0) {
			return null;
		} else if (filterList.size() == 1) {
			return filterList.get(0);
		} else {
			// With andFilters a row must pass every column filter; otherwise passing any one is
			// enough. For example, with filters on columns A and B, OR mode keeps a row that
			// matches only A.
			return (isAndFilters()) ? RowFilter.andFilter(filterList) : RowFilter.orFilter(filterList);
		}	
	}

	/**************************************************************************************************/
	/** Updates on column property changes ********************************/
	/**************************************************************************************************/

	/**
	 * Called when the 'filterable' flag at the column, e.g. <code>TableColumnExt</code> changed.
	 * @param column changed column
	 */
	protected void updateFromFilterableChanged(JYTableColumnExt column) {
		// Throws IllegalStateException when the column has no registered filter.
		ColumnFilter<?> filter = getColumnFilter(column);
		JComponent filterComp = getFilteringComponent(filter);
		if (isFilterable(filter)) {
			// A column that just became filterable must not already have an editor in the filter
			// row; finding one means the list and the row are out of sync.
			if (filterComp != null) throw new IllegalStateException("unexpected input found: " + filter.getColumnIndex());
			addFilteringComponent(filter);
		} else {
			// Clearing the filter makes it fire a rowFilter change, which recomputes the compound
			// filter without this column.
			filterRow.remove(filterComp);
			filter.clear();
		}
	}

	/**
	 * Replaces the filter of a column whose filter factory changed
	 * @param column changed column
	 */
	protected void updateFromColumnFilterFactoryChanged(JYTableColumnExt column) {
		ColumnFilter<?> filter = getColumnFilter(column);
		// The old filter is released before the new one is created, so only one filter exists per
		// model index at any time.
		releaseFilterAndComponent(filter);
		addFilteringComponent(createAndAddColumnFilter(column));
		updateCompoundFilter();
	}

	/**
	 * Called whenever a table column is removed from the columnModel
	 * @param columnRemoved index of removed column
	 */
	protected void updateFromColumnRemoved(int columnRemoved) {
		// Hiding a column also sends columnRemoved; the filter is kept for that, so showing the
		// column again does not create a duplicate.
		if (isVisibilityChange(columnRemoved, false)) return;

		// remove the filter whose column no longer exists
		for (ColumnFilter<?> filter : getFilters()) {
			if (getColumnByModelIndex(filter.getColumnIndex()) == null) {
				releaseFilterAndComponent(filter);
				updateCompoundFilter();
				return;
			}
		}
		// Reached when no filter lost its column, for example when the removed column never had a
		// filter.
		throw new IllegalStateException("unexpected state after columnRemoved - either TableColumn was not of type JYTableColumnExt or TableColumnModel not of type DefaultTableColumnExt or  ?? ");
	}

	/**
	 * Called whenever a table column is added to the columnModel
	 * @param columnAdded index of added column
	 */
	protected void updateFromColumnAdded(int columnAdded) {
		// Showing a hidden column sends columnAdded, but its filter still exists, so nothing is
		// created.
		if (isVisibilityChange(columnAdded, true)) return;

		// getColumnExt takes a view index here, which is the event's target index.
		TableColumnExt columnExt = table.getColumnExt(columnAdded);
		if (columnExt != null) {
			// The compound filter is not recomputed here, because the new filter has no input yet.
			addFilteringComponent(createAndAddColumnFilter(columnExt));
			return;
		}

		throw new IllegalStateException("unexpected state after columnAdded - either TableColumn was not of type JYTableColumnExt or TableColumnModel not of type DefaultTableColumnExt or  ?? ");
	}

	private boolean isVisibilityChange(int columnIndex, boolean added) {
		// Other column model types cannot tell visibility changes from real adds or removes, so
		// every event is treated as real.
		if (!(getTable().getColumnModel() instanceof DefaultTableColumnModelExt)) return false;
		DefaultTableColumnModelExt columnModel = (DefaultTableColumnModelExt) getTable().getColumnModel(); 
		if (added) {
			return columnModel.isAddedFromInvisibleEvent(columnIndex);
		}
		return columnModel.isRemovedToInvisibleEvent(columnIndex); 
	}

	/**
	 * Returns the column model listener
	 * @return column model listener
	 */
	protected TableColumnModelExtListener getColumnModelListener() {
		if (columnModelListener == null) {
			columnModelListener = createColumnModelListener();
		}
		return columnModelListener;
	}

	/**
	 * Creates the column model listener
	 * @return column model listener
	 */
	protected TableColumnModelExtListener createColumnModelListener() {
		return new TableColumnModelExtListener() {

			public void columnAdded(TableColumnModelEvent e) {
				updateFromColumnAdded(e.getToIndex());
			}

			public void columnRemoved(TableColumnModelEvent e) {
				updateFromColumnRemoved(e.getFromIndex());
			}

			// Margin, move and selection changes need no handling, because the filter row shares
			// the column model and lays itself out from it.
			public void columnMarginChanged(ChangeEvent e) {
			}

			public void columnMoved(TableColumnModelEvent e) {
			}

			public void columnSelectionChanged(ListSelectionEvent e) {
			}

			public void columnPropertyChange(PropertyChangeEvent event) {
				if ("filterable".equals(event.getPropertyName())) {
					updateFromFilterableChanged((JYTableColumnExt) event.getSource());
				} else
					if ("columnFilterFactory".equals(event.getPropertyName())) {
						updateFromColumnFilterFactoryChanged((JYTableColumnExt) event.getSource());
					} else if ("visible".equals(event.getPropertyName()) && !isIncludeHidden()) {
						updateCompoundFilter();
					}
			}
		};
	}

	/**************************************************************************************************/
	/** Helper to manage internal list of column filters and components ********************************/
	/**************************************************************************************************/

	/**
	 * Removes all filter, filterComponents  and frees from the filter row
	 */
	private void removeAll() {
		// Iterates backwards because each release removes the element from the same list.
		for (int i = getFilters().size() - 1; i >= 0 ; i--) {
			releaseFilterAndComponent(getFilters().get(i));
		}
	}

	/**
	 * Removes a filter and it's associated filtering component and frees it from the filter row
	 * @param filter wich is removed
	 */
	private void releaseFilterAndComponent(ColumnFilter<?> filter) {
		// The component is removed even if it was never added, for example when the column is not
		// filterable.
		filterRow.remove(filter.getFilteringComponent());
		filter.removePropertyChangeListener(getColumnFilterListener());
		filter.release();
		getFilters().remove(filter);
	}

	/**
	 * Returns the filter component associated to the filter if it is part of the filter row.
	 * @param filter 
	 * @return the filter component associated to the filter, or <code>null</code>
	 */
	private JComponent getFilteringComponent(ColumnFilter<?> filter) {
		for (Component component : filterRow.getComponents()) {
			// Compares by identity, so the result is not null only while this filter's own
			// component is a child of the filter row.
			if (component ==  filter.getFilteringComponent()) 
				return (JComponent) component;
		}
		return null;
	}

	/**
	 * Returns the column filter associated to this column 
	 * @param column associated column 
	 * @return the column filter associated to this column
	 */
	public ColumnFilter<? extends TableModel> getColumnFilter(TableColumnExt column) {
		for (ColumnFilter<? extends TableModel> f : getFilters()) {
			// Filters are matched to columns by model index, so at most one filter per model index
			// is expected.
			if (f.getColumnIndex() == column.getModelIndex()) {
				return f;
			}
		}
		throw new IllegalStateException("could not find filter for column " + column);
	}

	/**
	 * Returns a filter for a column. The filter is created by the {@link #createColumnFilter(TableColumnExt)} method, 
	 * configured by the {@link #configureColumnFilter(ColumnFilter)} method and added to the list of filters. 
	 * 
	 * @param column column for which the filter is created
	 * @return the newly crated column filter
	 */
	protected ColumnFilter<?> createAndAddColumnFilter(TableColumnExt column) {
		ColumnFilter<? extends TableModel> filter = createColumnFilter(column);
		// The listener is attached before the filter joins the list, so a rowFilter change fired
		// during configuration already updates the compound filter.
		filter.addPropertyChangeListener(getColumnFilterListener());
		configureColumnFilter(filter);
		getFilters().add(filter);
		return filter;
	}

	private PropertyChangeListener getColumnFilterListener() {
		if (filterListener == null) {
			filterListener = createColumnFilterListener();
		}
		return filterListener;
	}

	private PropertyChangeListener createColumnFilterListener() {
		return new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Any change to a single filter's RowFilter rebuilds the whole compound filter for
				// the table.
				if ("rowFilter".equals(evt.getPropertyName())) {
					updateCompoundFilter();
				}
			}
		};
	}

	/**
	 * Configures the new column filter before it is added to the list of filters 
	 * @param columnFilter configured column filter
	 */
	protected void configureColumnFilter(ColumnFilter<?> columnFilter) {
		// sets the incremental flag for the filter according to this controller
		columnFilter.setIncremental(isIncremental());
	}

	/**
	 * Creates a column filter for a column. If the column implements <class>JYTableColumnExt</class>, 
	 * its column filter factory is used. If that factory is <code>null</code> or the column does not
	 * implement <class>JYTableColumnExt</class> the default filter factory for the 
	 * column's class is used. This is retrieved by {@link #getDefaultColumnFilterFactory(Class)}.
	 *  
	 * @param column associated table column
	 * @return column filter for a column
	 */
	@SuppressWarnings("unchecked")
	protected ColumnFilter<? extends TableModel> createColumnFilter(TableColumnExt column) {
		IColumnFilterFactory filterFactory = null;
		if (column instanceof JYTableColumnExt) {
			filterFactory = ((JYTableColumnExt) column).getColumnFilterFactory();
		}
		if (filterFactory == null) {
			// take default for this type
			filterFactory = getDefaultColumnFilterFactory(table.getModel().getColumnClass(column.getModelIndex()));
		}
		// The filter is keyed by model index, not view index, so it survives column moves.
		return filterFactory.createColumnFilter(column.getModelIndex());
	}

	/**
	 * Adds all filtering components to the filter row
	 */
	private void addFilteringComponents() {
		for (ColumnFilter<?> filter : getFilters()) {
			addFilteringComponent(filter);
		}
	}

	/**
	 * Adds the filtering component to the filter row, using the column index as constraint
	 * @param filter which filtering component will be added
	 */
	private void addFilteringComponent(ColumnFilter<?> filter) {
		if (!isFilterable(filter)) return;
		// The model index is the layout constraint the filter row uses to place the component
		// under its column.
		filterRow.add(filter.getFilteringComponent(), Integer.valueOf(filter.getColumnIndex()));
	}

	/**
	 * Returns <code>true</code> if the column is filterable
	 * @param filter for this column
	 * @return <code>true</code>if the column is filterable
	 */
	protected boolean isFilterable(ColumnFilter<?> filter) {
		TableColumn column = getColumnByModelIndex(filter.getColumnIndex());
		if (column instanceof JYTableColumnExt) {
			return ((JYTableColumnExt) column).isFilterable();
		}
		// Columns that are not JYTableColumnExt, or that cannot be found, count as filterable.
		return true;
	}

	/**
	 * Returns <code>true</code> if the filter should be ignored in the table filters
	 * @param filter
	 * @return <code>true</code> if the filter should be ignored
	 */
	protected boolean ignoreFilter(ColumnFilter<?> filter) {
		if (isIncludeHidden()) return false; // hidden columns take part in filtering
		TableColumn column = getColumnByModelIndex(filter.getColumnIndex());
		// A column that cannot be found, or is not a TableColumnExt, is never ignored.
		if (column instanceof TableColumnExt) {
			return !((TableColumnExt) column).isVisible();
		}
		return false;
	}

	/**
	 * Returns the table column by model index. The model index is taken from the column filter. 
	 * @param modelIndex model index for the column
	 * @return the table column by model index
	 */
	private TableColumn getColumnByModelIndex(int modelIndex) {
		for (TableColumn column : table.getColumns(true)) {
			if (column.getModelIndex() == modelIndex) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Retuns the list of all filters
	 * @return the list of all filters
	 */
	public List<ColumnFilter<? extends TableModel>> getFilters() {
		if (filters == null) {
			filters = new ArrayList<ColumnFilter<? extends TableModel>>();
		}
		return filters;
	}

	/**
	 * Helper class to paint the filter button
	 */
	private static class FilterRowIcon extends JYButtonIcon {

		private AbstractButton button;

		public FilterRowIcon(AbstractButton ab, String prefix, int defaultWidth, int defaultHeight) {
			super(ab, prefix, defaultWidth, defaultHeight);
			button = ab;
		}

		private Color getPaintColor(SyntheticaState state) {
			Color c = UIManager.getColor("Button.foreground");
			// The brightness (HSB value) below 0.5 marks a dark foreground, which gets different
			// translucency per state. The alpha stays opaque when pressed or in the normal state.
			boolean dark = java.awt.Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), new float[3])[2] < 0.5;
			int alpha = 0xff;
			if (state.isSet(SyntheticaState.State.DISABLED)) {
				alpha = dark ? 0x50 : 0x60;
			} else
				if (state.isSet(SyntheticaState.State.PRESSED)) {
					alpha = 0xff;
				} else
					if (state.isSet(SyntheticaState.State.HOVER)) {
						alpha = dark ? 0x88 : 0xff;
					}
			// Keeps the foreground's RGB and replaces only its alpha byte; for example, alpha 0x50
			// over 0x333333 gives 0x50333333.
			int rgb = alpha  << 24 | (0xffffff & c.getRGB());
			return new Color(rgb, true);
		}

		@Override
		public void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g, float x, float y, float width, float height) {
			g.setPaint(getPaintColor(state));
			boolean ltr = button.getComponentOrientation().isLeftToRight();
			int xShift = SyntheticaLookAndFeel.getInt("JYTable.filterRow.clearButton.defaultIcon.xOffset", (JComponent) null, 0);
			int yShift = SyntheticaLookAndFeel.getInt("JYTable.filterRow.clearButton.defaultIcon.yOffset", (JComponent) null, 0);
			// Without an explicit xOffset, a right-to-left button of even width moves the icon one
			// pixel left to balance rounding. For example, width 16 puts the center at 8 when left
			// to right and at 7 when right to left.
			float centerX = width / 2 + xShift + ((xShift != 0) ? 0 : ((button.getWidth() % 2 == 0) ? (ltr) ? 0 : -1 : 0));
			// The arrow sits 4.5 pixels above the vertical center and the cross 4 pixels below it.
			// The arrow is both filled and outlined so it looks solid.
			Shape arrow = createArrowShape(centerX, height / 2 - 4.5f + yShift, ltr);
			g.fill(arrow);
			g.draw(arrow);
			float clearY = height / 2 + 4f + yShift;
			g.setStroke(new BasicStroke(1.2f));
			g.draw(createClearShape(centerX, clearY));
		}

		private Shape createArrowShape(float x, float y, boolean ltr) {
			GeneralPath p = new GeneralPath();
			// Mirrors the arrow horizontally for right-to-left orientation, so it always points
			// toward the leading edge.
			float sx = (ltr) ? 1 : -1; 
			p.moveTo(x - 2 * sx , y);
			p.lineTo(x + 1 * sx, y - 2.5f);
			p.lineTo(x + 1 * sx, y + 2.5f);
			p.closePath();
			return p;
		}

		private Shape createClearShape(float x, float y) {
			GeneralPath p = new GeneralPath();
			// Two strokes, each 4 pixels wide and 5 high, form an X below the arrow.
			p.moveTo(x - 2, y - 2);
			p.lineTo(x + 2, y + 3);

			p.moveTo(x + 2, y - 2);
			p.lineTo(x - 2, y + 3);
			return p;
		}

		@Override
		public int getCacheHash(SynthContext context, int width, int height, int cacheKey, String prefix) {
			// you need orientation in cache hash because orientation may change and cached icon will be
			// wrong 
			return 31 * super.getCacheHash(context, width, height, cacheKey, prefix) + ((button.getComponentOrientation().isLeftToRight()) ? 0 : 1);
		}
	}
}
