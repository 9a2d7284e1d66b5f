package de.javasoft.tabpane.ui.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * An implementation of the <code>LayoutManager</code> interface that deals with
 * navigation buttons.
 * 
 * @see java.awt.BorderLayout
 */
public class JYTabbedPaneLayout extends BorderLayout implements SwingConstants {

	private static final long serialVersionUID = 7748703031702632025L;

	private JYTabbedPane tabPane;
	private BasicJYTabbedPaneUI ui;

	/**
	 * Creates a new layout manager for the given tabbed pane.
	 * 
	 * @param tabPane
	 *            the tabbed pane to lay out
	 * @param ui
	 *            the UI used to tell how the tabs should be layed out
	 */
	public JYTabbedPaneLayout(JYTabbedPane tabPane, BasicJYTabbedPaneUI ui) {
		this.ui = ui;
		this.tabPane = tabPane;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		super.addLayoutComponent(comp, constraints);
	}

	/**
	 * Returns the preferred layout size of the specified container.
	 * 
	 * @param parent
	 *            the container in which to do the layout
	 * @return the preferred dimensions to lay out the subcomponents of the
	 *         specified container
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return calculateSize(false);
	}

	/**
	 * Returns the minimum layout size of the specified container.
	 * 
	 * @param parent
	 *            the container in which to do the layout
	 * @return the minimum dimensions to lay out the subcomponents of the
	 *         specified container
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return calculateSize(true);
	}

	/**
	 * Returns the size needed for the largest tab component plus the tab area,
	 * the tabbed pane's insets and the content border insets.
	 */
	protected Dimension calculateSize(boolean minimum) {
		int tabPlacement = tabPane.getTabPlacement();
		Insets insets = tabPane.getInsets();
		Insets contentInsets = ui.getContentBorderInsets(tabPlacement);
		Insets tabAreaInsets = ui.getTabAreaInsets(tabPlacement);

		Dimension zeroSize = new Dimension(0, 0);
		int height = 0;
		int width = 0;
		int cWidth = 0;
		int cHeight = 0;

		// Determine minimum size required to display largest child in each
		// dimension
		//
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			Component component = tabPane.getComponentAt(i);
			if (component != null) {
				Dimension size = zeroSize;

				// Picks minimum or preferred size depending on whether minimumLayoutSize or
				// preferredLayoutSize called this method. A component that reports a null size is
				// skipped.
				size = minimum ? component.getMinimumSize() : component.getPreferredSize();

				if (size != null) {
					cHeight = Math.max(size.height, cHeight);
					cWidth = Math.max(size.width, cWidth);
				}
			}
		}
		// Add the largest child size
		width += cWidth;
		height += cHeight;

		// Calculate how much space the tabs will need, based on the
		// minimum size required to display largest child
		//
		switch (tabPlacement) {
		case LEFT:
		case RIGHT:
			// For side placement the tab area sits beside the content. Height is at least the
			// tallest tab, and the tab area adds to the width. For example, a largest child of
			// 200x100 with a tab area 80 wide gives a width of 280 before insets.
			height = Math.max(height, ui.calculateMaxTabHeight(tabPlacement));
			width += preferredTabAreaWidth(tabPlacement, tabAreaInsets);
			break;
		case TOP:
		case BOTTOM:
		default:
			// For top, bottom or any other placement the tab area sits above or below the content.
			// Width is at least the widest tab, and the tab area adds to the height.
			width = Math.max(width, ui.calculateMaxTabWidth(tabPlacement));
			height += preferredTabAreaHeight(tabPlacement, tabAreaInsets);
		}

		// Top,Left,Botttom,Right
		return new Dimension(width + insets.left + insets.right + contentInsets.left + contentInsets.right, height
				+ insets.bottom + insets.top + contentInsets.top + contentInsets.bottom);

	}

	protected int preferredTabAreaHeight(int tabPlacement, Insets tabAreaInsets) {
		return ui.calculateMaxTabHeight(tabPlacement) + tabAreaInsets.top + tabAreaInsets.bottom;
	}

	protected int preferredTabAreaWidth(int tabPlacement, Insets tabAreaInsets) {
		return ui.calculateMaxTabWidth(tabPlacement) + tabAreaInsets.top + tabAreaInsets.bottom;
	}

	/**
	 * Decides whether the scroll and popup controls are shown by comparing the tabs' preferred
	 * length along the run with the room available. The room is the viewport plus any visible
	 * control panels, since shown panels take their space from it. For example, viewport 300 plus
	 * panels 60 gives 360; against tabs 400, the controls are shown.
	 */
	private void updateControlsPanelVisibility() {

		BasicJYTabbedPaneUI.TabsPanel tabsPanel = ui.getTabsPanel();
		BasicJYTabbedPaneUI.TabsPanelViewport viewport = ui.getTabsPanelViewport();

		JPanel leadingTabControlsPanel = ui.getLeadingTabControlsPanel();
		JPanel trailingTabControlsPanel = ui.getTrailingTabControlsPanel();

		int headerWidth = leadingTabControlsPanel.getWidth() + trailingTabControlsPanel.getWidth();
		int headerHeight = leadingTabControlsPanel.getHeight() + trailingTabControlsPanel.getHeight();
		boolean headerVisible = leadingTabControlsPanel.isVisible() | trailingTabControlsPanel.isVisible();
		boolean vertical = tabPane.getTabPlacement() == LEFT || tabPane.getTabPlacement() == RIGHT;

		int size = vertical ? tabsPanel.getPreferredSize().height : tabsPanel.getPreferredSize().width;
		int viewportSize = vertical ? viewport.getSize().height + (headerVisible ? headerHeight : 0) : viewport
				.getSize().width
				+ (headerVisible ? headerWidth : 0);
		// While the tab overview is enabled, the overview button's extent is taken off the room
		// left for the tabs.
		if (tabPane.getTabOverviewEnabled()) {
			AbstractButton overviewButton = (AbstractButton) SyntheticaLookAndFeel.findComponent(
					"JYTabbedPane.TabOverviewButton", leadingTabControlsPanel);
			if (overviewButton == null) {
				viewportSize -= 0;
			} else {
				viewportSize -= vertical ? overviewButton.getHeight() : overviewButton.getWidth();
			}
		}

		// AS_NEEDED keeps the overflow result, while ALWAYS and NEVER override it.
		boolean displayControlsPanel = viewportSize < size;
		switch (tabPane.getTabControlsShowStrategy()) {
		case AS_NEEDED:
			break;
		case ALWAYS:
			displayControlsPanel = true;
			break;
		case NEVER:
			displayControlsPanel = false;
		}

		// The scroll and popup controls are still gated by their own show settings. The overview
		// button follows only the overview setting.
		ui.updateTabControls(tabPane.getTabControlsPosition(), displayControlsPanel & tabPane.getShowScrollButtons(),
				displayControlsPanel & tabPane.getShowPopupButton(), tabPane.getTabOverviewEnabled());

	}

	/**
	 * Lays out the specified container. Only the selected tab component is kept
	 * visible.
	 * 
	 * @param parent
	 *            the container to lay out
	 */
	public void layoutContainer(Container parent) {
		// Updates the close buttons for all tabs
		ui.updateTabCloseButtons();
		// Sets the font style for all tabs
		ui.updateTabFontStyle();

		BasicJYTabbedPaneUI.TabsPanel tabsPanel = ui.getTabsPanel();
		// Runs before super.layoutContainer so that control panel changes are made before
		// BorderLayout places the children.
		updateControlsPanelVisibility();

		int selectedIndex = tabPane.getSelectedIndex();
		// With no selection (index -1), content component visibility is left as it is.
		if (selectedIndex >= 0) {
			// ensure visibility of the selected component
			Component selectedComp = tabPane.getComponentAt(selectedIndex);
			for (Component comp : tabPane.getContentPanel().getComponents()) {
				// setVisible is called only on components whose visibility actually changes, not
				// on every one at each layout pass.
				if (selectedComp == comp && comp.isVisible() == false) {
					comp.setVisible(true);
				} else if (selectedComp != comp && comp.isVisible() == true) {
					comp.setVisible(false);
				}
			}
		}
		super.layoutContainer(parent);
		// Tab rectangles are recomputed after the container's children have their new bounds.
		tabsPanel.updateTabRects();
	}

}
