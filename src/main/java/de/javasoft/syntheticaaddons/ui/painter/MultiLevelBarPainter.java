/*
 * Paints a MultiLevelBar in two passes: first one image strip per level, each as wide as that
 * level's share of a reference level, then the bar text, laid out by the bar's alignment,
 * optionally shadowed and drawn through the Synth style of the panel region. getInstance returns
 * the cached painter for the resolved class name or creates one. The component given to
 * paintMultiLevelBar must be a MultiLevelBar.
 */
package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;
import de.javasoft.plaf.synthetica.util.DropShadow;
import de.javasoft.syntheticaaddons.MultiLevelBar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * A multi level bars painter that paints the <code>MultiLevelBar</code>
 * appropriatly.
 */
public class MultiLevelBarPainter extends SyntheticaAddonsPainter {

    public static MultiLevelBarPainter getInstance() {
        return getInstance(null);
    }

    public static MultiLevelBarPainter getInstance(SynthContext context) {
        SyntheticaComponentPainter cp = (SyntheticaComponentPainter) instances.get(getPainterClassName(context, MultiLevelBarPainter.class, "Synthetica.MultiLevelBarPainter"));
        if (cp == null) {
            cp = getInstance(context, MultiLevelBarPainter.class, "Synthetica.MultiLevelBarPainter");
        }
        return (MultiLevelBarPainter) cp;
    }

    public void paintMultiLevelBar(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        MultiLevelBar bar = (MultiLevelBar) c;
        // The reference level is found by the component's class name, and every strip is scaled
        // against it.
        int level = bar.getLevelByName(c.getClass().getName()).getLevel();
        for (MultiLevelBar.BarLevel l : bar.getLevels()) {
            // For example w=200, a level of 30 and a reference of 60 give a 100 pixel strip.
            int width = (w * l.getLevel()) / level;
            // Strips narrower than half the sum of their left and right image insets are skipped;
            // with insets 6 and 6, anything under 6 pixels is not drawn.
            if (width >= ((l.getInsets().left + l.getInsets().right) / 2)) {
                String imageFilename = l.getImagePath();
                Insets bImage = l.getInsets();
                new ImagePainter(g, x, y, width, h, imageFilename, bImage, bImage, 0, 0).draw();
            }
        }
        
        g.setColor(c.getForeground());
        Font font = g.getFont();
        // Only a look-and-feel font (FontUIResource) is made bold; a font the application set
        // stays as it is.
        if (font instanceof FontUIResource) {
            g.setFont(font.deriveFont(Font.BOLD));
        }

        Insets textInsets = bar.getTextInsets();

        int vert = bar.getVerticalAlignment();
        int horiz = bar.getHorizontalAlignment();

        // Text insets apply only on the side the text is aligned to: TOP moves y down, BOTTOM
        // shortens h, and centered text ignores them.
        if (vert == SwingConstants.TOP) {
            y += textInsets.top;
        } else if (vert == SwingConstants.BOTTOM) {
            h -= textInsets.bottom;
        }
        if (horiz == SwingConstants.LEFT) {
            x += textInsets.left;
        } else if (horiz == SwingConstants.RIGHT) {
            w -= textInsets.right;
        }

        Rectangle paintViewR = new Rectangle(x, y, w, h);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        FontMetrics fm = g.getFontMetrics();
        // The text is laid out with no icon inside paintViewR, and its bounds land in textR, which
        // both the shadow and the final text use.
        SwingUtilities.layoutCompoundLabel(fm, bar.getText(), null, vert, horiz, SwingConstants.CENTER, SwingConstants.RIGHT, paintViewR, iconR, textR, 0);
        
        if (bar.getUseTextDropShadow()) {
            // The shadow source covers the whole bar, with the text drawn at the font ascent so
            // its top sits at 0, and it is then painted at the top-left corner of textR.
            BufferedImage shadow = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics g2 = shadow.createGraphics();
            g2.setFont(g.getFont());
            g2.drawString(bar.getText(), 0, g.getFontMetrics().getAscent());
            g2.dispose();

            new DropShadow(shadow).paintShadow(g, textR.x, textR.y);
        }

        SynthStyle style = SynthLookAndFeel.getStyle(bar, Region.PANEL);
        SynthContext context = new SynthContext(bar, Region.PANEL, style, 0);
        // The mnemonic index -1 leaves every character without an underline.
        style.getGraphicsUtils(context).paintText(context, g, bar.getText(), textR, -1);
        
    }

}
