/*
 * Gives the XMenu its Synthetica font and hands all background painting to the shared XMenuPainter
 * instance. installDefaults builds a font from the look-and-feel settings and copies it to the
 * menu button created by the superclass. Each paint hook derives a SyntheticaState from the button
 * models and passes it to the painter.
 */
package de.javasoft.xmenu.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.SyntheticaState.State;
import de.javasoft.xmenu.XMenu;
import de.javasoft.xmenu.ui.painter.XMenuPainter;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * A synthetica implementation of an {@code XMenuUI}.
 * 
 */
public class SyntheticaXMenuUI extends BasicXMenuUI {
	/**
	 * {@code FontStyle} indicates style of the font
	 *
	 */
    private enum FontStyle {
        /**
         * Constant names are matched against the "XMenu.fontStyle" string through valueOf;
         * ITALIC_BOLD combines the bold and italic bits.
         */
        PLAIN(Font.PLAIN),
        BOLD(Font.BOLD),
        ITALIC(Font.ITALIC),
        ITALIC_BOLD(Font.BOLD | Font.ITALIC);

        private int fontStyle;
        
        FontStyle(int style) {
            fontStyle = style;
        }
        
        private int getStyleAsInt() {
            return fontStyle;
        }
    }

    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaXMenuUI();
    }
    
    @Override
    protected void installDefaults(JComponent c) {
        super.installDefaults(c);
        
        Font f = c.getFont();
        
        // Only a missing font or a UIResource font is replaced. A missing style setting gives
        // PLAIN, and an unknown style name makes valueOf throw IllegalArgumentException.
        if (f == null || f instanceof UIResource) {
            FontUIResource r;
            
            String strStyle = SyntheticaLookAndFeel.getString("XMenu.fontStyle", c);
            int style = (strStyle == null) ? FontStyle.PLAIN.getStyleAsInt() : FontStyle.valueOf(strStyle).getStyleAsInt();
            
            r = new FontUIResource(SyntheticaLookAndFeel.getFontName(), style, SyntheticaLookAndFeel.getFontSize());
            c.setFont(r);
            // The button was created earlier in super.installDefaults, so it receives the new font
            // here.
            menuButton.setFont(c.getFont());
        }
    }

    
    @Override
    protected void paintBackground(final JComponent c, final Graphics g, final int x, final int y, final int width, final int height) {
        SyntheticaState state = createState(c, ((AbstractButton) c).isSelected());
        XMenuPainter.getInstance().paintBackground(c, state, g, x, y, width, height);
    }
    
    @Override
    protected void paintContentPaneBackground(final JComponent c, final Graphics g, final int x, final int y, final int width, final int height) {
        XMenuPainter.getInstance().paintContentPaneBackground(c, new SyntheticaState(0), g, x, y, width, height);
    }
    
    @Override
    protected void paintButtonBackground(final JComponent c, boolean selected, final Graphics g, final int x, final int y, final int width, final int height) {
        // For the button, "selected" means expanded; the passed flag is not used.
        SyntheticaState state = createState(c, !xMenu.isCollapsed());
        XMenuPainter.getInstance().paintButtonBackground(c, state, g, x, y, width, height);
    }
    
    /**
     * Pressed wins over hover. Selected and disabled are then set on top of either. In
     * mouse-sensitive mode the menu's own model is read; otherwise the menu button's model is
     * read.
     */
    private SyntheticaState createState(final JComponent c, boolean selected) {
        AbstractButton b = (AbstractButton) c;
        SyntheticaState state = new SyntheticaState();
        if((isMouseSensitive() ? b.getModel().isPressed() : ((XMenu) b).getMenuButton().getModel().isPressed())) {
            state.setState(State.PRESSED);
        } else if((isMouseSensitive() ? b.getModel().isRollover() : ((XMenu) b).getMenuButton().getModel().isRollover())) {
            state.setState(State.HOVER);
        }
        
        if(selected) {
            state.setState(State.SELECTED);
        }
        
        if(!b.isEnabled()) {
            state.setState(State.DISABLED);
        }
        
        return state;
    }
}
