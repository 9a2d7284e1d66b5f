/*
 * Filter popup button without the drop-down arrow, which uses its parent's popup menu. Its icon
 * comes from the action's SMALL_ICON or falls back to a themed icon; its insets default to 4 on
 * every side, and its opacity comes from the look-and-feel key "JYTable.filterButton.paintButton",
 * defaulting to true. setPopupButtonDefaults runs at construction and again in updateUI, so
 * switching the look and feel re-reads these values.
 */
package de.javasoft.table.filter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.widgets.JYButtonIcon;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

class FilterButton extends SimpleDropDownButton {

	public FilterButton(Action action) {
		super(action);
		setName("JYTable.FilterButton");
		setArrowVisible(false);
		setCursor(Cursor.getDefaultCursor());
		setPopupButtonDefaults();
		setInheritsPopupMenu(true);
	}
	@Override
	public Icon getDisabledIcon() {
		return getIcon();
	}
	@Override
	public void updateUI() {
		super.updateUI();
		setPopupButtonDefaults();
	}
	private void setPopupButtonDefaults() {
		if(getAction() != null && getAction().getValue(Action.SMALL_ICON) != null)
			setIcon((Icon) getAction().getValue(Action.SMALL_ICON));
		else setIcon(createPopupButtonIcon());
		
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTable.filterButton.insets", this, new Insets(4, 4, 4, 4), true);
		setBorder(new WidgetUtils.OrientationAwareEmptyBorderUIResource(insets));
		putClientProperty("Synthetica.opaque", Boolean.valueOf(SyntheticaLookAndFeel.getBoolean("JYTable.filterButton.paintButton", this, true)));
	}
	
	private Icon createPopupButtonIcon() {
		return new JYButtonIcon(this, "JYTable.filterPopupIcon",14,14) {
			// The empty override means the fallback path paints nothing.
			public void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g, float w, float h, float iw, float ih) {
			}
		};
	}
	
}
