/*
 * Supplies the filter field's search and popup buttons with 14×14 icons, taken from the
 * JYTable.filterIcon and JYTable.filterPopupIcon defaults. Each icon overrides the fallback
 * painting with an empty body, so when those images are unavailable nothing is drawn.
 */
package de.javasoft.table.ui.controls;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.searchfield.JYSearchField;
import de.javasoft.widgets.JYButtonIcon;

import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

public class ButtonFactory extends de.javasoft.searchfield.ui.controls.ButtonFactory {

	@Override
	protected Icon createSearchIcon(AbstractButton b, JYSearchField sf) {
		return new JYButtonIcon(b, "JYTable.filterIcon", 14, 14) {
			@Override
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState state, Graphics2D g, float w, float h, float xFactor, float yFactor) {
			}
		};
	}

	@Override
	protected Icon createPopupIcon(AbstractButton b, JYSearchField sf) {
		return new JYButtonIcon(b, "JYTable.filterPopupIcon", 14, 14) {
			@Override
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState state, Graphics2D g, float w, float h, float xFactor, float yFactor) {
			}
		};
	}
}
