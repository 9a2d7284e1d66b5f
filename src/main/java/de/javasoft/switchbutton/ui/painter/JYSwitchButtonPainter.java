/*
 * Paints the switch button's layers from Synthetica theme images: a focus outline around the icon
 * and text, the switch track, and the knob. A painter is looked up in the inherited instances
 * cache by class and property name, and one is created only on a miss. Image paths, insets and
 * animation settings are resolved from "JYSwitchButton." UI keys built with the given
 * SyntheticaState, so the state flags decide which images are drawn.
 */
package de.javasoft.switchbutton.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.FocusPainter;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;
import de.javasoft.plaf.synthetica.painter.UIKey;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.text.View;

/**
 * JYSwitchButtonPainter
 */
public class JYSwitchButtonPainter extends SyntheticaComponentPainter {

	/**
	 * JYSWITCHBUTTON_PAINTER property
	 */
	public static final String JYSWITCHBUTTON_PAINTER = "Synthetica.JYSwitchButtonPainter";

	/**
	 * Returns the painter instance
	 */
	public static JYSwitchButtonPainter getInstance() {
		return getInstance(null);
	}

	/**
	 * The cached painter is tried first, and the three-argument getInstance runs only when the
	 * cache has none. The result is cast, so any configured painter class must extend
	 * JYSwitchButtonPainter.
	 */
	public static JYSwitchButtonPainter getInstance(SynthContext context) {
		SyntheticaComponentPainter painter = (SyntheticaComponentPainter) instances.get(getPainterClassName(context,
				JYSwitchButtonPainter.class, JYSWITCHBUTTON_PAINTER));
		if (painter==null) {
			painter = getInstance(context, JYSwitchButtonPainter.class, JYSWITCHBUTTON_PAINTER);
		}
		return (JYSwitchButtonPainter)painter;
	}

	public void paintBackground(JComponent c,SyntheticaState state,Graphics g, int x, int y, int width, int height) {
		// Nothing is painted unless the button has focus and focus painting is on.
		if (c.hasFocus() && ((AbstractButton)c).isFocusPainted()) {
			AbstractButton b=(AbstractButton)c;
			Icon i=b.getIcon();
			// The focus width ignores the passed width and sums horizontal insets, icon-text gap,
			// icon width and text width. For example, insets of 2 and 2, a gap of 4, a 16-pixel
			// icon and 40-pixel text give 64.
			int contextWidth=b.getInsets().left+b.getInsets().right+b.getIconTextGap()+(i==null?0:i.getIconWidth());
	        boolean html=b.getClientProperty("html")!=null;
			if (!html) {
				FontMetrics fm=b.getFontMetrics(b.getFont());
				if (b.getText()!=null) {
					contextWidth+=fm.stringWidth(b.getText());
				}
				
			} else {
				// For HTML text, the view's preferred horizontal span is added and truncated to
				// int by the compound assignment.
				contextWidth+=((View)b.getClientProperty("html")).getPreferredSpan(View.X_AXIS);
			}
			FocusPainter.paintFocus("focus.jySwitchButton", c, state.getState(), null, g, x, y, contextWidth, height);
		}
	}
	
	public void paintSwitchBackground(JComponent c,SyntheticaState state,Graphics g, int x, int y, int width, int height) {
		boolean selected = state.isSet(SyntheticaState.State.SELECTED);
		boolean isRtl=!c.getComponentOrientation().isLeftToRight();
		String focusPath = resolveImagePath("JYSwitchButton.switch.focus.image", c);
		// Focus is drawn only when FOCUSED is set, a focus image path resolves, and focus painting
		// is enabled.
		boolean focused=state.isSet(SyntheticaState.State.FOCUSED)&& focusPath!=null && ((AbstractButton)c).isFocusPainted();
		String imagePath = UIKey.resolveImagePath(c, new UIKey("switch", state, "JYSwitchButton.").get(), "background.image", 2);
		Insets insets=getImageInsets("JYSwitchButton.switch.background.image.insets", c);
		// sides starts as a copy, so zeroing one of its edges leaves the image insets passed
		// alongside it unchanged.
		Insets sides=(Insets) insets.clone();
		JComponent p=(JComponent)SyntheticaLookAndFeel.findComponent("JYSwitchButton.SwitchPanel", c);
		// When the track is neither focused nor embedded, one end is shortened by its inset and
		// that end's side is set to 0. It is the right end for selected left-to-right or
		// unselected right-to-left buttons, and the left end otherwise. For example, with x 0,
		// width 60 and left inset 5, an unselected left-to-right button gets x 5 and width 55.
		if (!focused && !SyntheticaLookAndFeel.getBoolean("JYSwitchButton.switch.isEmbedded", c)) {
			if ((selected&&!isRtl)||(!selected&&isRtl)) {
				width-=insets.right;
				sides.right=0;
			} else {
				x+=insets.left;
				width-=insets.left;
				sides.left=0;
			}
		}
		new ImagePainter(p,g, x, y, width, height, imagePath, insets, sides, 0, 0).draw();
		if (focused) {
			// Focus animation settings come from "focus.checkbox" keys, with defaults of -1
			// cycles, a delay of 60 and type 3.
			int cycles=SyntheticaLookAndFeel.getInt("focus.checkbox", "animation.cycles", c.getName(), true, -1);
			int delay=SyntheticaLookAndFeel.getInt("focus.checkbox", "animation.delay", c.getName(), true, 60);
			int type=SyntheticaLookAndFeel.getInt("focus.checkbox", "animation.type", c.getName(), true, 3);
			insets=getImageInsets("JYSwitchButton.switch.focus.image.insets", c);
			new ImagePainter(p,cycles,delay,type,state.getState(),g, x, y, width, height, focusPath, insets, insets, 0, 0).draw();
		}
	}


	public void paintSwitch(JComponent c, SyntheticaState state,Graphics g, int x, int y, int width, int height) {
		UIKey key = new UIKey("switch", state, "JYSwitchButton.");
		String imagePath = UIKey.resolveImagePath(c, key.get(), "image", 2);
		Insets insets=getImageInsets("JYSwitchButton.switch.image.insets", c);
		// Knob animation defaults to 1 cycle, a delay of 50 and type 2. While hovering, the type
		// is read again with a default of 1, which matters only when the key is absent.
		int cycles=SyntheticaLookAndFeel.getInt(key.get("animation.cycles"), c, 1);
		int delay=SyntheticaLookAndFeel.getInt(key.get("animation.delay"), c, 50);
		int type=SyntheticaLookAndFeel.getInt(key.get("animation.type"), c, 2);
		if (state.isSet(SyntheticaState.State.HOVER))
			type=SyntheticaLookAndFeel.getInt(key.get("animation.type"), c, 1);
		JComponent p;
		// A selected state draws into the "JYSwitchButton.OffSwitch" child, and an unselected
		// state into "JYSwitchButton.OnSwitch".
		if (state.isSet(SyntheticaState.State.SELECTED)) {
			p=(JComponent)SyntheticaLookAndFeel.findComponent("JYSwitchButton.OffSwitch", c);
		} else {
			p=(JComponent)SyntheticaLookAndFeel.findComponent("JYSwitchButton.OnSwitch", c);
		}
		// The flip flag is set before drawing, so the knob image is mirrored whenever that child
		// is oriented right to left.
		p.putClientProperty("Synthetica.flipHorizontal", !p.getComponentOrientation().isLeftToRight());
		new ImagePainter(p,cycles,delay,type,state.getState(),g, x, y, width, height, imagePath, insets, insets, 0, 0).draw();
	}

}
