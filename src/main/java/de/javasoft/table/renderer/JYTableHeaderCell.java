/*
 * Serves as a table header cell: a label whose own text, icon, font, colours and alignment are
 * forwarded to an inner title label, plus a second label for the sort marker. The title always
 * sits in the center of a BorderLayout subclass, and the marker is added only while visible, at
 * the edge given by the current SortMarkerPosition. Changing the position or the title alignment
 * removes and re-adds a visible marker so its constraint and alignment are recomputed. In the
 * glued mode, the layout shrinks the title to its preferred width and moves title and marker
 * together according to the cell's horizontal alignment.
 */
package de.javasoft.table.renderer;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.jdesktop.swingx.renderer.JRendererLabel;

/**
 * Component with title and auxiliary label for sorting info.
 * 
 * 
 */
public class JYTableHeaderCell extends JLabel implements ITableHeaderCell {

    private static final Logger LOG = Logger.getLogger(JYTableHeaderCell.class.getName());

    private static final Dimension ZERO = new Dimension(0, 0);

    /**
     * Used initially and whenever setSortMarkerPosition receives null.
     */
    private static final SortMarkerPosition DEFAULT_POSITION = SortMarkerPosition.AFTER_STRUTTED;

    private JLabel title;

    private JLabel sortMarker;

    /**
     * Starts false, so the marker label is created but not added to the cell until
     * setSortMarkerVisible(true).
     */
    private boolean sortMarkerVisible;

    private SortMarkerPosition sortMarkerPosition;


    public JYTableHeaderCell() {
        super();
        // The superclass constructor runs before title and sortMarker exist, so the overrides
        // below that it may call must tolerate null children; both children exist once
        // initComponents returns.
        initProperties();
        initComponents();
    }

    private void initProperties() {
        sortMarkerPosition = DEFAULT_POSITION;
    }

    private void initComponents() {
        BorderLayoutX border = new BorderLayoutX();
        // The layout gap is the only horizontal space between title and marker, scaled by the look
        // and feel.
        border.setHgap(SyntheticaLookAndFeel.getInstance().scaleInteger(3));
        setLayout(border);
        title = new JRendererLabel();
        title.setName("TableHeader.renderer");
        Insets insets = title.getInsets();
        // Keeps the title's own top and bottom insets but drops left and right, so horizontal
        // spacing comes from the layout gap alone.
        title.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(insets.top, 0, insets.bottom, 0, false));
        sortMarker = new JRendererLabel();
        initTitleLabelProperties();
        initSortMarkerProperties();
        // Without a constraint BorderLayout places the title in CENTER, which adjustLayout relies
        // on when it fetches the center component.
        add(title);
    }

    protected void initSortMarkerProperties() {
        sortMarker.setHorizontalTextPosition(JLabel.TRAILING);
        sortMarker.setIconTextGap(2);
        sortMarker.setFont(getFont());
        sortMarker.setOpaque(false);
        sortMarker.setBorder(BorderFactory.createEmptyBorder());
    }

    protected void initTitleLabelProperties() {
        title.setOpaque(false);
        title.setFont(getFont());
    }

    /**
     * Null falls back to the default; the same position is a no-op; otherwise a visible marker is
     * re-added at the new edge.
     */
    public void setSortMarkerPosition(SortMarkerPosition sortMarkerPosition) {
        if (sortMarkerPosition == null) {
            sortMarkerPosition = DEFAULT_POSITION;
        }
        if (this.sortMarkerPosition == sortMarkerPosition) {
            return;
        }
        this.sortMarkerPosition = sortMarkerPosition;
        updateSortMarker();
    }

    private void updateSortMarker() {
        // A hidden marker needs no work now, because showSortMarker reads the current position and
        // alignments when it becomes visible.
        if (!isSortMarkerVisible()) {
            return;
        }
        // Removing first lets the marker be re-added under a different constraint.
        remove(sortMarker);
        showSortMarker();
    }

    public SortMarkerPosition getSortMarkerPosition() {
        return sortMarkerPosition;
    }

    public void setSortMarkerVisible(boolean sortMarkerVisible) {
        // Repeated calls with the current state return early, so the marker is never added twice.
        if (sortMarkerVisible == isSortMarkerVisible()) {
            return;
        }
        this.sortMarkerVisible = sortMarkerVisible;
        if (sortMarkerVisible) {
            showSortMarker();
        } else {
            hideMarker();
        }
    }

    private void showSortMarker() {
        ((BorderLayoutX) getLayout()).setHorizontalStretch(sortMarkerPosition.getHorizontalStretch());
        add(sortMarker, sortMarkerPosition.getConstraint());
        // Every defined position is built with a stretch, which makes it horizontal: the marker is
        // centered in its slot and follows the title's vertical alignment. In the dock branch,
        // DOCKED copies the title's horizontal alignment and any other dock uses its own JLabel
        // constant.
        if (sortMarkerPosition.isHorizontal()) {
            sortMarker.setHorizontalAlignment(CENTER);
            sortMarker.setVerticalAlignment(getVerticalAlignment());
        } else {
            sortMarker.setVerticalAlignment(CENTER);
            if (sortMarkerPosition.getHorizontalDock() == HorizontalDock.DOCKED) {
                sortMarker.setHorizontalAlignment(getHorizontalAlignment());
            } else {
                sortMarker.setHorizontalAlignment(sortMarkerPosition.getHorizontalDock().getHorizontalAlignment());
            }
        }
        revalidate();
    }

    private void hideMarker() {
        remove(sortMarker);
        revalidate();
    }

    public boolean isSortMarkerVisible() {
        return sortMarkerVisible;
    }

    public void setSortMarker(String text, Icon icon) {
        sortMarker.setText(text);
        sortMarker.setIcon(icon);
    }

    public Icon getSortIcon() {
        return sortMarker.getIcon();
    }

    public String getSortText() {
        return sortMarker.getText();
    }

    public void setContent(String text, Icon icon) {
        title.setText(text);
        title.setIcon(icon);
    }

    public String getContentText() {
        // Null-checked because this getter may be reached before the title exists.
        return title != null ? title.getText() : null;
    }

    public Icon getContentIcon() {
        return title.getIcon();
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Implemented to update internal sortmarker after changing the directly
     * hosted title alignment.
     */
    @Override
    public void setHorizontalAlignment(int horizontalAlignment) {
        // Guarded because the superclass constructor may set the alignment before the title
        // exists.
        if (title == null)
            return;
        title.setHorizontalAlignment(horizontalAlignment);
        updateSortMarker();
    }

    /**
     * Alignments live only on the title; the cell's own JLabel alignment fields are not consulted.
     */
    public int getHorizontalAlignment() {
        return title.getHorizontalAlignment();
    }

    /**
     * {@inheritDoc} <p>
     * 
     * Implemented to update internal sortmarker after changing the directly
     * hosted title alignment.
     */
    @Override
    public void setVerticalAlignment(int alignment) {
        title.setVerticalAlignment(alignment);
        updateSortMarker();
    }

    public int getVerticalAlignment() {
        return title.getVerticalAlignment();
    }

    /**
     * @param horizontalTextPosition
     */
    public void setHorizontalTextPosition(int horizontalTextPosition) {
        // don't care
    }

    /**
     * @param verticalTextPosition
     */
    public void setVerticalTextPosition(int verticalTextPosition) {
        // don't care
    }

    @Override
    public void setFont(Font font) {
        if (sortMarker != null) {
            // Only the marker font passes through deriveSortMarkerFont, which returns the same
            // font unless a subclass overrides it.
            sortMarker.setFont(deriveSortMarkerFont(font));
            title.setFont(font);
        }
        super.setFont(font);
    }

    protected Font deriveSortMarkerFont(Font font) {
        return font;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (sortMarker != null) {
            sortMarker.setEnabled(enabled);
            title.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setForeground(Color fg) {
        if (sortMarker != null) {
            sortMarker.setForeground(fg);
            title.setForeground(fg);
        }
        super.setForeground(fg);
    }

    // overrides implementation
    @Override
    public void setText(String text) {
        // Text and icon go to the title, while getText and getIcon on the cell return null; the
        // content is read back through getContentText and getContentIcon.
        if (title != null) {
            title.setText(text);
        }
    }

    @Override
    public String getText() {
        return null;
    }

    // overrides implementation
    @Override
    public void setIcon(Icon icon) {
        if (title != null) {
            title.setIcon(icon);
        }
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public Dimension getPreferredSize() {
        // Size comes from the layout alone; minimum and maximum equal preferred, so the cell
        // reports one fixed size.
        return getLayout() != null ? getLayout().preferredLayoutSize(this) : ZERO;
    }
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Adds a stretch mode to BorderLayout; only GLUED changes the result of the standard layout.
     */
    private static class BorderLayoutX extends BorderLayout {

        public void setHorizontalStretch(HorizontalStretch stretch) {
            this.stretch = stretch;
        }

        public HorizontalStretch getHorizontalStretch() {
            return stretch;
        }

        private HorizontalStretch stretch;

        @Override
        public void layoutContainer(Container container) {
            // The standard pass stretches the center title across all space left by the marker;
            // the checks below decide whether to compact it.
            super.layoutContainer(container);
            if (getHorizontalStretch() != HorizontalStretch.GLUED) { return; }
            if (!(container instanceof ITableHeaderCell)) { return; }
            if (getLayoutComponent(container, WEST) == null && getLayoutComponent(container, EAST) == null) { return; }
            // When the cell is no wider than its preferred width there is no surplus to
            // redistribute.
            if (isBelowPreferred(container)) { return; }
            adjustLayout(container);
        }

        /**
         * Shrinks the center component to its preferred width and moves it
         * together with the sort marker according to the cell alignment.
         * 
         * @param container
         */
        private void adjustLayout(Container container) {
            // Takes the component tree lock, as BorderLayout does while laying out.
            synchronized (container.getTreeLock()) {
                ITableHeaderCell header = (ITableHeaderCell) container;
                boolean isLeftToRight = container.getComponentOrientation().isLeftToRight();
                Component center = getLayoutComponent(CENTER);
                Rectangle centerBounds = center.getBounds();
                int centerPreferredWidth = center.getPreferredSize().width;
                // Surplus width of the title, for example bounds width 120 and preferred width 80
                // give extra 40, after which the title is narrowed to 80.
                int extra = centerBounds.width - centerPreferredWidth;
                centerBounds.width -= extra;

                // Resolved by orientation, so WEST is the left edge whatever relative constraint
                // the marker was added with.
                Component marker = getLayoutComponent(container, WEST);
                Rectangle markerBounds;
                if (marker != null) {
                    markerBounds = marker.getBounds();
                    // Marker on the left, title right after it: with extra 40, CENTER shifts both
                    // by 20, and TRAILING in left-to-right shifts both by 40 to the right edge.
                    // Alignment values that match no case, such as LEFT or RIGHT, only narrow the
                    // title.
                    switch (header.getHorizontalAlignment()) {
                    case JLabel.CENTER:
                        markerBounds.x += extra / 2;
                        centerBounds.x += extra / 2;
                        break;
                    case JLabel.TRAILING:
                        if (isLeftToRight) {
                            markerBounds.x += extra;
                            centerBounds.x += extra;
                        }
                        break;
                    case JLabel.LEADING:
                        if (!isLeftToRight) {
                            markerBounds.x += extra;
                            centerBounds.x += extra;
                        }
                        break;
                    }
                    marker.setBounds(markerBounds);
                    center.setBounds(centerBounds);
                } else { // east
                    marker = getLayoutComponent(container, EAST);
                    markerBounds = marker.getBounds();
                    // Marker on the right, so narrowing the title opens a gap of extra between
                    // them. With extra 40, CENTER moves the marker left 20 and the title right 20;
                    // LEADING in left-to-right moves the marker left 40 against the title;
                    // TRAILING in left-to-right moves the title right 40 against the marker.
                    switch (header.getHorizontalAlignment()) {
                    case JLabel.CENTER:
                        markerBounds.x -= extra / 2;
                        centerBounds.x += extra / 2;
                        break;
                    case JLabel.LEADING:
                        if (isLeftToRight) {
                            markerBounds.x -= extra;
                        } else {
                            centerBounds.x += extra;
                        }
                        break;
                    case JLabel.TRAILING:
                        if (isLeftToRight) {
                            centerBounds.x += extra;
                        } else {
                            markerBounds.x -= extra;
                        }
                        break;
                    }
                    marker.setBounds(markerBounds);
                    center.setBounds(centerBounds);
                }
            }
        }

        /**
         * @param container
         * @return true if the container is not wider than its preferred width
         */
        private boolean isBelowPreferred(Container container) {
            // Equal widths also count as below, so a cell at exactly its preferred width keeps the
            // standard layout.
            return container.getSize().width <= container.getPreferredSize().width ? true : false;
        }
    }

    /**
     * Accessors for subclasses that customise the two labels, for example through the
     * initTitleLabelProperties and initSortMarkerProperties hooks.
     */
    protected JLabel getSortMarker() {
        return sortMarker;
    }

    protected JLabel getTitle() {
        return title;
    }


    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
}
