/*
 * Synthetica UI delegate for a JXTitledPanel. installDefaults sets the title colour and a title
 * painter backed by TitledPanelPainter. installComponents places the caption in the top panel and
 * attaches any decorations. It switches to BorderLayout with the top panel at NORTH and installs
 * TitledPanelBorder, which paints the title region and the body border as two separate areas. The
 * caption is a JLabel subclass that can draw a drop shadow and etched copies of its text before
 * the normal label painting.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.util.DropShadow;
import de.javasoft.syntheticaaddons.ui.painter.TitledPanelPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.plaf.basic.BasicTitledPanelUI;

/**
 * 
 * Synthetica's {@link BasicTitledPanelUI}.
 */
public class TitledPanelUI extends BasicTitledPanelUI {

    public static ComponentUI createUI(JComponent x) {
        return new TitledPanelUI();
    }

    protected void installDefaults(JXTitledPanel panel) {
        super.installDefaults(panel);
        // The title foreground is only installed when Synthetica defines one for this panel.
        Color foreground = SyntheticaLookAndFeel.getColor("JXTitledPanel.title.foreground", panel);
        if (foreground != null)
            installProperty(panel, "titleForeground", foreground);

        final JXTitledPanel pane = panel;
        // The painter ignores its component argument and always paints the captured panel from the
        // origin at the size it is given.
        installProperty(panel, "titlePainter", new Painter<Object>() {
            public void paint(Graphics2D g, Object component, int width, int height) {
                TitledPanelPainter.getInstance().paintTitledPanelTitleBackground(pane, new SyntheticaState(), g, 0, 0, width, height);
            }
        });
    }

    protected void installComponents(JXTitledPanel panel) {
        // Caption goes in grid column 1 with full horizontal weight and fill, padded by
        // getCaptionInsets.
        topPanel.add(caption, new GridBagConstraints(
                                                    1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, getCaptionInsets(), 0, 0));
        // Decorations are only applied when the client property actually holds a JComponent.
        if (panel.getClientProperty(JXTitledPanel.RIGHT_DECORATION) instanceof JComponent)
            setRightDecoration((JComponent) panel.getClientProperty(JXTitledPanel.RIGHT_DECORATION));
        if (panel.getClientProperty(JXTitledPanel.LEFT_DECORATION) instanceof JComponent)
            setLeftDecoration((JComponent) panel.getClientProperty(JXTitledPanel.LEFT_DECORATION));
        // An existing BorderLayout is kept; any other layout is replaced so NORTH placement works.
        if (!(panel.getLayout() instanceof BorderLayout))
            panel.setLayout(new BorderLayout());
        panel.add(topPanel, BorderLayout.NORTH);
        // Only a missing or UI-default border is replaced, keeping one set by the application.
        if (panel.getBorder() == null || panel.getBorder() instanceof UIResource)
            panel.setBorder(new TitledPanelBorder());
        // Non-opaque so the border painters supply the background.
        panel.setOpaque(false);
    }

    protected JLabel createAndConfigureCaption(final JXTitledPanel titledPanel) {
        return new JLabel(titledPanel.getTitle()) {

            private static final long serialVersionUID = 8009445903086457759L;

            public void updateUI() {
                super.updateUI();
                // Re-reads colour and font from the panel whenever the label's UI is refreshed.
                setForeground(titledPanel.getTitleForeground());
                setFont(titledPanel.getTitleFont());
            }

            protected void paintComponent(Graphics g) {
                // A new internal frame is created on each paint only to obtain the synth style and
                // context used for text painting below.
                JInternalFrame internalFrame = new JInternalFrame();
                SynthStyle style = SynthLookAndFeel.getStyle(internalFrame, Region.INTERNAL_FRAME_TITLE_PANE);
                SynthContext ctx = new SynthContext(internalFrame, Region.INTERNAL_FRAME_TITLE_PANE, style, 0);
                String text = getText();

                int leftOffset;
                int topOffset;
                Insets insets = getInsets();
                leftOffset = insets.left;
                topOffset = insets.top;

                // Synthetica - start
                if (SyntheticaLookAndFeel.getBoolean("Synthetica.titledPanel.dropShadow.enabled", titledPanel)) {
                    // Shadow path: the text is drawn into a transparent image sized to the top
                    // panel, and DropShadow paints its shadow at the origin.
                    FontMetrics fm = getFontMetrics(getFont());
                    BufferedImage image = new BufferedImage(topPanel.getWidth(), topPanel.getHeight(),
                                                            BufferedImage.TYPE_INT_ARGB);
                    Graphics g2 = image.createGraphics();
                    g2.setFont(g.getFont());
                    // The baseline sits at the top inset plus the font ascent, matching where the
                    // label draws its own text.
                    g2.drawString(getText(), leftOffset, topOffset + fm.getAscent());
                    g2.dispose();

                    DropShadow shadow = new DropShadow(image);
                    shadow.setDistance(
                            SyntheticaLookAndFeel.getInt("Synthetica.titledPanel.dropShadow.distance", titledPanel, -5));
                    if (SyntheticaLookAndFeel.getColor("Synthetica.titledPanel.dropShadow.color", titledPanel) != null)
                        shadow.setShadowColor(SyntheticaLookAndFeel.getColor("Synthetica.titledPanel.dropShadow.color",
                                                                             titledPanel));
                    if (SyntheticaLookAndFeel.get("Synthetica.titledPanel.dropShadow.highQuality", titledPanel) != null)
                        shadow.setQuality(
                                SyntheticaLookAndFeel.getBoolean("Synthetica.titledPanel.dropShadow.highQuality", titledPanel));
                    // The shadow is painted before any text so the label text ends up above it.
                    shadow.paintShadow(g, 0, 0);
                }
                // The etched top is a black copy one pixel above; the white etched-bottom copy
                // goes one pixel below, and super.paintComponent draws the real text over both.
                if (SyntheticaLookAndFeel.getBoolean("Synthetica.titledPanel.title.etchedTop", titledPanel)) {
                    g.setColor(Color.BLACK);
                    style.getGraphicsUtils(ctx).paintText(ctx, g, text, leftOffset, topOffset - 1, -2);
                }
                if (SyntheticaLookAndFeel.getBoolean("Synthetica.titledPanel.title.etchedBottom", titledPanel)) {
                    g.setColor(Color.WHITE);
                    style.getGraphicsUtils(ctx).paintText(ctx, g, text, leftOffset, topOffset + 1, -2);
                }
                // Synthetica - end
                super.paintComponent(g);
            }
        };
    }

    // Synthetica - overwritten!
    protected Insets getCaptionInsets() {
        // Looked up with a null component, so it does not vary per panel.
        return SyntheticaLookAndFeel.getInsets("Synthetica.titledPanel.title.insets", null, false, true);
    }

    private static class TitledPanelBorder implements Border, UIResource {

        /**
         * Splits the area at title bar height plus top inset, e.g. a 24-pixel bar with top inset 4
         * gives a title border 28 high and a body border starting 28 pixels down with height minus
         * 28.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            JXTitledPanel tp = (JXTitledPanel) c;
            BasicTitledPanelUI ui = (BasicTitledPanelUI) tp.getUI();
            JComponent tb = (JComponent) ui.getTitleBar();
            int offset = getBorderInsets(c).top;
            SyntheticaState state = new SyntheticaState();
            TitledPanelPainter.getInstance().paintTitledPanelTitleBorder(tp, state, g, x, y, width, tb.getHeight() + offset);
            TitledPanelPainter.getInstance().paintTitledPanelBorder(tp, state, g, x, y+tb.getHeight() + offset, width, height-tb.getHeight() - offset);
        }

        public Insets getBorderInsets(Component c) {
            // The top inset is replaced by the title background's top inset when that key exists.
            Insets result = SyntheticaLookAndFeel.getInsets("Synthetica.titledPanel.border.insets", c, false, true);

            if (SyntheticaLookAndFeel.get("Synthetica.titledPanel.title.background.insets", c) != null)
                result.top = SyntheticaLookAndFeel.getInsets("Synthetica.titledPanel.title.background.insets", c, false, true).top;
            return result;
        }

        /**
         * Non-opaque, so the area behind the border must still be painted.
         */
        public boolean isBorderOpaque() {
            return false;
        }
    }
}
