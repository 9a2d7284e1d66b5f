/*
 * Supplies a column-control button for JXTable whose popup menu can be read from outside and whose
 * default icon is painted in code. createColumnControlPopup installs a popup subclass that makes
 * the menu public, and getPopupMenu depends on that. updateActionUI puts a ColumnControlIcon on
 * the button's action. That icon draws a small table outline and a triangle, mirrored for
 * right-to-left, with an alpha taken from the button state.
 */
package de.javasoft.table.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.widgets.JYButtonIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.ColumnControlPopup;

public class JYTableColumnControlButton extends ColumnControlButton {

    public JYTableColumnControlButton(JXTable table) {
        super(table);
    }

    public JYTableColumnControlButton(JXTable table, Icon icon) {
        super(table, icon);
    }

    /**
     * Casts the popup, so this works only while createColumnControlPopup returns a
     * PublicColumnControlPopup; a subclass that returns another popup type gets a
     * ClassCastException here.
     */
    public JPopupMenu getPopupMenu() {
        return ((PublicColumnControlPopup) getColumnControlPopup()).getPopupMenu();
    }

    @Override
    protected ColumnControlPopup createColumnControlPopup() {
        return new PublicColumnControlPopup();
    }

    //
    // This class is used to access the JPopupMenu from the encapsulated
    // default popup
    //
    protected class PublicColumnControlPopup extends DefaultColumnControlPopup {

        protected PublicColumnControlPopup() {
            super();
        }

        @Override
        public JPopupMenu getPopupMenu() {
            return super.getPopupMenu();
        }
    }

    /**
     * Does nothing without an action. The icon is replaced only when it is absent or a UIResource,
     * so an icon the application set on the action stays.
     */
    protected void updateActionUI() {
        if (getAction() == null) {
            return;
        }
        Icon currentIcon = (Icon) getAction().getValue(Action.SMALL_ICON);
        if (currentIcon == null || (currentIcon instanceof UIResource)) {
            ColumnControlIcon icon = new ColumnControlIcon(this, "JYTable.columnControlButton.icon", 10, 10);
            getAction().putValue(Action.SMALL_ICON, icon);
        }
    }
    
    private static class ColumnControlIcon extends JYButtonIcon {

        private AbstractButton button;
        
        public ColumnControlIcon(AbstractButton button, String prefix, int dwidth, int dheight) {
            super(button, prefix, dwidth, dheight);
            this.button = button;
        }

        /**
         * Takes Button.foreground, which must not be null, and keeps its RGB while replacing only
         * the alpha byte. A brightness under 0.5 counts as dark. Disabled gives alpha 80 (dark) or
         * 96, pressed gives 255, hover gives 136 (dark) or 255, and any other state gives 255. For
         * example, a black foreground on hover becomes 0x88000000.
         */
        private Color getPaintColor(SyntheticaState syntheticaState) {
            Color c          = UIManager.getColor("Button.foreground");
            float hsb[]      = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), new float[3]);
            boolean isDark   = hsb[2] < 0.5;
            int a            = 255;
            if (syntheticaState.isSet(SyntheticaState.State.DISABLED)) {
                a = isDark ? 80 : 96;
            } else if (syntheticaState.isSet(SyntheticaState.State.PRESSED)) {
                a = 255;
            } else if (syntheticaState.isSet(SyntheticaState.State.HOVER)) {
                a = isDark ? 136 : 255;
            }
            int rgb  = c.getRGB();
            rgb      = (a << 24) | (0x00ffffff & rgb);
            c        = new Color(rgb, true);
            return c;
        }

        /**
         * Strokes the table outline, then fills and strokes the arrow, both placed around the icon
         * center plus the configured offsets; with w = h = 10, no offsets and left-to-right, x = 5
         * and y = 5.
         */
        public void paintFallback2DIcon(SynthContext context, SyntheticaState syntheticaState, Graphics2D g, float x0, float y0, float w, float h) {
            g.setPaint(getPaintColor(syntheticaState));
            boolean ltr = button.getComponentOrientation().isLeftToRight();
            int xOffset = SyntheticaLookAndFeel.getInt("JYTable.columnControlButton.defaultIcon.xOffset", null, 0);
            int yOffset = SyntheticaLookAndFeel.getInt("JYTable.columnControlButton.defaultIcon.yOffset", null, 0);
            // The one-pixel left shift applies only with no configured xOffset, an even button
            // width and right-to-left orientation.
            float x     = w/2  + xOffset + (xOffset != 0 ? 0 : ((button.getWidth()%2 == 0)  && !ltr ? -1:0));
            float y     = h/2 + 0.0f + yOffset;
            g.draw(createTableShape(x, y));
            Shape shape = createArrowShape(x, h/2 + yOffset, ltr);
            g.fill(shape);
            g.draw(shape);
        }

        /**
         * Builds a downward triangle whose horizontal offsets are multiplied by dx, so
         * right-to-left mirrors it around x; for x = y = 5 in left-to-right the corners are (3.5,
         * 6.5), (9.5, 6.5) and (6.5, 9.5).
         */
        private Shape createArrowShape(float x, float y, boolean ltr) {
            GeneralPath path = new GeneralPath();
            float dx         = (ltr ? 1 : -1);
            path.moveTo(x -1.5f*dx, y +1.5f      );
            path.lineTo(x +4.5f*dx, y +1.5f      );
            path.lineTo(x +1.5f*dx, y +4.5f      );
            path.closePath();
            return path;
        }

        /**
         * Uses separate moveTo strokes: the top and header lines, the left edge, a middle divider
         * and a right edge that both stop at y - 0.5, and a short bottom stub. This leaves the
         * lower right open, where the arrow lies in left-to-right.
         */
        private Shape createTableShape(float x, float y) {
            GeneralPath path = new GeneralPath();
            path.moveTo(x -4.5f, y -4.5f         );
            path.lineTo(x +3.5f, y -4.5f         );

            path.moveTo(x -4.5f, y -2.5f         );
            path.lineTo(x +3.5f, y -2.5f         );

            path.moveTo(x -4.5f, y -4.5f         );
            path.lineTo(x -4.5f, y +3.5f         );

            path.moveTo(x -0.5f, y -4.5f         );
            path.lineTo(x -0.5f, y -0.5f         );

            path.moveTo(x +3.5f, y -4.5f         );
            path.lineTo(x +3.5f, y -0.5f         );

            path.moveTo(x -4.5f, y +3.5f         );
            path.lineTo(x -2.5f, y +3.5f         );
            return path;
        }

        /**
         * Mixes the orientation into the hash so equal-sized left-to-right and right-to-left icons
         * get different values.
         */
        @Override
        public int getCacheHash(SynthContext context, int w, int h, int hoverIndex, String uniqueID) {
            return 31 * super.getCacheHash(context, w, h, hoverIndex, uniqueID) + (button.getComponentOrientation().isLeftToRight() ? 0 : 1);
        }
    }
}
