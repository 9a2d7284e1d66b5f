/*
 * Builds a tabbed-pane look out of real Swing components instead of painting tabs. Each tab
 * becomes a Tab component inside a TabsPanel, which scrolls inside a TabsPanelViewport. Leading
 * and trailing panels beside it hold the scroll, popup and overview buttons, and a TabAreaPanel
 * holding all of these sits next to the pane's content panel. installUI creates these components
 * once, then reads style defaults, and a property change listener keeps the Tab components in step
 * with inserts, removals, titles, icons and placement changes. The inherited rects array is the
 * shared state: TabsPanel.updateTabRects copies each Tab's bounds into it after every viewport
 * layout, and painting, hit tests, dragging, scrolling and the overflow popup all read it.
 * Placement changes rotate BorderLayout constraints, flip BoxLayout axes and set rotations on the
 * existing panels rather than rebuilding them.
 */
package de.javasoft.tabpane.ui;

import de.javasoft.label.JYLabel;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.tabpane.ui.controls.ButtonFactory;
import de.javasoft.tabpane.ui.controls.IButtonFactory;
import de.javasoft.tabpane.ui.controls.ICloseButtonStrategy;
import de.javasoft.tabpane.ui.controls.JYTabbedPaneLayout;
import de.javasoft.tabpane.ui.controls.Tab;
import de.javasoft.tabpane.ui.controls.TabOverviewDialog;
import de.javasoft.tabpane.ui.painter.JYTabbedPanePainter;
import de.javasoft.widgets.IRotatableComponent;
import de.javasoft.widgets.OverlapBoxLayout;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.ViewportLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

import org.jdesktop.swingx.icon.EmptyIcon;

/**
 * One delegate serves one pane, and createUI hands back the cached instance for the same
 * component. Its component fields are created by installComponents, which installUI calls only
 * while the pane has no layout manager; later calls reuse them, so code that changes them must
 * mutate them in place.
 */
@SuppressWarnings("serial")
public class BasicJYTabbedPaneUI extends JYTabbedPaneUI {  

  //<editor-fold defaultstate="collapsed" desc="Fields">
  private TabAreaPanel tabAreaPanel;
  /**
   * BorderLayout panel that holds leadingTabControlsPanel and, when the pane has one, the leading
   * tab area component; it sits before the viewport in tabAreaPanel.
   */
  private JPanel leadingTabsPanel;
  /**
   * Mirror of leadingTabsPanel for the trailing side, holding trailingTabControlsPanel and the
   * optional trailing tab area component.
   */
  private JPanel trailingTabsPanel;
  /**
   * Holds four buttons in a fixed order that updateTabControls and updatePopupItems address by
   * index: overview at 0, scroll backward at 1, scroll forward at 2, popup at 3.
   */
  private JPanel leadingTabControlsPanel;
  /**
   * Holds three buttons in a fixed order addressed by index elsewhere: scroll backward at 0,
   * scroll forward at 1, popup at 2; it has no overview button.
   */
  private JPanel trailingTabControlsPanel;
  /**
   * Scrolls tabsPanel along the tab axis; its custom ViewportLayout also refreshes rects, button
   * states and cropped edges after each layout.
   */
  private TabsPanelViewport tabsPanelViewport;
  /**
   * Container of all Tab components, plus two CroppedEdge strips and the optional plus-button
   * panel.
   */
  private TabsPanel tabsPanel;
  /**
   * Creates every control button; installComponents sets it first because all create*Button
   * methods call it.
   */
  private IButtonFactory buttonFactory;
  /**
   * Space in pixels reserved on a default tab label's close-button side, 6 unless the style sets
   * another value.
   */
  private int closeButtonGap;
  /**
   * When true, the label border puts closeButtonGap on the opposite side, for a close button
   * placed before the title.
   */
  private boolean reversedCloseButtonPlacement;
  /**
   * Thickness of each CroppedEdge strip along the tab axis; at 0 the deferred layout step never
   * shows the strips.
   */
  private int croppedEdgeSize;
  private Color croppedEdgeBackground;
  private Color croppedEdgeForeground;
  /**
   * When true, the viewport layout hides the partly visible tab at the trailing end, and mouse
   * events over it are dropped.
   */
  private boolean avoidTrailingCroppedTabs;
  /**
   * When true, computed view positions are limited so the last page starts on a tab boundary
   * rather than with a cut tab.
   */
  private boolean avoidLeadingCroppedTabs;
  /**
   * Milliseconds between auto-scroll steps while dragging a tab, also used as the sleep time of
   * MouseEventGenerator; default 250.
   */
  private int tabAutoScrollDelay;
  /**
   * When true, every overflow popup item gets an empty placeholder icon in place of the tab's
   * icon.
   */
  private boolean forcePopupMenuIconSpace;
  /**
   * Non-null only while preview on hover is on; the property listener installs and removes it on
   * the pane.
   */
  private TabPreviewHandler tabPreviewHandler;
  /**
   * Weak so a closed overview dialog can be collected; it starts with a null referent so
   * tabOverviewVisible works before any dialog exists.
   */
  private WeakReference<TabOverviewDialog> tabOverviewDialog = new WeakReference<>(null);

  /**
   * Stores UI delegates for reuse. We use weak references to the
   * UI delegates to avoid heap leaks.
   */
  protected static WeakHashMap<JComponent, WeakReference<ComponentUI>> uis = new WeakHashMap<>();
  //</editor-fold>
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void update(Graphics g, JComponent c) {
    super.update(g, c);
  }
  
  //<editor-fold defaultstate="collapsed" desc="UI-defaults-fields installation">
  /**
   * Creates a BasicJYTabbedPaneUI or uses already used delegate from the uis
   * WeakHashMap, if available.
   */
  public static ComponentUI createUI(JComponent c) {
    if (c.getName() == null) {
      c.setName("JYTabbedPane");
    }
    WeakReference<ComponentUI> wr;
    ComponentUI result = null;
    // The map holds components weakly and delegates through WeakReference, so when the delegate
    // has been collected this yields null and a new one is created and cached for the same
    // component.
    wr = uis.get(c);
    result = wr == null ? null : wr.get();
    if (result == null) {
      result = new BasicJYTabbedPaneUI();
      uis.put(c, new WeakReference<>(result));
    }
    return result;
  }

  @Override
  public void installUI(JComponent c) {
    // tabPane is the inherited field every other method reads, so it must be set before anything
    // else runs.
    tabPane = (JTabbedPane)c;
    // Components are built only for a pane with no layout manager yet; the JYTabbedPaneLayout set
    // here makes a later installUI on the same pane skip building and keep the existing fields.
    if (c.getLayout() == null) {
      c.setLayout(createLayoutManager());
      installComponents();
    }
    // The inherited install steps run before the JComponent-taking overloads, which read tabsPanel
    // and the created listeners.
    installDefaults();
    installListeners();
    installKeyboardActions();
    // defaults and listeners used by sub classes
    installDefaults(c);
    installListeners(c);
    installActions(c);
    updateTabbedPaneBorder();
    updateAllTabBorders();
    // Re-applying the pane's own orientation pushes it down into all panels and tabs added above,
    // which were created with the default orientation.
    c.applyComponentOrientation(c.getComponentOrientation());
  }

  @Override
  public void uninstallUI(JComponent c) {
    // tabPane is cleared before the subclass uninstall hooks run, so overrides of them must use
    // the argument rather than the field.
    uninstallKeyboardActions();
    uninstallListeners();
    uninstallDefaults();
    uninstallComponents();
    tabPane = null;
    uninstallDefaults(c);
    uninstallListeners(c);
  }

  /**
   * Every pane property is only overwritten while the pane reports it as a UI resource, so values
   * an application set explicitly survive a reinstall after a style change.
   */
  protected void installDefaults(JComponent c) {
    JYTabbedPane tabPane = (JYTabbedPane)c;
    // The inherited tab area insets stay zero; spacing around the tabs comes from
    // getTabAreaPanelInsets through TabAreaPanel's border instead.
    tabAreaInsets = new Insets(0, 0, 0, 0);
    // The content panel is not reached by this delegate's own update, so it is told to refresh its
    // look separately.
    tabPane.getContentPanel().updateUI();
    // LF specific defaults
    if (tabPane.paintSelectedTabBoldIsUIResource()) {
      tabPane.setPaintSelectedTabBold(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.selectedBold", c, true), true);
    }
    if (tabPane.tabGapIsUIResource()) {
      tabPane.setTabGap(SyntheticaLookAndFeel.getInt("JYTabbedPane.tabGap", c, true), true);
    }
    if (tabPane.horizontalTabAlignmentIsUIResource()) {
      tabPane.setHorizontalTabAlignment(SyntheticaLookAndFeel.getInt("JYTabbedPane.horizontalTabAlignment", c, LEFT), true);
    }
    if (tabPane.verticalTabAlignmentIsUIResource()) {
      tabPane.setVerticalTabAlignment(SyntheticaLookAndFeel.getInt("JYTabbedPane.verticalTabAlignment", c, TOP), true);
    }
    if (tabPane.closeButtonStrategyIsUIResource()) {
      // Enum properties are read as constant names; an absent key falls back to the default
      // constant, while a name that is no constant makes valueOf throw IllegalArgumentException
      // and abort installation.
      String strClos = SyntheticaLookAndFeel.getString("JYTabbedPane.closeButtonStrategy", c);
      if (strClos == null) {
        strClos = JYTabbedPane.CloseButtonStrategy.NONE.name();
      }
      tabPane.setCloseButtonStrategy(JYTabbedPane.CloseButtonStrategy.valueOf(strClos), true);
    }
    if (tabPane.tabStyleIsUIResource()) {
      String strTabStyle = SyntheticaLookAndFeel.getString("JYTabbedPane.tabStyle", c);
      if (strTabStyle == null) {
        strTabStyle = JYTabbedPane.TabStyle.COMMON.name();
      }
      tabPane.setTabStyle(JYTabbedPane.TabStyle.valueOf(strTabStyle), true);
    }
    if (tabPane.showScrollButtonsIsUIResource()) {
      tabPane.setShowScrollButtons(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.showScrollButtons", c, true), true);
    }
    if (tabPane.showPopupButtonIsUIResource()) {
      tabPane.setShowPopupButton(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.showPopupButton", c, true), true);
    }
    if (tabPane.overlapTabsInversIsUIResource()) {
      tabPane.setOverlapTabsInvers(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.overlapTabsInvers", c, false), true);
    }
    if (tabPane.tabControlsPositionIsUIResource()) {
      String strTabCP = SyntheticaLookAndFeel.getString("JYTabbedPane.tabControlsPosition", c);
      if (strTabCP == null) {
        strTabCP = JYTabbedPane.TabControlsPosition.TRAILING.name();
      }
      tabPane.setTabControlsPosition(JYTabbedPane.TabControlsPosition.valueOf(strTabCP), true);
    }
    if (tabPane.tabControlsShowStrategyIsUIResource()) {
      String strTabCSS = SyntheticaLookAndFeel.getString("JYTabbedPane.tabControlsShowStrategy", c);
      if (strTabCSS == null) {
        strTabCSS = JYTabbedPane.TabControlsShowStrategy.AS_NEEDED.name();
      }
      tabPane.setTabControlsShowStrategy(JYTabbedPane.TabControlsShowStrategy.valueOf(strTabCSS), true);
    }
    if (tabPane.tabScrollAnimationEnabledIsUIResource()) {
      // Testing get for null tells an absent key from one set to false: an absent key turns the
      // feature on, and only a present key is read as a boolean.
      String key = "JYTabbedPane.tabScrollAnimationEnabled";
      tabPane.setTabScrollAnimationEnabled(  SyntheticaLookAndFeel.get(key, c) == null
                                           ? Boolean.TRUE
                                           : SyntheticaLookAndFeel.getBoolean(key, c),
                                           true);
    }
    if (tabPane.tabReorderByDraggingEnabledIsUIResource()) {
      String key = "JYTabbedPane.tabReorderByDraggingEnabled";
      tabPane.setTabReorderByDraggingEnabled(  SyntheticaLookAndFeel.get(key, c) == null
                                             ? Boolean.TRUE
                                             : SyntheticaLookAndFeel.getBoolean(key, c),
                                             true);
    }
    if (tabPane.minimumTabSizeIsUIResource()) {
      // -1 is the value used when the style has no minimum or maximum tab size.
      tabPane.setMinimumTabSize(SyntheticaLookAndFeel.getInt("JYTabbedPane.tab.minimumSize", c, -1, true, false), true);
    }
    if (tabPane.maximumTabSizeIsUIResource()) {
      tabPane.setMaximumTabSize(SyntheticaLookAndFeel.getInt("JYTabbedPane.tab.maximumSize", c, -1, true, false), true);
    }
    if (tabPane.tabsStretchedEnabledIsUIResource()) {
      tabPane.setTabsStretchedEnabled(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabsStretchedEnabled", c), true);
    }
    if (tabPane.tabRotationEnabledIsUIResource()) {
      tabPane.setTabRotationEnabled(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabRotationEnabled", c, true), true);
    }
    if (tabPane.showPlusButtonIsUIResource()) {
      tabPane.setShowPlusButton(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.showPlusButton", c, false), true);
    }
    if (tabPane.tabOverviewEnabledIsUIResource()) {
      tabPane.setTabOverviewEnabled(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverviewEnabled", c, false), true);
    }
    if (tabPane.tabPreviewOnHoverEnabledIsUIResource()) {
      tabPane.setTabPreviewOnHoverEnabled(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabPreviewOnHoverEnabled", c, false), true);
    }
    // Defautls used by UI class
    closeButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.tab.closeButtonGap", tabPane, 6, true);
    reversedCloseButtonPlacement = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.reversedCloseButtonPlacement", tabPane, false);
    tabAutoScrollDelay = SyntheticaLookAndFeel.getInt("JYTabbedPane.tab.autoScrollDelay", tabPane, 250);
    croppedEdgeSize = SyntheticaLookAndFeel.getInt("JYTabbedPane.tabsPanel.croppedEdge.size", c, 3, true);
    croppedEdgeBackground = SyntheticaLookAndFeel.getColor("JYTabbedPane.tabsPanel.croppedEdge.background", c);
    forcePopupMenuIconSpace = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.popupMenu.forceIconSpace", c);
    // Without its own background key the edge takes the panel background, so the strip blends in
    // instead of showing the default color.
    if (croppedEdgeBackground == null) { // let's avoid having a white edge
      croppedEdgeBackground = SyntheticaLookAndFeel.getColor("Panel.background", c);
    }
    croppedEdgeForeground = SyntheticaLookAndFeel.getColor("JYTabbedPane.tabsPanel.croppedEdge.foreground", c);
    if (croppedEdgeForeground == null) {
      // Fallback foreground built with hasalpha true, so its top byte is used as the alpha
      // channel.
      croppedEdgeForeground = new Color(0x40000000, true);
    }
    avoidTrailingCroppedTabs = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabsPanel.avoidCroppedTabs", c);
    // Both flags come from one key. The following statement makes OverlapBoxLayout keep the space
    // of hidden tabs, because the viewport layout hides tabs outside the visible range in this
    // mode and the remaining tabs must not shift into their slots.
    avoidLeadingCroppedTabs = avoidTrailingCroppedTabs;
    ((OverlapBoxLayout)tabsPanel.getLayout()).setSpaceForInvisibleComponentsRetained(avoidTrailingCroppedTabs);
  }

  /**
   * Registers actions under fixed keys in the pane's ActionMap; the mnemonic and scroll actions
   * read their key character or tab index from the action command string.
   */
  private void installActions(JComponent c) {
    ActionMap amap = c.getActionMap();
    amap.put("closeTab", new Tab.CloseTabAction());
    amap.put("addTab", tabsPanel.createAddTabAction());
    amap.put("setSelectedTabIndex", tabsPanel.createMnemonicAction());
    amap.put("scrollTabIndexToVisible", tabsPanel.createScrollTabIndexToVisibleAction());
  }

  protected void uninstallDefaults(JComponent c) {  }

  /**
   * When focusFollowsSelection is on (default true) and tabs are focusable, a selection change
   * moves focus to the newly selected Tab, except while the overview dialog is shown so the dialog
   * keeps focus.
   */
  protected void installListeners(JComponent c) {
    tabPane.getModel().addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // The event source is cast to DefaultSingleSelectionModel, so the pane must use that model
        // type; an index of -1 makes getTab return null and the focus step is skipped.
        int index = ((DefaultSingleSelectionModel)e.getSource()).getSelectedIndex();        
        if (SyntheticaLookAndFeel.getBoolean("JYTabbedPane.focusFollowsSelection", tabPane, true)) {
          if (  ((JYTabbedPane) tabPane).getTabsFocusable() && tabsPanel != null
              && tabsPanel.getTab(index) != null && !tabOverviewVisible()) {
            tabsPanel.getTab(index).requestFocus();
          }
        }
      }
    });
  }
  
  /**
   * True only when the dialog is still referenced and showing; a collected or never created dialog
   * counts as not visible.
   */
  private boolean tabOverviewVisible() {
    if (tabOverviewDialog.get() != null && tabOverviewDialog.get().isVisible()) {
      return true;
    } else {
      return false;
    }
  }

  protected void uninstallListeners(JComponent c) {  }
  
  /**
   * A style key may name an IButtonFactory class that has an accessible no-argument constructor.
   * Any failure to load, construct or cast it is wrapped in a RuntimeException, which aborts
   * installation; without the key the default ButtonFactory is used.
   */
  private void installButtonFactory() {
    String className = SyntheticaLookAndFeel.getString("JYTabbedPane.buttonFactory.className", tabPane);
    if (className == null) {
      buttonFactory = new ButtonFactory();
    } else {
      try {
        buttonFactory = (IButtonFactory)Class.forName(className).getDeclaredConstructor().newInstance();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc="UI-components installation">
  @Override
  protected void installComponents() {
    // The factory comes first because every create*Button call below goes through it.
    installButtonFactory();
    // The BoxLayout axis matches the placement at creation time; later placement changes flip it
    // in updateLayoutFlat.
    int tabPlacement = tabPane.getTabPlacement();
    // setup trailing tab controls panel
    trailingTabControlsPanel = new JPanel();
    trailingTabControlsPanel.setLayout(new BoxLayout(  trailingTabControlsPanel, 
                                                (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) 
                                                ? BoxLayout.LINE_AXIS 
                                                : BoxLayout.PAGE_AXIS));
    trailingTabControlsPanel.setOpaque(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabControlsPanel.opaque", tabPane, true));
    // The add order fixes the child indices that updateTabControls and updatePopupItems rely on,
    // so it must not change without changing them too.
    trailingTabControlsPanel.add(createScrollBackwardButton());
    trailingTabControlsPanel.add(createScrollForwardButton());    
    trailingTabControlsPanel.add(createPopupButton());
    // setup trailing tabs panel
    trailingTabsPanel = new JPanel(new BorderLayout());
    trailingTabsPanel.setName("JYTabbedPane.TrailingTabsPanel");
    trailingTabsPanel.setOpaque(false);
    // getBLConstraints maps a constraint written for TOP placement to the current one: for TOP
    // "Before" stays "Before", for LEFT the row {TOP, LEFT, BEFORE, FIRST} turns it into "First".
    trailingTabsPanel.add(trailingTabControlsPanel, getBLConstraints(JTabbedPane.TOP, tabPlacement, "Before"));
    // add trailingTabAreaComponent to trailing tabs panel
    JComponent comp = ((JYTabbedPane) tabPane).getTrailingTabAreaComponent();
    if (comp != null) trailingTabsPanel.add(comp);
    // setup leading tab controls panel
    leadingTabControlsPanel = new JPanel();
    leadingTabControlsPanel.setLayout(new BoxLayout( leadingTabControlsPanel, 
                                               (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) 
                                               ? BoxLayout.LINE_AXIS 
                                               : BoxLayout.PAGE_AXIS));
    leadingTabControlsPanel.setOpaque(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabControlsPanel.opaque", tabPane, true));
    // The overview button exists only in the leading panel, at index 0, whatever the controls
    // position.
    leadingTabControlsPanel.add(createTabOverviewButton());
    leadingTabControlsPanel.add(createScrollBackwardButton());
    leadingTabControlsPanel.add(createScrollForwardButton());
    leadingTabControlsPanel.add(createPopupButton());
    // setup leading tabs panel
    leadingTabsPanel = new JPanel(new BorderLayout());
    leadingTabsPanel.setName("JYTabbedPane.LeadingTabsPanel");
    leadingTabsPanel.setOpaque(false);
    // "After" places the leading controls after the leading tab area component, so they sit next
    // to the tabs.
    leadingTabsPanel.add(leadingTabControlsPanel, getBLConstraints(JTabbedPane.TOP, tabPlacement, "After"));
    // add leadingTabAreaComponent to leading tabs panel
    comp = ((JYTabbedPane) tabPane).getLeadingTabAreaComponent();
    if (comp != null) leadingTabsPanel.add(comp);
    // setup scrollable tabs panel
    tabsPanel = new TabsPanel();
    tabsPanelViewport = new TabsPanelViewport();
    tabsPanelViewport.setView(tabsPanel);
    // setup tab area panel
    tabAreaPanel = new TabAreaPanel();
    // Leading panel before, viewport in the center, trailing panel after; all three follow the
    // placement through getBLConstraints.
    tabAreaPanel.add(leadingTabsPanel, getBLConstraints(JTabbedPane.TOP, tabPlacement, "Before"));
    tabAreaPanel.add(tabsPanelViewport);
    tabAreaPanel.add(trailingTabsPanel, getBLConstraints(JTabbedPane.TOP, tabPlacement, "After"));
    // add tab area panel to tabbedPane
    tabPane.add(tabAreaPanel, getBLConstraints(JTabbedPane.TOP, tabPlacement, "First"));
    // add content panel to tabbedPane
    tabPane.add(((JYTabbedPane)tabPane).getContentPanel(), BorderLayout.CENTER);
    // Creates Tab components for tabs that were added to the pane before this delegate was
    // installed.
    installTabs(tabPane);
  }
   
  protected void updateTabbedPaneBorder() {  }
  
  @Override
  protected void uninstallComponents() {  }
  //</editor-fold>

  
  //<editor-fold defaultstate="collapsed" desc="Paint methods">
  @Override
  protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {  }

  /**
   * The Tab components paint themselves, so this and the other inherited tab painting hooks nearby
   * are left empty.
   */
  @Override
  protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {  }

  @Override
  protected void paintTab(  Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, 
                            Rectangle iconRect, Rectangle textRect) {  }

  @Override
  protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {  }

  @Override
  protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {  }

  @Override
  protected void paintText( Graphics g, int tabPlacement, Font font, FontMetrics metrics, 
                            int tabIndex, String title, Rectangle textRect, boolean isSelected) {  }

  /**
   * For LEFT and RIGHT the graphics are shifted and rotated by -90 or 90 degrees about the icon
   * center, then the icon is painted and both steps are undone in reverse order so later painting
   * on g is unaffected. For a 20x16 iconRect the shift is (20-16)/2 = 2, negated for LEFT.
   */
  @Override
  protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected) {
    if(tabPlacement != TOP && tabPlacement != BOTTOM) {
      Graphics2D g2d = (Graphics2D) g;
      int rotation = (tabPlacement == JTabbedPane.LEFT) ? -90 : 90;
      double offset = (tabPlacement == JTabbedPane.LEFT) ? -(iconRect.width - iconRect.height) / 2 : (iconRect.width - iconRect.height) / 2;
      g2d.translate(offset, offset);
      g2d.rotate(Math.toRadians(rotation), iconRect.x + iconRect.width / 2, iconRect.y + iconRect.height / 2);
      super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
      g2d.rotate(-Math.toRadians(rotation), iconRect.x + iconRect.width / 2, iconRect.y + iconRect.height / 2);
      g2d.translate(-offset, -offset);
    } else {
      super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
    }
  }
  
  /**
   * Paints nothing itself: it publishes the part of the selected tab that is visible inside the
   * viewport as the client property JTabbedPane.visibleSelectedTabRect for the painters to read.
   */
  @Override
  public void paint(Graphics g, JComponent c) {
    int tabPlacement = tabPane.getTabPlacement();
    if (isVerticalTabPlacement() && !tabPane.getComponentOrientation().isLeftToRight()) {
      tabPlacement = tabPlacement == JTabbedPane.LEFT ? JTabbedPane.RIGHT : JTabbedPane.LEFT;
    }
    Rectangle viewRect = SwingUtilities.convertRectangle(  tabsPanelViewport.getParent(), 
                                                           tabsPanelViewport.getBounds(), 
                                                           tabPane);
    // With a plus button the visible rect is reduced by the plus panel and gap, so a tab hidden
    // under the button does not count as visible.
    if (tabsPanel.getShowPlusButton()) {
      tabsPanelViewport.calculatePlusButtonAwareViewRect(viewRect);
    }
    Rectangle visibleSelectedTabRect = null;
    int selectedIndex = tabPane.getSelectedIndex();
    // rects can be shorter than the tab count until updateTabRects has run, so an index outside it
    // publishes null like no selection does.
    if (selectedIndex < 0 || selectedIndex >= rects.length) {
      visibleSelectedTabRect = null;
    } else {
      visibleSelectedTabRect = viewRect.intersection(rects[selectedIndex]);
    }
    tabPane.putClientProperty("JTabbedPane.visibleSelectedTabRect", visibleSelectedTabRect);
  }

  /**
   * Publishes the rollover tab as the client property Synthetica.MOUSE_OVER, which the tabs read
   * for their hover state.
   */
  @Override
  protected void setRolloverTab(int index) {
    super.setRolloverTab(index);
    tabPane.putClientProperty("Synthetica.MOUSE_OVER", index);
    // The whole tabs panel is repainted because both the newly hovered and the previously hovered
    // tab change their look.
    tabsPanel.repaint();
  }

  @Override
  protected void layoutLabel( int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon, 
                              Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc="UI create methods">
  @Override
  protected LayoutManager createLayoutManager() {
    // The layout receives the delegate as well as the pane, so it can query this delegate while
    // laying out.
    return new JYTabbedPaneLayout((JYTabbedPane)tabPane, this);
  }

  /**
   * Each call creates a separate button, and installComponents calls it for both control panels. A
   * double click with doubleClickSupport on (default true) sets the last tab as leading index;
   * setLeadingTabIndex clamps and limits the scroll.
   */
  protected JButton createScrollForwardButton() {
    Action scrollForwardAction = new AbstractAction() {
      private static final long serialVersionUID = -4600543021015290032L;
      public void actionPerformed(ActionEvent e) {
        tabsPanelViewport.scrollForward();
      }
    };
    // The tooltip text comes from UIManager, so it follows the active defaults rather than the
    // pane's style.
    scrollForwardAction.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYTabbedPane.scrollButton.forward.toolTip"));
    JButton scrollForwardButton = buttonFactory.createScrollForwardButton((JYTabbedPane)tabPane, scrollForwardAction);
    if (SyntheticaLookAndFeel.getBoolean("JYTabbedPane.scrollButton.doubleClickSupport", tabPane, true)) {
      scrollForwardButton.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            tabsPanelViewport.setLeadingTabIndex(tabPane.getTabCount() - 1);
          }
        }
      });
    }
    return scrollForwardButton;
  }

  /**
   * Counterpart of createScrollForwardButton; a double click makes tab 0 the leading tab, which
   * scrolls to the start.
   */
  protected JButton createScrollBackwardButton() {
    Action scrollBackwardAction = new AbstractAction() {
      private static final long serialVersionUID = 5713855202221320228L;
      public void actionPerformed(ActionEvent e) {
        tabsPanelViewport.scrollBackward();
      }
    };
    scrollBackwardAction.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYTabbedPane.scrollButton.backward.toolTip"));
    JButton scrollBackButton = buttonFactory.createScrollBackwardButton((JYTabbedPane)tabPane, scrollBackwardAction);
    if (SyntheticaLookAndFeel.getBoolean("JYTabbedPane.scrollButton.doubleClickSupport", tabPane, true)) {
      scrollBackButton.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            tabsPanelViewport.setLeadingTabIndex(0);
          }
        }
      });
    }
    return scrollBackButton;
  }
  
  /**
   * Shares the pane's "addTab" action from the ActionMap, so the plus button and any key binding
   * run the same action.
   */
  protected JButton createPlusButton() {
    Action action = getTabbedPane().getActionMap().get("addTab");
    return  buttonFactory.createPlusButton((JYTabbedPane)tabPane, action);
  }

  /**
   * Each activation creates and shows a new overview dialog; only a weak reference is kept, which
   * tabOverviewVisible uses to keep focus from jumping to a tab.
   */
  protected JButton createTabOverviewButton() {
    Action action = new AbstractAction() {
      private static final long serialVersionUID = -1692512757990693052L;
      @Override
      public void actionPerformed(ActionEvent e) {        
        tabOverviewDialog = new WeakReference<>(new TabOverviewDialog(getTabbedPane(), buttonFactory));
        tabOverviewDialog.get().setVisible(true);
      }
    };
    action.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYTabbedPane.tabOverviewButton.toolTip"));
    return buttonFactory.createTabOverviewButton((JYTabbedPane)tabPane, action);
  }
  
  /**
   * updatePopupItems casts this button to SimpleDropDownButton, so a custom factory must return
   * that type here.
   */
  protected JButton createPopupButton() {
    return buttonFactory.createPopupButton((JYTabbedPane)tabPane);
  }
  
  /**
   * Looks the button up by the component name its factory gives it, so a custom factory has to use
   * the same names.
   */
  private JButton getScrollButton(boolean forward) {    
    String name = null;
    if (forward) {
      name = "JYTabbedPane.ScrollForwardButton";
    } else {
      name = "JYTabbedPane.ScrollBackwardButton";
    }
    return findButton(name);
  }
  
  private JButton getPopupButton() {
    String name = "JYTabbedPane.PopupButton";
    return findButton(name);
  }
  
  /**
   * Returns the leading panel's copy unless that copy is hidden, in which case the trailing copy
   * is returned. With LEADING_TRAILING this gives the leading backward button and the trailing
   * forward button, the copies updateTabControls keeps visible.
   */
  private JButton findButton(String componentName) {
    JButton button = (JButton)SyntheticaLookAndFeel.findComponent(  componentName, 
                                                                    leadingTabControlsPanel);
    if (!button.isVisible()) {
      button = (JButton)SyntheticaLookAndFeel.findComponent(  componentName, 
                                                              trailingTabControlsPanel);
    }
    return button;    
  }
  //</editor-fold>
  
  //<editor-fold defaultstate="collapsed" desc="Super class method overrides">
  @Override
  protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
    int tabAreaHeight = 0;
    if (tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT) {
      tabAreaHeight = super.calculateTabAreaHeight(tabPlacement, runCount, maxTabWidth);
    }
    return super.calculateTabAreaWidth(tabPlacement, vertRunCount, maxTabWidth);
  }
  
  /**
   * For LEFT and RIGHT the inherited width calculation is used as the height and is given the
   * inherited runCount field, so vertical tab areas are measured as if rotated.
   */
  @Override
  protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabWidth) {
    if (tabPlacement == TOP || tabPlacement == BOTTOM) {
      return super.calculateTabAreaHeight(tabPlacement, horizRunCount, maxTabWidth);
    } else {
      return super.calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
    }
  }
  
  /**
   * Widths and heights swap for vertical placements, matching the rotated Tab components.
   */
  @Override
  public int calculateMaxTabWidth(int tabPlacement) {
    if (tabPlacement != JTabbedPane.LEFT && tabPlacement != JTabbedPane.RIGHT) {
      return super.calculateMaxTabWidth(tabPlacement);
    } else {
      return super.calculateMaxTabHeight(tabPlacement);
    }
  }
  
  /**
   * Counterpart of calculateMaxTabWidth with the same swap for vertical placements.
   */
  @Override
  public int calculateMaxTabHeight(int tabPlacement) {
    if (tabPlacement != JTabbedPane.LEFT && tabPlacement != JTabbedPane.RIGHT) {
      return super.calculateMaxTabHeight(tabPlacement);
    } else {
      return super.calculateMaxTabWidth(tabPlacement);
    }
  }
  
  /**
   * Tab sizes come from each Tab component's preferred size, not from font metrics. For LEFT and
   * RIGHT the height is returned as the width, and the index must have a Tab or getTab returns
   * null and this throws.
   */
  @Override
  protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
    if (tabPlacement != JTabbedPane.LEFT && tabPlacement != JTabbedPane.RIGHT) {
      return tabsPanel.getTab(tabIndex).getPreferredSize().width;
    } else {
      return tabsPanel.getTab(tabIndex).getPreferredSize().height;
    }
  }

  /**
   * Counterpart of calculateTabWidth with the same swap for vertical placements.
   */
  @Override
  protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
    if (tabPlacement != JTabbedPane.LEFT && tabPlacement != JTabbedPane.RIGHT) {
      return tabsPanel.getTab(tabIndex).getPreferredSize().height;
    } else {
      return tabsPanel.getTab(tabIndex).getPreferredSize().width;
    }
  }
  
  /**
   * No text view is given to the inherited code because the tab labels render titles, HTML
   * included, themselves.
   */
  @Override
  protected View getTextViewForTab(int tabIndex) {
    return null;
  }
  
  /**
   * Falls back to the Label.font default while the pane has no font.
   */
  @Override
  protected FontMetrics getFontMetrics() {
    Font font = tabPane.getFont();
    if (font == null) {
      font = UIManager.getFont("Label.font");
    }
    return tabPane.getFontMetrics(font);
  }
  
  /**
   * Wraps from the last tab to 0. Before delegating, if the next tab is not fully inside the
   * viewport, a wrap scrolls to that tab and a normal step scrolls one tab forward. With 5 tabs
   * and current 4, next is 0 and the viewport jumps to the start.
   */
  @Override
  protected void selectNextTab(int current) {
    int tabCount = tabsPanel.getTabCount();
    int next = current >= tabCount - 1 ? 0 : current + 1;
    Rectangle tabsPanelRect = SwingUtilities.convertRectangle(  tabsPanelViewport.getParent(), 
                                                                tabsPanelViewport.getBounds(), 
                                                                tabPane);
    if (!tabsPanelRect.contains(rects[next])) {
      if (next < current) {
        tabsPanelViewport.setLeadingTabIndex(next); // scroll to start of view
      } else {
        tabsPanelViewport.scrollForward();
      }
    }
    super.selectNextTab(current);
  }
  
  /**
   * Wraps from tab 0 to the last tab. A wrap makes that tab the leading tab, and
   * setLeadingTabIndex clamps it and moves to the end; a normal step scrolls one tab back.
   */
  @Override
  protected void selectPreviousTab(int current) {    
    int lastIndex = tabsPanel.getTabCount() - 1;    
    int prev = current <= 0 ? lastIndex : current - 1;
    Rectangle tabsPanelRect = SwingUtilities.convertRectangle(  tabsPanelViewport.getParent(), 
                                                                tabsPanelViewport.getBounds(), 
                                                                tabPane);
    if (!tabsPanelRect.contains(rects[prev])) {
      if (prev > current) {
        tabsPanelViewport.setLeadingTabIndex(prev); // scroll to end of view        
      } else {
        tabsPanelViewport.scrollBackward();
      }
    }
    super.selectPreviousTab(current);
  }
  
  /**
   * Validating first and copying the fresh Tab bounds makes the returned rectangle match the
   * current layout; an index beyond rects gives an empty rectangle.
   */
  @Override
  public Rectangle getTabBounds(javax.swing.JTabbedPane pane, int i) {
    if (!tabsPanel.isValid()) {
      tabsPanel.validate();
      tabsPanel.updateTabRects();
    }
    // rects.length can be less than i
    return (i < rects.length ? getTabBounds(i, new Rectangle()) : new Rectangle());
  }
  
  /**
   * On selection change: any open title edit is stopped, borders are reset so the selected tab
   * gets its insets, and close buttons are updated. Then, unless nothing is selected, the selected
   * tab is disabled or it has no Tab yet, the fonts are restyled and focus moves to the new tab
   * when the pane itself had it.
   */
  @Override
  protected ChangeListener createChangeListener() {
    return new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        cancelTabEdit();
        updateAllTabBorders();
        updateTabCloseButtons();
        JYTabbedPane p = (JYTabbedPane)e.getSource();
        int selIndex = p.getSelectedIndex();
        if (selIndex < 0 || !p.isEnabledAt(selIndex) || tabsPanel.getTab(selIndex) == null) {
          return;
        }
        updateTabFontStyle();
        if (p.hasFocus()) {
          tabsPanel.getTab(selIndex).requestFocus();
        }
      }
    };
  }
  
  /**
   * Keeps the Tab components in step with the pane. For tab-level events the event's new value is
   * the tab index.
   */
  @Override
  protected PropertyChangeListener createPropertyChangeListener() {
    return new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        JYTabbedPane pane = (JYTabbedPane)evt.getSource();
        String property = evt.getPropertyName();
        // A style change reinstalls the style-driven defaults of this delegate.
        if (WidgetUtils.shouldUpdateStyle(evt)) {
          installDefaults(pane);
        }
        // rects is grown before the Tab is created so that the updateTabRects run in the next
        // layout can write every index.
        if ("insertTab".equals(property)) {
          cancelTabEdit();
          int count = tabPane.getTabCount();
          assureRectsCreated(count);
          int index = (Integer) evt.getNewValue();
          addTab(pane, index);
        } else if ("removeTab".equals(property)) {
          cancelTabEdit();
          int index = (Integer) evt.getNewValue();
          tabsPanel.removeTab(index);
          updateAllTabBorders();
        } else if ("title".equals(property)) {
          int index = (Integer) evt.getNewValue();
          JComponent comp = tabsPanel.getTab(index).getComponent();
          if (comp instanceof JLabel) {
            ((JLabel) comp).setText(pane.getTitleAt(index));
          }
        } else if ("icon".equals(property)) {
          int index = (Integer) evt.getNewValue();
          JComponent comp = tabsPanel.getTab(index).getComponent();
          if (comp instanceof JLabel) {
            ((JLabel) comp).setIcon(getIconForTab(index));
          }
        } else if ("toolTipText".equals(property)) {
          // Any non-null tooltip registers the viewport with the tooltip manager; the text shown
          // comes from getToolTipText(MouseEvent), which reads each tab's tooltip.
          tabsPanelViewport.setToolTipText("");
        } else if ("tabPlacement".equals(property)) {
          // updateLayout rotates the whole pane hierarchy except the content panel. When tab
          // rotation is off, each Tab is then rotated back from new to old placement, so tab
          // contents keep their unrotated layout while the tab area moves.
          int oldPlacement = (Integer) evt.getOldValue();
          int newPlacement = (Integer) evt.getNewValue();
          updateAllTabBorders();
          updateLayout(pane, oldPlacement, newPlacement);
          if (!pane.getTabRotationEnabled()) {
            for (Tab comp : tabsPanel.getTabs()) {
              updateLayout(comp, newPlacement, oldPlacement);
            }
            updateAllTabBorders();
          }
          trailingTabControlsPanel.revalidate();
          leadingTabControlsPanel.revalidate();
          // Plus button margins depend on the placement, so they are rebuilt.
          if (tabsPanel.getShowPlusButton()) {
            tabsPanel.plusComponentPanel.updatePlusButtonMargin();
            tabsPanel.plusComponentPanel.revalidate();
          }
        } else if ("indexForTabComponent".equals(property)) {
          // Setting a custom tab component replaces the existing Tab at that index, because addTab
          // removes it first.
          int index = (Integer)evt.getNewValue();
          if (pane.getTabComponentAt(index) != null) {
            addTab(pane, index);
          }
        } else if ("leadingTabAreaComponent".equals(property)) {
          // The old component is removed first. The new one is added and laid out from TOP to the
          // current placement, since a newly supplied component is assumed to be built for TOP.
          Component oldComp = (Component)evt.getOldValue();
          if (oldComp != null) {
            leadingTabsPanel.remove(oldComp);
          }
          JComponent newComp = (JComponent)evt.getNewValue();
          if (newComp != null) {
            leadingTabsPanel.add(newComp);              
            int tabPlacement = tabPane.getTabPlacement();
            updateLayout(newComp, JTabbedPane.TOP, tabPlacement);
          }
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("trailingTabAreaComponent".equals(property)) {
          Component oldComp = (Component)evt.getOldValue();
          if (oldComp != null) {
            trailingTabsPanel.remove(oldComp);
          }
          JComponent newComp = (JComponent)evt.getNewValue();
          if (newComp != null) {
            trailingTabsPanel.add(newComp);
            int tabPlacement = tabPane.getTabPlacement();
            updateLayout(newComp, JTabbedPane.TOP, tabPlacement);
          }
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("componentOrientation".equals(property)) {
          // Tab borders and the plus margin depend on orientation through rotateInsets, so they
          // are rebuilt.
          updateAllTabBorders();
          if (tabsPanel.getShowPlusButton()) {
            tabsPanel.plusComponentPanel.updatePlusButtonMargin();
          }
        } else if ("paintSelectedTabBold".equals(property)) {
        } else if ("tabGap".equals(property)) {
          ((OverlapBoxLayout)tabsPanel.getLayout()).setOverlapSize((Integer)evt.getNewValue());
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("horizontalTabAlignment".equals(property)) {
          ((OverlapBoxLayout)tabsPanel.getLayout()).setHorizontalAlignment((Integer)evt.getNewValue());
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("verticalTabAlignment".equals(property)) {
          ((OverlapBoxLayout)tabsPanel.getLayout()).setVerticalAlignment((Integer)evt.getNewValue());
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("tabControlsPosition".equals(property) || "showScrollButtons".equals(property) || 
                   "showPopupButton".equals(property)     || "tabOverviewEnabled".equals(property)) {
          // All four settings are applied together, since visibility of each button depends on the
          // position and on the other flags.
          updateTabControls(pane.getTabControlsPosition(), 
                            pane.getShowScrollButtons() , 
                            pane.getShowPopupButton()   , 
                            pane.getTabOverviewEnabled());
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("tabPreviewOnHoverEnabled".equals(property)) {
          // Creates and installs the handler when the option turns on and none exists; in every
          // other case an existing handler is removed.
          if (pane.getTabPreviewOnHoverEnabled() && tabPreviewHandler == null) {
            tabPreviewHandler = new TabPreviewHandler();
            tabPreviewHandler.install();
          } else if (tabPreviewHandler != null) {
            tabPreviewHandler.uninstall();
            tabPreviewHandler = null;
          }
        } else if (  "minimumTabSize".equals(property)  || 
                     "maximumTabSize".equals(property)) {
          tabsPanel.revalidate();
          tabsPanel.repaint();          
        } else if ("tabsStretchedEnabled".equals(property)) {
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("tabRotationEnabled".equals(property)) {
          updateAllTabBorders();
          // A null old value counts as enabled. While rotation is off the effective placement is
          // TOP, so turning it off with LEFT placement relays every tabs panel child from LEFT to
          // TOP; the plus panel relays only its button pane.
          boolean oldRotationEnabled = evt.getOldValue() == null ? true : (Boolean) evt.getOldValue();
          boolean newRotationEnabled = (Boolean) evt.getNewValue();
          int oldPlacement = oldRotationEnabled ? pane.getTabPlacement() : JTabbedPane.TOP;
          int newPlacement = newRotationEnabled ? pane.getTabPlacement() : JTabbedPane.TOP;
          for (Component c: tabsPanel.getComponents()) {
            if (c instanceof PlusComponentPanel) {
              updateLayout(((PlusComponentPanel)c).buttonPane, oldPlacement, newPlacement);
            } else {
              updateLayout((Container)c, oldPlacement, newPlacement);
            }
          }
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("tabsEditable".equals(property)) {
          // Only JYLabel components support editing, so custom tab components are left alone.
          boolean editable = (Boolean) evt.getNewValue();
          for (Tab tab : tabsPanel.getTabs()) {
            JComponent c = tab.getComponent();
            if (c instanceof JYLabel) {
              ((JYLabel) c).setEditable(editable);
            }
          }
        } else if ("tabsFocusable".equals(property)) {
          boolean focusable = (Boolean) evt.getNewValue();
          for (Tab tab : tabsPanel.getTabs()) {
            tab.setFocusable(focusable);
          }
        } else if ("showPlusButton".equals(property)) {
          // Creates the plus panel when turned on and removes it when turned off;
          // getShowPlusButton reads whether the panel exists.
          tabsPanel.setShowPlusButton((Boolean) evt.getNewValue());
          tabsPanel.revalidate();
          tabsPanel.repaint();
        } else if ("tabControlsShowStrategy".equals(property)) {
        } else if ("closeButtonStrategy".equals(property)) {
        } else if ("mnemonicAt".equals(property)) {
          // see displayedMnemonicIndexAt
          for (int i = 0; i < tabsPanel.getTabCount() && i < pane.getTabCount(); i++) {
            // Every default label gets its mnemonic again from the pane; the loop stops at the
            // smaller of the two counts in case they differ while tabs are added or removed.
            JComponent comp = tabsPanel.getTab(i).getComponent();
            if (comp instanceof JLabel) {
              ((JLabel) comp).setDisplayedMnemonic(pane.getMnemonicAt(i));
            }
          }
        } else if ("displayedMnemonicIndexAt".equals(property)) {
          // A displayed mnemonic index change only needs a repaint of the pane.
          pane.repaint();          
        }
      }
    };
  }
  
  /**
   * Any null argument leaves everything unchanged. LEADING hides all trailing buttons, TRAILING
   * hides all leading ones, and LEADING_TRAILING keeps scroll backward on the leading side and
   * scroll forward plus popup on the trailing side. The overview button is set last, so it follows
   * its flag in every mode; for example TRAILING with overview on shows the leading overview
   * button alone.
   */
  public void updateTabControls(JYTabbedPane.TabControlsPosition tcp, 
                                Boolean showScrollButtons,
                                Boolean showPopupButton,
                                Boolean showTabOverview) {
    if (tcp == null || showScrollButtons == null || showPopupButton == null || showTabOverview == null) return;
    switch (tcp) {
      case LEADING:
        for (Component c : trailingTabControlsPanel.getComponents()) {
          c.setVisible(false);
        }
        leadingTabControlsPanel.getComponent(1).setVisible(showScrollButtons);
        leadingTabControlsPanel.getComponent(2).setVisible(showScrollButtons);
        leadingTabControlsPanel.getComponent(3).setVisible(showPopupButton);
        break;
      case TRAILING:
        for (Component c : leadingTabControlsPanel.getComponents()) {
          c.setVisible(false);
        }
        trailingTabControlsPanel.getComponent(0).setVisible(showScrollButtons);
        trailingTabControlsPanel.getComponent(1).setVisible(showScrollButtons);
        trailingTabControlsPanel.getComponent(2).setVisible(showPopupButton);
        break;
      case LEADING_TRAILING:
        leadingTabControlsPanel.getComponent(2).setVisible(false);
        leadingTabControlsPanel.getComponent(3).setVisible(false);
        trailingTabControlsPanel.getComponent(0).setVisible(false);
        leadingTabControlsPanel.getComponent(1).setVisible(showScrollButtons);
        trailingTabControlsPanel.getComponent(1).setVisible(showScrollButtons);
        trailingTabControlsPanel.getComponent(2).setVisible(showPopupButton);
        break;
    }
    leadingTabControlsPanel.getComponent(0).setVisible(showTabOverview);
  }
  
  /**
   * Adds a Tab for each existing pane tab in index order.
   */
  private void installTabs(JTabbedPane pane) {
    for (int i = 0; i < pane.getTabCount(); i++) {
      addTab(pane, i);
    }
  }
  
  /**
   * When the pane has a custom component for the index and a Tab already exists there, that Tab is
   * removed and replaced; without a custom component a default label is built. Either way the new
   * Tab is inserted at the index, bordered and rotated, and fonts are restyled.
   */
  private void addTab(JTabbedPane pane, int index) {
    JComponent tabComp = (JComponent)pane.getTabComponentAt(index);
    if (tabComp != null && index < tabsPanel.getTabCount()) {
      tabsPanel.removeTab(index);
    } else if (tabComp == null) {
      JLabel label = createTabLabel();
      if (label instanceof JYLabel) {
        ((JYLabel)label).setEditable(getTabbedPane().getTabsEditable());
      }
      // The insets are computed on every request, so they follow the close button's visibility,
      // placement and orientation without resetting the border. They are zero while the close
      // button is hidden; for TOP, left to right, not reversed, the right inset is closeButtonGap
      // (6 by default).
      label.setBorder(new Border() {        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {}        
        public Insets getBorderInsets(Component c) {
          Insets insets = new Insets(0, 0, 0, 0);
          Container container = c.getParent();
          // The label sits in a container inside the Tab, so the Tab is its grandparent; an
          // unattached label reserves the gap as if the button were shown.
          Tab tab = container == null ? null : (Tab)container.getParent();
          if (tab != null && !tab.getCloseButton().isVisible()) {
            return insets;
          }
          int tabPlacement = tabPane.getTabPlacement();
          // With rotation off, LEFT and RIGHT are treated as TOP because tab contents are not
          // rotated; BOTTOM keeps its own value.
          if (!((JYTabbedPane)tabPane).getTabRotationEnabled() && tabPlacement != JTabbedPane.BOTTOM) {
            tabPlacement = JTabbedPane.TOP;
          }
          if (reversedCloseButtonPlacement) {
            if (tabPlacement == JTabbedPane.LEFT) {
              insets.bottom = closeButtonGap;
            } else if (tabPlacement == JTabbedPane.RIGHT) {
              insets.top = closeButtonGap;
            } else if (c.getComponentOrientation().isLeftToRight()) {
              insets.left = closeButtonGap;
            } else {
              insets.right = closeButtonGap;
            }
          } else {
            if (tabPlacement == JTabbedPane.LEFT) {
              insets.top = closeButtonGap;
            } else if (tabPlacement == JTabbedPane.RIGHT) {
              insets.bottom = closeButtonGap;
            } else if (c.getComponentOrientation().isLeftToRight()) {
              insets.right = closeButtonGap;
            } else {
              insets.left = closeButtonGap;
            }
          }
          return insets;
        }
        public boolean isBorderOpaque() {
          return false;
        }        
      });
      label.setText(pane.getTitleAt(index));
      label.setIcon(getIconForTab(index));
      label.setDisplayedMnemonic(tabPane.getMnemonicAt(index));
      tabComp = label;
    }
    // Wraps the label or custom component in a Tab and inserts it at the same index, keeping
    // TabsPanel's list aligned with the pane.
    Tab tab = new Tab((JYTabbedPane)tabPane, tabComp);
    tabsPanel.add(tab, index);
    setTabBorder(index);
    if (tabComp instanceof IRotatableComponent) {
      ((IRotatableComponent) tabComp).setRotation(placementToRotation(tabComp, pane.getTabPlacement()));
    }
    updateTabFontStyle();
  }
  
  protected JLabel createTabLabel() {
    return new TabLabel();
  }
  
  protected Color getDefaultTabForeground(int tabIndex) {
    return Color.BLACK;
  }
  
  /**
   * The selected tab gets the selected insets; with rotation off, vertical placements use TOP as
   * in updateAllTabBorders.
   */
  private void setTabBorder(int index) {
    boolean isSelected = index == tabPane.getSelectedIndex();
    int tabPlacement = tabPane.getTabPlacement();
    if (!((JYTabbedPane) tabPane).getTabRotationEnabled() && tabPlacement != JTabbedPane.BOTTOM) {
      tabPlacement = JTabbedPane.TOP;
    }
    EmptyBorder border = new EmptyBorder(rotateInsets(getTabInsets(isSelected), tabPlacement, true));
    tabsPanel.getTab(index).setBorder(border);
  }
      
  /**
   * Insets for a top-placed, left-to-right tab: 3 top, 10 left, 2 bottom, 10 right. The same
   * values are returned for both states; the argument lets overrides give the selected tab other
   * insets.
   */
  protected Insets getTabInsets(boolean isSelected) {
    Insets insets = new Insets(0, 0, 0, 0);
    insets.top += 3;
    insets.left += 10;
    insets.bottom += 2;
    insets.right += 10;
    return insets;
  }
  
  /**
   * Maps insets defined for TOP left to right onto the given placement. From (top 3, left 10,
   * bottom 2, right 10), BOTTOM gives (2, 10, 3, 10); LEFT left to right gives top 10, left 3,
   * bottom 10, right 2, so the original top side faces left. TOP right to left swaps left and
   * right, an unknown placement returns the same object, and a false flag treats the orientation
   * as left to right.
   */
  private Insets rotateInsets(Insets insets, int tabPlacement, boolean translateNonTopOrientation) {
    boolean translateTopTabPlacement = translateNonTopOrientation ? tabPane.getComponentOrientation().isLeftToRight() : true;
    if (tabPlacement == JTabbedPane.TOP && !translateTopTabPlacement) {
      return new Insets(insets.top, insets.right, insets.bottom, insets.left);
    } else if (tabPlacement == JTabbedPane.BOTTOM) {
      return translateTopTabPlacement ? new Insets(insets.bottom, insets.left, insets.top, insets.right)
                                      : new Insets(insets.bottom, insets.right, insets.top, insets.left);
    } else if (tabPlacement == JTabbedPane.RIGHT) {
      return translateTopTabPlacement
              ? new Insets(insets.left, insets.bottom, insets.right, insets.top) // LTR
              : new Insets(insets.left, insets.top, insets.right, insets.bottom); // RTL
    } else if (tabPlacement == JTabbedPane.LEFT) {
      return translateTopTabPlacement
              ? new Insets(insets.right, insets.top, insets.left, insets.bottom) // LTR
              : new Insets(insets.right, insets.bottom, insets.left, insets.top); // RTL
    }
    return insets;
  }
  
  /**
   * Works depth first: children are relaid before their container, then the container's own
   * rotation or toolbar orientation is set. The content panel and everything inside it are
   * skipped, so user content is never rotated.
   */
  private void updateLayout(Container c, int oldPlacement, int newPlacement) {
    if (c == ((JYTabbedPane)tabPane).getContentPanel()) {
      return;
    }
    for (Component comp : c.getComponents()) {
      if (comp instanceof Container) {
        updateLayout((Container)comp, oldPlacement, newPlacement);
      }
    }
    updateLayoutFlat(c, oldPlacement, newPlacement);
    if (c instanceof IRotatableComponent) {
      ((IRotatableComponent)c).setRotation(placementToRotation(c, newPlacement));
    } else if (c instanceof JToolBar) {
      IRotatableComponent.Rotation rotation = placementToRotation(c, newPlacement);
      ((JToolBar)c).setOrientation(rotation == IRotatableComponent.Rotation.NONE ? JToolBar.HORIZONTAL : JToolBar.VERTICAL);
    }
  }

  /**
   * Placement constants run TOP 1, LEFT 2, BOTTOM 3, RIGHT 4, so steps counts quarter turns.
   * BottomR mirroring is undone first, the layout is rotated, then mirroring for the new placement
   * is applied. For TOP to LEFT, steps is 1, one backward rotation moves First to Before, and the
   * three tab area panels then swap First and Last.
   */
  private void updateLayoutFlat(Container c, int oldPlacement, int newPlacement) {
    LayoutManager m = c.getLayout();
    if (m instanceof BorderLayout) {
      BorderLayout bl = (BorderLayout)m;
      int steps = newPlacement - oldPlacement;
      boolean swapNorthSouth = false;
      if (c == tabAreaPanel || c == leadingTabsPanel || c == trailingTabsPanel) {
        // swap NORTH and SOUTH components for consistent mapping on rotation
        swapNorthSouth = true;
      }
      // BOTTOM mirrors the start and end sides, and LEFT mirrors top and bottom in the three tab
      // area panels, so the mirror of the old placement must be undone before rotating.
      if (oldPlacement == JTabbedPane.BOTTOM || (oldPlacement == JTabbedPane.LEFT && swapNorthSouth)) {
        swapBorderLayoutComponents(bl, oldPlacement == JTabbedPane.BOTTOM);
      }
      if (steps != 0) {
        if (Math.abs(steps) == 2) {
          // two rotation steps
          rotateBorderLayout(bl, false);
          rotateBorderLayout(bl, false);
        }
        else {
          // single rotation step, direction depends on -1/3 or 1/-3 steps
          rotateBorderLayout(bl, steps == -1 || steps == 3);
        }
      }
      if (newPlacement == JTabbedPane.BOTTOM || (newPlacement == JTabbedPane.LEFT && swapNorthSouth)) {
        swapBorderLayoutComponents(bl, newPlacement == JTabbedPane.BOTTOM);
      }
    }
    // BoxLayout has to be recreated for axis change
    else if (m instanceof BoxLayout) {
      if (  (   (oldPlacement == JTabbedPane.TOP  || oldPlacement == JTabbedPane.BOTTOM) 
             && (newPlacement == JTabbedPane.LEFT || newPlacement == JTabbedPane.RIGHT) ) ||
            (  (oldPlacement == JTabbedPane.LEFT || oldPlacement == JTabbedPane.RIGHT) 
             && (newPlacement == JTabbedPane.TOP  || newPlacement == JTabbedPane.BOTTOM) ) ) {
        // The axis is flipped only when the placement crosses between horizontal and vertical. A
        // new BoxLayout is needed because its axis is fixed once built; any axis not matched
        // above, such as PAGE_AXIS, becomes LINE_AXIS.
        int axis = ((BoxLayout)m).getAxis();
        if (axis == BoxLayout.X_AXIS) {
          axis = BoxLayout.Y_AXIS;
        } else if (axis == BoxLayout.Y_AXIS) {
          axis = BoxLayout.X_AXIS;
        } else if (axis == BoxLayout.LINE_AXIS) {
          axis = BoxLayout.PAGE_AXIS;
        } else {
          axis = BoxLayout.LINE_AXIS;
        }
        c.setLayout(new BoxLayout(c, axis));
      } 
    }
    else if (m instanceof OverlapBoxLayout) {
      OverlapBoxLayout.Axis axis = OverlapBoxLayout.Axis.LINE;
      // OverlapBoxLayout can change axis in place: LINE for TOP and BOTTOM, PAGE for LEFT and
      // RIGHT.
      if (newPlacement == JTabbedPane.LEFT || newPlacement == JTabbedPane.RIGHT) axis = OverlapBoxLayout.Axis.PAGE;
      ((OverlapBoxLayout)m).setAxis(axis);
    }
  }

  /**
   * Moves each component one side around: backward sends After to First, First to Before, Before
   * to Last and Last to After; forward goes the other way, First to After. Three neighbour swaps
   * from the end of the array produce this cyclic shift.
   */
  private void rotateBorderLayout(BorderLayout bl, boolean forward) {
    String[] constraints = {"First",
        forward ? "After" : "Before",
        "Last",
        forward ? "Before" : "After"};
    for (int i = constraints.length-2; i >= 0; i--) {
      // Both components of a pair are removed before either is re-added, because BorderLayout
      // keeps one component per constraint and an early add would push the other out.
      Component c = bl.getLayoutComponent(constraints[i]);
      if (c != null) {
        bl.removeLayoutComponent(c);
      }
      Component d = bl.getLayoutComponent(constraints[i+1]);
      if (d != null) {
        bl.removeLayoutComponent(d);
      }
      if (c != null) {
        bl.addLayoutComponent(c, constraints[i+1]);
      }
      if (d != null) {
        bl.addLayoutComponent(d, constraints[i]);
      }
    }
  }
  
  /**
   * Swaps the components of Before and After when forward, of First and Last otherwise, removing
   * both before re-adding so neither displaces the other.
   */
  private void swapBorderLayoutComponents(BorderLayout bl, boolean forward) {
    String a = forward ? "Before" : "First";
    String b = forward ? "After" : "Last";
    Component comA = bl.getLayoutComponent(a);
    if (comA != null) {
      bl.removeLayoutComponent(comA);
    }
    Component comB = bl.getLayoutComponent(b);
    if (comB != null) {
      bl.removeLayoutComponent(comB);
    }
    if (comA != null) {
      bl.addLayoutComponent(comA, b);
    }
    if (comB != null) {
      bl.addLayoutComponent(comB, a);
    }
  }

  /**
   * Translates a BorderLayout constraint from old to new placement using the rule table, read
   * forward or in reverse. (TOP, BOTTOM, "First") gives "Last"; (LEFT, TOP, "Before") matches the
   * row {TOP, LEFT, FIRST, BEFORE} in reverse and gives "First". With no matching row the
   * constraint is returned as given.
   */
  private String getBLConstraints(int oldPlacement, int newPlacement, String parentConstraint) {
    final int FIRST  = 1;
    final int LAST   = 2;
    final int BEFORE = 3;
    final int AFTER  = 4;
    
    // {old tab placement, new tab placement, old constraint, new constraint}
    int[][]rules = new int[][]{
      {JTabbedPane.TOP,  JTabbedPane.LEFT,   FIRST,  BEFORE},
      {JTabbedPane.TOP,  JTabbedPane.LEFT,   LAST,   AFTER},
      {JTabbedPane.TOP,  JTabbedPane.LEFT,   BEFORE, FIRST},
      {JTabbedPane.TOP,  JTabbedPane.LEFT,   AFTER,  LAST},
      {JTabbedPane.TOP,  JTabbedPane.RIGHT,  FIRST,  AFTER},
      {JTabbedPane.TOP,  JTabbedPane.RIGHT,  LAST,   BEFORE},
      {JTabbedPane.TOP,  JTabbedPane.RIGHT,  BEFORE, FIRST},
      {JTabbedPane.TOP,  JTabbedPane.RIGHT,  AFTER,  LAST},
      {JTabbedPane.LEFT, JTabbedPane.RIGHT,  BEFORE, AFTER},
      {JTabbedPane.TOP,  JTabbedPane.BOTTOM, FIRST,  LAST}
    };
    
    // a bottom placement is handled like a top placement unless the new placement is top
    if (oldPlacement == JTabbedPane.BOTTOM && newPlacement != JTabbedPane.TOP) {
      oldPlacement = JTabbedPane.TOP;
    }
    
    // Any string other than First, Last or Before is treated as After.
    int numConstraint;
    if (parentConstraint.equals("First")) {
      numConstraint = FIRST;
    } else if (parentConstraint.equals("Last")) {
      numConstraint = LAST;
    } else if (parentConstraint.equals("Before")) {
      numConstraint = BEFORE;
    } else {
      numConstraint = AFTER;
    }
    int myRule = -1;
    
    // The first row that matches, forward or in reverse, decides the result.
    for (int i = 0; i < rules.length; i++) {
      if (oldPlacement == rules[i][0] && newPlacement == rules[i][1] && numConstraint == rules[i][2]) {
        myRule = rules[i][3];
        break;
      }
      if (newPlacement == rules[i][0] && oldPlacement == rules[i][1] && numConstraint == rules[i][3]) {
        myRule = rules[i][2];
        break;
      }      
    }
    
    String result = parentConstraint;
    switch (myRule) {
      case FIRST:
        result = "First";
        break;
      case LAST:
        result = "Last";
        break;
      case BEFORE:
        result = "Before";
        break;
      case AFTER:
        result = "After";
        break;
    }
    
    return result;
  }
  //</editor-fold>
  
//<editor-fold defaultstate="collapsed" desc="Convenience methods">
  /**
   * Returns the nearest rotation matching the tab placement.
   * 
   * @param tabPlacement
   * the tab placement of the JYTabbedPane
   * @return NONE if tab rotation is disabled, otherwise LEFT if tabPlacement == JTabbedPane.LEFT,
   * RIGHT if tabPlacement == JTabbedPane.RIGHT, NONE otherwise
   */
  public IRotatableComponent.Rotation placementToRotation(int tabPlacement) {
    // Passing null means rotation-disabled panes always get NONE here.
    return placementToRotation(null, tabPlacement);
  }
  
  /**
   * Returns the nearest rotation matching the tab placement. In contrast
   * to {@linkplain #placementToRotation(int)} this method resolves rotation for
   * widgets being descendant of a {@linkplain Tab} or {@linkplain PlusComponentPanel}.
   * 
   * @param c
   *        component for which a rotation is determined
   * @param tabPlacement
   *        JTabbedPane tabPlacement
   * @return 
   *        <code>NONE</code> if tab rotation is disabled and <code>c</code> is
   *        <code>null</code> or a descendant of a Tab or PlusComponentPanel. Otherwise the
   *        following rotation is returned according to the given JTabbedPane 
   *        tabPlacement: <code>LEFT</code> if tabPlacement == JTabbedPane.LEFT,
   *                       <code>RIGHT</code> if tabPlacement == JTabbedPane.RIGHT,
   *                       <code>NONE</code> otherwise
   */
  public IRotatableComponent.Rotation placementToRotation(Container c, int tabPlacement) {    
    boolean isRotationEnabled = ((JYTabbedPane)tabPane).getTabRotationEnabled();
    boolean isInsideATab      = c instanceof Tab
                                || SwingUtilities.getAncestorOfClass(Tab.class, c) != null;
    boolean isInsidePlusPanel = SwingUtilities.getAncestorOfClass(PlusComponentPanel.class, c) != null;
    // With rotation off only tab contents, the plus panel and a null component are pinned to NONE;
    // other containers such as the tab controls still follow the placement.
    if (!isRotationEnabled && (c == null || isInsideATab || isInsidePlusPanel)) {
      return IRotatableComponent.Rotation.NONE;
    }
    return tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM
            ? IRotatableComponent.Rotation.NONE
            : tabPlacement == JTabbedPane.LEFT
            ? IRotatableComponent.Rotation.LEFT
            : IRotatableComponent.Rotation.RIGHT;
  }
  
  /**
   * Repaints the one-pixel strip of the content panel that touches the selected tab, so the joint
   * between tab and content is redrawn after layout. With the tab at y 0 and height 24 under TOP,
   * the strip is the content-wide row at y 24; vertical placements in right to left are mirrored,
   * so LEFT and RIGHT swap.
   */
  private void repaintContentBorderGap() {
    int idx = tabPane.getSelectedIndex();
    if (idx >= 0 && idx < rects.length) {
      Rectangle r = ((JYTabbedPane)tabPane).getContentPanel().getBounds();
      int tabPlacement = tabPane.getTabPlacement();
      if (isVerticalTabPlacement() && !tabPane.getComponentOrientation().isLeftToRight()) {
        tabPlacement = tabPlacement == JTabbedPane.LEFT ? JTabbedPane.RIGHT : JTabbedPane.LEFT;
      }
      if (tabPlacement == JTabbedPane.TOP) {
        r.y = rects[idx].y+rects[idx].height;
        r.height = 1;
      } else if (tabPlacement == JTabbedPane.BOTTOM) {
        r.y = rects[idx].y-1;
        r.height = 1;
      } else if (tabPlacement == JTabbedPane.LEFT) {
        r.x = rects[idx].x+rects[idx].width;
        r.width = 1;
      } else if (tabPlacement == JTabbedPane.RIGHT) {
        r.x = rects[idx].x-1;
        r.width = 1;
      }
      tabPane.repaint(r);
    }
  }
  
  /**
   * Returns true if tab placement is either LEFT or RIGHT.
   * 
   * @return <code>true</code> if tab placement is either LEFT or RIGHT.
   */
  public boolean isVerticalTabPlacement() {
    int tabPlacement = tabPane.getTabPlacement();
    return tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT;
  }
  
  /**
   * Returns the alignment for the tab controls panel for the given axis respecting
   * the tabPlacement of the tabbed pane.
   * 
   * @param xAxis 
   *        <code>true</code> for the x-alignment, <code>false</code> otherwise
   * @return  x-alignment if <code>xAxis == true</code> else "y-alignment"
   */
  public float getTabControlsAlignment(boolean xAxis) {
    // Defaults point the controls toward the content side: x is 1 for LEFT, 0 for RIGHT, 0.5
    // otherwise, and y is 1 for TOP, 0 for BOTTOM, 0.5 otherwise. A style key can override either
    // axis with an Alignment constant name; any other name makes valueOf throw.
    float alignment = .5f;
    int tabPlacement = tabPane.getTabPlacement();
    if (xAxis) {      
      if (tabPlacement == JTabbedPane.LEFT) {
        alignment = 1f;
      } else if (tabPlacement == JTabbedPane.RIGHT) {
        alignment = 0f;
      }
      String alignmentAsString = SyntheticaLookAndFeel.getString("JYTabbedPane.tabControls.xAlignment", tabPane);
      if (alignmentAsString != null) {
        Alignment a = Alignment.valueOf(alignmentAsString);
        alignment = a.asFloat();
      }
    } else {
      if (tabPlacement == JTabbedPane.TOP) {
        alignment = 1f;
      } else if (tabPlacement == JTabbedPane.BOTTOM) {
        alignment = 0f;
      }
      String alignmentAsString = SyntheticaLookAndFeel.getString("JYTabbedPane.tabControls.yAlignment", tabPane);
      if (alignmentAsString != null) {
        Alignment a = Alignment.valueOf(alignmentAsString);
        alignment = a.asFloat();
      }
    }
    return alignment;
  }
  
  /**
   * Updates the tab font style respecting the {@linkplain JYTabbedPane#getPaintSelectedTabBold() } property.
   * If the property JYTabbedPane.tab.useSynthFont is set, the Synth tab font is applied to all tabs.
   */
  public void updateTabFontStyle() {
    // Returns early without a selection or while the selected index has no Tab yet. The base font
    // is the pane font, or the Synth tab font under a SynthLookAndFeel, which the useSynthFont key
    // applies to all tabs unchanged.
    int selectedTabIndex = tabPane.getSelectedIndex();
    if (selectedTabIndex < 0 || selectedTabIndex >= tabsPanel.getTabCount()) {
      return;
    }
    Font synthFont = tabPane.getFont();
    if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
      SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB);
      synthFont = style.getFont(new SynthContext(tabPane, Region.TABBED_PANE_TAB, style, 0));
      if (SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.useSynthFont", tabPane)) {        
        for (int i = 0; i < tabsPanel.getTabCount(); i++) {
          tabsPanel.getTab(i).getComponent().setFont(synthFont);
        }
        return;
      }
    }
    // The selected tab's current style decides whether work is needed. With bold on and the
    // selected tab not yet bold, the selected tab gets bold and all others plain. With bold off
    // and the selected tab bold, only that tab is reset to plain.
    int selectedTabStyle = tabsPanel.getTab(selectedTabIndex).getComponent().getFont().getStyle();
    Boolean highlightSelectedTab = ((JYTabbedPane)tabPane).getPaintSelectedTabBold();
    boolean fontDiffers = tabPane.getFont() == null ? false : !(tabPane.getFont().getFamily().equals(synthFont.getFamily()) &&
                                               tabPane.getFont().getSize() == synthFont.getSize());
    if (fontDiffers && !highlightSelectedTab) {
      for (int i = 0; i < tabsPanel.getTabCount(); i++) {
        JComponent tabComp = tabsPanel.getTab(i).getComponent();
        if (tabComp.getClientProperty("html") != null) {
          tabComp.setFont(synthFont.deriveFont(Font.ITALIC));
        }
        tabComp.setFont(synthFont);
      }
    } else if (highlightSelectedTab && (selectedTabStyle & Font.BOLD) != Font.BOLD) {
      for (int i = 0; i < tabsPanel.getTabCount(); i++) {
        JComponent tabComp = tabsPanel.getTab(i).getComponent();
        if (i == selectedTabIndex) {
          tabComp.setFont(synthFont.deriveFont(Font.BOLD));
        } else {
          tabComp.setFont(synthFont.deriveFont(Font.PLAIN));
        }
      }
    } else if ( !highlightSelectedTab && (selectedTabStyle & Font.BOLD) == Font.BOLD) {
      tabsPanel.getTab(selectedTabIndex).getComponent().setFont(synthFont.deriveFont(Font.PLAIN));
    } else if (!highlightSelectedTab) {
      for (int i = 0; i < tabsPanel.getTabCount(); i++) {
        JComponent tabComp = tabsPanel.getTab(i).getComponent();
        if (tabComp.getClientProperty("html") != null) {
          tabComp.setFont(synthFont.deriveFont(Font.ITALIC));
          tabComp.setFont(synthFont.deriveFont(Font.PLAIN));
        }
      }
    }
  }
  
  /**
   * Updates the tab close button visibilty respecting the CloseButtonStrategy.
   * 
   * @see ICloseButtonStrategy
   */
  public void updateTabCloseButtons() {
    // The strategy decides visibility per Tab, so each close button is set on every selection
    // change.
    ICloseButtonStrategy strategy = ((JYTabbedPane)tabPane).getCloseButtonStrategy();
    for (Tab tab : tabsPanel.getTabs()) {
      tab.getCloseButton().setVisible(strategy.isButtonVisible((JYTabbedPane)tabPane, tab, false));
    }
  }
  
  /**
   * Two borders are built once and shared by all tabs: the selected index gets the selected insets
   * and every other tab the default ones. With rotation off, vertical placements use TOP insets.
   */
  void updateAllTabBorders() {
    Insets dfltIn = getTabInsets(false);
    Insets selIn = getTabInsets(true);
    int tabPlacement = tabPane.getTabPlacement();
    if (!((JYTabbedPane)tabPane).getTabRotationEnabled() && tabPlacement != JTabbedPane.BOTTOM) {
      tabPlacement = JTabbedPane.TOP;
    }
    EmptyBorder dfltBorder = new EmptyBorder(rotateInsets(dfltIn, tabPlacement, true));
    EmptyBorder selBorder = new EmptyBorder(rotateInsets(selIn, tabPlacement, true));
    int selIdx = tabPane.getSelectedIndex();
    for (int i = 0; i < tabsPanel.getTabCount(); i++) {
      tabsPanel.getTab(i).setBorder(i == selIdx ? selBorder : dfltBorder);
    }
  }
//</editor-fold>
  
//<editor-fold defaultstate="collapsed" desc="Getter and setter methods">
  public IButtonFactory getButtonFactory() {
    return buttonFactory;
  }
  
  public JYTabbedPane getTabbedPane() {
    return (JYTabbedPane)tabPane;
  }
  
  public TabsPanel getTabsPanel() {
    return tabsPanel;
  }
    
  public JPanel getLeadingTabControlsPanel() {
    return leadingTabControlsPanel;
  }
 
  public JPanel getTrailingTabControlsPanel() {
    return trailingTabControlsPanel;
  }
  
  public TabsPanelViewport getTabsPanelViewport() {
    return tabsPanelViewport;
  }
//</editor-fold>
  
//<editor-fold defaultstate="collapsed" desc="Public helper methods">
  public boolean isPaintContentBorderGap4SelectedTabEnabled() {
    // With trailing cropped tabs avoided, the gap is not wanted when the selected tab is the
    // trailing cropped one, which the layout hides; otherwise it is always wanted.
    if (avoidTrailingCroppedTabs) {
      if (tabsPanelViewport.getTrailingViewTabIndex() != tabPane.getSelectedIndex()) {
        return true;
      } else {
        return false;
      }
    } else {
      return true;
    }    
  }
  
  @Override
  public void assureRectsCreated(int tabCount) {
    // Widened to public; it only delegates to the inherited implementation.
    super.assureRectsCreated(tabCount);
  }

  @Override
  public Insets getContentBorderInsets(int tabPlacement) {
    return super.getContentBorderInsets(tabPlacement);
  }

  /**
   * The placement argument is ignored and the unrotated hook insets are returned.
   */
  @Override
  public Insets getTabAreaInsets(int tabPlacement) {
    return getTabAreaPanelInsets();
  }
//</editor-fold>  
  
//<editor-fold defaultstate="collapsed" desc="Tab editing">
  /**
   * Stops editing of all tab labels that are in edit mode.
   */
  public void cancelTabEdit() {
    // Called before inserts, removals, selection changes and scrolling, so an open editor never
    // stays over a tab that moves or vanishes.
    for (Tab tab : getTabsPanel().getTabs()) {
      JComponent c = tab.getComponent();
      if (c instanceof JYLabel) {
        ((JYLabel)c).stopEdit();
      }
    }
  }
//</editor-fold>  
  
  /**
   * Aligner positions for tab controls panel.
   */
  private enum Alignment {
    /**
     * The constant names are the values the tabControls.xAlignment and tabControls.yAlignment
     * style keys accept.
     */
    TOP_LEFT    (0f),
    CENTER      (0.5f),
    BOTTOM_RIGHT(1f);
    
    private float alignment;

    private Alignment(float alignment) {
      this.alignment = alignment;
    }
    
    public float asFloat() {
      return alignment;
    }    
  }
  
  /**
   * Class representing cropped tabs edge components.
   */
  private class CroppedEdge extends JPanel {
    
    private static final long serialVersionUID  = 5416935823810362916L;
    
    private boolean leading;

    /**
     * Starts hidden; the deferred step in the viewport layout shows it only while tabs overflow on
     * its side.
     */
    public CroppedEdge(boolean leading) {
      super();
      this.leading = leading;
      setVisible(false);
      setOpaque(false);
      setLayout(null); // we provide our own implementation for getPreferredSize
      setFocusable(false);
    }

    /**
     * A zero preferred size keeps the strip out of the panel's size calculation; its real size
     * comes from getMaximumSize.
     */
    @Override
    public Dimension getPreferredSize() {
      return new Dimension(0, 0);
    }
    
    public int getCroppedEdgeSize() {
      return croppedEdgeSize;
    }

    /**
     * Thickness croppedEdgeSize along the tab axis, and across it the first tab's maximum size:
     * for TOP with a first tab 24 high and size 3, the strip is 3 by 24. With no tabs the cross
     * size is 0.
     */
    @Override
    public Dimension getMaximumSize() {
      int edgeSize = getCroppedEdgeSize();
      int tabPlacement = tabPane.getTabPlacement();
      if (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT) {
        return new Dimension(
          tabsPanel.getTabCount() == 0 ? 0 : tabsPanel.getFirstTab().getMaximumSize().width, 
          edgeSize);
      } else {
        return new Dimension(
          edgeSize, 
          tabsPanel.getTabCount() == 0 ? 0 : tabsPanel.getFirstTab().getMaximumSize().height);
      }
    }

    @Override
    public Dimension getMinimumSize() {
      return getMaximumSize();
    }

    /**
     * Ignores the requested position and size and pins the strip to the edge of the current view
     * rect, so it stays at the visible border of the scrolled tabs. Horizontally, a leading edge
     * in left to right starts at the view rect's x; a trailing one with view x 100, width 300 and
     * size 3 lands at x 397.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
      
      width = getMaximumSize().width;
      height = getMaximumSize().height;
      Rectangle rect = tabsPanelViewport.getViewRect();
      int tabPlacement = tabPane.getTabPlacement();
      boolean leftToRight = getComponentOrientation().isLeftToRight();
      if (isVerticalTabPlacement()) {
        if (  (tabPlacement == SwingConstants.LEFT  &&  leftToRight ) || 
              (tabPlacement == SwingConstants.RIGHT && !leftToRight)) {
          x = tabsPanel.getWidth() - width;
        }
        y = leading ? rect.y : rect.y + rect.height - height;
      } else {
        x = leading && leftToRight || !leading && !leftToRight ? rect.x : rect.x + rect.width - width;
        if (tabPlacement == SwingConstants.TOP) {
          y = tabsPanel.getHeight() - height;
        }              
      }
      setBounds_(x, y, width, height);
    }
    
    /**
     * Lets a subclass set bounds without the pinning done by setBounds.
     */
    protected void setBounds_(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
    }
    
    @Override
    public float getAlignmentX() {
      // Aligns to the content side: right for LEFT, top edge for any other placement.
      return getTabbedPane().getTabPlacement() == SwingConstants.LEFT ? 1f : 0f;
    }

    @Override
    public float getAlignmentY() {
      return getTabbedPane().getTabPlacement() == SwingConstants.TOP ? 1f : 0f;
    }

    /**
     * Drawing is left to the JYTabbedPanePainter; outside a SynthLookAndFeel the painter gets a
     * null context.
     */
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      SynthContext context = null;
      if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
        context = new SynthContext( tabPane, 
                                    Region.TABBED_PANE,
                                    SynthLookAndFeel.getStyle(  tabPane, 
                                                                Region.TABBED_PANE), 
                                    0);
      }
      JYTabbedPanePainter.getInstance(context).paintCroppedEdge( tabPane, 
                                                                 new SyntheticaState(), 
                                                                 tabPane.getTabPlacement(), 
                                                                 leading,
                                                                 g, 
                                                                 0, 
                                                                 0, 
                                                                 getWidth(), 
                                                                 getHeight(), 
                                                                 croppedEdgeBackground, 
                                                                 croppedEdgeForeground);
    }    
  }
  
  /**
   * Class that handles all mouse events on a label inside a tab.
   */
  private class TabLabelMouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * Labels with mouse listeners receive mouse events themselves instead of their parents, so
     * this handler forwards each one to the viewport in its coordinates, where dragging, wheel
     * scrolling and forwarding to the pane happen. The target is read when the handler is created,
     * after the viewport exists.
     */
    private Component target = tabsPanelViewport;
    
    private void dispatchMouseEvent(MouseEvent event) {
      target.dispatchEvent(SwingUtilities.convertMouseEvent(event.getComponent(), event, target));
    }
    
    private void dispatchMouseWheelEvent(MouseWheelEvent event) {
      target.dispatchEvent(SwingUtilities.convertMouseEvent(event.getComponent(), event, target));
    }
    
    public void mouseEntered(MouseEvent e) {
      dispatchMouseEvent(e);
    }

    public void mouseExited(MouseEvent e) {
      dispatchMouseEvent(e);
    }

    public void mouseClicked(MouseEvent e) {
      dispatchMouseEvent(e);
    }

    public void mousePressed(MouseEvent e) {
      dispatchMouseEvent(e);
    }

    public void mouseReleased(MouseEvent e) {
      dispatchMouseEvent(e);
    }

    public void mouseMoved(MouseEvent e) {
      dispatchMouseEvent(e);
    }

    public void mouseDragged(MouseEvent e) {
      dispatchMouseEvent(e);
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
      dispatchMouseWheelEvent(e);
    }    
  } 
  
  private class TabLabel extends JYLabel {

    private static final long serialVersionUID = 695466598960280638L;

    public TabLabel() {
      // One handler object serves all three listener types of a label.
      TabLabelMouseHandler mouseHandler = new TabLabelMouseHandler();
      addMouseListener(mouseHandler);
      addMouseMotionListener(mouseHandler);
      addMouseWheelListener(mouseHandler);
    }
    
    @Override
    public boolean isEditable() {
      // A tab title can only be edited while the tab itself is enabled.
      if (isEnabled() && super.isEditable()) {
        return true;
      } else {
        return false;
      }
    }
    
    @Override
    public void commitEdit() {
      // Writing the title to the pane fires the title property, which updates this label's text
      // through the property listener.
      tabPane.setTitleAt(getTabIndex(), editor.getText());
      stopEdit();
    }

    @Override
    public boolean isEnabled() {
      // Follows the pane's per-tab enabled flag; a label not yet inside a Tab falls back to its
      // own state.
      int index = getTabIndex();
      return index >= 0 && index < tabPane.getTabCount() ? tabPane.isEnabledAt(index) : super.isEnabled();
    }

    @Override
    public Color getForeground() {
      // An explicit foreground from the pane wins; a null color or a ColorUIResource, which comes
      // from defaults, falls back to getDefaultTabForeground.
      int index = getTabIndex();
      Color foreground = getDefaultTabForeground(index);
      Color c = index >= 0 && index < tabPane.getTabCount() ? tabPane.getForegroundAt(index) : null;
      return c == null || c instanceof ColorUIResource ? foreground : c;
    }
    
    /**
     * The label sits in a container inside its Tab, so the grandparent is cast to Tab; -1 until
     * the label is attached.
     */
    private int getTabIndex() {
      int index = -1;
      Component parent = this.getParent();
      if (parent != null && parent.getParent() != null) {
        index = ((Tab)getParent().getParent()).getTabIndex();
      }
      return index;
    }
  }
  
  /**
   * Class representing the viewport that holds the scrollable tabs panel.
   */
  public class TabsPanelViewport extends JViewport {
    
    private static final long serialVersionUID = 3083737645685481572L;

    /**
     * True from the first drag event over a tab until release; enableDragging keeps it in step
     * with the glass pane.
     */
    private boolean dragging;
    /**
     * Viewport point where the drag began; the ghost image is drawn offset by the pointer's
     * movement from it.
     */
    private Point dragStart;
    /**
     * Tab being dragged, and tab under the pointer in the latest drag event, or -1 after a drop.
     */
    private int dragStartIndex;
    private int dragIndex;
    /**
     * Tab the viewport aims to show first; scrolling steps add or subtract one and
     * setLeadingTabIndex clamps it to the tab range.
     */
    private int leadingTabIndex;
    /**
     * Timestamp of the last auto-scroll check, compared to tabAutoScrollDelay to throttle
     * scrolling during drags.
     */
    private long lastAutoScroll;
    /**
     * Half size in pixels of the hot zones around the viewport ends that auto-scroll during a
     * drag.
     */
    private int autoScrollArea = 16;
    private MouseEventGenerator mouseEventGenerator = new MouseEventGenerator();
    private ScrollAnimator scrollAnimator = new ScrollAnimator();
    /**
     * Last wheel position, so the scroll animator can update the hover index as tabs move under a
     * still pointer; cleared when the pointer moves or enters.
     */
    private Point mouseWheelPosition;
    /**
     * Glass pane in place before a drag, restored when the drag ends.
     */
    private Component oldGlassPane;
    
    /**
     * Action behind each overflow popup item: selects its tab, restyles fonts and scrolls so that
     * tab becomes the leading one.
     */
    private class SelectTabByMenuItemAction extends AbstractAction {
      private int tabIndex;

      public SelectTabByMenuItemAction(int index, String title, Icon icon) {
        this.tabIndex = index;
        putValue(NAME, title);
        putValue(SMALL_ICON, scaleIcon(icon));
      }

      public void actionPerformed(ActionEvent e) {
        tabPane.setSelectedIndex(tabIndex);
        updateTabFontStyle();
        setLeadingTabIndex(tabIndex);        
      }
      
      /**
       * An icon within the size limit in both directions is kept; a larger one is resized to a
       * square of the limit, which scaleInteger derives from 16.
       */
      private Icon scaleIcon(Icon icon) {
        if (icon == null) return null;
        int maxSize = SyntheticaLookAndFeel.getInstance().scaleInteger(16);
        if (icon.getIconWidth() <= maxSize && icon.getIconHeight() <= maxSize) {
          return icon;
        } else {
          return SyntheticaAddonsUtilities.resizeIcon(icon, maxSize, maxSize);
        }
      }
    }

    public TabsPanelViewport() {
      super();
      setName("JYTabbedPane.TabsPanelViewport");      
      setOpaque(false);
      // Scrolls one tab per wheel event in the direction of the wheel rotation; a second wheel
      // listener added below forwards the event to the pane.
      addMouseWheelListener(new MouseWheelListener() {
        public void mouseWheelMoved(MouseWheelEvent e) {
          mouseWheelPosition = e.getPoint();
          if (e.getWheelRotation() > 0) {
            scrollForward();
          } else {
            scrollBackward();
          }
        }
      });
      addMouseListener(new MouseListener() {
        public void mouseClicked(MouseEvent e) {
          dispatchMouseEvent(e);
        }

        public void mouseEntered(MouseEvent e) {
          mouseWheelPosition = null;
          dispatchMouseEvent(e);
        }

        public void mouseExited(MouseEvent e) {
          dispatchMouseEvent(e);
        }

        public void mousePressed(MouseEvent e) {
          dispatchMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
          // On release, dragging ends first so doDrag takes the drop branch and moves the tab.
          if (((JYTabbedPane)tabPane).getTabReorderByDraggingEnabled()) {
            enableDragging(false);
            doDrag(e);
          }
          dispatchMouseEvent(e);
        }
      });
      addMouseMotionListener(new MouseMotionListener() {
        public void mouseDragged(MouseEvent e) {
          if (((JYTabbedPane)tabPane).getTabReorderByDraggingEnabled()) {
            dragIndex = mousePos2TabIndex(e.getX(), e.getY());
            // A drag starts only over a tab; dragStartIndex is set before enableDragging because
            // the glass pane reads it when built.
            if (!dragging && dragIndex >= 0) {
              dragStartIndex = Math.max(0, dragIndex);
              dragStart = e.getPoint().getLocation();
              enableDragging(true);
            }
            doDrag(e);
          }
          dispatchMouseEvent(e);
        }

        public void mouseMoved(MouseEvent e) {
          mouseWheelPosition = null;
          dispatchMouseEvent(e);
        }        
      });
      addMouseWheelListener(new MouseWheelListener() {        
        public void mouseWheelMoved(MouseWheelEvent e) {
          dispatchMouseEvent(e);
        }
      });
    }
    
    /**
     * Re-creates the event with the pane as source and pane coordinates and dispatches it there,
     * so listeners registered on the pane see clicks and moves over component tabs. With trailing
     * cropped tabs avoided, events over the trailing cropped tab are dropped.
     */
    private void dispatchMouseEvent(MouseEvent e) {
      Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), tabPane);
      if (avoidTrailingCroppedTabs) {
        int index = mousePos2TabIndex(p.x, p.y);
        int trailingIndex = getTrailingViewTabIndex();
        if (index == trailingIndex) return;
      }
      MouseEvent newEvent = null;
      if (e instanceof MouseWheelEvent) {
        newEvent = new MouseWheelEvent( tabPane, 
                                        e.getID(), 
                                        e.getWhen(), 
                                        e.getModifiersEx(), 
                                        p.x, 
                                        p.y, 
                                        e.getClickCount(), 
                                        e.isPopupTrigger(), 
                                        ((MouseWheelEvent)e).getScrollType(), 
                                        ((MouseWheelEvent)e).getScrollAmount(), 
                                        ((MouseWheelEvent)e).getWheelRotation());
      } else {
        newEvent = new MouseEvent(tabPane, 
                                  e.getID(), 
                                  e.getWhen(), 
                                  e.getModifiersEx(), 
                                  p.x, 
                                  p.y, 
                                  e.getClickCount(), 
                                  e.isPopupTrigger(),
                                  e.getButton());
      }
      tabPane.dispatchEvent(newEvent);      
    }

    /**
     * x and y are in viewport coordinates and rects in pane coordinates, so both are converted
     * into the view; returns -1 over no tab.
     */
    private int mousePos2TabIndex(int x, int y) {
      Point p = SwingUtilities.convertPoint(tabsPanelViewport, x, y, getView());
      for (int i = 0; i < rects.length; i++) {
        Rectangle r = SwingUtilities.convertRectangle(tabPane, rects[i], getView());
        if (r.contains(p)) {
          return i;
        }
      }
      return -1;
    }

    /**
     * Index a dropped tab lands at. Dragging forward with the pointer in the first half of a tab
     * gives the index before it; dragging backward in the second half gives the index after it.
     * Dragging tab 1 forward over the first half of tab 4 gives 3, its second half gives 4.
     * Horizontal right to left swaps the halves since the first half is on the right.
     */
    private int mousePos2DragStopIndex(int x, int y) {
      Point p = SwingUtilities.convertPoint(tabsPanelViewport, x, y, getView());
      boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
      boolean isVerticalPlacement = isVerticalTabPlacement();
      int dragFlow = dragIndex - dragStartIndex; // positive/negative means drag direction forward/backward
      for (int i = 0; i < rects.length; i++) {
        Rectangle r = SwingUtilities.convertRectangle(tabPane, rects[i], getView());        
        if (r.contains(p)) {
          if (isVerticalPlacement) {
            r.height /= 2;
          } else {
            r.width /= 2;
          }
          boolean inFirstHalf = !leftToRight && !isVerticalPlacement ? !r.contains(p) : r.contains(p);
          if (dragFlow < 0 && !inFirstHalf) {
            i++;
          } else if (dragFlow > 0 && inFirstHalf) {
            i--;
          }
          return i;
        }
      }
      return -1;
    }

    /**
     * While dragging it updates the cursor, ghost image, hover marker and auto-scroll; after
     * release it moves the dragged tab to the drop index.
     */
    private void doDrag(MouseEvent e) {
      // Any synthetic event generator still running is stopped once the drag has ended.
      if (!dragging && mouseEventGenerator.isAlive()) {
        mouseEventGenerator.stop();
      }
      JRootPane rootPane = getRootPane();
      Component glassPane = rootPane.getGlassPane();
      if (dragging) {
        if (glassPane instanceof DragGlassPane) {
          if (mousePos2DragStopIndex(e.getX(), e.getY()) >= 0) {
            rootPane.setCursor(WidgetUtils.getDragCursor());
          } else {
            rootPane.setCursor(WidgetUtils.getStopCursor());
          }
          ((DragGlassPane)glassPane).update(e.getPoint());
        }

        // keep visual marker up to date on drag
        if (tabPane.getClientProperty("Synthetica.MOUSE_OVER") != null && dragIndex != (Integer)tabPane.getClientProperty("Synthetica.MOUSE_OVER")) {
          // The hover marker follows the tab under the pointer while dragging, and is only set
          // when it already exists and differs.
          tabPane.putClientProperty("Synthetica.MOUSE_OVER", dragIndex);
          e.getComponent().repaint();
        }

        // Hot zones are 2 × autoScrollArea wide and straddle each viewport end: with the viewport
        // at x 50, width 400, the forward zone spans x 434 to 466 and the backward zone x 34 to
        // 66. Right to left swaps them.
        Rectangle innerRect = SwingUtilities.convertRectangle(  this.getParent(), 
                                                                this.getBounds(), 
                                                                tabPane);
        Rectangle outerRect = new Rectangle(innerRect);
        if (isVerticalTabPlacement()) {
          innerRect.y += innerRect.height - autoScrollArea;
          innerRect.height = autoScrollArea*2;
          outerRect.y += -(autoScrollArea);
          outerRect.height = autoScrollArea*2;
        } else {
          innerRect.x += innerRect.width - autoScrollArea;
          innerRect.width = autoScrollArea*2;
          outerRect.x += -(autoScrollArea);
          outerRect.width = autoScrollArea*2;
          if (!tabPane.getComponentOrientation().isLeftToRight()) {
            Rectangle tmpRect = innerRect;
            innerRect = outerRect;
            outerRect = tmpRect;
          }
        }
        mouseEventGenerator.updateMousePosition(e.getX(), e.getY());
        long when = e.getWhen();
        // Checks are throttled by event time, and the generator keeps producing drag events so
        // scrolling continues while the pointer rests in a zone.
        if (when - lastAutoScroll > tabAutoScrollDelay) {
          Point mouse = SwingUtilities.convertPoint(this, e.getPoint(), tabPane);
          if (innerRect.contains(mouse) && !isScrollEndReached()) {
            scrollForward();
            if (!mouseEventGenerator.isAlive()) {
              mouseEventGenerator.start(e);
            }
          } else if (outerRect.contains(mouse) && !isScrollStartReached()) {
            scrollBackward();
            if (!mouseEventGenerator.isAlive()) {
              mouseEventGenerator.start(e);
            }
          } else {
            mouseEventGenerator.stop();
          }
          lastAutoScroll = when;
        }
      } else if (!dragging && dragIndex != dragStartIndex && dragIndex >= 0) {
        // The tab moves to the computed drop index, and dragIndex is reset so a second release
        // does not move it again.
        int target = mousePos2DragStopIndex(e.getX(), e.getY());
        ((JYTabbedPane)tabPane).moveTab(dragStartIndex, target);
        dragIndex = -1;
      }
    }

    /**
     * Starting swaps in a DragGlassPane and remembers the old glass pane; stopping puts the old
     * one back, resets the cursor and does nothing if no drag was active.
     */
    private void enableDragging(boolean b) {
      JRootPane rootPane = getRootPane();
      if (b) {
        dragging = true;
        oldGlassPane = rootPane.getGlassPane();
        rootPane.setGlassPane(new DragGlassPane());
      } else if (dragging) {
        dragging = false;
        if (rootPane.getGlassPane() instanceof DragGlassPane) {
          rootPane.getGlassPane().setVisible(false);
          rootPane.setGlassPane(oldGlassPane);
        }
        rootPane.setCursor(null);
        oldGlassPane = null;
      }
    }

    /**
     * Per-tab tooltips: the pointer is converted into pane coordinates to find the tab, and null
     * is returned over no tab.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
      String tip = null;
      Point p = SwingUtilities.convertPoint(this, event.getPoint(), tabPane);
      int tabIndex = tabForCoordinate(tabPane, p.x, p.y);
      if (tabIndex >= 0 && tabIndex < tabPane.getTabCount()) {
        tip = tabPane.getToolTipTextAt(tabIndex);
      }
      return tip;
    }

    /**
     * Moves the leading tab one step; setLeadingTabIndex does nothing at the scroll end.
     */
    public void scrollForward() {
      setLeadingTabIndex(leadingTabIndex+1);
    }

    public void scrollBackward() {
      setLeadingTabIndex(leadingTabIndex-1);
    }

    /**
     * Does nothing when all tabs fit or the view is already at the end in the requested direction.
     * Otherwise it clamps the index to 0 through count minus 1 and scrolls there, animated or at
     * once. Revalidation is skipped while the animator runs, because the layout would also set the
     * view position.
     */
    private void setLeadingTabIndex(int index) {
      boolean forward = index > leadingTabIndex;
      if (isViewCompletelyVisible() || forward && isScrollEndReached() || !forward && isScrollStartReached()) {
        return;
      }
      cancelTabEdit();
      leadingTabIndex = Math.min(Math.max(0, index), tabPane.getTabCount() - 1);
      Point position = getViewPositionForLeadingTabIndex();
      if (((JYTabbedPane)tabPane).getTabScrollAnimationEnabled()) {
        scrollAnimator.updateEndPosition(position.x, position.y);
        if (!scrollAnimator.isAlive()) {
          scrollAnimator.start();
        }
      } else {
        setViewPosition(position);
      }      
      if (!scrollAnimator.isAlive()) {
        revalidate();
      }
    }
    
    /**
     * View position that shows the leading tab at the start, clamped between 0 and view minus
     * viewport size. Only the coordinate along the tab axis changes; the other is kept from the
     * current position.
     */
    private Point getViewPositionForLeadingTabIndex() {
      int w, h;
      w = getWidth();
      h = getHeight();
      Rectangle r = SwingUtilities.convertRectangle(tabPane, rects[leadingTabIndex], getView());
      int maxWidth = getView().getPreferredSize().width - w;
      int maxHeight = (getView().getPreferredSize().height - getHeight());
      boolean invertX = !isVerticalTabPlacement() && !tabPane.getComponentOrientation().isLeftToRight();
      int tabGap = ((JYTabbedPane)tabPane).getTabGap();
      // The limit is lowered to the start of the last tab that fits: tab widths plus gaps, and the
      // plus panel when shown, are summed from the end until they exceed the viewport. With a 250
      // wide viewport and five tabs of 100 and no gap, the sum passes 250 at tab 2, so the limit
      // becomes tab 3's x of 300.
      if (avoidLeadingCroppedTabs) {
        // adopt max width/height to avoid cropping of trailing tab
        if (!isVerticalTabPlacement()) {
          int width = tabsPanel.getShowPlusButton() ? tabsPanel.plusComponentPanel.getWidth() + tabGap : 0;
          for (int i = rects.length - 1; i >= 0; i--) {            
            width += rects[i].width + (width > 0 ? tabGap : 0);
            if (width > w && (i + 1) < rects.length) {
              Rectangle rNext = SwingUtilities.convertRectangle(tabPane, rects[i + 1], getView());
              maxWidth = invertX ? -w + rNext.x + rNext.width : rNext.x;
              break;
            }
          }
        } else {
          int height = tabsPanel.getShowPlusButton() ? tabsPanel.plusComponentPanel.getHeight() + tabGap : 0;
          for (int i = rects.length - 1; i >= 0; i--) {
            height += rects[i].height + (height > 0 ? tabGap : 0);
            if (height > h && (i + 1) < rects.length) {
              Rectangle rNext = SwingUtilities.convertRectangle(tabPane, rects[i + 1], getView());
              maxHeight = rNext.y;
              break;
            }
          }
        }
      }
      if (avoidLeadingCroppedTabs && invertX) {
        // Right to left with the limit in force, the position aligns the tab's right edge with the
        // viewport's right edge but not past the limit.
        r.x = Math.max(maxWidth, -w + r.x + r.width);
      } else {
        // Left to right the tab's x is used; right to left without the limit the tab's right edge
        // is aligned with the viewport's right edge, then the result is clamped.
        r.x = Math.max(0, Math.min(maxWidth, getComponentOrientation().isLeftToRight() ? r.x : r.x - w + r.width));
      }
      r.y = Math.max(0, Math.min(maxHeight, r.y));
      Point vp = getViewPosition().getLocation();
      if (!isVerticalTabPlacement()) {
        vp.x = r.x;
      } else {
        vp.y = r.y;
      }
      return vp;
    }
    
    /**
     * Derives leadingTabIndex from the actual view position after layout: the tab containing the
     * view start counts if it starts exactly there, otherwise the next tab does. Right to left
     * measures at the viewport's right edge. The result can equal rects.length; the layout clamps
     * it.
     */
    private void updateLeadingTabIndex() {
      boolean leftToRight = getComponentOrientation().isLeftToRight();
      Point vp = getViewPosition();
      for (int i = 0; i < rects.length; i++) {
        Rectangle rect = SwingUtilities.convertRectangle(tabPane, rects[i], getView());
        if (isVerticalTabPlacement()) {
          if (rect.contains(rect.x, vp.y)) {
            if (rect.y == vp.y) {
              leadingTabIndex = i;
            } else {
              leadingTabIndex = Math.min(rects.length, i + 1);
            }
            return;
          }
        } else {
          if (leftToRight) {
            if (rect.contains(vp.x, rect.y)) {
              if (rect.x == vp.x) {
                leadingTabIndex = i;
              } else {
                leadingTabIndex = Math.min(rects.length, i + 1);
              }
              return;
            }
          } else {
            int pos = vp.x + getSize().width - 1;
            if (rect.contains(pos, rect.y)) {
              int rEndX = rect.x + rect.width - 1;
              if (rEndX == pos) {
                leadingTabIndex = i;
              } else {
                leadingTabIndex = Math.min(rects.length, i + 1);
              }
              return;
            }
          }
        }
      }
    }

    /**
     * JViewport installs this during its constructor. The layout stretches the view across the tab
     * axis to the viewport size, places it, refreshes rects and hides tabs outside the range when
     * needed; button states are updated on the event queue after this pass.
     */
    protected LayoutManager createLayoutManager() {
      return new ViewportLayout() {

        private static final long serialVersionUID = 6666117029720189745L;

        @Override
        public void layoutContainer(Container parent) {
          JViewport vp = (JViewport)parent;
          Component view = vp.getView();
          if (view == null) {
            return;
          }
          boolean leftToRight = getComponentOrientation().isLeftToRight();
          boolean verticalTabPlacement = isVerticalTabPlacement();
          Dimension ext = vp.getSize();
          Dimension pref = new Dimension(view.getPreferredSize());
          if (verticalTabPlacement) {
            pref.width  = ext.width;
          } else {
            pref.height = ext.height;
          }
          // Clamps a stale index after tabs were removed; any spare space in the viewport resets
          // it to 0.
          leadingTabIndex = Math.min(Math.max(0, leadingTabIndex), tabPane.getTabCount()-1);
          if (ext.width > pref.width || ext.height > pref.height) {
            leadingTabIndex = 0;
          }
          Point location = vp.getViewPosition().getLocation();
          if (verticalTabPlacement) {
              location.x = 0;
              if (ext.height >= pref.height) {
                location.y = 0;
              } else if (!avoidLeadingCroppedTabs) {
                location.y = Math.min(pref.height - ext.height, location.y);
              } else {
                location.y = Math.min(getViewPositionForLeadingTabIndex().y, location.y);
              }              
          } else {
            location.y = 0;
            // Right to left, x sums the widths and gaps of tabs before the leading one, and the
            // view moves so that tab's right edge meets the viewport's right edge. With view 800,
            // viewport 300 and two tabs of 100 before it, the position is 800 - 300 - 200 = 300.
            if (!leftToRight) { // calculate location.x
              int x = 0;
              int tabGap = ((JYTabbedPane)tabPane).getTabGap();
              for (int i = 0; i < leadingTabIndex; i++) {
                x += rects[i].width + tabGap;
              }
              if (ext.width >= pref.width) {
                location.x = pref.width - ext.width;
              } else if (!avoidLeadingCroppedTabs) {
                location.x = Math.max(0, pref.width - ext.width - x);
              } else {
                location.x = Math.max(getViewPositionForLeadingTabIndex().x, pref.width - ext.width - x);
              }
            } else {
              if (ext.width >= pref.width) {
                location.x = 0;
              } else if (!avoidLeadingCroppedTabs) {
                location.x = Math.min(pref.width - ext.width, location.x);
              } else {
                location.x = Math.min(getViewPositionForLeadingTabIndex().x, location.x);
              }
            }
          }
          // A view smaller than the viewport is stretched to fill it and placed at the origin.
          if (ext.width > pref.width) {
            location.x = 0;
            pref.width = ext.width;
          }
          if (ext.height > pref.height) {
            location.y = 0;
            pref.height = ext.height;
          }
          // While the animator runs it owns the view position, so only the size is applied here.
          if (!scrollAnimator.isAlive()) {
            vp.setViewPosition(location);
          }
          vp.setViewSize(pref);
          // rects are refreshed after the view size is set, so every reader sees the new tab
          // positions.
          tabsPanel.updateTabRects();
          if (!isViewCompletelyVisible()) {            
            tabsPanel.leadingCroppedEdge.revalidate();
            tabsPanel.trailingCroppedEdge.revalidate();
          }
          if (avoidTrailingCroppedTabs) {
            int leading = getLeadingViewTabIndex();
            int trailing = getTrailingViewTabIndex();
            for (int i = 0; i < tabsPanel.getTabs().size(); i++) {
              // Shows tabs from the leading visible one up to but not including the trailing
              // cropped one; with no cropped tab (-1) all tabs from the leading one stay visible.
              boolean visibility = i >= leading && (i < trailing | trailing < 0);
              tabsPanel.getTab(i).setVisible(visibility);
            }
          }
          // Posted so it runs after this layout pass, with the new geometry in place. It fixes the
          // leading index, rebuilds the overflow popups and enables each scroll and popup button
          // only when it can act.
          EventQueue.invokeLater(new Runnable() {
            public void run() {
              updateLeadingTabIndex();
              updatePopupItems();
              boolean isViewCompletelyVisible = isViewCompletelyVisible();
              JButton scrollForwardButton = getScrollButton(true);
              if (!avoidTrailingCroppedTabs) {
                scrollForwardButton.setEnabled(!(isScrollEndReached() | isViewCompletelyVisible | leadingTabIndex == tabPane.getTabCount() - 1));
              } else {
                scrollForwardButton.setEnabled(getTrailingViewTabIndex() != -1);
              }
              // Focus leaves a button that has just been disabled, so it does not stay on a
              // disabled component.
              if (!scrollForwardButton.isEnabled() && scrollForwardButton.hasFocus()) {
                FocusManager.getCurrentManager().focusNextComponent();
              }
              JButton scrollBackwardButton = getScrollButton(false);
              if (!avoidLeadingCroppedTabs) {
                scrollBackwardButton.setEnabled(leadingTabIndex != 0);
              } else {
                scrollBackwardButton.setEnabled(getLeadingViewTabIndex() > 0);
              }
              if (!scrollBackwardButton.isEnabled() && scrollBackwardButton.hasFocus()) {
                FocusManager.getCurrentManager().focusNextComponent();
              }
              JButton popupButton = getPopupButton();
              popupButton.setEnabled(!isViewCompletelyVisible);
              // Cropped edges show only while tabs overflow on their side and that side's avoid
              // mode is off; the trailing strip is also hidden with a plus panel, which has its
              // own.
              if (croppedEdgeSize > 0) {
                tabsPanel.leadingCroppedEdge.setVisible(!isViewCompletelyVisible && !isScrollStartReached() && !avoidLeadingCroppedTabs);
                tabsPanel.trailingCroppedEdge.setVisible(!isViewCompletelyVisible && !isScrollEndReached() && !avoidTrailingCroppedTabs && !tabsPanel.getShowPlusButton());
              }
              if (tabsPanel.getShowPlusButton()) {
                tabsPanel.plusComponentPanel.updateAppearance(isViewCompletelyVisible, isScrollEndReached());                
              }
            }
          });          
        }
      };
    }

    /** Scroll end reached */
    private boolean isScrollEndReached() {
      // Exact comparison of view position and maximum offset; right to left the end is at x 0
      // because the view starts at the right. A 800 wide view in a 300 wide viewport ends at x 500
      // left to right.
      Dimension size = getViewSize();
      Rectangle r = getViewRect();
      boolean reached;
      if (isVerticalTabPlacement()) {
        reached = r.y == size.height - r.height;
      } else {
        if (getComponentOrientation().isLeftToRight()) {
          reached = r.x == size.width - r.width;
        } else {
          reached = r.x == 0;
        }
      }
      return reached;
    }

    /** Scroll start reached */
    private boolean isScrollStartReached() {
      // Mirror of isScrollEndReached: left to right the start is x 0, right to left it is the
      // maximum offset.
      Dimension size = getViewSize();
      Rectangle r = getViewRect();
      boolean reached;
      if (isVerticalTabPlacement()) {
        reached = r.y == 0;
      } else {
        if (getComponentOrientation().isLeftToRight()) {
          reached = r.x == 0;
        } else {
          reached = r.x == size.width - r.width;
        }
      }
      return reached;
    }
    
    /**
     * Compares only along the tab axis, since the layout sizes the view to the viewport across it.
     */
    private boolean isViewCompletelyVisible() {
      Dimension size = getViewSize();
      Rectangle r = getViewRect();
      return isVerticalTabPlacement() ? r.height >= size.height : r.width >= size.width;
    }

    /**
     * First tab whose rect, converted to viewport coordinates and widened by the gap, covers the
     * probe point at the trailing edge: width plus gap minus 1 left to right, or at the plus
     * panel's width or 0 right to left. Returns -1 when no tab covers it.
     */
    private int getTrailingViewTabIndex() {
      Rectangle viewRect = getViewRect();
      boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
      boolean isVerticalTabPlacement = isVerticalTabPlacement();
      int tabGap = ((JYTabbedPane)tabPane).getTabGap();
      if (tabsPanel.getShowPlusButton()) {
        calculatePlusButtonAwareViewRect(viewRect, leftToRight, isVerticalTabPlacement, tabGap);
      }
      for (int i = 0; i < rects.length; i++) {
        Rectangle r = rects[i];
        Rectangle tabRect = SwingUtilities.convertRectangle(tabPane, r, this);
        if (isVerticalTabPlacement) {
          tabRect.height += tabGap;
          if (tabRect.contains(tabRect.x, viewRect.height + tabGap - 1)) {
            return i;
          }
        } else {
          tabRect.width += tabGap;
          if (tabRect.contains( leftToRight ? viewRect.width + tabGap - 1 : 
                                              (tabsPanel.getShowPlusButton() ? tabsPanel.plusComponentPanel.getWidth() : 0), 
                                tabRect.y)) {
            return i;
          }
        }
      }
      return -1;
    }

    /**
     * Like getTrailingViewTabIndex, with the probe at the leading edge: 0 left to right, width
     * plus gap minus 1 right to left.
     */
    private int getLeadingViewTabIndex() {
      Rectangle viewRect = getViewRect();
      boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
      boolean isVerticalTabPlacement = isVerticalTabPlacement();
      int tabGap = getTabbedPane().getTabGap();
      if (tabsPanel.getShowPlusButton()) {
        calculatePlusButtonAwareViewRect(viewRect, leftToRight, isVerticalTabPlacement, tabGap);
      }
      for (int i = 0; i < rects.length; i++) {
        Rectangle r = rects[i];
        Rectangle tabRect = SwingUtilities.convertRectangle(tabPane, r, this);
        if (isVerticalTabPlacement) {
          tabRect.height += tabGap;
          if (tabRect.contains(tabRect.x, 0)) {
            return i;
          }
        } else {
          tabRect.width += tabGap;
          if (tabRect.contains(leftToRight ? 0 : viewRect.width + tabGap - 1, tabRect.y)) {
            return i;
          }
        }
      }
      return -1;
    }
    
    /**
     * Rebuilds both popup menus with an item for each tab not fully inside the visible area. Each
     * menu gets its own JMenuItem sharing one action, since a component can only have one parent.
     * The loop stops at the first index beyond the tab count, because rects can be longer than the
     * tab list.
     */
    private void updatePopupItems() {
      Rectangle viewRect = SwingUtilities.convertRectangle( tabsPanelViewport.getParent(), 
                                                            tabsPanelViewport.getBounds(), 
                                                            tabPane);
      if (tabsPanel.getShowPlusButton()) {
        calculatePlusButtonAwareViewRect(viewRect);
      }
      SimpleDropDownButton leadingPopupButton = (SimpleDropDownButton)leadingTabControlsPanel.getComponents()[3];
      JPopupMenu leadingPopup = leadingPopupButton.getPopupMenu();
      leadingPopup.removeAll();
      SimpleDropDownButton trailingPopupButton = (SimpleDropDownButton)trailingTabControlsPanel.getComponents()[2];
      JPopupMenu trailingPopup = trailingPopupButton.getPopupMenu();
      trailingPopup.removeAll();
      for (int i = 0; i < rects.length; i++) {
        Rectangle r = rects[i];
        if (!viewRect.contains(r)) {
          if (i >= tabPane.getTabCount()) {
            return;
          }
          Icon icon = tabPane.getIconAt(i);
          if (forcePopupMenuIconSpace) {
            icon = new EmptyIcon(SyntheticaLookAndFeel.getInstance().scaleInteger(16), SyntheticaLookAndFeel.getInstance().scaleInteger(4));
          }
          SelectTabByMenuItemAction action = new SelectTabByMenuItemAction( i, 
                                                                            tabPane.getTitleAt(i), 
                                                                            icon);
          // A disabled tab gives a disabled item, so it cannot be selected from the popup.
          action.setEnabled(tabPane.isEnabledAt(i));
          JMenuItem item = new JMenuItem(action);
          item.setComponentOrientation(tabPane.getComponentOrientation());
          leadingPopup.add(item);
          item = new JMenuItem(action);
          item.setComponentOrientation(tabPane.getComponentOrientation());
          trailingPopup.add(item);
        }
      }
    }
    
    /**
     * Calculates the tabsPanel viewport visible rectangle regarding the plusButton, 
     * the tab placement and the component orientation.
     * 
     * @param viewRect                     the viewport rectangle
     * @param leftToRight                 the component orientation
     * @param verticalTabPlacement        <code>true</code> for left or right tab placement
     * @param tabGap                      the tab gap
     * @throws NullPointerException       if the PlusComponentPanel is null
     */
    private void calculatePlusButtonAwareViewRect(  Rectangle viewRect, 
                                                    boolean leftToRight, 
                                                    boolean verticalTabPlacement, 
                                                    int tabGap) {
      // The plus panel takes space at the trailing end: a 300 wide rect with a 24 wide panel and
      // gap 2 becomes 274 wide. Right to left the panel is on the left, so x moves too.
      if (verticalTabPlacement) {
        viewRect.height -= tabsPanel.plusComponentPanel.getHeight() + tabGap;
      } else {
        if (!leftToRight) {
          viewRect.x += tabsPanel.plusComponentPanel.getWidth() + tabGap;
        }
        viewRect.width  -= tabsPanel.plusComponentPanel.getWidth() + tabGap;
      }
    }
    
    /**
     * Calculates the tabsPanel viewport visible rectangle regarding the plusButton.
     * 
     * @param viewRect  the viewport rectangle
     */
    public void calculatePlusButtonAwareViewRect(Rectangle viewRect) {
      // get tabPane properties
      int tabGap = getTabbedPane().getTabGap();
      calculatePlusButtonAwareViewRect(viewRect, 
                                       getComponentOrientation().isLeftToRight(), 
                                       isVerticalTabPlacement(), 
                                       tabGap);
    }
    
    /**
     * Glass pane shown while a tab is dragged. It holds a semi-transparent snapshot of the dragged
     * tab that follows the pointer, and an arrow at the drop position.
     */
    private class DragGlassPane extends JPanel {

      private static final long serialVersionUID = -344140311958471859L;

      private int x;
      private int y;
      private Rectangle draggingTabRectangle;
      private BufferedImage draggingTab;
      private Icon dragArrowIcon;

      public DragGlassPane() {
        super();
        setOpaque(false);
        draggingTabRectangle =
                SwingUtilities.convertRectangle(tabPane,
                rects[dragStartIndex],
                getRootPane());
        draggingTab =
                new BufferedImage(
                draggingTabRectangle.width,
                draggingTabRectangle.height,
                BufferedImage.TYPE_INT_ARGB);
        Tab tab = tabsPanel.getTab(dragStartIndex);
        Graphics2D g2d = draggingTab.createGraphics();
        // Printing the tab through an 0.75 alpha composite makes the ghost image partly
        // transparent.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        tab.print(g2d);
        g2d.dispose();
        int tabPlacement = tabPane.getTabPlacement();
        // The icon key suffix follows the placement: up, down, left or right. A missing icon falls
        // back to the painted FallbackDragArrowIcon.
        dragArrowIcon =
                SyntheticaLookAndFeel.loadIcon("JYTabbedPane.dragArrowIcon." +
                (tabPlacement == JTabbedPane.TOP ? "up" :
                (tabPlacement == JTabbedPane.BOTTOM ? "down" :
                (tabPlacement == JTabbedPane.LEFT ? "left" : "right"))), tabPane, true);
        if (dragArrowIcon == null) {
          dragArrowIcon = new FallbackDragArrowIcon();
        }
      }

      /**
       * Stores the pointer, shows the pane and keeps it as large as the root pane so the ghost can
       * be drawn anywhere in the window.
       */
      public void update(Point newPoint) {
        x = newPoint.x;
        y = newPoint.y;
        setVisible(true);
        if (!getSize().equals(getRootPane().getSize())) {
          setSize(getRootPane().getSize());
        }
        repaint();
      }

      @Override
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(new Color(0x20FF0000, true));
        // The image moves with the pointer relative to where the drag began: drag start x 40,
        // pointer x 90 and tab x 30 draw the image at x 80.
        g.drawImage(draggingTab,
                draggingTabRectangle.x - dragStart.x + x,
                draggingTabRectangle.y - dragStart.y + y,
                null);
        Rectangle dragArrowBounds = calcDragArrowBounds();
        if (dragArrowBounds != null) {
          dragArrowIcon.paintIcon(null, g,
            dragArrowBounds.x,
            dragArrowBounds.y);
        }
      }

      /**
       * Returns null when no drop target is under the pointer. The arrow marks the side of the
       * target tab where the dragged tab will land, centred on that edge and placed on the content
       * side: below for TOP, above for BOTTOM, right of the tab for LEFT, left of it for RIGHT.
       */
      private Rectangle calcDragArrowBounds() {
        int index = mousePos2DragStopIndex(x, y);
        if (index < 0) {
          return null;
        }
        Rectangle r = SwingUtilities.convertRectangle(tabPane, rects[index], this);
        boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
        boolean isVerticalPlacement = isVerticalTabPlacement();
        int dragDirection = dragIndex - dragStartIndex; // positive/negative means drag direction forward/backward
        Rectangle r1 = new Rectangle(r);
        if (isVerticalPlacement) {
          r1.height /= 2;
        } else {
          r1.width /= 2;
        }
        boolean inFirstHalf = r1.contains(SwingUtilities.convertPoint(tabsPanelViewport, x, y, this));
        if (isVerticalPlacement && dragDirection >= 0 && !inFirstHalf) {
          r.y += r.height;
        } else if (leftToRight && dragDirection >= 0 && !inFirstHalf || !leftToRight && dragDirection <= 0 && !inFirstHalf) {
          r.x += r.width;
        }
        int w = dragArrowIcon.getIconWidth();
        int h = dragArrowIcon.getIconHeight();
        if (isVerticalPlacement) {
          r.x += tabPane.getTabPlacement() == JTabbedPane.LEFT ? r.width : -w;
          r.y -= h / 2;
        } else {
          r.x -= w / 2;
          r.y += tabPane.getTabPlacement() == JTabbedPane.TOP ? r.height : -h;
        }
        r.width = w;
        r.height = h;
        return r;
      }
    }
    
    /**
     * 20 by 20 icon used when the style supplies no arrow: a ring inset by 2 pixels around an up
     * arrow, rotated about the center for BOTTOM (180), LEFT (270) and RIGHT (90).
     */
    private class FallbackDragArrowIcon extends SyntheticaBasicIconPainter {
      public FallbackDragArrowIcon() {
        super(null, 20, 20);
      }

      public void paint2D(SynthContext ctx, Graphics2D g2d, float x, float y, float width, float height) {
        float outlineX = 2f;
        float outlineY = 2f;
        Ellipse2D.Float ellipse = new Ellipse2D.Float(outlineX, outlineY, width-outlineX*2, height-outlineY*2);
        g2d.setPaint(new Color(0xaae0e0e0, true));
        g2d.fill(ellipse);
        g2d.setPaint(new Color(0xcc808080, true));
        g2d.draw(ellipse);
        int placement = tabPane.getTabPlacement();
        if (placement != JTabbedPane.TOP) {
          int angle = placement == JTabbedPane.BOTTOM ? 180 :
                    placement == JTabbedPane.LEFT ? 270 : 90;
          AffineTransform tx = new AffineTransform(g2d.getTransform());
          tx.rotate(Math.toRadians(angle), width / 2.0f, height / 2.0f);
          g2d.setTransform(tx);
        }
        g2d.setPaint(new Color(0xe0404040, true));
        Shape arrowUp = createArrowUpShape(outlineX + 3f, outlineY + 3f, width - 10f, height - 11f);
        g2d.fill(arrowUp);
        g2d.draw(arrowUp);
      }

      /**
       * Arrow pointing up: tip at the top center, head to half height, shaft 2 pixels in from each
       * side down to the bottom.
       */
      private Shape createArrowUpShape(float x, float y, float width, float height) {
        final GeneralPath path = new GeneralPath();
        path.moveTo(x + width / 2.0f, y + 0.0f);
        path.lineTo(x + width, y + height / 2.0f);
        path.lineTo(x + width - 2.0f, y + height / 2.0f);
        path.lineTo(x + width - 2.0f, y + height);
        path.lineTo(x + 2.0f, y + height);
        path.lineTo(x + 2.0f, y + height / 2.0f);
        path.lineTo(x + 0.0f, y + height / 2.0f);
        path.closePath();
        return path;
      }
    }

    /**
     * While a drag rests in a hot zone, a daemon thread posts a synthetic drag event to the
     * viewport every tabAutoScrollDelay ms. The event is copied from the one that started it but
     * carries the latest pointer position and current time, so doDrag keeps auto-scrolling without
     * mouse movement.
     */
    private class MouseEventGenerator {

      private Thread t;
      private int x;
      private int y;

      public MouseEventGenerator() {
      }

      /**
       * Written on the event thread by doDrag and read by the runnables the thread posts there.
       */
      public void updateMousePosition(int x, int y) {
        this.x = x;
        this.y = y;
      }

      public boolean isAlive() {
        if (t != null && t.isAlive()) {
          return true;
        }
        return false;
      }

      /**
       * Replaces the thread reference unconditionally, so callers check isAlive first to avoid two
       * generators.
       */
      public void start(final MouseEvent e) {
        t = new Thread() {

          @Override
          public void run() {
            while (!isInterrupted()) {
              try {
                sleep(tabAutoScrollDelay);
                EventQueue.invokeLater(new Runnable() {

                  public void run() {
                    long when = System.currentTimeMillis();
                    MouseEvent fakeEvent = new MouseEvent(e.getComponent(),
                            e.getID(),
                            when,
                            e.getModifiersEx(),
                            x,
                            y,
                            e.getClickCount(),
                            e.isPopupTrigger(),
                            e.getButton());
                    tabsPanelViewport.dispatchEvent(fakeEvent);
                  }
                });
              } catch (InterruptedException ex) {
                // Sleep clears the interrupt flag when it throws, so the flag is set again to end
                // the loop.
                interrupt();
              }
            }
          }
        };
        t.setDaemon(true);
        t.start();
      }

      public void stop() {
        if (t != null) {
          t.interrupt();
        }
      }
    }

    /**
     * Daemon thread that every 25 ms moves the view halfway from its current position toward the
     * target. From x 0 to 200 it goes 100, 150, 175, 188, 194, 197, then jumps to 200 once half
     * the remaining distance is 1, and stops on the next tick with 0 left or when the scroll end
     * is reached.
     */
    private class ScrollAnimator {
 
      private Thread t;
      private int x;
      private int y;
      
      public ScrollAnimator() {
      }

      /**
       * Retargeting while the thread runs continues smoothly from the current position toward the
       * new target.
       */
      public void updateEndPosition(int x, int y) {
        this.x = x;
        this.y = y;
      }

      public boolean isAlive() {
        if (t != null && t.isAlive()) {
          return true;
        }
        return false;
      }

      public void start() {
        t = new Thread() {
          @Override
          public void run() {
            while (!isInterrupted()) {
              try {
                sleep(25);
                EventQueue.invokeLater(new Runnable() {
                  public void run() {
                    Point p = tabsPanelViewport.getViewPosition().getLocation();
                    boolean horizontalPlacement = !isVerticalTabPlacement();
                    boolean leftToRight = tabsPanelViewport.getComponentOrientation().isLeftToRight();
                    // calculate forward direction
                    boolean forward = x > p.x || y > p.y;
                    // invert forward direction for horizontal placement with right-to-left orientation
                    forward = forward ^ (horizontalPlacement && !leftToRight);
                    int dxOrDy = horizontalPlacement ? (x - p.x) / 2 : (y - p.y) / 2;
                    if (dxOrDy == 0 || forward && isScrollEndReached() || !forward && isScrollStartReached()) {
                      // Calls the enclosing thread's interrupt, so the loop ends at its next
                      // check.
                      interrupt();
                      return;
                    } else if (dxOrDy == 1 || dxOrDy == -1) {
                      dxOrDy = 0;
                    }
                    Point position = horizontalPlacement ? new Point(x - dxOrDy, y) : new Point(x, y - dxOrDy);
                    tabsPanelViewport.setViewPosition(position);
                    // The hover index follows the tab now under the last wheel position, but a
                    // running drag generator keeps control of the marker.
                    int index = mouseWheelPosition == null ? -1 : tabsPanelViewport.mousePos2TabIndex(  mouseWheelPosition.x, 
                                                                                                        mouseWheelPosition.y);
                    if (!mouseEventGenerator.isAlive()) {
                      tabPane.putClientProperty("Synthetica.MOUSE_OVER", index);
                    }
                    tabsPanelViewport.revalidate();
                    tabsPanelViewport.repaint();
                  }
                });
              } catch (InterruptedException ex) {
                interrupt();
              }
            }
            // This is posted to the event thread after the loop ends, so that a layout skipped
            // while the animation was alive is done once it finishes.
            EventQueue.invokeLater(new Runnable() {
              public void run() {
                if (!tabsPanelViewport.isValid()) {
                  tabsPanelViewport.validate();
                }
              }
            });
          }
        };
        t.setDaemon(true);
        t.start();
      }

      public void stop() {
        if (t != null) {
          t.interrupt();
        }
      }
    }
  }
  
  /**
   * Class representing the container for the leading and trailing tab controls.
   */
  class TabAreaPanel extends JPanel implements UIResource {

    private static final long serialVersionUID = 7275702352762336232L;

    /**
     * Border insets are recomputed from getTabAreaPanelInsets and the current placement on every
     * request, so they follow placement and orientation changes.
     */
    public TabAreaPanel() {
      super(new BorderLayout());
      setName("JYTabbedPane.TabAreaPanel");
      setOpaque(false);
      setBorder(new Border() {
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        }

        public Insets getBorderInsets(Component c) {
          return rotateInsets(getTabAreaPanelInsets(), tabPane.getTabPlacement(), true);
        }

        public boolean isBorderOpaque() {
          return false;
        }
      });
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      int tabPlacement = tabPane.getTabPlacement();
      SynthContext context = null;
      if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
          context = new SynthContext( tabPane, 
                                      Region.TABBED_PANE,
                                      SynthLookAndFeel.getStyle(  tabPane, 
                                                                  Region.TABBED_PANE), 
                                      0);
      }
      // Background drawing is left to the JYTabbedPanePainter; outside a SynthLookAndFeel the
      // painter gets a null context.
      JYTabbedPanePainter.getInstance(context).paintTabbedPaneTabAreaBackground(  tabPane, 
                                                                                  new SyntheticaState(0), 
                                                                                  tabPlacement, 
                                                                                  0,
                                                                                  g, 
                                                                                  0, 
                                                                                  0, 
                                                                                  getWidth(), 
                                                                                  getHeight());
    }
  }

  /**
   * Hook method for subclasses that introduce an additional empty border within
   * the tab area panel. The insets returned by this method are used as border
   * insets of the tab area panel thus reserve space that 
   * otherwise would be used to display tabs.
   * @return The insets of the tab area panel. All insets are zero.
   */
  protected Insets getTabAreaPanelInsets() {
    return new Insets(0, 0, 0, 0);
  }

  /**
   * Panel that floats after the last tab: its own cropped edge, a gap pane and a pane holding the
   * plus button, in a line. It is built for TOP and then relaid to the current placement, and
   * setBounds keeps it inside the view while tabs overflow.
   */
  private class PlusComponentPanel extends JPanel {

    private static final long serialVersionUID = -9038268180426245492L;
    /**
     * Read in updateUI; JPanel's constructor calls updateUI before buttonPane exists, hence the
     * null check there.
     */
    private int plusButtonGap;
    private JPanel croppedEdgePane;
    private JPanel gapPane;
    private JPanel buttonPane;

    public PlusComponentPanel() {
      setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
      setOpaque(false);

      // Unlike the TabsPanel strips, this edge is pinned to the outer side of its own parent only
      // while tabs overflow; otherwise it keeps the requested bounds.
      croppedEdgePane = new CroppedEdge(false) {

        private static final long serialVersionUID = -5943710616103001376L;

        @Override
        public Dimension getPreferredSize() {
          return new Dimension(croppedEdgeSize, croppedEdgeSize);
        }

        @Override
        public void setBounds(int x, int y, int width, int height) {
          if (!tabsPanelViewport.isViewCompletelyVisible()) {
            width = getMaximumSize().width;
            height = getMaximumSize().height;
            int tabPlacement = tabPane.getTabPlacement();
            boolean leftToRight = getComponentOrientation().isLeftToRight();
            if (isVerticalTabPlacement()) {
              if (  (tabPlacement == SwingConstants.LEFT && leftToRight)
                  || (tabPlacement == SwingConstants.RIGHT && !leftToRight)) {
                x = getParent().getWidth() - width;
              } else {
                x = 0;
              }
            } else {
              if (tabPlacement == SwingConstants.TOP) {
                y = getParent().getHeight() - height;
              } else {
                y = 0;
              }
            }
          }
          setBounds_(x, y, width, height);
        }
      };
      add(croppedEdgePane);
      Color bgColor = SyntheticaLookAndFeel.getColor(
              "JYTabbedPane.tabsPanel.croppedEdge.background", tabPane);
      if (bgColor == null) { // let's avoid having a white edge
        bgColor = SyntheticaLookAndFeel.getColor("Panel.background", tabPane);
      }
      gapPane = new JPanel(null) {

        private static final long serialVersionUID = 478728021825728313L;

        @Override
        public Dimension getPreferredSize() {
          return isVerticalTabPlacement()
                  ? new Dimension(0, plusButtonGap)
                  : new Dimension(plusButtonGap, 0);
        }

        @Override
        public Dimension getMinimumSize() {
          return getPreferredSize();
        }
      };
      gapPane.putClientProperty("Synthetica.panel.paintViewportAware", false);
      gapPane.setBackground(bgColor);
      add(gapPane);

      buttonPane = new JPanel(new BorderLayout());
      buttonPane.setBackground(bgColor);
      buttonPane.putClientProperty("Synthetica.panel.paintViewportAware", false);
      buttonPane.add(createPlusButton());
      updatePlusButtonMargin();
      add(buttonPane);
      applyComponentOrientation(tabPane.getComponentOrientation());
      // Components are created in TOP layout, then rotated once to the real placement.
      updateLayout(this, JTabbedPane.TOP, tabPane.getTabPlacement());
      updateAppearance(tabsPanelViewport.isViewCompletelyVisible(), tabsPanelViewport.isScrollEndReached());
    }

    /**
     * Margin insets come from the style. For LEFT, left and right are swapped before rotateInsets
     * rotates them to the placement.
     */
    void updatePlusButtonMargin() {
      Insets margin = SyntheticaLookAndFeel.getInsets("JYTabbedPane.plusButton.margin", tabPane, false, true);
      int tabPlacement = tabPane.getTabPlacement();
      if (tabPlacement == JTabbedPane.LEFT) {
        margin = new Insets(margin.top, margin.right, margin.bottom, margin.left);
      }
      EmptyBorder border = new EmptyBorder(rotateInsets(margin, tabPlacement, true));
      buttonPane.setBorder(border);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      plusButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.plusButtonGap", tabPane, 4, true);
      if (buttonPane != null) {
        updatePlusButtonMargin();
      }
    }

    /**
     * The edge shows only while tabs overflow, the view is not at its end and trailing cropped
     * tabs are not avoided. The gap and button panes are opaque exactly while it shows, so they
     * cover tabs scrolled beneath them.
     */
    public void updateAppearance(boolean viewCompletelyVisible, boolean scrollEndReached) {
      croppedEdgePane.setVisible(avoidTrailingCroppedTabs ? false : !viewCompletelyVisible && !scrollEndReached);
      gapPane.setOpaque(croppedEdgePane.isVisible());
      buttonPane.setOpaque(croppedEdgePane.isVisible());
    }

    @Override
    public Dimension getPreferredSize() {
      // The cross-axis size is raised to the largest tab's, so the panel lines up with the tabs.
      Dimension pref = super.getPreferredSize();
      if (tabsPanel == null) {
        return pref;
      }
      if (isVerticalTabPlacement()) {
        for (Component c : tabsPanel.getTabs()) {
          pref.width = Math.max(pref.width, c.getPreferredSize().width);
        }
      } else {
        for (Component c : tabsPanel.getTabs()) {
          pref.height = Math.max(pref.height, c.getPreferredSize().height);
        }
      }
      return pref;
    }

    @Override
    public Dimension getMaximumSize() {
      return getPreferredSize();
    }

    @Override
    public float getAlignmentX() {
      int tabPlacement = tabPane.getTabPlacement();
      boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
      return (tabPlacement == JTabbedPane.LEFT && leftToRight)
              || (tabPlacement == JTabbedPane.RIGHT && !leftToRight)
              ? 1.0f : 0.0f;
    }

    @Override
    public float getAlignmentY() {
      return tabPane.getTabPlacement() == JTabbedPane.TOP ? 1.0f : 0.0f;
    }

    /**
     * While tabs overflow, the panel follows the last visible tab plus the gap but never past the
     * view's end. With the view at x 0, width 300, a 30 wide panel and the last tab ending at 320
     * with gap 2, x is min(270, 322) = 270 and the button floats over the tabs.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
      if (!tabsPanelViewport.isViewCompletelyVisible()) {
        int tabGap = ((JYTabbedPane)tabPane).getTabGap();
        Rectangle r = new Rectangle();
        for (int i = tabsPanel.getTabCount()-1; i >= 0; i--) {
          Tab tab = tabsPanel.getTab(i);
          if (tab.isVisible()) {
            r = tab.getBounds();
            break;
          }
        }
        width = getPreferredSize().width;
        height = getPreferredSize().height;
        Rectangle viewRect = tabsPanelViewport.getViewRect();
        if (isVerticalTabPlacement()) {
          y = Math.min(viewRect.y + viewRect.height - height, r.y+r.height+tabGap);
        } else {
          x = getComponentOrientation().isLeftToRight()
                  ? Math.min(viewRect.x + viewRect.width - width, r.x+r.width+tabGap)
                  : Math.max(viewRect.x, r.x - (width + tabGap));
        }
      }
      super.setBounds(x, y, width, height);
    }
  }
  
  /**
   * Uses {@linkplain OverlapBoxLayout} for component layout.
   * 
   */
  public class TabsPanel extends JPanel {

    /**
     * The tabs list mirrors the Tab children in pane order; add and remove keep both in step, and
     * the plain Component adds throw so every tab goes through them. The panel also holds the two
     * CroppedEdge strips and, when shown, the plus panel.
     */
    private static final long serialVersionUID = -5953802488838816461L;    

    private ArrayList<Tab> tabs;
    private CroppedEdge leadingCroppedEdge;
    private CroppedEdge trailingCroppedEdge;
    private PlusComponentPanel plusComponentPanel;
    
    private Action createMnemonicAction() {
      return new SetSelectedTabAction();
    }
    
    private Action createScrollTabIndexToVisibleAction() {
      return new ScrollTabIndexToVisibleAction();
    }

    private Action createAddTabAction() {
      return new AddTabAction();
    }
    
    private class AddTabAction extends AbstractAction {

      private static final long serialVersionUID = 4096240284894333199L;

      /**
       * Appends a tab titled New Tab, then moves it right after the selected one and selects it;
       * with it as the only tab nothing moves.
       */
      public void actionPerformed(ActionEvent e) {
        JYTabbedPane jTabPane = getTabbedPane();
        jTabPane.addTab("New Tab", null);
        if (jTabPane.getTabCount() > 1) {
          int index = jTabPane.getSelectedIndex() + 1;
          jTabPane.moveTab(jTabPane.getTabCount() - 1, index);
          jTabPane.setSelectedIndex(index);
        }
      }
    }
    
    private class ScrollTabIndexToVisibleAction extends AbstractAction {
      
      private static final long serialVersionUID = -4206367017205908279L;

      /**
       * The action command carries the tab index as text; an empty command is ignored and
       * non-numeric text makes parseInt throw.
       */
      public void actionPerformed(ActionEvent e) {
        String k = e.getActionCommand();
        if (k == null || k.length() <= 0) {
          return;
        }
        int index = Integer.parseInt(k);
        Rectangle tabsPanelRect = SwingUtilities.convertRectangle(tabsPanelViewport.getParent(), tabsPanelViewport.getBounds(), tabPane);        
        if (index < rects.length && !tabsPanelRect.contains(rects[index])) {
          tabsPanelViewport.setLeadingTabIndex(index);
        }
      }
    }
    
    private class SetSelectedTabAction extends AbstractAction {
            
      private static final long serialVersionUID = -40705378264240905L;

      /**
       * Matches the first character of the command, in upper case, against each default label's
       * mnemonic in upper case. The first enabled match is selected and scrolled into view if
       * needed.
       */
      public void actionPerformed(ActionEvent e) {
        String k = e.getActionCommand();
        if (k == null || k.length() <= 0) {
          return;
        }
        char keyChar = k.toUpperCase().charAt(0);
        for (int i = 0; i < getTabCount(); i++) {
          JComponent comp = getTab(i).getComponent();
          if (comp instanceof JLabel) {
            JLabel label = (JLabel)comp;
            // uppercase because Java Mnemonics aren't case-sensitive
            String tmpS = new String(new char[]{(char)label.getDisplayedMnemonic()});
            char mnemonic= tmpS.toUpperCase().charAt(0);
            if (mnemonic == keyChar && tabPane.isEnabledAt(i)) {
              tabPane.setSelectedIndex(i);
              updateTabFontStyle();
              Rectangle tabsPanelRect = SwingUtilities.convertRectangle(  tabsPanelViewport.getParent(), 
                                                                          tabsPanelViewport.getBounds(), 
                                                                          tabPane);        
              if (!tabsPanelRect.contains(rects[i])) {
                tabsPanelViewport.setLeadingTabIndex(i);
              }
              return;
            }
          }
        }
      }
    }

    public TabsPanel() {
      super();
      setName("JYTabbedPane.TabsPanel");      
      int tabPlacement = tabPane.getTabPlacement();
      OverlapBoxLayout.ComponentFilter compFilter = new OverlapBoxLayout.ComponentFilter() {
        
        public boolean accept(Component cmp, Class<?> constriant, Object clientProperty) {
          // Keeps the CroppedEdge strips out of the box layout, so they take no slot among the
          // tabs.
          return !(cmp instanceof CroppedEdge);
        }        
      };
      OverlapBoxLayout layout = new OverlapBoxLayout<JComponent>(
        this,
        tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM ? OverlapBoxLayout.Axis.LINE : OverlapBoxLayout.Axis.PAGE,
        JComponent.class,
        compFilter) {
      
        @Override
        public void layoutContainer(Container target) {
          // After laying out tabs, the strip joining the selected tab and the content is repainted
          // because the tab may have moved.
          super.layoutContainer(target);
          repaintContentBorderGap();
        }
      };
      Integer gapSize = ((JYTabbedPane)tabPane).getTabGap();
      // The layout's overlap is set to the pane's tab gap, or 0 when there is none.
      layout.setOverlapSize(gapSize == null ? 0 : gapSize);
      setLayout(layout);
      tabs = new ArrayList<Tab>();
      // insert cropped edge for leading tabs
      leadingCroppedEdge = new CroppedEdge(true);
      leadingCroppedEdge.setName("JYTabbedPane.LeadingCroppedEdge");
      super.add(leadingCroppedEdge);
      // Lower z-order indexes paint on top, so the strips at 0 and 1 cover the tabs; paintChildren
      // starts tab z-orders at 2 to keep them there.
      setComponentZOrder(leadingCroppedEdge, 0);
      // insert cropped edge for trailing tabs
      trailingCroppedEdge = new CroppedEdge(false);
      trailingCroppedEdge.setName("JYTabbedPane.TrailingCroppedEdge");
      super.add(trailingCroppedEdge);
      setComponentZOrder(trailingCroppedEdge, 1);
      setOpaque(false);
    }
    
    /**
     * Each true creates a new PlusComponentPanel; false removes and drops any existing one.
     */
    void setShowPlusButton(boolean value) {
      if (value) {
        plusComponentPanel = new PlusComponentPanel();
        super.add(plusComponentPanel);
      } else {
        if (plusComponentPanel != null) {
          super.remove(plusComponentPanel);
        }
        plusComponentPanel = null;
      }
    }
    
    public boolean getShowPlusButton() {
      return plusComponentPanel != null ? true : false;
    }

    @Override
    public Component add(Component comp) {
      throw new UnsupportedOperationException("Use method #add(Tab tab)");
    }

    public Tab add(Tab tab) {
      return add(tab, tabs.size());
    }

    @Override
    public Component add(Component comp, int index) {
      throw new UnsupportedOperationException(
              "Use method #add(Tab tab, int index)");
    }

    public Tab add(Tab tab, int index) {
      tabs.add(index, tab);
      super.add(tab, index, index);
      return tab;
    }

    public void remove(Tab tab) {
      tabs.remove(tab);
      super.remove(tab);
    }

    public void removeTab(int index) {
      Tab tab = tabs.get(index);
      tabs.remove(index);
      super.remove(tab);
    }

    public void removeAllTabs() {
      for (Tab tab : tabs) {
        super.remove(tab);
      }
      tabs.clear();
    }

    public List<Tab> getTabs() {
      return tabs;
    }

    /**
     * Returns null for any index outside the list, which many callers check instead of the range.
     */
    public Tab getTab(int index) {
      return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabIndex(Tab tab) {
      return tabs.indexOf(tab);
    }
    
    public int getTabCount() {
      return tabs.size();
    }
      
    /**
     * Grows rects to the tab count and copies each Tab's bounds in pane coordinates into it; it
     * has to run after layout for the values to be current.
     */
    public void updateTabRects() {
      assureRectsCreated(getTabCount());
      for (int i = 0; i < getTabCount(); i++) {
        Tab tab = getTab(i);
        Point leftTop = SwingUtilities.convertPoint(tab, 0, 0, tabPane);
        setTabRect(i, leftTop.x, leftTop.y, tab.getWidth(), tab.getHeight());
      }
    }
    
    /**
     * Mutates the existing Rectangle in place, so the index must be within rects.
     */
    public void setTabRect(int i, int x, int y, int w, int h) {
      Rectangle r = rects[i];
      r.x = x;
      r.y = y;
      r.width = w;
      r.height = h;
    }

    public Tab getFirstTab() {      
      return getTab(0);
    }

    public Tab getLastTab() {      
      return getTab(getTabCount() - 1);
    }

    /**
     * Tabs overlap by the gap, and the strips and plus panel float over them, so Swing must not
     * assume children are disjoint when repainting.
     */
    @Override
    public boolean isOptimizedDrawingEnabled() {
      return false;
    }

    /**
     * Before painting, the z-order is rebuilt so the selected tab lies above its neighbours. The
     * plus panel sits at 2, above the tabs, unless the view is at its end, where it goes to the
     * back.
     */
    @Override
    protected void paintChildren(Graphics g) {
      boolean isScrollEndReached = tabsPanelViewport.isScrollEndReached();
      int selectedIndex = tabPane.getSelectedIndex();
      if (selectedIndex >= 0) {
        if (!getShowPlusButton()) {
          tabsPanel.updateZOrder(2, selectedIndex);
        } else {
          tabsPanel.updateZOrder(isScrollEndReached ? 2 : 3, selectedIndex);
          tabsPanel.setComponentZOrder(plusComponentPanel, isScrollEndReached ? tabsPanel.getComponentCount() - 1 : 2);
        }
      }
      super.paintChildren(g);
    }

    /**
     * The selected tab gets baseZOrder, the top among tabs; earlier tabs get base + i + 1 and
     * later ones base + i. With base 2, five tabs and selection 2: tabs 0, 1, 3, 4 get 3, 4, 5, 6,
     * so earlier tabs overlap later ones. Mirrored, non-selected tabs get 5 + 4 - z, giving 6, 5,
     * 4, 3, so later tabs overlap earlier ones.
     */
    public void updateZOrder(int baseZOrder, int selIndex) {
      int tabPlacement = tabPane.getTabPlacement();
      boolean isLeft = tabPlacement == JTabbedPane.LEFT;
      boolean isRight = tabPlacement == JTabbedPane.RIGHT;
      boolean ltr = tabPane.getComponentOrientation().isLeftToRight();
      boolean swapped = ((JYTabbedPane)tabPane).getOverlapTabsInvers();
      
      for (int i = 0; i < tabs.size(); i++) {
        Component comp = tabs.get(i);
        int zOrder = baseZOrder;
        if (i < selIndex) {
          zOrder = zOrder + i + 1;
        } else if (i > selIndex) {
          zOrder = zOrder + i;
        }
        // The mirrored order applies to TOP and BOTTOM left-to-right, and to RIGHT. LEFT, and TOP
        // or BOTTOM in right-to-left, use the plain stacking. The overlapTabsInvers property flips
        // this choice.
        boolean plainOrder = !(!isLeft && (ltr || isRight));
        if (swapped) {
          plainOrder = !plainOrder;
        }
        setComponentZOrder(comp, i != selIndex && !plainOrder ? tabs.size() + baseZOrder * 2 - zOrder : zOrder);
      }
    }
  }
  
  /**
   * Watches hover on the pane: hovering an enabled, non-selected tab starts a one-shot timer (1500
   * ms by default). When it fires, the tab's content is rendered into a popup next to the tab;
   * leaving the pane, the wheel or hovering the selected tab cancel it.
   */
  private class TabPreviewHandler implements MouseListener, MouseMotionListener, MouseWheelListener, PropertyChangeListener, ActionListener {
    
    private int oldIndex;
    private TabPreviewPopup tabPreviewPopup;
    private Timer timer;
    
    public void install() {
      tabPane.addMouseListener(this);
      tabPane.addMouseMotionListener(this);
      tabPane.addMouseWheelListener(this);
      tabPane.addPropertyChangeListener(this);
    }
    
    public void uninstall() {
      tabPane.removeMouseListener(this);
      tabPane.removeMouseMotionListener(this);
      tabPane.removeMouseWheelListener(this);
      tabPane.removePropertyChangeListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e){}

    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {
      cancelPreview();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      // Reads the rollover index kept by the inherited code.
      update(getRolloverTab());
    }
   
    @Override
    public void mouseDragged(MouseEvent e) {}

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
      if (oldIndex >= 0) {
        cancelPreview();
      }
      update(getRolloverTab());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Also reacts to the hover property set by setRolloverTab and the scroll animator, so
      // previews follow tabs scrolled under the pointer.
      if ("Synthetica.MOUSE_OVER".equals(evt.getPropertyName())) {
        update((Integer)evt.getNewValue());
      }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (tabPreviewPopup == null) {
        return;
      }
      // The preview image is rendered only now, when the delay has elapsed, not for every hovered
      // tab.
      tabPreviewPopup.preparePreview();      
      Tab tab = tabsPanel.getTab(tabPreviewPopup.getTabIndex());
      boolean ltr = tabPane.getComponentOrientation().isLeftToRight();
      boolean tabRotationEnabled = getTabbedPane().getTabRotationEnabled();
      int tabPlacement = tabPane.getTabPlacement();
      // With rotation on, a tab on the start side gets the popup to its right and one on the end
      // side gets it to its left, both at the tab's top. Otherwise the popup goes below the tab,
      // or above it for BOTTOM.
      int x = tabPlacement == (ltr ? JTabbedPane.LEFT : JTabbedPane.RIGHT) && tabRotationEnabled 
                ? tab.getWidth() 
                : tabPlacement == (ltr ? JTabbedPane.RIGHT : JTabbedPane.LEFT) && tabRotationEnabled
                    ? -tabPreviewPopup.getPreferredSize().width
                    : 0;
      int y = isVerticalTabPlacement() && tabRotationEnabled
                ? 0 
                : tabPlacement == JTabbedPane.BOTTOM ? -tabPreviewPopup.getPreferredSize().height : tab.getHeight();        
      tabPreviewPopup.show(tab, x, y);
    }
    
    /**
     * Out-of-range or disabled tabs are ignored, the selected tab cancels any preview, and moving
     * to another tab restarts the timer for it.
     */
    private void update(int index) {
      if (index < 0 || index >= tabPane.getTabCount() || !tabPane.isEnabledAt(index)) {
        return;
      } else if (index == tabPane.getSelectedIndex()) {
        cancelPreview();
      } else if (index != oldIndex) {
        if (oldIndex >= 0) {
          cancelPreview();
        }
        startPreview(index);
        oldIndex = index;
      }
    }

    /**
     * The popup object exists from the start but is shown only by the timer; cancelling the popup
     * cancels the whole preview.
     */
    private void startPreview(int index) {
      if (timer != null) {
        cancelPreview();
      }
      tabPreviewPopup = new TabPreviewPopup(getTabbedPane(), index);
      tabPreviewPopup.addPopupMenuListener(new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }
        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
          cancelPreview();
        }
      });
      timer = new Timer(SyntheticaLookAndFeel.getInt("JYTabbedPane.tabPreviewOnHover.delay", tabPane, 1500), this);
      timer.setRepeats(false);
      timer.start();
    }

    /**
     * A timer is only dropped while it is running. oldIndex becomes -1 so the same tab can start a
     * new preview.
     */
    private void cancelPreview() {
      if (timer != null && timer.isRunning()) {
        timer.stop();
        timer = null;
      }
      if (tabPreviewPopup != null) {
        tabPreviewPopup.setVisible(false);
      }
      tabPreviewPopup = null;      
      oldIndex = -1;
    }    
  }
  
  private static class TabPreviewPopup extends JPopupMenu {
    
    private JYTabbedPane tabPane;
    private int tabIndex;
    private BufferedImage previewImage;

    public TabPreviewPopup(JYTabbedPane tabPane, int tabIndex) {
      super();
      setName("JYTabbedPane.TabPreviewPopup");
      this.tabPane = tabPane;
      this.tabIndex = tabIndex;
      setLayout(new BorderLayout());
      PopupContent popupContent = new PopupContent();
      add(popupContent);
    }

    public int getTabIndex() {
      return tabIndex;
    }
    
    /**
     * Fits a box of 300 by 200, scaled by the look and feel, to the component's aspect ratio. An
     * 800 by 400 component has factor 2, and 300/200 is 1.5, which is not larger, so the height
     * becomes 300/2 = 150.
     */
    private Dimension getPreviewSize(Component tabAreaComponent) {
      Dimension placeHolder = SyntheticaLookAndFeel.getInstance().scaleDimension(300, 200);
      int width = placeHolder.width;
      int height = placeHolder.height;
      if (tabAreaComponent != null) {
        double factor = (double)tabAreaComponent.getWidth() / tabAreaComponent.getHeight();
        if (((double)width / height) > factor) {
          width = (int)(height * factor);
        } else {
          height = (int)(width / factor);
        }
      }
      return new Dimension(width, height);
    }
    
    /**
     * The scale factor is the smaller of the two ratios so the whole component fits the preview; a
     * missing component counts as 1 by 1.
     */
    public void preparePreview() {
      Component tabAreaComponent = tabPane.getComponentAt(tabIndex);
      double srcWidth = tabAreaComponent == null ? 1d : (double)tabAreaComponent.getWidth();
      double srcHeight = tabAreaComponent == null ? 1d : (double)tabAreaComponent.getHeight();
      Dimension previewSize = getPreviewSize(tabAreaComponent);
      double scaleFactor = Math.min(previewSize.getWidth() / srcWidth, previewSize.getHeight() / srcHeight);
      previewImage = WidgetUtils.createPreviewImage(tabAreaComponent, scaleFactor, true);
    }
    
    private class PopupContent extends JComponent {

      @Override
      public Dimension getPreferredSize() {
        // Sized to the preview image plus insets, and empty before preparePreview has run.
        Insets insets = getInsets();
        int width   = previewImage == null ? 0 : previewImage.getWidth(null);
        int height  = previewImage == null ? 0 : previewImage.getHeight(null); 
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
      }

      @Override
      protected void paintComponent(Graphics g) {
        if (previewImage == null) {
          return;
        }
        Insets insets = getInsets();
        g.drawImage(previewImage, insets.left, insets.top, null);        
      }
    }
  }
}
