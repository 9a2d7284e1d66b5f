package de.javasoft.label.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

/**
 * Implementation of the {@code JYLabelUI} for the Synthetica Look And Feel.
 * <p>
 * Plain label text is painted with the graphics utilities of the label's synth style.
 * 
 * @see BasicJYLabelUI
 */
public class SyntheticaJYLabelUI extends BasicJYLabelUI {

	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaJYLabelUI();
	}

	@Override
	protected void installDefaults(JLabel label) {
		super.installDefaults(label);
	}

	// overridden to paint the label text in the case the Synthetica L&F is plugged in
	@Override
	protected void paintLabelText(JLabel label, String text, Graphics graphics, FontMetrics fm, Rectangle textR) {
		View view = (View) label.getClientProperty("html");
		if (view != null) {
			view.paint(graphics, textR);
		} else {
			int accChar = label.getDisplayedMnemonicIndex();
			// "correct" y value, for the text to be drawn with top left corner of textR as origin
			int textY = textR.y - fm.getAscent();
			SynthStyle style = SynthLookAndFeel.getStyle(label, Region.LABEL);
			// State 8 for disabled and 0 for enabled, matching JYLabel.getForeground.
			SynthContext context = new SynthContext(label, Region.LABEL, style, label.isEnabled() ? 0 : SynthConstants.DISABLED);
			// Passing the mnemonic index keeps the mnemonic character underlined.
			style.getGraphicsUtils(context).paintText(context, graphics, text, textR.x, textY, accChar);
		}
	}
}
