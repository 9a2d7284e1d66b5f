/*
 * Paints the extra parts of a tabbed pane for the Synthetica look and feel. Tab area background,
 * content border and tabs are handed unchanged to the shared TabbedPanePainter. This class draws
 * two things itself: the cropped edge at either end of the tab strip, and the preview panels of a
 * tab overview. Each of these first tries an image resolved from the UI defaults. Without one, it
 * builds vector shapes relative to the origin set by prepareGraphics2D and then restores the
 * graphics. The cropped edge outline reuses the zig-zag line path and closes it against the
 * opposite side.
 */
package de.javasoft.tabpane.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;
import de.javasoft.plaf.synthetica.painter.TabbedPanePainter;
import de.javasoft.plaf.synthetica.painter.UIKey;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

/**
 * The painter for {@link JYTabbedPane}.
 * 
 */
public class JYTabbedPanePainter extends SyntheticaComponentPainter {
    
    /**
     * UI key passed both to the painter class name lookup and to the creation of the shared
     * instance.
     */
    public static final String JYTABBEDPANE_PAINTER = "Synthetica.JYTabbedPanePainter";    
    
    // zig-zag offsets of one segment of the cropped edge line
    private int[] xCrop = new int[] {   1,  1,  0,  0,  1,  1,  2,  2  };
    /**
     * Only entry 0 (the start point) and the odd-indexed pairs (1,3), (0,6), (1,9), (2,12) are
     * read, giving four points per segment; the loops subtract 3 from each y, so one segment's
     * points sit at offsets 0, 3, 6 and 9.
     */
    private int[] yCrop = new int[] {   0,  3,  3,  6,  6,  9,  9,  12 };
    /**
     * Equals the last yCrop entry, so each segment starts 12 pixels after the previous one and the
     * line from offset 9 joins the next segment's offset 12 without a gap.
     */
    private int cropSegmentSize = 12;
    
    public JYTabbedPanePainter() {
    }
    
    /**
     * Same lookup with no context.
     */
    public static JYTabbedPanePainter getInstance() {
        return getInstance(null);
    }
    
    /** Returns an instance of this painter. */
    public static JYTabbedPanePainter getInstance(SynthContext context){
        // Reuses an already registered instance for the resolved class name and only creates one
        // when none is found.
        SyntheticaComponentPainter painter = (SyntheticaComponentPainter)instances.get(getPainterClassName(context, JYTabbedPanePainter.class, JYTABBEDPANE_PAINTER));
        if(painter == null){
            painter = getInstance(context, JYTabbedPanePainter.class, JYTABBEDPANE_PAINTER);            
        }
        return (JYTabbedPanePainter)painter;
    }
    
    /**
     * This method and the next two add nothing of their own and forward every argument to
     * TabbedPanePainter.
     */
    public void paintTabbedPaneTabAreaBackground(JComponent c, SyntheticaState state, int tabPlacement, int orientation, Graphics g, int x, int y, int width, int height) {
        TabbedPanePainter.getInstance().paintTabbedPaneTabAreaBackground(c, state, tabPlacement, orientation, g, x, y, width, height);
    }

    public void paintTabbedPaneContentBorder(JComponent c, SyntheticaState state, int tabPlacement, boolean paintContentBorderGap, int orientation, Graphics g, int x, int y, int width, int height) {
        TabbedPanePainter.getInstance().paintTabbedPaneContentBorder(c, state, tabPlacement, paintContentBorderGap, orientation, g, x, y, width, height);
    }

    public void paintTabbedPaneTab(JComponent c, SyntheticaState state, int tabIndex, int tabPlacement, int selectedIndex, int orientation, Graphics g, int x, int y, int width, int height) {
        TabbedPanePainter.getInstance().paintTabbedPaneTab(c, state, tabIndex, tabPlacement, selectedIndex, orientation, g, x, y, width, height);
    }

    /**
     * Chooses an image key suffix from placement, end and orientation. For LEFT the ends are
     * swapped, so leading uses ".trailing". For horizontal tabs in right-to-left the ends are also
     * swapped.
     */
    public void paintCroppedEdge(JComponent c, SyntheticaState state, int tabPlacement, boolean leading, Graphics g, int x, int y, int width, int height, Color fillColor, Color lineColor) {
        boolean vertical = tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT;
        boolean leftToRight = c.getComponentOrientation().isLeftToRight();
        String imageKey = "JYTabbedPane.tabsPanel.croppedEdge.image";
        if (vertical) {
            imageKey += tabPlacement == SwingConstants.LEFT ? (leading ? ".trailing" : ".leading") : (leading ? ".leading" : ".trailing");
        } else {
            imageKey += leftToRight ? (leading ? ".leading" : ".trailing") : (leading ? ".trailing" : ".leading");
        }
        // Missing insets fall back to zero; the same Insets object then serves as both source and
        // destination insets.
        Insets insets = SyntheticaLookAndFeel.getInsets(imageKey + ".insets", c);
        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }
        Insets dstInsets = insets;
        String imagePath = resolveImagePath(imageKey, c);
        if (imagePath != null) {
            // The previous flipVertical client property is saved here and put back after drawing,
            // so the temporary flag does not stay on the component.
            Boolean flipVertical = (Boolean) c.getClientProperty("Synthetica.flipVertical");
            // Flips the image for BOTTOM tabs, and for LEFT or RIGHT tabs in a right-to-left
            // component.
            c.putClientProperty("Synthetica.flipVertical", tabPlacement == SwingConstants.BOTTOM || (tabPlacement == SwingConstants.LEFT && !leftToRight) || (tabPlacement == SwingConstants.RIGHT && !leftToRight));
            // For vertical placements width and height are swapped because the image is then
            // rotated by -90 or 90 degrees below.
            ImagePainter paint = new ImagePainter(c, g, x, y, vertical ? height : width, vertical ? width : height, imagePath, insets, dstInsets, 0, 0);
            if (tabPlacement == SwingConstants.LEFT) {
                paint.setAngle(-90);
            } else if (tabPlacement == SwingConstants.RIGHT) {
                paint.setAngle(90);
            }
            paint.draw();
            c.putClientProperty("Synthetica.flipVertical", flipVertical);
        } else {
            Shape edgeShape = this.createCroppedEdgeShape(tabPlacement, leading, leftToRight, 0, 0, width, height);
            // Shapes are built relative to the origin set by prepareGraphics2D; restoreGraphics2D
            // must follow so the paint changes do not leak to later painting.
            Graphics2D g2d = this.prepareGraphics2D(null, g, x, y, true);
            g2d.setPaint(fillColor);
            // Stroking the outline with the fill colour as well covers the boundary pixels that a
            // fill alone leaves out, before the line is drawn on top.
            g2d.fill(edgeShape);
            g2d.draw(edgeShape);
            Shape lineShape = this.createCroppedLineShape(tabPlacement, leading, leftToRight, 0, 0, width, height);
            g2d.setPaint(lineColor);
            g2d.draw(lineShape);
            this.restoreGraphics2D(g2d);
        }
    }

    /**
     * Builds the zig-zag line along one side of the edge. For example, with x1 = 2 and y1 = 0, it
     * goes from (1,0) through (1,0), (2,3), (1,6), (0,9), then (1,12), (2,15) and onward.
     */
    protected Shape createCroppedLineShape(int tabPlacement, boolean leading, boolean leftToRight, int x, int y, int width, int height) {
        int x1;
        int y1;
        GeneralPath generalpath = new GeneralPath();
        if (tabPlacement != SwingConstants.LEFT && tabPlacement != SwingConstants.RIGHT) {
            // The line sits at the right side (width - 1) when leading in left-to-right or
            // trailing in right-to-left, and otherwise at x = 2.
            x1 = x + (leading ^ !leftToRight ? width - 1 : 2);
            y1 = y;
            generalpath.moveTo(x1 - xCrop[0], y1 + yCrop[0]);
            // The loop continues while the segment start is within height, so the last segment can
            // reach up to 9 pixels past y1 + height.
            for (int length = y1; length <= y1 + height; length += cropSegmentSize) {
                for (int i = 0; i < xCrop.length; i += 2) {
                    generalpath.lineTo(x1 - xCrop[i + 1], length + yCrop[i + 1] - 3);
                }
            }
        } else {
            x1 = x;
            // Vertical tabs ignore orientation: leading puts the line at the bottom row, trailing
            // at y = 2. The same offsets are applied with the axes swapped.
            y1 = y + (leading ? height - 1 : 2);
            generalpath.moveTo(x1 + yCrop[0], y1 - xCrop[0]);
            for (int length = x1; length <= x1 + width; length += cropSegmentSize) {
                for (int i = 0; i < xCrop.length; i += 2) {
                    generalpath.lineTo(length + yCrop[i + 1] - 3, y1 - xCrop[i + 1]);
                }
            }
        }
        return generalpath;
    }

    /**
     * Continues the line path to the side opposite the zig-zag and closes it, giving a fillable
     * area bounded by the zig-zag.
     */
    protected Shape createCroppedEdgeShape(int tabPlacement, boolean leading, boolean leftToRight, int x, int y, int width, int height) {
        GeneralPath generalpath = (GeneralPath) this.createCroppedLineShape(tabPlacement, leading, leftToRight, x, y, width, height);
        if (tabPlacement != SwingConstants.LEFT && tabPlacement != SwingConstants.RIGHT) {
            // Mirror of the column choice in createCroppedLineShape. With width 10, leading and
            // left-to-right, the zig-zag runs near x = 9 and the shape closes along x = 0.
            int x1 = x + (leading ^ !leftToRight ? 0 : width - 1);
            generalpath.lineTo(x1, y + height - 1);
            generalpath.lineTo(x1, y);
        } else {
            // Leading closes along the top row, trailing along the bottom row, opposite to the
            // line chosen in createCroppedLineShape.
            int y1 = y + (leading ? 0 : height - 1);
            generalpath.lineTo(x + width - 1, y1);
            generalpath.lineTo(x, y1);
        }
        generalpath.closePath();
        return generalpath;
    }
    
    public void paintTabOverviewPreviewPanel(JComponent c, JPanel previewPanel, SyntheticaState state, int tabIndex, Graphics g, int x, int y, int width, int height) {
        UIKey uiKey = new UIKey("tabOverviewPreviewPanel", state, "JYTabbedPane.");
        // When an image is configured, colour information is handed to the image painter through
        // client properties on the preview panel; otherwise a rounded rectangle is drawn.
        String imgPath = UIKey.resolveImagePath(c, uiKey.get(), "background.image", 2);
        if(imgPath != null){
            if(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverviewPreviewPanel.colorizeSupport.enabled", c)){
                String bgKey = "Synthetica.tabbedPane.tab."+tabIndex+".background";
                Color tabBackground = (Color)c.getClientProperty(bgKey);
                Color defaultBGColor = getTabBackgroundAt(c, tabIndex);
                // An explicit tab background client property wins. The tab's own background is
                // used only when it is not a UIResource, that is, when it was not supplied by the
                // look and feel defaults.
                if(tabBackground == null && defaultBGColor != null && !(defaultBGColor instanceof UIResource)){
                    tabBackground = defaultBGColor;
                }
                if(tabBackground != null){
                    previewPanel.putClientProperty("Synthetica.background", tabBackground);
                    Float alpha = null;
                    if(c.getClientProperty(bgKey+".alpha") != null)
                        alpha = (Float)c.getClientProperty(bgKey+".alpha");
                    // A configured overlay alpha is a percentage and overrides the per-tab alpha,
                    // so 40 becomes 0.4f; the default of -1 keeps the per-tab value, which may be
                    // null.
                    int overlayAlpha = SyntheticaLookAndFeel.getInt(state.isSet(SyntheticaState.State.HOVER) ? "JYTabbedPane.tabOverviewPreviewPanel.hover.background.alpha" : "JYTabbedPane.tabOverviewPreviewPanel.background.alpha", c, -1);
                    if(overlayAlpha >= 0)
                        alpha = Float.valueOf((float)overlayAlpha / 100f);
                    previewPanel.putClientProperty("Synthetica.background.alpha", alpha);
                }
            }
            int cycles = SyntheticaLookAndFeel.getInt(uiKey.get("animation.cycles"), c, 1);
            int delay = SyntheticaLookAndFeel.getInt(uiKey.get("animation.delay"), c, 50);
            // The default animation type depends on whether the panel is hovered.
            int type = SyntheticaLookAndFeel.getInt(uiKey.get("animation.type"), c, state.isSet(SyntheticaState.State.HOVER) ? 1 : 2);
            Insets srcInsets = getImageInsets("JYTabbedPane.tabOverviewPreviewPanel.background.image.insets", c);
            // A clone, so the painter gets separate source and destination insets objects.
            Insets dstInsets = (Insets)srcInsets.clone();
            ImagePainter imgPainter = new ImagePainter(previewPanel, cycles, delay, type, state.getState(), g, x, y, width, height, imgPath, srcInsets, dstInsets, 0, 0);
            imgPainter.draw();
        }else{ 
            Graphics2D g2d = prepareGraphics2D(null, g, x, y, true);
            float arc = scaleArc(2f);
            // Shape coordinates start at 0,0 because prepareGraphics2D has already moved the
            // origin to x, y.
            Shape s = createTabOverviewPreviewShape(0f, 0f, calcRelativeLength(g2d, width, 0f), calcRelativeLength(g2d, height, 0f), arc);
            g2d.setPaint(getTabOverviewPreviewBackgroundColor(state));
            g2d.fill(s);
            if(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverviewPreviewPanel.colorizeSupport.enabled", c)){
                String bgKey = "Synthetica.tabbedPane.tab."+tabIndex+".background";
                Color tabBackground = (Color)c.getClientProperty(bgKey);
                Color defaultBGColor = getTabBackgroundAt(c, tabIndex);
                if(tabBackground == null && defaultBGColor != null && !(defaultBGColor instanceof UIResource)){
                    tabBackground = defaultBGColor;
                }
                if(tabBackground != null){
                    // Same colour rules as the image branch. The tint is painted over the base
                    // fill and before the border, so the border stays on top.
                    Float alpha = (Float)c.getClientProperty(bgKey+".alpha");
                    int overlayAlpha = SyntheticaLookAndFeel.getInt(state.isSet(SyntheticaState.State.HOVER) ? "JYTabbedPane.tabOverviewPreviewPanel.hover.background.alpha" : "JYTabbedPane.tabOverviewPreviewPanel.background.alpha", c, -1);
                    if(overlayAlpha >= 0)
                        alpha = Float.valueOf((float)overlayAlpha / 100f);
                    g2d.setPaint(createAlphaColor(tabBackground, alpha));
                    g2d.fill(subtractStroke(g2d, s));
                }
            }
            g2d.setPaint(getTabOverviewPreviewBorderColor(state));
            g2d.draw(s);
            restoreGraphics2D(g2d);
        }
    }
    
    /**
     * Returns null when the component is not a JTabbedPane or the index is at or beyond the tab
     * count.
     */
    private Color getTabBackgroundAt(JComponent c, int tabIndex){
        Color res = null;
        if(c instanceof JTabbedPane){
            JTabbedPane tabbedPane = (JTabbedPane)c;
            if(tabIndex < tabbedPane.getTabCount())
                res = tabbedPane.getBackgroundAt(tabIndex);
        }
        return res;
    }
    
    /**
     * Hovered panels get a different border colour from idle ones; subclasses may override both
     * colours.
     */
    protected Color getTabOverviewPreviewBorderColor(SyntheticaState state){
        return state.isSet(SyntheticaState.State.HOVER) ? new Color(0x8000A0F0, true) : new Color(0x2F000000, true);
    }
    
    protected Color getTabOverviewPreviewBackgroundColor(SyntheticaState state){
        return state.isSet(SyntheticaState.State.HOVER) ? new Color(0x4000A0F0, true) : new Color(0x1A000000, true);
    }
    
    /**
     * The same arc is used for corner width and height.
     */
    protected Shape createTabOverviewPreviewShape(float x, float y, float width, float height, float arc){
        return new RoundRectangle2D.Float(x, y, width, height, arc, arc);
    }
    
}
