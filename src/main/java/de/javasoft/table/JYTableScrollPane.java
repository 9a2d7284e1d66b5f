/*
 * Stacks extra column sub header viewports between the column header and the main viewport, each
 * paired with a corner component beside the vertical scroll bar. addColumnSubHeaderView and
 * removeColumnSubHeaderView keep two lists, viewports and corners, aligned by index, and add each
 * component with a string constraint that the nested layout's addLayoutComponent uses to sort it
 * into its own lists. A change listener on the main viewport copies its horizontal view position
 * to every sub header, so sub headers scroll sideways with the table. The nested layout first lays
 * out a normal scroll pane, then pushes the viewport, row header and vertical scroll bar down by
 * the total preferred height of the visible sub headers.
 */
package de.javasoft.table;

import de.javasoft.plaf.synthetica.SyntheticaScrollPaneLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Extends a {@code JScrollPane} to allow to add a subheader for a certain column.
 * 
 */
public class JYTableScrollPane extends JScrollPane
{
  private static final Logger LOG = Logger.getLogger(JYTableScrollPane.class.getName());
  /**
   * Sub header viewports in the order they were added; entry k pairs with entry k of
   * subHeaderCorners, which is what removal and layout rely on.
   */
  private List<JViewport> subHeaders;
  private List<Component> subHeaderCorners;
  /**
   * One lazily created instance, so the listener removed from an old viewport is the same object
   * that was added to it.
   */
  private ChangeListener synchChangeListener;

  public JYTableScrollPane()
  {
    init();
  }

  public JYTableScrollPane(Component view, int vsbPolicy, int hsbPolicy)
  {
    super(view, vsbPolicy, hsbPolicy);
    init();
  }

  public JYTableScrollPane(Component view)
  {
    super(view);
    init();
  }

  public JYTableScrollPane(int vsbPolicy, int hsbPolicy)
  {
    super(vsbPolicy, hsbPolicy);
    init();
  }

  private void init()
  {
    this.setName("JYTableScrollPane");
  }

  @Override
  public void updateUI()
  {
    // super.updateUI runs first so the look and feel's layout gets replaced; JScrollPane.setLayout
    // calls syncWithScrollPane, through which the new layout copies the current sub header and
    // corner lists.
    super.updateUI();
    // install extended layout
    setLayout(new JYTableScrollPaneLayout());
  }

  /**
   * Adds a column subheader with the specified content and its corner.
   * 
   * <p> The scroll pane will synchronize horizontal position of this sub header viewport
   * with the main viewport on every change event of the main viewport.
   * 
   * @param header content of column sub header (not null)
   * @param corner corner for column sub header (may be null)
   */
  public void addColumnSubHeaderView(Component header, Component corner)
  {
    // Snapshot taken before the lists change; getColumnSubHeaderViews builds a new list on each
    // call, so old and new values of the property event differ.
    List<Component> old = getColumnSubHeaderViews();
    JViewport viewport = createViewport();
    viewport.setView(header);
    getColumnSubHeaderList().add(viewport);
    // The string constraint makes the layout file this viewport as a sub header instead of a
    // standard scroll pane slot.
    add(viewport, JYTableScrollPaneLayout.COLUMN_SUBHEADER);
    if (corner == null)
    {
      corner = createLAFCorner();
    }
    // Corner falls back from the caller's component to the look and feel corner to an invisible
    // panel, so every sub header gets exactly one corner and the index pairing holds.
    if (corner == null)
    {
      // create stand in component
      corner = createStandIn();
    }
    getCornerList().add(corner);
    add(corner, JYTableScrollPaneLayout.COLUMN_SUBHEADER_CORNER);
    firePropertyChange("columnSubHeaderViews", old, getColumnSubHeaderViews());
    revalidate();
    repaint();
  }

  private Component createStandIn()
  {
    JPanel standIn = new JPanel();
    standIn.setVisible(false);
    return standIn;
  }

  private Component createLAFCorner()
  {
    // Only a Class value is used; it is instantiated through its no-argument constructor, and any
    // other value or any exception during construction yields null.
    Object cornerClass = UIManager.get("Table.scrollPaneCornerComponent");
    if (cornerClass instanceof Class)
    {
      try
      {
        return (Component) ((Class) cornerClass).getDeclaredConstructor().newInstance();
      }
      catch (Exception ex)
      {
        return null;
      }
    }
    return null;
  }

  /**
   * Removes a column sub header with the specified header content and corner. Does nothing on unknown header content.
   *
   * @param header content
   */
  public void removeColumnSubHeaderView(Component header)
  {
    JViewport subHeader = getColumnSubHeader(header);
    if (subHeader == null)
    {
      return;
    }
    List<Component> old = getColumnSubHeaderViews();
    // Index is read before the viewport is removed because the matching corner sits at the same
    // index of the corner list.
    int idx = getColumnSubHeaderList().indexOf(subHeader);
    getColumnSubHeaderList().remove(subHeader);
    remove(subHeader);
    Component corner = getCornerList().remove(idx);
    remove(corner);
    firePropertyChange("columnSubHeaderViews", old, getColumnSubHeaderViews());
    revalidate();
    repaint();
  }

  private JViewport getColumnSubHeader(Component header)
  {
    for (JViewport p : getColumnSubHeaderList())
    {
      // Matches the first sub header whose view equals the given component.
      if (header.equals(p.getView()))
      {
        return p;
      }
    }
    return null;
  }

  public List<Component> getColumnSubHeaderViews()
  {
    List<Component> subheaders = new ArrayList<Component>();
    for (int k = 0; k < getColumnSubHeaderCount(); k++)
    {
      subheaders.add(getColumnSubHeader(k).getView());
    }
    return subheaders;
  }

  public int getColumnSubHeaderCount()
  {
    return getColumnSubHeaderList().size();
  }

  /**
   * Returns a copy; the layout's syncWithScrollPane takes it, so the layout never shares this
   * pane's list.
   */
  List<JViewport> getColumnSubHeaders()
  {
    return new ArrayList<JViewport>(getColumnSubHeaderList());
  }

  List<Component> getColumnSubHeaderCorners()
  {
    return new ArrayList<Component>(getCornerList());
  }

  private List<Component> getCornerList()
  {
    if (subHeaderCorners == null)
    {
      subHeaderCorners = new ArrayList<Component>();
    }
    return subHeaderCorners;
  }

  /**
   * Runs on every change event of the main viewport and once when the listener is installed.
   */
  protected void viewportChanged()
  {
    if (getViewport() == null)
    {
      return;
    }
    for (int k = 0; k < getColumnSubHeaderCount(); k++)
    {
      updateColumnSubHeader(getColumnSubHeader(k));
    }
  }

  protected void updateColumnSubHeader(JViewport subHeader)
  {
    // Only x follows the main viewport; the sub header keeps its own y. Example: main at (120,
    // 300), sub at (0, 0) gives sub (120, 0).
    Point main = getViewport().getViewPosition();
    Point sub = subHeader.getViewPosition();
    sub.x = main.x;
    subHeader.setViewPosition(sub);
  }

  private void installSynchChangeListener()
  {
    if (getViewport() == null)
    {
      return;
    }
    getViewport().addChangeListener(getSynchChangeListener());
    // Aligns sub headers with the new viewport right away rather than waiting for its first change
    // event.
    viewportChanged();
  }

  private void uninstallSynchChangeListener()
  {
    if (getViewport() == null)
    {
      return;
    }
    getViewport().removeChangeListener(getSynchChangeListener());
  }

  private ChangeListener getSynchChangeListener()
  {
    if (synchChangeListener == null)
    {
      synchChangeListener = createSynchChangeListener();
    }
    return synchChangeListener;
  }

  private ChangeListener createSynchChangeListener()
  {
    return new ChangeListener()
    {

      @Override
      public void stateChanged(ChangeEvent e)
      {
        viewportChanged();
      }
    };
  }

  private List<JViewport> getColumnSubHeaderList()
  {
    if (subHeaders == null)
    {
      subHeaders = new ArrayList<JViewport>();
    }
    return subHeaders;
  }

  private JViewport getColumnSubHeader(int idx)
  {
    return getColumnSubHeaderList().get(idx);
  }

  @Override
  public void setViewport(JViewport viewport)
  {
    // Detach from the old viewport before it is replaced, then attach to the new one; the lazy
    // getters also work when the superclass constructor calls this before init.
    uninstallSynchChangeListener();
    super.setViewport(viewport);
    installSynchChangeListener();
  }

  @Override
  public ScrollPaneLayout getLayout()
  {
    // JScrollPane.setLayout accepts only a ScrollPaneLayout or null, so this cast holds.
    return (ScrollPaneLayout) super.getLayout();
  }


  /**
   * A {@code SyntheticaScrollPaneLayoutManager} that supports column sub headers with corners.
   *
   */
  public static class JYTableScrollPaneLayout extends SyntheticaScrollPaneLayoutManager
  {
    /**
     * Constant used to position a column sub header for a JYTable within a scroll pane.
     */
    public static final String COLUMN_SUBHEADER = "COLUMN_SUBHEADER";
    /**
     * Constant used to position a corner for a column sub header of a JYTable within a scroll pane.
     */
    public static final String COLUMN_SUBHEADER_CORNER = "COLUMN_SUBHEADER_CORNER";
    /**
     * Filled either by copies from syncWithScrollPane or by addLayoutComponent with the sub header
     * constraints.
     */
    private List<JViewport> subHeaders;
    private List<Component> cornerList;

    @Override
    public void syncWithScrollPane(JScrollPane sp)
    {
      super.syncWithScrollPane(sp); 
      if (sp instanceof JYTableScrollPane)
      {
        // For any other scroll pane type the existing lists are kept.
        subHeaders = ((JYTableScrollPane)sp).getColumnSubHeaders();
        cornerList = ((JYTableScrollPane)sp).getColumnSubHeaderCorners();
      }
    }

    @Override
    public void addLayoutComponent(String s, Component c)
    {
      if (COLUMN_SUBHEADER.equals(s))
      {
        // A component added under COLUMN_SUBHEADER must be a JViewport, or this cast throws.
        getColumnSubHeaderList().add((JViewport) c);
      }
      else if (COLUMN_SUBHEADER_CORNER.equals(s))
      {
        getCornerList().add(c);
      }
      else
      {
        super.addLayoutComponent(s, c);
      }
    }

    @Override
    public void removeLayoutComponent(Component c)
    {
      // Tried in order: sub headers, corners, then the standard scroll pane slots.
      if (getColumnSubHeaderList().remove(c))
      {
        return;
      }
      if (getCornerList().remove(c))
      {
        return;
      }
      super.removeLayoutComponent(c);
    }

    @Override
    public void layoutContainer(Container parent)
    {
      // View position saved before super.layoutContainer and restored after the viewport is moved,
      // so the shift leaves the scroll position unchanged.
      Point viewPos = viewport.getViewPosition();
      // layout content view port
      super.layoutContainer(parent);
      // adjust to added column sub headers
      Rectangle vpb = getBounds(viewport);
      // getBounds gives null for a missing or hidden component, so without a visible scroll bar
      // corners are not placed and the scroll bar is not adjusted.
      Rectangle vsbb = getBounds(vsb);
      int additionalHeight = 0;
      boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
      for (int k = 0; k < getColumnSubHeaderCount(); k++)
      {
        JViewport subHeader = getColumnSubHeader(k);
        Component corner = getCorner(k);
        // Hidden sub headers take no space, and their corners keep their previous bounds.
        if (subHeader.isVisible())
        {
          Dimension pref = subHeader.getPreferredSize();
          subHeader.setBounds(vpb.x, vpb.y, vpb.width, pref.height);
          if (vsbb != null)
          {
            // Left-to-right puts the corner right of the viewport, otherwise left of it. Example:
            // viewport x 0, width 400, scroll bar width 15 gives corner x 400; right-to-left with
            // viewport x 15 gives corner x 0.
            corner.setBounds(leftToRight ? vpb.x + vpb.width : vpb.x - vsbb.width, vpb.y, vsbb.width, pref.height);
          }
          // Each visible sub header pushes the viewport down. Example: viewport y 30, height 300,
          // two sub headers of 20 sit at y 30 and 50, leaving the viewport at y 70, height 260,
          // additionalHeight 40.
          vpb.y += pref.height;
          vpb.height -= pref.height;
          additionalHeight += pref.height;
        }
      }
      viewport.setBounds(vpb);
      viewport.setViewPosition(viewPos);
      Rectangle rhb = getBounds(rowHead);
      // Row header is stretched to the viewport's new y and height.
      if (rhb != null)
      {
        // The row header follows the viewport vertically so its rows stay beside the table rows.
        rhb.y = vpb.y;
        rhb.height = vpb.height;
        rowHead.setBounds(rhb);
      }
      if (vsbb != null)
      {
        vsbb.y = vpb.y;
        // Scroll bar starts at the new viewport top and shrinks by the same total, so y 30, height
        // 300 becomes y 70, height 260.
        vsbb.height -= additionalHeight;
        vsb.setBounds(vsbb);
      }
    }

    private Rectangle getBounds(Container container)
    {
      if (container == null || !container.isVisible())
      {
        return null;
      }
      return container.getBounds();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
      Dimension d = super.minimumLayoutSize(parent);
      Dimension csm = getColumnSubHeadersMinimum(parent);
      d.width = Math.max(d.width, csm.width);
      // Width is the larger of both minima; height adds the sub header minima below the standard
      // minimum.
      d.height += csm.height;
      return d;
    }

    private Dimension getColumnSubHeadersMinimum(Container parent)
    {
      Dimension result = new Dimension();
      for (int k = 0; k < getColumnSubHeaderCount(); k++)
      {
        // This check uses the view's visibility, whereas layoutContainer checks the viewport's.
        if (!getColumnSubHeader(k).getView().isVisible())
        {
          continue;
        }
        Dimension min = getColumnSubHeader(k).getMinimumSize();
        result.height += min.height;
        result.width = Math.max(result.width, min.width);
      }
      return result;
    }

    private Dimension getColumnSubHeadersPreferred(Container parent)
    {
      Dimension result = new Dimension();
      for (int k = 0; k < getColumnSubHeaderCount(); k++)
      {
        if (!getColumnSubHeader(k).getView().isVisible())
        {
          continue;
        }
        Dimension pref = getColumnSubHeader(k).getPreferredSize();
        result.height += pref.height;
        result.width = Math.max(result.width, pref.width);
      }
      return result;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
      Dimension d = super.preferredLayoutSize(parent);
      Dimension csm = getColumnSubHeadersPreferred(parent);
      // Only the height grows; the width from the standard layout is kept.
      d.height += csm.height;
      return d;
    }

    private List<JViewport> getColumnSubHeaderList()
    {
      if (subHeaders == null)
      {
        subHeaders = new ArrayList<JViewport>();
      }
      return subHeaders;
    }

    public int getColumnSubHeaderCount()
    {
      return getColumnSubHeaderList().size();
    }

    public JViewport getColumnSubHeader(int idx)
    {
      return getColumnSubHeaderList().get(idx);
    }

    private List<Component> getCornerList()
    {
      if (cornerList == null)
      {
        cornerList = new ArrayList<Component>();
      }
      return cornerList;
    }

    /**
     * Assumes the corner list is at least as long as the sub header list; otherwise this throws
     * IndexOutOfBoundsException.
     */
    private Component getCorner(int idx)
    {
      return getCornerList().get(idx);
    }

    List<JViewport> getColumnSubHeaders()
    {
      return new ArrayList<JViewport>(getColumnSubHeaderList());
    }

    List<Component> getColumnSubHeaderCorners()
    {
      return new ArrayList<Component>(getCornerList());
    }
  }
}
