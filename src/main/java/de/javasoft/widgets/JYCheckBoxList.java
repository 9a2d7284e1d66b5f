package de.javasoft.widgets;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implementation of a class that lowers the bar on using checkboxes in java
 * lists.<br>
 * This class can be used like any other list. In addition you can query for
 * checked items (all selected items can be checked). Please note that a list
 * item can be selected and a checkbox can be selected. This means you only
 * determine whether the list item is selected via {@link #isSelectedIndex(int)} or
 * whether the checkbox is selected via
 * {@link CheckBoxSelectionModel#isSelected(int)} etc.
 * 
 */
public class JYCheckBoxList
    extends JList<Object>
{
  private CheckBoxSelectionModel checkBoxSelectionModel;
  private boolean                mousePressed               = false;
  private Object                 clickedItem                = null;
  private boolean                checkBoxClicked            = false;
  private boolean                checkBoxSelectableByItemClick;

  public JYCheckBoxList()
  {
    this(new AbstractListModel<Object>()
    {
      public int getSize()
      {
        return 0;
      }

      public Object getElementAt(int index)
      {
        return "No Data Model";
      }
    });
  }

  public JYCheckBoxList(final Object... listData)
  {
    this(new AbstractListModel<Object>()
    {
      public int getSize()
      {
        return listData.length;
      }

      public Object getElementAt(int index)
      {
        return listData[index];
      }
    });
  }

  public JYCheckBoxList(ListModel<Object> model)
  {
    super(model);

    setCheckBoxSelectableByItemClick(false);
    setCheckBoxSelectionModel(new CheckBoxSelectionModel(this, false));
    setCellRenderer(createCheckBoxRenderer((ListCellRenderer<Object>) getCellRenderer()));

    addMouseListener(new MouseAdapter()
    {
      // Hit area width for the checkbox, scaled by the look and feel so it grows with the UI scale
      // factor.
      private int size = SyntheticaLookAndFeel.getInstance().scaleInteger(16);

      public void mousePressed(MouseEvent e)
      {
        mousePressed = true;
        int index = locationToIndex(e.getPoint());
        if (index >= 0)
        {
          clickedItem = getModel().getElementAt(index);

          Rectangle bounds = getCellBounds(index, index);
          if (bounds != null)
          {
            if (getComponentOrientation().isLeftToRight())
            {
              bounds.x += getXOffset();
            }
            else
            {
              // In right-to-left layout the checkbox sits at the trailing edge. For example, a
              // cell at x=0 with width=200, offset=4 and size=16 gives a hit area starting at
              // x=180.
              bounds.x = bounds.x + bounds.width - getXOffset() - size;
            }
            bounds.width = size;
            // The renderer reads this flag to draw the pressed look only while the press started
            // inside the checkbox area.
            checkBoxClicked = bounds.contains(e.getPoint());
          }
          ((JComponent) e.getComponent()).repaint(bounds);
        }
      }

      public void mouseReleased(MouseEvent e)
      {
        int index = locationToIndex(e.getPoint());
        Rectangle bounds = getCellBounds(index, index);
        if (bounds != null)
        {
          // When item clicks may toggle the checkbox, the whole cell bounds stay the hit area.
          // Otherwise only the checkbox strip counts.
          if (!isCheckBoxSelectableByItemClick())
          {
            if (getComponentOrientation().isLeftToRight())
            {
              bounds.x += getXOffset();
            }
            else
            {
              bounds.x = bounds.x + bounds.width - getXOffset() - size;
            }
            bounds.width = size;
          }
        }
        // A toggle needs a release over the hit area and a press that landed on a row, because
        // clickedItem is only set in mousePressed for index >= 0.
        if (index >= 0 && bounds.contains(e.getPoint()) && clickedItem != null)
        {
          doSelection(index);
        }

        // The press state is reset after every release so the renderer stops drawing the checkbox
        // as pressed.
        mousePressed = false;
        clickedItem = null;
        e.getComponent().repaint();
      }
    });

    // Space toggles the checkbox of every selected row, each one flipped on its own state rather
    // than all set to one value.
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "selectCheckBox");
    getActionMap().put("selectCheckBox", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        int[] indices = getSelectedIndices();
        for (int index : indices)
        {
          doSelection(index);
        }
      }
    });
  }

  protected CheckBoxRenderer createCheckBoxRenderer(ListCellRenderer<Object> cellRenderer)
  {
    return new CheckBoxRenderer(cellRenderer);
  }

  private int getXOffset()
  {
    // Renders row 0 with value 0 only to read the renderer's insets. The offset therefore follows
    // whatever border the renderer applies, such as the configured cell insets.
    JComponent component = (JComponent) getCellRenderer().getListCellRendererComponent(this, 0, 0, false, false);
    if (component == null)
    {
      return 0;
    }
    else
    {
      ComponentOrientation o = component.getComponentOrientation();
      // The inset is taken on the leading side of the renderer's own orientation.
      return o.isLeftToRight() ? component.getInsets().left : component.getInsets().right;
    }
  }

  protected void doSelection(int index)
  {
    if (!isEnabled())
    {
      return;
    }

    // In an OptionalCheckBoxSelectionModel with tri-state support, the toggle decision is based on
    // the half state instead of the checked state.
    if (checkBoxSelectionModel.hasTriStateSupport() && getCheckBoxSelectionModel() instanceof OptionalCheckBoxSelectionModel)
    {
      selectCheckBoxItem(index, !checkBoxSelectionModel.isHalfSelected(index));
    }
    else
    {
      selectCheckBoxItem(index, !checkBoxSelectionModel.isSelected(index));
    }
  }

  public void setModel(ListModel<Object> model)
  {
    // Checkbox indices refer to rows of the old model, so they are cleared before the model is
    // swapped.
    clearCheckBoxSelection();
    super.setModel(model);
  }

  public void clearCheckBoxSelection()
  {
    CheckBoxSelectionModel selectionModel = getCheckBoxSelectionModel();
    if (selectionModel != null)
    {
      selectionModel.clearSelection();
    }
  }

  /**
   * The indices of all checked checkboxes. Note
   * {@link #getSelectedCheckBoxIndices()} will not reflect half checked
   * checkboxes which means a tri state checkbox with the state "half-checked"
   * will not be reported as checked. To go a step further, a tri state
   * checkbox all of whose children are checked is not automatically checked as
   * well.
   *
   * @return the indices of all checked checkboxes
   */
  public int[] getSelectedCheckBoxIndices()
  {
    CheckBoxSelectionModel selectionModel = getCheckBoxSelectionModel();
    if (selectionModel == null)
    {
      return new int[0];
    }
    return selectionModel.getSelectedCheckBoxIndices();
  }

  public void setSelectedCheckBoxIndices(int... indices)
  {
    CheckBoxSelectionModel selectionModel = getCheckBoxSelectionModel();
    if (selectionModel != null)
    {
      selectionModel.setSelectedCheckBoxIndices(indices);
    }
  }

  public int[] getHalfSelectedCheckBoxIndices()
  {
    CheckBoxSelectionModel selectionModel = getCheckBoxSelectionModel();
    if (selectionModel == null)
    {
      return new int[0];
    }
    return selectionModel.getHalfSelectedCheckBoxIndices();
  }

  public void setHalfSelectedCheckBoxIndices(int... indices)
  {
    CheckBoxSelectionModel selectionModel = getCheckBoxSelectionModel();
    if (selectionModel != null)
    {
      selectionModel.setHalfSelectedCheckBoxIndices(indices);
    }
  }

  protected void selectCheckBoxItem(int index, boolean selected)
  {
    // Routing through the selection model's add and remove methods lets tri-state models apply
    // their own state transitions.
    if (selected)
    {
      checkBoxSelectionModel.addSelectionInterval(index, index);
    }
    else
    {
      checkBoxSelectionModel.removeSelectionInterval(index, index);
    }
  }

  public void setCheckBoxSelectableByItemClick(boolean checkBoxSelectableByItemClick)
  {
    this.checkBoxSelectableByItemClick = checkBoxSelectableByItemClick;
  }

  public boolean isCheckBoxSelectableByItemClick()
  {
    return checkBoxSelectableByItemClick;
  }

  public CheckBoxSelectionModel getCheckBoxSelectionModel()
  {
    return checkBoxSelectionModel;
  }

  public void setCheckBoxSelectionModel(CheckBoxSelectionModel checkBoxSelectionModel)
  {
    this.checkBoxSelectionModel = checkBoxSelectionModel;

    // The list only listens to its own selection model, so checkbox changes need their own
    // revalidate and repaint.
    this.checkBoxSelectionModel.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        revalidate();
        repaint();
      }
    });
  }

  /**
   * One component is reused to paint every cell. It copies text, font, colours and border from the
   * wrapped renderer and adds the checkbox state.
   */
  public class CheckBoxRenderer
      extends JYCheckBox
      implements ListCellRenderer<Object>
  {

    private static final long serialVersionUID = -3982702802918918435L;

    private ListCellRenderer<Object> defaultRenderer;

    public CheckBoxRenderer(ListCellRenderer<Object> defaultRenderer)
    {
      this.defaultRenderer = defaultRenderer;
      setName("List.cellRenderer");
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {

      // The wrapped renderer must return a DefaultListCellRenderer, otherwise this cast throws
      // ClassCastException.
      DefaultListCellRenderer defaultCellRenderer = (DefaultListCellRenderer) defaultRenderer.getListCellRendererComponent(list, value, index,
          isSelected, cellHasFocus);

      // For index < 0 the checkbox state and pressed look are left as they were from the last
      // painted cell.
      if (index >= 0)
      {
        // Half state is tested first because a half-selected row is also set in the main selection
        // model.
        if (checkBoxSelectionModel.isHalfSelected(index))
        {
          setState(State.HALF_SELECTED);
        }
        else if (checkBoxSelectionModel.isSelected(index))
        {
          setState(State.SELECTED);
        }
        else
        {
          setState(State.DESELECTED);
        }

        if (checkBoxClicked)
        {
          // The pressed look applies only to the cell whose value is the very object captured on
          // press, compared by identity.
          boolean isPressed = clickedItem == value && mousePressed;
          getModel().setArmed(isPressed);
          getModel().setPressed(isPressed);
        }
      }
      setText(defaultCellRenderer.getText());
      setFont(defaultCellRenderer.getFont());
      setForeground(defaultCellRenderer.getForeground());
      setBackground(defaultCellRenderer.getBackground());
      setOpaque(defaultCellRenderer.isOpaque());

      // configured cell insets replace the border of the default renderer
      Insets cellInsets = SyntheticaLookAndFeel.getInsets("JYCheckBoxList.cell.insets", list, true, true);
      // If no cell insets are configured, the wrapped renderer's border is kept.
      setBorder(cellInsets == null ? defaultCellRenderer.getBorder()
          : SyntheticaLookAndFeel.getInstance().createEmptyBorder(cellInsets, true));

      if (getComponentOrientation() != list.getComponentOrientation())
      {
        setComponentOrientation(list.getComponentOrientation());
      }

      // The same instance is returned for every cell, so all state must be set on each call.
      return CheckBoxRenderer.this;
    }

    /**
     * Overridden for performance reasons.
     */
    public void validate()
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void invalidate()
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void revalidate()
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint(long tm, int x, int y, int width, int height)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint(Rectangle r)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint()
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
      // Strings get interned...
      if (propertyName == "text" || ((propertyName == "font" || propertyName == "foreground") && oldValue != newValue
          && getClientProperty("html") != null
          ))
      {
        super.firePropertyChange(propertyName, oldValue, newValue);
      }
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, char oldValue, char newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, short oldValue, short newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, int oldValue, int newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, long oldValue, long newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, float oldValue, float newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, double oldValue, double newValue)
    {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
    }
  }

  /**
   * A row is checked when it is in this model and not in halfSelectionModel. It is half-checked
   * when it is in both. halfSelectionModel exists only with tri-state support.
   */
  public static class CheckBoxSelectionModel
      extends DefaultListSelectionModel
  {
    private static final long serialVersionUID = 1228865802141272863L;

    protected JList<?>        list;
    protected DefaultListSelectionModel halfSelectionModel;

    public CheckBoxSelectionModel(JList<?> list, boolean triStateSupport)
    {
      this.list = list;
      // Without tri-state support halfSelectionModel stays null, and all half-selection methods
      // become no-ops.
      if (triStateSupport)
      {
        halfSelectionModel = new DefaultListSelectionModel();
        halfSelectionModel.addListSelectionListener(new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent e)
          {
            // Half-state changes do not fire this model's own listeners, so the list is refreshed
            // here directly.
            CheckBoxSelectionModel.this.list.revalidate();
            CheckBoxSelectionModel.this.list.repaint();
          }
        });
      }
    }

    public boolean hasTriStateSupport()
    {
      if (halfSelectionModel != null)
      {
        return true;
      }
      return false;
    }

    /**
     * Returns <code>true</code> if the specified item was selected.
     *
     * @param index item to test for selection
     *
     * @return <code>true</code> if <code>index</code> was selected
     */
    public boolean isSelected(int index)
    {
      // With tri-state support, membership in the main model is not enough; the row must also be
      // absent from the half model.
      return !hasTriStateSupport() ? isSelectedIndex(index) : isSelectedIndex(index) && !halfSelectionModel.isSelectedIndex(index);
    }

    /**
     * Returns <code>true</code> if the specified item was half-selected.
     * This is only relevant if {@link #hasTriStateSupport()} returns
     * <code>true</code>.
     *
     * @param index item to test for selection
     *
     * @return <code>true</code> if <code>index</code> was half-selected
     */
    public boolean isHalfSelected(int index)
    {
      // Half-selected requires membership in both models. A row only in the half model reports
      // neither checked nor half-checked.
      return !hasTriStateSupport() ? false : isSelectedIndex(index) && halfSelectionModel.isSelectedIndex(index);
    }

    /**
     * {@inheritDoc}
     *
     * <b>Note:</b> Unlike the JTable the notion of leadselection index is not
     * introduced. The leadselection index is used to implement one of the
     * specialty of JLists and JTables regarding ListSelectionEvents pertaining
     * to selection of several items, for example in combination with shift
     * down etc. Therefore, the entire leadselection index can be ignored here.
     * isSelected and/or isHalfSelected provides the information needed.
     */
    public void setSelectionInterval(int index0, int index1)
    {
      // All interval changes are ignored while the list has no model.
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          for (int index = index0; index <= index1; index++)
          {
            if (halfSelectionModel.isSelectedIndex(index))
            {
              halfSelectionModel.removeSelectionInterval(index, index);
            }
            else
            {
              halfSelectionModel.addSelectionInterval(index, index);
            }
          }
        }
        super.setSelectionInterval(index0, index1);
      }
    }

    /**
     * <i>Called by subclasses when the call to the super method is needed with
     * interval. Default super implementation would suffice otherwise.</i>.
     *
     * @param index0 one end of the interval.
     * @param index1 other end of the interval
     */
    protected final void setSuperSelectionInterval(int index0, int index1)
    {
      // The final super-call hooks let subclasses change the base selection without running the
      // tri-state logic overridden in this class.
      super.setSelectionInterval(index0, index1);
    }

    /**
     * {@inheritDoc}
     *
     * <b>Note:</b> Unlike the JTable the notion of leadselection index is not
     * introduced. The leadselection index is used to implement one of the
     * specialty of JLists and JTables regarding ListSelectionEvents pertaining
     * to selection of several items, for example in combination with shift
     * down etc. Therefore, the entire leadselection index can be ignored here.
     * isSelected and/or isHalfSelected provides the information needed.
     */
    @Override
    public void addSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          for (int index = index0; index <= index1; index++)
          {
            if (halfSelectionModel.isSelectedIndex(index))
            {
              halfSelectionModel.removeSelectionInterval(index, index);
            }
            else
            {
              halfSelectionModel.addSelectionInterval(index, index);
            }
          }
        }
        super.addSelectionInterval(index0, index1);
      }
    }

    /**
     * <i>Called by subclasses when the call to the super method is needed with
     * interval. Default super implementation would suffice otherwise.</i>.
     *
     * @param index0 one end of the interval.
     * @param index1 other end of the interval
     */
    protected final void addSuperSelectionInterval(int index0, int index1)
    {
      super.addSelectionInterval(index0, index1);
    }

    /**
     * {@inheritDoc}
     *
     * <b>Note:</b> Unlike the JTable the notion of leadselection index is not
     * introduced. The leadselection index is used to implement one of the
     * specialty of JLists and JTables regarding ListSelectionEvents pertaining
     * to selection of several items, for example in combination with shift
     * down etc. Therefore, the entire leadselection index can be ignored here.
     * isSelected and/or isHalfSelected provides the information needed.
     */
    @Override
    public void removeSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          for (int index = index0; index <= index1; index++)
          {
            if (isHalfSelected(index))
            {
              halfSelectionModel.removeSelectionInterval(index, index);
            }
            else
            {
              super.removeSelectionInterval(index, index);
            }
          }
        }
        else
        {
          super.removeSelectionInterval(index0, index1);
        }
      }
    }

    /**
     * <i>Called by subclasses when the call to the super method is needed with
     * interval. Default super implementation would suffice otherwise.</i>.
     *
     * @param index0 one end of the interval.
     * @param index1 other end of the interval
     */
    protected final void removeSuperSelectionInterval(int index0, int index1)
    {
      super.removeSelectionInterval(index0, index1);
    }

    @Override
    public void clearSelection()
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          // The half model is cleared first so no row is left half-selected without its main
          // selection.
          halfSelectionModel.clearSelection();
        }
        super.clearSelection();
      }
    }

    /**
     * <i>Called by subclasses when the call to the super method is needed.
     * Default super implementation would suffice otherwise.</i>.
     */
    protected final void clearSuperSelection()
    {
      super.clearSelection();
    }

    /**
     * Selects the specified interval. Half-selection is overridden by new
     * interval.
     *
     * @param index0 the first index to select
     * @param index1 the last index to select
     */
    public void setHalfSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          halfSelectionModel.setSelectionInterval(index0, index1);
          // Half-selecting also sets the main model, because isHalfSelected requires both.
          super.setSelectionInterval(index0, index1);
        }
      }
    }

    /**
     * Change the half selection to be the union of the current half selection
     * and the indices between and including <I>index0</I> and <I>index1</I>.
     *
     * @param index0 the first index to add to the selection
     * @param index1 the last index to add to the selection
     */
    public void addHalfSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          halfSelectionModel.addSelectionInterval(index0, index1);
          // Adds to the main model too, keeping every half-selected row present in both models.
          super.addSelectionInterval(index0, index1);
        }
      }
    }

    /**
     * Change the half selection to be the set difference of the current
     * selection and the indices between and including <I>index0</I> and
     * <I>index1</I>.
     *
     * @param index0 the first index to remove from the selection
     * @param index1 the last index to remove from the selection
     */
    public void removeHalfSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          halfSelectionModel.removeSelectionInterval(index0, index1);
          // Removes from both models, so the row ends up fully unchecked rather than checked.
          super.removeSelectionInterval(index0, index1);
        }
      }
    }

    /**
     * The indices of all checked checkboxes. Note
     * {@link #getSelectedCheckBoxIndices()} will not reflect half checked
     * checkboxes which means a tri state checkbox with the state "half-checked"
     * will not be reported as checked. To go a step further, a tri state
     * checkbox all of whose children are checked is not automatically checked
     * as well.
     *
     * @return the indices of all checked checkboxes
     */
    public int[] getSelectedCheckBoxIndices()
    {

      // Only rows between the lowest and highest selected index can qualify. Rows in that range
      // that are half-selected are skipped by isSelected.
      int iMin = getMinSelectionIndex();
      int iMax = getMaxSelectionIndex();

      if ((iMin < 0) || (iMax < 0))
      {
        return new int[0];
      }

      // The buffer holds the full range and is trimmed to the hits. For example, min=3 and max=7
      // give a buffer of 5, and with rows 3 and 7 checked the result has length 2.
      int[] rvTmp = new int[1 + (iMax - iMin)];
      int n = 0;
      for (int i = iMin; i <= iMax; i++)
      {
        if (isSelected(i))
        {
          rvTmp[n++] = i;
        }
      }
      int[] rv = new int[n];
      System.arraycopy(rvTmp, 0, rv, 0, n);
      return rv;
    }

    public void setSelectedCheckBoxIndices(int... indices)
    {
      // The rows checked so far are unchecked first, so only the given rows end up checked.
      for (int index : getSelectedCheckBoxIndices())
      {
        super.removeSelectionInterval(index, index);
      }
      for (int i = 0; i < indices.length; i++)
      {
        // Calls the base implementation directly, so the tri-state handling in the overrides is
        // bypassed and existing half states are untouched.
        super.addSelectionInterval(indices[i], indices[i]);
      }
    }

    public int[] getHalfSelectedCheckBoxIndices()
    {
      if (halfSelectionModel == null)
      {
        return new int[0];
      }

      // The scan is bounded by the half model, then each row is confirmed with isHalfSelected,
      // which also needs main selection.
      int iMin = halfSelectionModel.getMinSelectionIndex();
      int iMax = halfSelectionModel.getMaxSelectionIndex();

      if ((iMin < 0) || (iMax < 0))
      {
        return new int[0];
      }

      int[] rvTmp = new int[1 + (iMax - iMin)];
      int n = 0;
      for (int i = iMin; i <= iMax; i++)
      {
        if (isHalfSelected(i))
        {
          rvTmp[n++] = i;
        }
      }
      int[] rv = new int[n];
      System.arraycopy(rvTmp, 0, rv, 0, n);
      return rv;
    }

    public void setHalfSelectedCheckBoxIndices(int... indices)
    {
      if (halfSelectionModel == null)
      {
        return;
      }

      for (int index : getHalfSelectedCheckBoxIndices())
      {
        removeHalfSelectionInterval(index, index);
      }
      for (int i = 0; i < indices.length; i++)
      {
        // Each index goes through addHalfSelectionInterval, so it is also added to the main
        // selection.
        addHalfSelectionInterval(indices[i], indices[i]);
      }
    }
  }

  /**
   * Variant for rows whose check is optional. Adding to an already checked row makes it
   * half-selected, reversing how the base class handles half state.
   */
  public static class OptionalCheckBoxSelectionModel
      extends CheckBoxSelectionModel
  {
    public OptionalCheckBoxSelectionModel(JList<?> list, boolean triStateSupport)
    {
      super(list, triStateSupport);
    }

    @Override
    public void setSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          for (int index = index0; index <= index1; index++)
          {
            if (isSelectedIndex(index))
            {
              halfSelectionModel.addSelectionInterval(index, index);
            }
            else
            {
              halfSelectionModel.removeSelectionInterval(index, index);
            }
          }
        }
        // The base update must bypass CheckBoxSelectionModel's override, otherwise its half-state
        // logic would run a second time.
        setSuperSelectionInterval(index0, index1);
      }
    }

    @Override
    public void addSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          for (int index = index0; index <= index1; index++)
          {
            // A row that is already checked moves into the half model on add. An unchecked row
            // leaves it.
            if (isSelected(index))
            {
              halfSelectionModel.addSelectionInterval(index, index);
            }
            else
            {
              halfSelectionModel.removeSelectionInterval(index, index);
            }
          }
        }
        addSuperSelectionInterval(index0, index1);
      }
    }

    @Override
    public void removeSelectionInterval(int index0, int index1)
    {
      if (list.getModel() != null)
      {
        if (hasTriStateSupport())
        {
          for (int index = index0; index <= index1; index++)
          {
            // On remove, a fully checked row only drops its half mark. Any other row is removed
            // from the main selection.
            if (isSelected(index))
            {
              halfSelectionModel.removeSelectionInterval(index, index);
            }
            else
            {
              removeSuperSelectionInterval(index, index);
            }
          }
        }
        else
        {
          removeSuperSelectionInterval(index0, index1);
        }
      }
    }
  }
}
