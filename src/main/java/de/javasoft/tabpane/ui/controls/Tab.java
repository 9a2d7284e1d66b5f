package de.javasoft.tabpane.ui.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;
import de.javasoft.tabpane.ui.painter.JYTabbedPanePainter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * The container of one tab inside the tabs panel of a {@link JYTabbedPane}. It holds the tab
 * component, which sits two levels below the Tab, and the close button, and paints the tab
 * through the tabbed pane painter.
 * 
 * @see BasicJYTabbedPaneUI.TabsPanel
 */
public class Tab extends JPanel {

    private static final long serialVersionUID = -2795186457327372817L;

    private JYTabbedPane tabPane;
    private JComponent component;
    private AbstractButton closeButton;

    /**
     * Creates the tab for the given tab component; the close button comes from the button
     * factory of the pane's UI and triggers a {@link CloseTabAction}.
     * 
     * @param tabPane
     *            the tabbed pane owning the tab
     * @param tabComponent
     *            the custom tab component or the tab label
     */
    public Tab(JYTabbedPane tabPane, Component tabComponent) {
        super(new BorderLayout());
        this.tabPane = tabPane;
        // The tab component must be a JComponent.
        this.component = (JComponent) tabComponent;
        setOpaque(false);
        setFocusable(tabPane.getTabsFocusable());
        JPanel componentPanel = new JPanel(new BorderLayout());
        componentPanel.setOpaque(false);
        // The extra panel keeps the tab component in CENTER, so the close button can take any
        // border position around it.
        componentPanel.add(tabComponent);
        add(componentPanel);
        // The pane's UI must be a BasicJYTabbedPaneUI.
        IButtonFactory buttonFactory = ((BasicJYTabbedPaneUI) tabPane.getUI()).getButtonFactory();
        closeButton = buttonFactory.createCloseTabButton(tabPane, this, new CloseTabAction());
        add(closeButton, getCloseButtonConstraint());
        // Called after both children are added, so they share the pane's orientation; LINE_START
        // and LINE_END swap in right-to-left.
        applyComponentOrientation(tabPane.getComponentOrientation());
    }

    /**
     * The close button sits after the tab component in a top tab. For another placement the
     * place is rotated the way the UI rotates the tab's layout, and an unrotated tab keeps the
     * top place.
     */
    private String getCloseButtonConstraint() {
        boolean reversed = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.reversedCloseButtonPlacement", tabPane, false);
        // Without rotation, every placement uses the top-tab layout.
        int tabPlacement = tabPane.getTabRotationEnabled() ? tabPane.getTabPlacement() : JTabbedPane.TOP;
        if (tabPlacement == JTabbedPane.LEFT) {
            // On a left tab the button goes to the top, or to the bottom when reversed; a right
            // tab is the mirror.
            return reversed ? BorderLayout.PAGE_END : BorderLayout.PAGE_START;
        } else if (tabPlacement == JTabbedPane.RIGHT) {
            return reversed ? BorderLayout.PAGE_START : BorderLayout.PAGE_END;
        }
        return reversed ? BorderLayout.LINE_START : BorderLayout.LINE_END;
    }

    /**
     * Returns the tab component: the custom tab component or the tab label.
     * 
     * @return the tab component
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * Returns the close button of this tab.
     * 
     * @return the close button
     */
    public AbstractButton getCloseButton() {
        return closeButton;
    }

    /**
     * Returns the index of this tab, taken from its position in the tabs panel.
     * 
     * @return the tab index, or -1 while the tab is not in a tabs panel
     */
    public int getTabIndex() {
        // The index comes from the tabs panel, so it is -1 until the tab is added there.
        return getParent() instanceof BasicJYTabbedPaneUI.TabsPanel
                ? ((BasicJYTabbedPaneUI.TabsPanel) getParent()).getTabIndex(this)
                : -1;
    }

    /**
     * Returns <code>true</code> if this tab is the selected tab of the pane.
     * 
     * @return <code>true</code> if this tab is selected
     */
    public boolean isSelected() {
        int index = getTabIndex();
        return index >= 0 && index == tabPane.getSelectedIndex();
    }

    /**
     * Follows the pane's enabled state for this tab. Outside a pane the tab's own state is used.
     */
    @Override
    public boolean isEnabled() {
        int index = getTabIndex();
        // The index is checked against the pane's count, since the panel and the pane may differ
        // while tabs change.
        return index >= 0 && index < tabPane.getTabCount() ? tabPane.isEnabledAt(index) : super.isEnabled();
    }

    /**
     * Applies the pane's minimum and maximum tab size along the tab run; a size below 1 means no
     * limit.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int length = isVertical() ? size.height : size.width;
        Integer max = tabPane.getMaximumTabSize();
        Integer min = tabPane.getMinimumTabSize();
        // Example: a 180 pixel tab with a maximum of 150 and a minimum of 60 becomes 150.
        if (max != null && max > 0) {
            length = Math.min(length, max);
        }
        // The minimum is applied last, so it wins when it is larger than the maximum.
        if (min != null && min > 0) {
            length = Math.max(length, min);
        }
        setLength(size, length);
        return size;
    }

    /**
     * A tab keeps its preferred size, unless the pane stretches its tabs: then the tab may grow
     * along the tab run up to the maximum tab size.
     */
    @Override
    public Dimension getMaximumSize() {
        Dimension size = getPreferredSize();
        if (Boolean.TRUE.equals(tabPane.getTabsStretchedEnabled())) {
            Integer max = tabPane.getMaximumTabSize();
            // Without a maximum the tab may grow to Short.MAX_VALUE.
            setLength(size, max != null && max > 0 ? max : Short.MAX_VALUE);
        }
        return size;
    }

    /**
     * Sets the given size's extent along the tab run.
     */
    private void setLength(Dimension size, int length) {
        if (isVertical()) {
            size.height = length;
        } else {
            size.width = length;
        }
    }

    @Override
    public float getAlignmentX() {
        int tabPlacement = tabPane.getTabPlacement();
        boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
        // Left tabs in left-to-right and right tabs in right-to-left align to the right edge; all
        // others align to the left, so tabs of differing widths line up on one side.
        return (tabPlacement == JTabbedPane.LEFT && leftToRight) || (tabPlacement == JTabbedPane.RIGHT && !leftToRight) ? 1f : 0f;
    }

    @Override
    public float getAlignmentY() {
        // Top tabs align to the bottom, toward the content; all other placements align to the top.
        return tabPane.getTabPlacement() == JTabbedPane.TOP ? 1f : 0f;
    }

    private boolean isVertical() {
        return tabPane.getTabPlacement() == JTabbedPane.LEFT || tabPane.getTabPlacement() == JTabbedPane.RIGHT;
    }

    /**
     * Paints the tab through the tabbed pane painter. The tab style decides which tabs are
     * painted: all of them (COMMON), only the selected one (SELECTED_TAB_ONLY), or the selected
     * and the hovered one (TABS_ON_HOVER).
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int index = getTabIndex();
        // Outside a tabs panel only the panel itself is painted.
        if (index < 0) {
            return;
        }
        boolean selected = isSelected();
        // The pane keeps the hovered index as an Integer client property; equals also copes with a
        // missing value.
        boolean hover = Integer.valueOf(index).equals(tabPane.getClientProperty("Synthetica.MOUSE_OVER"));
        JYTabbedPane.TabStyle tabStyle = tabPane.getTabStyle();
        if (  tabStyle == JYTabbedPane.TabStyle.SELECTED_TAB_ONLY && !selected
           || tabStyle == JYTabbedPane.TabStyle.TABS_ON_HOVER && !selected && !hover) {
            return;
        }
        SyntheticaState state = new SyntheticaState();
        if (selected) {
            state.setState(SyntheticaState.State.SELECTED);
        }
        if (!isEnabled()) {
            state.setState(SyntheticaState.State.DISABLED);
        }
        if (hover) {
            state.setState(SyntheticaState.State.HOVER);
        }
        if (hasFocus()) {
            state.setState(SyntheticaState.State.FOCUSED);
        }
        SynthContext context = null;
        // Under other look and feels the painter gets a null context.
        if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
            context = new SynthContext(tabPane, Region.TABBED_PANE, SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE), 0);
        }
        int tabPlacement = tabPane.getTabPlacement();
        int rotation = ((BasicJYTabbedPaneUI) tabPane.getUI()).placementToRotation(this, tabPlacement).toAngle();
        JYTabbedPanePainter.getInstance(context).paintTabbedPaneTab(tabPane, state, index, tabPlacement,
                tabPane.getSelectedIndex(), rotation, g, 0, 0, getWidth(), getHeight());
    }

    /**
     * Closes a tab. Fired by the close button of a tab it closes that tab, fired by the close
     * button of a tab overview preview it closes the previewed tab, and fired with the tabbed
     * pane as source (the pane's "closeTab" action) it closes the selected tab.
     */
    public static class CloseTabAction extends AbstractAction {

        private static final long serialVersionUID = 3290865376545207718L;

        public CloseTabAction() {
            putValue(SHORT_DESCRIPTION, UIManager.getString("JYTabbedPane.closeButton.toolTip"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Component source = (Component) e.getSource();
            Tab tab = (Tab) SwingUtilities.getAncestorOfClass(Tab.class, source);
            TabOverviewPreviewPanel preview = (TabOverviewPreviewPanel) SwingUtilities.getAncestorOfClass(TabOverviewPreviewPanel.class, source);
            JYTabbedPane tabPane;
            int index;
            // The order matters: the pane as source wins, then a Tab ancestor, even when that tab
            // also lies inside a preview panel.
            if (source instanceof JYTabbedPane) {
                tabPane = (JYTabbedPane) source;
                index = tabPane.getSelectedIndex();
            } else if (tab != null) {
                tabPane = tab.tabPane;
                index = tab.getTabIndex();
            } else if (preview != null) {
                tabPane = preview.getTabbedPane();
                index = preview.getTabIndex();
            } else {
                return;
            }
            // An index of -1 or beyond the count removes nothing.
            if (index >= 0 && index < tabPane.getTabCount()) {
                tabPane.removeTabAt(index);
            }
        }
    }
}
