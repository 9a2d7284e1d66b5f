/*
 * Paints Synthetica-skinned parts of an XMenu: its background, content pane, button and
 * separators. Each method turns a theme key into an image path and draws it with ImagePainter,
 * mirrored for right-to-left orientation, and skips painting when no image is defined. Separators
 * are the exception: without an image they are filled with a theme or foreground colour. Instances
 * come from the inherited instances cache, so one painter object is shared per resolved class
 * name.
 */
package de.javasoft.xmenu.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;
import de.javasoft.plaf.synthetica.painter.UIKey;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.synth.SynthContext;

/**
 * Synthetica painter for the {@link XMenu}
 *
 */
public class XMenuPainter extends SyntheticaComponentPainter {
	
	/**
	 * Key passed with the class to the inherited lookup that resolves which painter class name to
	 * use.
	 */
	public static final String XMENU_PAINTER = "Synthetica.XMenuPainter";
	
	/**
	 * Returns the default instance of XMenuPainter
	 *
	 * @return the default instance of XMenuPainter
	 */
	public static XMenuPainter getInstance() {
		// A null context asks for the painter that is not tied to a particular region.
		return getInstance(null);
	}
	
	/**
	 * Returns the instance of XMenuPainter for the specified region
	 * provided by the SynthContext
	 *
	 * @param context the SynthContext
	 * @return the instance of XMenuPainter
	 */
	public static XMenuPainter getInstance(SynthContext context) {
		// The shared cache is checked first, and the inherited factory is called only on a miss;
		// the cast at the return throws ClassCastException if the resolved instance is not an
		// XMenuPainter.
		SyntheticaComponentPainter cp = (SyntheticaComponentPainter) instances.get(getPainterClassName(context, XMenuPainter.class, XMENU_PAINTER));
		if(cp == null){
			cp = getInstance(context, XMenuPainter.class, XMENU_PAINTER);
		}
		return (XMenuPainter) cp;
	}

    public void paintBackground(JComponent component, SyntheticaState states, Graphics graphics, int offsetX, int offsetY, int width, int height) {
        // The first child of the parent uses the "XMenu.first" key family, so a theme can give the
        // leading menu its own image.
        UIKey key = new UIKey("", states, isFirstMenu(component) ? "XMenu.first" : "XMenu");

        // A null path means the theme defines no background image; nothing is painted then, and
        // also when the component is not opaque.
        String imageLoc = UIKey.resolveImagePath(component, key.get(), "background.image", 1);
        
        if ( (imageLoc != null) && SyntheticaLookAndFeel.isOpaque(component) ) {            
            int animationCycles   = SyntheticaLookAndFeel.getInt(key.get("animation.cycles"), component, 1);
            int animationDelay    = SyntheticaLookAndFeel.getInt(key.get("animation.delay"), component, 50);
            // Without a themed value the animation type is 1 while the state has HOVER and 2
            // otherwise; cycles default to 1 and delay to 50.
            int animationType     = SyntheticaLookAndFeel.getInt(key.get("animation.type"), component, states.isSet(SyntheticaState.State.HOVER) ? 1 : 2);

            Insets paintInsets = getImageInsets("XMenu.background.image.insets", component);
            new ImagePainter(component, null, animationCycles, animationDelay, animationType, states.getState(), graphics, offsetX, offsetY, width, height, imageLoc, paintInsets, paintInsets, 0, 0, !component.getComponentOrientation().isLeftToRight(), false).draw();
        }
    }
	
    public void paintContentPaneBackground(JComponent component, SyntheticaState states, Graphics graphics, int offsetX, int offsetY, int width, int height) {
        // The key combines the "contentPane" part, the current states and the "XMenu." prefix; its
        // insets come from a fixed, state-independent key.
        String imagePath = UIKey.resolveImagePath(component, new UIKey("contentPane", states, "XMenu.").get(), "background.image", 0);
        if (imagePath != null) {
            Insets paintInsets = getImageInsets("XMenu.contentPane.background.image.insets", component);

            new ImagePainter(component, null, -1, -1,-1, -1, graphics, offsetX, offsetY, width, height, imagePath, paintInsets, paintInsets, 1, 0, !component.getComponentOrientation().isLeftToRight(), false).draw();
        }
    }
    
    public void paintButtonBackground(JComponent component, SyntheticaState states, Graphics graphics, int offsetX, int offsetY, int width, int height) {
        // Same pattern as the content pane but under the "button" part and its own insets key.
        String imagePath = UIKey.resolveImagePath(component, new UIKey("button", states, "XMenu.").get(), "background.image", 0);
        if (imagePath != null) {
            Insets paintInsets = getImageInsets("XMenu.button.background.image.insets", component);

            new ImagePainter(component, null, -1, -1,-1, -1, graphics, offsetX, offsetY, width, height, imagePath, paintInsets, paintInsets, 0, 0, !component.getComponentOrientation().isLeftToRight(), false).draw();
        }
    }
	
    public void paintSeparator(JComponent component, boolean sub, Graphics graphics, int offsetX, int offsetY, int width, int height) {
    	// The margin shrinks the paint rectangle on each side; for example, with left and right
    	// margins of 2, x becomes x+2 and a width of 20 becomes 16. The sub flag switches every
    	// key to the XSubmenuSeparator family.
    	Insets insets = SyntheticaLookAndFeel.getInsets(sub ? "XSubmenuSeparator.margin" : "XMenuSeparator.margin", component, false, true);
    	offsetX += insets.left;
    	offsetY += insets.top;
    	width += -insets.left-insets.right;
    	height += -insets.top-insets.bottom;
    	String imageLoc = resolveImagePath(sub ? "XSubmenuSeparator.image" : "XMenuSeparator.image", component);
        if (imageLoc != null) {                
            Insets paintInsets = SyntheticaLookAndFeel.getInsets(sub ? "XSubmenuSeparator.image.insets" : "XMenuSeparator.image.insets", component, false);
            new ImagePainter(component, graphics, offsetX, offsetY, width, height, imageLoc, paintInsets, paintInsets, 0, 0).draw();
        }else{
        	// Only a ColorUIResource foreground is replaced by theme colours; a colour set
        	// directly on the component is kept. For submenus the XSubmenuSeparator colour wins,
        	// falling back to the XMenuSeparator one.
        	Color color = component.getForeground();
            if(color instanceof ColorUIResource){
            	color = SyntheticaLookAndFeel.getColor("XMenuSeparator.foreground", component, color);
            	if(sub){
            		color = SyntheticaLookAndFeel.getColor("XSubmenuSeparator.foreground", component, color);
            	}
            }
        	graphics.setColor(color);
        	graphics.fillRect(offsetX, offsetY, width, height);
        }
    }
    
    /**
     * True only when the component is child 0 of its parent; with no parent or an empty parent the
     * count is 0 and the result is false.
     */
    protected boolean isFirstMenu(JComponent component){
		Container parent = component.getParent();
		int components = parent == null ? 0 : parent.getComponentCount();
		if(components > 0 && parent.getComponent(0) == component){
			return true;
		}
    	return false;
    }

    /**
     * Mirrors isFirstMenu but compares against the parent's last child, index count minus one.
     */
    protected boolean isLastMenu(JComponent component){
		Container parent = component.getParent();
		int components = parent == null ? 0 : parent.getComponentCount();
		if(components > 0 && parent.getComponent(components-1) == component){
			return true;
		}
    	return false;
    }
}
