package de.javasoft.propertytable;

import de.javasoft.combobox.table.BooleanComboBoxTableCellEditor;
import de.javasoft.combobox.table.BooleanComboBoxTableCellRenderer;
import de.javasoft.combobox.table.ColorComboBoxTableCellEditor;
import de.javasoft.combobox.table.ColorComboBoxTableCellRenderer;
import de.javasoft.combobox.table.FontComboBoxTableCellEditor;
import de.javasoft.combobox.table.FontComboBoxTableCellRenderer;
import de.javasoft.combobox.table.JYComboBoxTableCellEditor;
import de.javasoft.combobox.table.JYComboBoxTableCellRenderer;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.propertytable.table.DefaultPropertyTableModel;
import de.javasoft.propertytable.table.PropertyTableModel;
import de.javasoft.propertytable.ui.addons.JYPropertyTableAddon;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.syntheticaaddons.table.CheckBoxTableCellEditor;
import de.javasoft.syntheticaaddons.table.CheckBoxTableCellRenderer;
import de.javasoft.combobox.table.DateComboBoxTableCellEditor;
import de.javasoft.combobox.table.DateComboBoxTableCellRenderer;
import de.javasoft.syntheticaaddons.table.HyperlinkTableCellRenderer;
import de.javasoft.syntheticaaddons.table.IntegerGroupTableCellEditor;
import de.javasoft.syntheticaaddons.table.IntegerGroupTableCellRenderer;
import de.javasoft.syntheticaaddons.table.NumberTableCellEditor;
import de.javasoft.syntheticaaddons.table.NumberTableCellRenderer;
import de.javasoft.syntheticaaddons.table.ObjectTableCellEditor;
import de.javasoft.syntheticaaddons.table.ObjectTableCellRenderer;
import de.javasoft.syntheticaaddons.table.SeparatorTableCellRenderer;
import de.javasoft.syntheticaaddons.table.SliderTableCellEditor;
import de.javasoft.syntheticaaddons.table.SliderTableCellRenderer;
import de.javasoft.syntheticaaddons.table.SpinnerTableCellEditor;
import de.javasoft.syntheticaaddons.table.SpinnerTableCellRenderer;
import de.javasoft.syntheticaaddons.table.TableSeparator;
import de.javasoft.syntheticaaddons.table.TextFieldTableCellEditor;
import de.javasoft.syntheticaaddons.table.UneditableTableCellEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A class to show objects in a property table. The property table has two colums. The first one shows the
 * name or key of the property and the second one the property itself.
 * <p>
 * The properties and their keys are stored in the {@link PropertyTableModel}. The {@link TableCellRenderer}s
 * and {@link TableCellEditor}s for the individual {@link Object}s are managed by a {@link ObjectTableCellRenderer}
 * and a {@link ObjectTableCellEditor}. Default editors and renderers are installed for different
 * objects in the property table. If a special renderer or editor for a property is needed, it's possible to set
 * these by key or by property class.
 */
public class JYPropertyTable extends JTable {

    private static final long serialVersionUID = -5094635508334830971L;
    protected TableCellRenderer defaultRenderer;
    protected TableCellEditor defaultEditor;
    private ObjectTableCellRenderer cellRenderer;
    private ObjectTableCellEditor cellEditor;
    private TableSeparator tableSeparator;
    
    static {
        // Runs once, when the class is loaded, so the addon's UI defaults are contributed before
        // the first table is constructed and before its updateUI runs.
        SyntheticaAddons.contribute(new JYPropertyTableAddon());
    }
    
    /**
     * Creates a new {@link JYPropertyTable}. This constructor calls {@link #JYPropertyTable(PropertyTableModel)}
     * with null as a parameter.
     */
    public JYPropertyTable() {
        // A null model makes the JTable constructor call createDefaultDataModel, so this table
        // starts with a DefaultPropertyTableModel and passes the type check in setModel.
        this(null);
    }

    /**
     * Creates a new {@link JYPropertyTable} which uses the given {@link PropertyTableModel}.
     * 
     * @param propertyTableModel
     *        the model for the property table
     */
    public JYPropertyTable(PropertyTableModel propertyTableModel) {
        // The JTable constructor already calls setModel and updateUI here, so renderers and
        // editors are installed before this constructor's own statements run; updateUI must
        // therefore not depend on tableSeparator.
        super(propertyTableModel);
        tableSeparator = new TableSeparator();
        this.setRowSelectionAllowed(true);
    }
    
    /**
     * Creates a new {@link DefaultPropertyTableModel} as data model.
     * 
     * @return a new {@link TableModel}
     */
    protected TableModel createDefaultDataModel() {
        return new DefaultPropertyTableModel();
    }
    
    /**
     * Returns the {@link PropertyTableModel}
     * 
     * @return the {@link PropertyTableModel}
     */
    public PropertyTableModel getModel() {
        return (PropertyTableModel)super.getModel();
    }
    
    /**
     * Sets the {@link PropertyTableModel} for the property table
     * 
     * @param model
     *        the {@link PropertyTableModel}
     * @throws IllegalArgumentException
     *         if the type of the model is not a {@link PropertyTableModel}
     */
    public void setModel(TableModel model) {
        // A null model also fails this check, because instanceof is false for null.
        if(!(model instanceof PropertyTableModel)) {
            throw new IllegalArgumentException(
                "Model type has to be an instance of " + PropertyTableModel.class);
        }
        super.setModel(model);
    }
    
    /**
     * {@inheritDoc}
     */
    public void updateUI() {
        super.updateUI();
        int relativeRowHeight = SyntheticaLookAndFeel.getInt("JYPropertyTable.relativeRowHeight", this, 3);
        // The height of a plain table under the current look and feel plus the configured offset;
        // for example, a base of 16 with the default offset of 3 gives 19.
        setRowHeight(new JTable(0, 0).getRowHeight() + relativeRowHeight);
        // Order matters: the default renderer and editor create cellRenderer and cellEditor, and
        // capture defaultRenderer and defaultEditor, which all later installs wrap or register
        // into.
        installDefaultRenderer();
        installDefaultEditor();
        // A look and feel change replaces cellRenderer and cellEditor, so class and key mappings
        // added by callers before that change are not carried over; only these defaults are
        // registered again.
        installRenderers();
        installEditors();
    }
    
    /**
     * Installs the default renderer. This is the {@link ObjectTableCellRenderer}.
     */
    private void installDefaultRenderer() {
        // Keeps the table's existing Object renderer as the fallback, and every specific renderer
        // below wraps it.
        defaultRenderer = getDefaultRenderer(Object.class);
        cellRenderer = new ObjectTableCellRenderer(defaultRenderer);
        setDefaultRenderer(Object.class, cellRenderer);
    }
    
    /**
     * Installs the default editor. This is the {@link ObjectTableCellEditor}.
     */
    private void installDefaultEditor() {
        // Keeps the table's existing Object editor as the fallback, and every specific editor
        // below wraps it.
        defaultEditor = getDefaultEditor(Object.class);
        cellEditor = new ObjectTableCellEditor(defaultEditor);
        setDefaultEditor(Object.class, cellEditor);
    }
    
    /**
     * Installs all the rederers needed in the table.
     */
    protected void installRenderers() {
        setPropertyRenderer(Boolean.class, new BooleanComboBoxTableCellRenderer(defaultRenderer));
        setPropertyRenderer(Integer.class, new NumberTableCellRenderer(defaultRenderer,Integer.class, 0, 0));
        setPropertyRenderer(Long.class, new NumberTableCellRenderer(defaultRenderer,Long.class, 0, 0));
        setPropertyRenderer(Float.class, new NumberTableCellRenderer(defaultRenderer,Float.class, 0, 4));
        setPropertyRenderer(Double.class, new NumberTableCellRenderer(defaultRenderer,Double.class, 0, 4));
        // One renderer instance is shared by all four integer-group types, and the renderer takes
        // no group count.
        IntegerGroupTableCellRenderer igr = new IntegerGroupTableCellRenderer(defaultRenderer);
        setPropertyRenderer(Point.class, igr);
        setPropertyRenderer(Dimension.class, igr);
        setPropertyRenderer(Rectangle.class, igr);
        setPropertyRenderer(Insets.class, igr);
        setPropertyRenderer(Color.class, new ColorComboBoxTableCellRenderer(defaultRenderer));
        setPropertyRenderer(Date.class, new DateComboBoxTableCellRenderer(defaultRenderer));
        setPropertyRenderer(Font.class, new FontComboBoxTableCellRenderer(defaultRenderer));
        setPropertyRenderer(DefaultComboBoxModel.class, new JYComboBoxTableCellRenderer(defaultRenderer));
        setPropertyRenderer(DefaultButtonModel.class, new CheckBoxTableCellRenderer(defaultRenderer));
        setPropertyRenderer(SpinnerNumberModel.class, new SpinnerTableCellRenderer(defaultRenderer));
        setPropertyRenderer(DefaultBoundedRangeModel.class, new SliderTableCellRenderer(defaultRenderer));
        setPropertyRenderer(TableSeparator.class, new SeparatorTableCellRenderer(defaultRenderer));
        // The link renderer follows the mouse over the table to underline and open the link under it;
        // the one of an earlier look and feel stops listening.
        for (MouseMotionListener l : getMouseMotionListeners()) {
            if (l instanceof HyperlinkTableCellRenderer) {
                removeMouseListener((HyperlinkTableCellRenderer) l);
                removeMouseMotionListener(l);
            }
        }
        HyperlinkTableCellRenderer hlr = new HyperlinkTableCellRenderer(defaultRenderer);
        setPropertyRenderer(URL.class, hlr);
        addMouseListener(hlr);
        addMouseMotionListener(hlr);
    }

    /**
     * Installes all the editors needed in the table.
     */
    protected void installEditors() {
        setPropertyEditor(Boolean.class, new BooleanComboBoxTableCellEditor(defaultEditor));
        setPropertyEditor(Integer.class, new NumberTableCellEditor(defaultEditor,Integer.class, 0, 0));
        setPropertyEditor(Long.class, new NumberTableCellEditor(defaultEditor,Long.class, 0, 0));
        setPropertyEditor(Float.class, new NumberTableCellEditor(defaultEditor,Float.class, 0, 4));
        setPropertyEditor(Double.class, new NumberTableCellEditor(defaultEditor,Double.class, 0, 4));
        setPropertyEditor(String.class, new TextFieldTableCellEditor(defaultEditor));
        // Editors get one instance per type because the field count differs: Point and Dimension
        // have 2 values, while Rectangle and Insets have 4.
        setPropertyEditor(Point.class, new IntegerGroupTableCellEditor(defaultEditor, Point.class, 2));
        setPropertyEditor(Dimension.class, new IntegerGroupTableCellEditor(defaultEditor, Dimension.class, 2));
        setPropertyEditor(Rectangle.class, new IntegerGroupTableCellEditor(defaultEditor, Rectangle.class , 4));
        setPropertyEditor(Insets.class, new IntegerGroupTableCellEditor(defaultEditor, Insets.class , 4));
        // The UI default, true when unset, controls whether the combo box editors for Color, Date,
        // Font and DefaultComboBoxModel values are editable.
        boolean editable = SyntheticaLookAndFeel.getBoolean("JYPropertyTable.comboBoxEditor.editable", this, true);
        setPropertyEditor(Color.class, new ColorComboBoxTableCellEditor(defaultEditor, editable, false, false));
        setPropertyEditor(Date.class, new DateComboBoxTableCellEditor(defaultEditor, editable, false));
        setPropertyEditor(Font.class, new FontComboBoxTableCellEditor(defaultEditor, editable, false));
        setPropertyEditor(DefaultComboBoxModel.class, new JYComboBoxTableCellEditor(defaultEditor, editable, true));
        setPropertyEditor(DefaultButtonModel.class, new CheckBoxTableCellEditor(defaultEditor));
        setPropertyEditor(SpinnerNumberModel.class, new SpinnerTableCellEditor(defaultEditor));
        setPropertyEditor(DefaultBoundedRangeModel.class, new SliderTableCellEditor(defaultEditor));
        // Separators and URLs are shown by their renderers but have an editor that does not allow
        // editing.
        setPropertyEditor(TableSeparator.class, new UneditableTableCellEditor(defaultEditor));
        setPropertyEditor(URL.class, new UneditableTableCellEditor(defaultEditor));
    }

    /**
     * Returns the default renderer which was present in the table by default.
     * 
     * @return the default renderer
     */
    public TableCellRenderer getDefaultRenderer() {
        return defaultRenderer;
    }
    
    /**
     * Returns the default editor which was present in the table by default.
     * 
     * @return the default editor
     */
    public TableCellEditor getDefaultEditor() {
        return defaultEditor;
    }
    
    /**
     * Sets a {@link TableCellRenderer} for a specific value class. The default renderer 
     * {@link ObjectTableCellRenderer} manages all the {@link TableCellRenderer}s for the 
     * objects of a property table.
     * 
     * @param valueClass
     *        the value class 
     * @param renderer
     *        the {@link TableCellRenderer}
     */
    public void setPropertyRenderer(Class<?> valueClass, TableCellRenderer renderer) {
        // Passing null removes the mapping for the class instead of storing a null renderer.
        if(renderer == null) {
            cellRenderer.removeRenderer(valueClass);
        } else {
            cellRenderer.addRenderer(valueClass, renderer);
        }
    }
    
    /**
     * Returns the {@link TableCellRenderer} for the given value class. The {@link ObjectTableCellRenderer}
     * manages all the {@link TableCellRenderer}s.
     *  
     * @param valueClass
     *        the value class
     * @return the {@link TableCellRenderer}
     */
    public TableCellRenderer getPropertyRenderer(Class<?> valueClass) {
        return cellRenderer.getRenderer(valueClass);
    }
    
    /**
     * Sets a {@link TableCellRenderer} for a specific cell. The default renderer 
     * {@link ObjectTableCellRenderer} manages all the {@link TableCellRenderer}s for the 
     * objects of a property table.
     * 
     * @param key
     *        the key of the cell
     * @param renderer
     *        the {@link TableCellRenderer}
     */
    public void setPropertyRenderer(Object key, TableCellRenderer renderer) {
        // The key is turned into a row index now, and the renderer is stored for that row in the
        // value column (1). It stays with that row number, not with the key, if rows are later
        // added or removed.
        int row = getModel().getPropertyRow(key);
        if(renderer == null) {
            // Passing null removes the cell mapping for this row.
            cellRenderer.removeRenderer(row, 1);
        } else {
            cellRenderer.addRenderer(row, 1, renderer);
        }
    }
    
    /**
     * Returns the {@link TableCellRenderer} for the given key. The {@link ObjectTableCellRenderer}
     * manages all the {@link TableCellRenderer}s.
     *  
     * @param key
     *        the key
     * @return the {@link TableCellRenderer}
     */
    public TableCellRenderer getPropertyRenderer(Object key) {
        int row = getModel().getPropertyRow(key);
        // Reads the renderer stored for the key's current row in the value column. The rendering
        // of column 0 is never affected by key mappings.
        return cellRenderer.getRenderer(row, 1);
    }
    
    /**
     * Sets a {@link TableCellEditor} for a specific value class. The default editor 
     * {@link ObjectTableCellEditor} manages all the {@link TableCellEditor}s for the 
     * objects of a property table.
     * 
     * @param valueClass
     *        the value class 
     * @param editor
     *        the {@link TableCellEditor}
     */
    public void setPropertyEditor(Class<?> valueClass, TableCellEditor editor) {
        if(editor == null) {
            cellEditor.removeEditor(valueClass);
        } else {
            cellEditor.addEditor(valueClass, editor);
        }
    }
    
    /**
     * Returns the {@link TableCellEditor} for a given value class. The default editor 
     * {@link ObjectTableCellEditor} manages all the {@link TableCellEditor}s.
     *
     * @param valueClass
     *        the value class
     * @return the {@link TableCellEditor}
     */
    public TableCellEditor getPropertyEditor(Class<?> valueClass) {
        return cellEditor.getEditor(valueClass);
    }
    
    /**
     * Sets a {@link TableCellEditor} for a specific cell. The default editor 
     * {@link ObjectTableCellEditor} manages all the {@link TableCellEditor}s for the 
     * objects of a property table.
     * 
     * @param key 
     *         the key for the cell
     * @param editor 
     *         the {@link TableCellEditor}
     */
    public void setPropertyEditor(Object key, TableCellEditor editor) {
        // Same rule as for renderers: the editor is bound to the key's current row index in column
        // 1.
        int row = getModel().getPropertyRow(key);
        if(editor == null) {
            // Passing null removes the cell mapping for this row.
            cellEditor.removeEditor(row, 1);
        } else {
            cellEditor.addEditor(row, 1, editor);
        }
    }
    
    /**
     * Returns the {@link TableCellEditor} for a given key. The default editor 
     * {@link ObjectTableCellEditor} manages all the {@link TableCellEditor}s.
     *
     * @param key
     *        the key
     * @return the {@link TableCellEditor}
     */
    public TableCellEditor getPropertyEditor(Object key) {
        int row = getModel().getPropertyRow(key);
        return cellEditor.getEditor(row, 1);
    }
    
    /**
     * Adds a property to the table by adding a {@link Object key} and a {@link Object}
     * to the end of the rows.
     *
     * @param key
     *        key to identify the property
     * @param value
     *        the value for the property
     */
    public void addProperty(Object key, Object value) {
        // The row index equals the current row count, so the property lands after the last row.
        getModel().setProperty(getRowCount(), key, value);
    }
    
    /**
     * Removes a property from the table
     * 
     * @param row
     *        the row for the property
     */
    public void removeProperty(int row) {
        getModel().removeProperty(row);
    }
    
    /**
     * Inserts a row separator
     */
    public void addSeparator() {
        // Every separator uses the same TableSeparator instance as both key and value. Its
        // renderer and editor are therefore selected by the TableSeparator class, and key lookups
        // cannot tell separators apart.
        addProperty(tableSeparator, tableSeparator);
    }
}
