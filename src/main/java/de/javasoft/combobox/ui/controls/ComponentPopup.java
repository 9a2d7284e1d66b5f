package de.javasoft.combobox.ui.controls;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.controls.IPopupComponentInitializer;
import de.javasoft.combobox.ui.painter.JYComboBoxPainter;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup of a {@link JYComboBox} that shows the combo box's popup component in place of the list.
 * Without a popup component it is a plain combo box popup showing the list. The component sits in
 * the scroll pane of the popup; a resizable popup has a resize handle below it.
 */
public class ComponentPopup extends BasicComboPopup {

    private static final long serialVersionUID = 4585237613290624153L;

    /** The component shown instead of the list, or null */
    private JComponent popupComponent;
    /** Width of the whole popup when resizable; 0 or less uses the preferred width */
    private int preferredWidth;
    /** Height of the whole popup when resizable; 0 or less uses the preferred height */
    private int preferredHeight;
    /** Flag for a resizable popup */
    private boolean resizable;
    /** Flag whether a size the user gave the popup is kept for the next opening */
    private boolean sizeRestorable;
    /** The handle to resize the popup with */
    private ResizeHandle resizeHandle;
    /** The popup of a combo box inside another popup while it opens or closes, or null */
    private static ComponentPopup nestedPopup;

    public ComponentPopup(JComboBox<Object> combo) {
        super(combo);
        // BasicComboPopup makes the popup non-opaque; it paints its background, which shows through
        // a popup component that is not opaque.
        setOpaque(true);
        resizeHandle = new ResizeHandle();
        add(resizeHandle);
        // The handle must exist before this call, which hides it; a popup of a plain JComboBox
        // stays non-resizable.
        setResizable(false);
        // The settings the combo box holds already; later changes arrive through the UI delegate.
        if (combo instanceof JYComboBox) {
            JYComboBox<?> jyCombo = (JYComboBox<?>) combo;
            setPreferredWidth(jyCombo.getPopupWidth());
            setPreferredHeight(jyCombo.getPopupHeight());
            setResizable(jyCombo.isPopupResizable());
            setSizeRestorable(jyCombo.isPopupSizeRestorable());
            setPopupComponent(jyCombo.getPopupComponent());
        }
    }

    /**
     * Sets the component shown instead of the list; null shows the list again.
     * 
     * @param popupComponent the component to show
     */
    public void setPopupComponent(JComponent popupComponent) {
        this.popupComponent = popupComponent;
        // A null component puts the list back into the viewport, so one popup serves both cases.
        scroller.setViewportView(popupComponent == null ? list : popupComponent);
    }

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public void setPreferredHeight(int preferredHeight) {
        this.preferredHeight = preferredHeight;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        resizeHandle.setVisible(resizable);
    }

    public void setSizeRestorable(boolean sizeRestorable) {
        this.sizeRestorable = sizeRestorable;
    }

    @Override
    public void show() {
        // With no popup component the combo box shows its list as usual.
        if (popupComponent == null) {
            super.show();
            return;
        }
        if (popupComponent instanceof IPopupComponentInitializer && comboBox instanceof JYComboBox) {
            ((IPopupComponentInitializer<?>) popupComponent).initializePopupComponent((JYComboBox) comboBox);
        }
        // Fired here because super.show(), which fires it on the list path, is skipped.
        comboBox.firePopupMenuWillBecomeVisible();

        Insets insets = getInsets();
        // The handle's height counts only when it is visible.
        int handleHeight = resizable ? resizeHandle.getPreferredSize().height : 0;
        Dimension size = popupComponent.getPreferredSize();
        // The popup is at least as wide as the combo box; a resizable popup takes the size set for
        // it, which is that of the whole popup.
        int width = Math.max(size.width, comboBox.getWidth() - insets.left - insets.right);
        int height = size.height + handleHeight;
        // A set size replaces the combo box's width as the lower bound, so a resizable popup may
        // be narrower than the combo box.
        if (resizable && preferredWidth > 0) width = preferredWidth - insets.left - insets.right;
        // The set sizes include the insets and the handle. Example: 300x250 with insets of 1 gives
        // a content area of 298x248, and a scroll pane of 298x238 with a 10 pixel handle.
        if (resizable && preferredHeight > 0) height = preferredHeight - insets.top - insets.bottom;
        // computePopupBounds may move or shrink the bounds to fit the screen, so the scroll pane
        // takes its size from the result.
        Rectangle bounds = computePopupBounds(0, comboBox.getHeight(), width, height);
        setScrollerSize(new Dimension(bounds.width, bounds.height - handleHeight));
        show(comboBox, bounds.x, bounds.y);
    }

    @Override
    public void hide() {
        // Focus moving from the combo box into its own popup (the font popup's combo boxes and
        // spinner) leaves the popup open.
        AWTEvent event = EventQueue.getCurrentEvent();
        if (event instanceof FocusEvent) {
            Component opposite = ((FocusEvent) event).getOppositeComponent();
            if (opposite != null && SwingUtilities.isDescendingFrom(opposite, this)) return;
        }
        super.hide();
    }

    /**
     * A popup opened from a combo box inside another popup (the font popup's family and style
     * combo boxes) joins that popup's menu path, and leaves it again on closing, so the outer
     * popup stays open.
     */
    @Override
    public void setVisible(boolean visible) {
        JPopupMenu outer = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, comboBox);
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        int index = Arrays.asList(path).indexOf(outer);
        // Plain behaviour is used outside a visible popup, for no change of state, and for closing
        // while the outer popup has left the menu path.
        if (outer == null || !outer.isVisible() || visible == isVisible() || (!visible && index < 0)) {
            super.setVisible(visible);
            return;
        }
        // The path is cut after the outer popup. Example: [outer, a, b] becomes [outer], then
        // [outer, this] when opening.
        path = index < 0 ? new MenuElement[] {outer} : Arrays.copyOf(path, index + 1);
        if (visible) {
            path = Arrays.copyOf(path, path.length + 1);
            path[path.length - 1] = this;
        }
        // Set across both the visibility change and the path change, since either can deselect the
        // outer popups; the finally block clears it even on failure.
        nestedPopup = this;
        try {
            super.setVisible(visible);
            MenuSelectionManager.defaultManager().setSelectedPath(path);
        } finally {
            nestedPopup = null;
        }
    }

    @Override
    public void menuSelectionChanged(boolean isIncluded) {
        // While a nested popup opens or closes, the popups holding it are not closed.
        if (!isIncluded && nestedPopup != null
                && (nestedPopup == this || SwingUtilities.isDescendingFrom(nestedPopup.comboBox, this))) {
            return;
        }
        super.menuSelectionChanged(isIncluded);
    }

    /**
     * Preferred, minimum and maximum are all set so that no layout gives the scroll pane another
     * size.
     */
    private void setScrollerSize(Dimension size) {
        scroller.setPreferredSize(size);
        scroller.setMinimumSize(size);
        scroller.setMaximumSize(size);
    }

    /**
     * Gives the shown popup a new size for its scroll pane.
     */
    private void resizePopup(Dimension scrollerSize) {
        setScrollerSize(scrollerSize);
        scroller.invalidate();
        Window window = SwingUtilities.getWindowAncestor(this);
        // A different window ancestor means a heavyweight popup, which is resized by packing its
        // own window.
        if (window != null && window != SwingUtilities.getWindowAncestor(comboBox)) {
            // a heavy weight popup has a window of its own
            window.pack();
        } else if (getParent() != null) {
            // a light or medium weight popup sits in a panel inside the combo box's window
            Container parent = getParent();
            // The panel holding the popup grows or shrinks to the new preferred size.
            parent.setSize(parent.getPreferredSize());
            parent.validate();
        }
    }

    /**
     * The strip below the popup component that resizes the popup when dragged.
     */
    private class ResizeHandle extends JComponent {

        private static final long serialVersionUID = -3322086516216513476L;

        /** Pointer location on screen and scroll pane size when the drag started */
        private Point start;
        private Dimension startSize;

        ResizeHandle() {
            setName("ComboBox.resizeHandle");
            setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
            MouseInputAdapter mouseHandler = new MouseInputAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    start = e.getLocationOnScreen();
                    startSize = scroller.getSize();
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    // A drag without a press on the handle is ignored.
                    if (start == null) return;
                    Point p = e.getLocationOnScreen();
                    // The component's minimum size bounds the drag; without a component the only
                    // floor is zero.
                    Dimension min = popupComponent == null ? new Dimension() : popupComponent.getMinimumSize();
                    // The drag offset is added to the size at the press. Example: a 238 pixel high
                    // scroll pane dragged down 30 pixels becomes 268, and the popup grows from 250
                    // to 280.
                    resizePopup(new Dimension(Math.max(min.width, startSize.width + p.x - start.x),
                            Math.max(min.height, startSize.height + p.y - start.y)));
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    // The whole popup's size is handed over, which is the kind of size show()
                    // expects.
                    start = null;
                    // A restorable size is handed to the combo box, which hands it back for the
                    // next opening.
                    if (sizeRestorable && comboBox instanceof JYComboBox) {
                        ((JYComboBox<?>) comboBox).setPopupWidth(ComponentPopup.this.getWidth());
                        ((JYComboBox<?>) comboBox).setPopupHeight(ComponentPopup.this.getHeight());
                    }
                }
            };
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
        }

        @Override
        public Dimension getPreferredSize() {
            SyntheticaLookAndFeel laf = SyntheticaLookAndFeel.getInstance();
            // A 10 pixel strip, scaled by the Synthetica instance when there is one.
            return new Dimension(0, laf == null ? 10 : laf.scaleInteger(10));
        }

        @Override
        public Dimension getMaximumSize() {
            // Stretches across the popup but never grows taller.
            return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Under any other look and feel the handle paints nothing, but it still takes its
            // space and cursor.
            if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
                JYComboBoxPainter.getInstance().paintResizeHandle(this, new SyntheticaState(), g, 0, 0, getWidth(), getHeight());
            }
        }
    }
}
