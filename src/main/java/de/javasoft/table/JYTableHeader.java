package de.javasoft.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.table.renderer.CellLayoutHint;
import de.javasoft.table.renderer.DefaultTableHeaderRenderer;
import de.javasoft.table.renderer.TableHeaderCellProvider;
import de.javasoft.table.renderer.TableRegion;
import de.javasoft.table.ui.addons.JYTableHeaderAddon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTableHeader;
import org.jdesktop.swingx.plaf.UIDependent;
import org.jdesktop.swingx.renderer.ComponentProvider;
import org.jdesktop.swingx.renderer.StringValues;

/**
 * A subclass of {@code org.jdesktop.swingx.JXTableHeader}. 
 * It defines the methods 
 * {@code getXTable()}, {@code isSubHeader()} and {@code setSubHeader()}
 * 
 */
public class JYTableHeader extends JXTableHeader
{
  private static final Logger LOG = Logger.getLogger(JYTableHeader.class.getName());
  public static final String uiClassID = "JYTableHeaderUI";
  /**
   * possible table header component property
   */
  private boolean subHeader;
  /**
   * possible default table header cell layout hint
   */
  private CellLayoutHint cellLayoutHint;

  /**
   * Registers the header add-on once, when this class is first loaded, so a JYTableHeader UI is
   * contributed before any instance asks for one.
   */
  static
  {
    SyntheticaAddons.contribute(new JYTableHeaderAddon());
  }
  
  public JYTableHeader()
  {
    this(null);
  }
  
  public JYTableHeader(TableColumnModel cm)
  {
    super(cm);
  }
  
  /**
   * Returns null rather than throwing when the header is attached to a plain JTable or to no table
   * at all.
   */
  @Override
  public JYTable getXTable()
  {
    // to avoid runtime cast errors
    if (!(getTable() instanceof JYTable))
    {
      return null;
    }
    return (JYTable) getTable();
  }
  
  protected void installHeaderListener()
  {
    // intentionally installs no header listener
  }
  
  @Override
  protected TableCellRenderer createDefaultRenderer()
  {
    return new DefaultTableHeaderRenderer.DefaultTableHeaderRendererUI();
  }
  
  /**
   * Sets the cell layout hint for this table header. It provides a more readable
   * and type safe alternative to {@code putClientProperty()} and {@code putValue()}
   * for this common case.
   * 
   * @param cellLayoutHint to apply to this table header
   * @see #getCellLayoutHint()
   */
  public void setCellLayoutHint(CellLayoutHint cellLayoutHint)
  {
    // The old value is read before the field changes so the property change event carries both
    // values.
    CellLayoutHint old = getCellLayoutHint();
    this.cellLayoutHint = cellLayoutHint;
    // The renderer is reconfigured before the event fires, so listeners already see the new layout
    // applied.
    updateRendererLayout();
    firePropertyChange("cellLayoutHint", old, getCellLayoutHint());
    revalidate();
    repaint();
  }
  
  /**
   * A null hint leaves the renderer's current settings untouched. Only a TableHeaderCellProvider
   * receives the marker position and alignments; other providers ignore the hint.
   */
  protected void updateRendererLayout()
  {
    if (getCellLayoutHint() == null)
    {
      return;
    }
    ComponentProvider<?> cp = getComponentProvider();
    if (cp instanceof TableHeaderCellProvider)
    {
      ((TableHeaderCellProvider)cp).setSortMarkerPosition(getCellLayoutHint().sortMarkerPosition);
      ((TableHeaderCellProvider)cp).setHorizontalAlignment(getCellLayoutHint().horizontalAlignment);
      ((TableHeaderCellProvider)cp).setVerticalAlignment(getCellLayoutHint().verticalAlignment);
    }
  }
  
  /**
   * Returns the cell layout hint for this table header. It returns null if the
   * cell layout hint was not set.
   * 
   * @return the cell layout hint for this table header
   * @see #setCellLayoutHint(de.javasoft.table.renderer.CellLayoutHint)
   */
  public CellLayoutHint getCellLayoutHint()
  {
    return cellLayoutHint;
  }
  
  
  /** 
   * Returns the component for the specified constraint if there is a component
   * added to this header with the specified constraint, null otherwise. 
   * 
   * @param constraint to get the component for
   * @return the component for the specified constraint
   */
  public Component getLayoutComponent(Object constraint)
  {
    // Only a sub header has a TableHeaderCellComponentLayout, so this is null for a regular
    // header.
    if (getLayout() instanceof TableHeaderCellComponentLayout)
    {
      return ((TableHeaderCellComponentLayout)getLayout()).getLayoutComponent(constraint);
    }
    return null;
  }
  
  
  /**
   * Returns -1 when this is not a sub header or when no component is registered for the
   * constraint.
   */
  public int getPreferredLayoutWidth(Object constraint)
  {
    if (getLayout() instanceof TableHeaderCellComponentLayout)
    {
      return ((TableHeaderCellComponentLayout)getLayout()).getPreferredLayoutWidth(this, constraint);
    }
    return -1;
  }
  
  public void setSubHeader(boolean b)
  {
    // Without this guard each call would install a fresh layout, whose empty maps would leave
    // already added components unmanaged and laid out with zero bounds.
    if (subHeader == b)
    {
      return;
    }
    subHeader = b;
    // A regular header has no layout, so getPreferredSize falls back to the plain JTableHeader
    // height.
    setLayout(isSubHeader() ? new TableHeaderCellComponentLayout() : null);
    updateSubHeaderState();
    // The guard above ensures the value really changed, so !b is the previous state.
    firePropertyChange("subHeader", !b, isSubHeader());
  }
  
  public boolean isSubHeader()
  {
    return subHeader;
  }

  /**
   * Only a string value marked as UIResource is replaced, so a value set by the application
   * survives switching between header and sub header.
   */
  protected void updateSubHeaderState()
  {
    if (getComponentProvider() == null)
    {
      return;
    }
    // update component provider that provides the string , icon or component
    // for the renderer
    if (getComponentProvider().getStringValue() instanceof UIResource)
    {
      if (isSubHeader())
      {
        // EMPTY_UI is itself a UIResource, so switching back later can replace it again.
        getComponentProvider().setStringValue(StringValues.EMPTY_UI);
      }
      else
      {
        getComponentProvider().setStringValue(null);
      }
    }
    // update component provider that paints the cell background, foreground & border and text properties
    ((DefaultTableHeaderRenderer)getDefaultRenderer()).setTableRegion(isSubHeader() ? TableRegion.TABLE_SUBHEADER : TableRegion.TABLE_HEADER);
  }
  
  protected ComponentProvider<?> getComponentProvider()
  {
    if (getDefaultRenderer() instanceof DefaultTableHeaderRenderer)
    {
      return ((DefaultTableHeaderRenderer)getDefaultRenderer()).getComponentProvider();
    }
    return null;
  }

  /**
   * Children are disabled too, so components placed in sub header cells follow the header's state.
   */
  @Override
  public void setEnabled(boolean b)
  {
    // propagate the enabled state to all child components
    for(int i = getComponentCount() - 1; i >= 0; i--)
    {
      getComponent(i).setEnabled(b);
    }
    super.setEnabled(b);
  }
  
  @Override
  public JPopupMenu getComponentPopupMenu()
  {
    // A disabled header offers no popup menu.
    return isEnabled() ? super.getComponentPopupMenu() : null;
  }
  
  /**
   * Overrides {@code JTableHeader.getPreferredSize()} to check for a possible layout
   * and to use its preferred layout size as preferred height.
   * 
   * @return the preferred size to use for this header component
   */
  @Override
  public Dimension getPreferredSize()
  {
    // Only the height comes from the layout. The width stays that of JTableHeader, because the
    // layout reports a width of 0.
    Dimension d = super.getPreferredSize();
    LayoutManager lm = getLayout();
    if (lm != null)
    {
      d.height = lm.preferredLayoutSize(this).height;
    }
    return d;
  }
  
  /**
   * Overrides {@code JTableHeader.columnMoved()} to revalidate this header while a
   * column is dragged or if {@code fromIndex} and {@code toIndex} differ.
   * 
   * @param e event describing the column movement
   */
  @Override
  public void columnMoved(TableColumnModelEvent e)
  {
    super.columnMoved(e);
    // While a column is dragged the events may report equal indexes. Revalidating anyway lets the
    // cell components follow the drag offset.
    if (getDraggedColumn() != null || e.getFromIndex() != e.getToIndex())
    {
      revalidate();
      repaint();
    }
  }
  
  /**
   * Overrides {@code JTableHeader.setDraggedColumn()} to revalidate/repaint this header
   * when column dragging ends.
   * 
   * @param aColumn the dragged column
   */
  @Override
  public void setDraggedColumn(TableColumn aColumn)
  {
    // Setting the same column again skips the revalidate and repaint.
    if (getDraggedColumn() == aColumn)
    {
      return;
    }
    super.setDraggedColumn(aColumn);
    // Null means the drag ended. Relayout drops the drag offset so the components snap back into
    // their cells.
    if (aColumn == null)
    {
      revalidate();
      repaint();
    }
  }
  
  
  /**
   * Places each component over the header cell of the model column index given as its constraint.
   * The two maps are kept as inverses of each other.
   */
  public static final class TableHeaderCellComponentLayout implements LayoutManager2, Serializable 
  {
    private Insets margin;
    /**
     * Default margin of 1 on every side, scaled for the look and feel, used when neither a margin
     * nor a renderer border is available.
     */
    private Insets fallback = SyntheticaLookAndFeel.getInstance().scaleInsets(1, 1, 1, 1);
    private final Map<Component, Integer> components = new HashMap<Component, Integer>();
    private final Map<Integer, Component> constraints = new HashMap<Integer, Component>();
    
    /**
     * An explicit margin wins. Otherwise the insets of the renderer's border are used, possibly
     * overridden by the "JYTable.subHeader.cell.insets" UI key. The renderer is asked with a null
     * value and row and column -1.
     */
    public Insets getMargin(JTableHeader header)
    {
      if (margin != null)
      {
        return margin;
      }
      // get margin from a header cell background border if available
      Component result = header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(), null, false, false, -1, -1);
      if (result instanceof JComponent)
      {
        Border b = ((JComponent)result).getBorder();
        if (b != null)
        {
          return SyntheticaLookAndFeel.getInsets("JYTable.subHeader.cell.insets", header, b.getBorderInsets(header), true, false);
        }
      }
      return fallback;
    }
    
    
    public Component getLayoutComponent(Object constraint)
    {
      if (constraint instanceof Integer)
      {
        return constraints.get(constraint);
      }
      return null;
    }
    
    public int getPreferredLayoutWidth(JTableHeader header, Object constraint)
    {
      Component c = getLayoutComponent(constraint);
      if (c == null)
      {
        return -1;
      }
      Insets m = getMargin(header);
      Dimension d = c.getPreferredSize();
      // For example, a preferred width of 80 with left and right margins of 2 gives 84.
      return d.width + m.left + m.right;
    }

    public void setMargin(Insets margin)
    {
      if (margin == null)
      {
        throw new IllegalArgumentException("margin not allowed null");
      }
      // Copied, so later changes to the caller's Insets do not alter this layout.
      this.margin = new Insets(margin.top, margin.left, margin.bottom, margin.right);
    }

    @Override
    public void layoutContainer(Container parent)
    {
      JTableHeader header = (JTableHeader) parent;
      JTable table = header.getTable();
      int count = header.getComponentCount();
      for (int k = 0; k < count; k++)
      {
        Component comp = header.getComponent(k);
        // The constraint is a model column index.
        Integer idx = components.get(comp);
        // not managed component
        if (table == null || idx == null || idx < 0)
        {
          comp.setBounds(0, 0, 0, 0);
          continue;
        }
        // get view index
        int vidx = table.convertColumnIndexToView(idx);
        if (vidx < 0 || vidx >= table.getColumnCount())
        {
          comp.setBounds(0, 0, 0, 0);
          continue;
        }
        Rectangle rct = header.getHeaderRect(vidx);
        TableColumn draggedCol = header.getDraggedColumn();
        // compare by model index
        if (draggedCol != null && draggedCol.getModelIndex() == idx)
        {
          rct.x += header.getDraggedDistance();
          header.setComponentZOrder(comp, 0);
        }
        Insets margin = getMargin(header);
        // For example, a cell at x=100 that is 80 wide and 24 high, with margins of 2, becomes
        // x=102, 76 wide and 20 high.
        rct.x += margin.left;
        rct.y += margin.top;
        rct.width -= margin.left + margin.right;
        rct.height -= margin.top + margin.bottom;
        // center component height
        Dimension preferred = comp.getPreferredSize();
        // For example, a height of 20 and a preferred height of 16 move y down by 2 and set the
        // height to 16. A taller component keeps the reduced cell height.
        if (rct.height > preferred.height)
        {
          rct.y += (rct.height - preferred.height) / 2;
          rct.height = preferred.height;
        }
        comp.setBounds(rct);
      }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
      // Width is 0, so the header keeps its own width. Height is the tallest managed,
      // visible-column component plus the top and bottom margins, e.g. 16+2+2=20. With no
      // components only the margins are returned.
      JTableHeader header = (JTableHeader) parent;
      JTable table = header.getTable();
      int count = header.getComponentCount();
      int prefHeight = 0;
      for (int k = 0; k < count; k++)
      {
        Component comp = header.getComponent(k);
        Integer idx = components.get(comp);
        // not managed component
        if (table == null || idx == null || idx < 0)
        {
          continue;
        }
        // get view index
        int vidx = table.convertColumnIndexToView(idx);
        if (vidx < 0 || vidx >= table.getColumnCount())
        {
          continue;
        }
        Dimension preferred = comp.getPreferredSize();
        prefHeight = Math.max(prefHeight, preferred.height);
      }
      Insets margin = getMargin(header);
      return new Dimension(0, margin.top + margin.bottom + prefHeight);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        // could return computed size but try to be as small as possible
        return new Dimension();
    }

    @Override
    public Dimension maximumLayoutSize(Container parent)
    {
        return new Dimension();
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
      // An unknown component yields a null index, which removes nothing from the second map.
      Integer idx = components.remove(comp);
      constraints.remove(idx);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraint)
    {
      // Components added without an Integer constraint are not tracked and are laid out with zero
      // bounds.
      if (!(constraint instanceof Integer))
      {
        return;
      }
      components.put(comp, (Integer) constraint);
      constraints.put((Integer) constraint, comp);
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
      // not used
    }

    @Override
    public float getLayoutAlignmentX(Container target)
    {
      return .5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target)
    {
      return .5f;
    }

    @Override
    public void invalidateLayout(Container target)
    {
      // not used
    }
  }
  
  @Override
  public String getUIClassID()
  {
    return uiClassID;
  }
  
  // override and call updateUI for renderers too
  @Override
  public void updateUI()
  {
    // The hint and sub header state are reapplied after the renderer's own updateUI so that they
    // are the last settings written.
    super.updateUI();
    if (getDefaultRenderer() instanceof UIDependent)
    {
      ((UIDependent)getDefaultRenderer()).updateUI();
    }
    updateRendererLayout();
    updateSubHeaderState();
  }
}
