/*
 * Synthetica variant that, after the inherited installation, gives the field a new focused input
 * map whose bindings come from the Synth style's text-field or formatted-text-field focus map. It
 * also paints the Synthetica text-field background before the inherited painting.
 */
package de.javasoft.searchfield.ui;

import de.javasoft.plaf.synthetica.painter.TextFieldPainter;
import de.javasoft.searchfield.JYFormattedSearchField;
import de.javasoft.textfield.JYTextField;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

public class SyntheticaJYSearchFieldUI extends BasicJYSearchFieldUI {

	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaJYSearchFieldUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		InputMap map = new InputMapUIResource();
		SynthStyle style = SynthLookAndFeel.getStyle(getComponent(), Region.TEXT_FIELD);
		// Formatted search fields inherit the formatted text field bindings; other fields inherit
		// the plain text field bindings.
		InputMap parentMap = (InputMap) style.get(new SynthContext(getComponent(), Region.TEXT_FIELD, style, 0),
				c instanceof JYFormattedSearchField ? "FormattedTextField.focusInputMap" : "TextField.focusInputMap");
		if (parentMap != null)
			map.setParent(parentMap);
		// The new map has no bindings of its own, so every key binding comes from the parent when
		// one was found.
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, map);
	}

	protected void installDefaults() {
		super.installDefaults();
	}

	protected void paint(Graphics g, JYTextField c) {
		// fill background
		Rectangle b = c.getBounds();
		// Painting uses component-local coordinates starting at 0,0 and the component's full width
		// and height.
		int x = 0;
		int y = 0;
		int w = b.width;
		int h = b.height;
		SynthStyle style = SynthLookAndFeel.getStyle(c, Region.TEXT_FIELD);
		SynthContext ctx = new SynthContext(c, Region.TEXT_FIELD, style, c.isEnabled() ? 0 : SynthConstants.DISABLED);
		TextFieldPainter.getInstance(ctx).paintTextFieldBackground(ctx, g, x, y, w, h);
		// The background is filled first so the inherited painting draws on top of it.
		super.paint(g, c);
	}
}
