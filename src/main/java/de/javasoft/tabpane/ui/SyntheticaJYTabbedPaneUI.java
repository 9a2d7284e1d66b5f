/*
 * A Synthetica tab pane delegate that takes its border, tab text colours and tab insets from Synth
 * styles. createUI keeps one delegate per component in the inherited uis map through weak
 * references. Repeated calls for the same pane therefore return the same UI while it is still
 * reachable. Both installDefaults and updateTabbedPaneBorder replace the border only when it is
 * null or a UIResource.
 */
package de.javasoft.tabpane.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.tabpane.JYTabbedPane;

import java.awt.Color;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

public class SyntheticaJYTabbedPaneUI extends BasicJYTabbedPaneUI {

	public static ComponentUI createUI(JComponent c) {
		if(c.getName() == null) {
			c.setName("JYTabbedPane");
		}
		// A cached delegate is reused only while its referent is alive. A missing or cleared
		// reference leads to a new delegate, which replaces the old entry.
		WeakReference<ComponentUI> ref = uis.get(c);
		ComponentUI ui = ref == null? null: ref.get();
		if(ui == null) {
			ui = new SyntheticaJYTabbedPaneUI();
			uis.put(c,new WeakReference<ComponentUI>(ui));
		}
		return ui;
	}

	@Override
	protected void installDefaults(JComponent c) {
		super.installDefaults(c);
		JYTabbedPane tp=(JYTabbedPane)c;
		Border border=tp.getBorder();
		if (border==null||border instanceof UIResource) {
			// The empty border is sized from the insets of the tabbed-pane region style, read
			// through the tabPane field rather than c.
			SynthStyle s=SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE);
			SynthContext ctx=new SynthContext(tabPane, Region.TABBED_PANE, s, 0);
			tp.setBorder(new BorderUIResource.EmptyBorderUIResource(s.getInsets(ctx,null)));
		}
		// The bold-selected-tab setting is taken from the theme only while the current value is
		// still a UI resource.
		if (tp.paintSelectedTabBoldIsUIResource())
			tp.setPaintSelectedTabBold(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.selectedBold",c), true);
	}

	@Override
	protected void updateTabbedPaneBorder() {
		SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE);
		SynthContext ctx = new SynthContext(tabPane,Region.TABBED_PANE, style, 0);
		Border border=tabPane.getBorder();
		if (border==null||border instanceof UIResource) {
			tabPane.setBorder(new BorderUIResource.EmptyBorderUIResource(style.getInsets(ctx,null)));
		}
	}
	
	@Override
	protected Color getDefaultTabForeground(int tabIndex) {
		boolean isSelected=tabPane.getSelectedIndex()==tabIndex;
		// Indices outside 0 to tabCount-1 count as enabled, which avoids an out-of-range
		// isEnabledAt call.
		boolean isDisabled=tabIndex>=0&&tabIndex<tabPane.getTabCount()?!tabPane.isEnabledAt(tabIndex):false;
		// When no hover property is set, Integer.MIN_VALUE is used, which matches no valid tab
		// index.
		Integer mouseOverTab=(Integer)SyntheticaLookAndFeel.getClientProperty("Synthetica.MOUSE_OVER", tabPane, Integer.MIN_VALUE);
		boolean isMouseOver=mouseOverTab.intValue()==tabIndex;
    	SynthStyle s = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB);
    	// Selected takes priority over disabled, and disabled over mouse-over, so a selected but
    	// disabled tab is coloured as SELECTED.
    	SynthContext ctx = new SynthContext(tabPane, Region.TABBED_PANE_TAB, s, 
    			isSelected ? SynthConstants.SELECTED:(isDisabled?SynthConstants.DISABLED:(isMouseOver?SynthConstants.MOUSE_OVER:0)));
		return s.getColor(ctx, ColorType.TEXT_FOREGROUND);
	}

	@Override
	protected Insets getTabInsets(boolean selected) {
		SynthStyle s = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB);
		SynthContext ctx = new SynthContext(tabPane, Region.TABBED_PANE_TAB, s, 0);
		Insets insets=s.getInsets(ctx,null);
		// With style insets of 3,4,3,4, an unselected tab gets 5,5,3,5 and a selected one gets
		// 3,5,5,5. Text insets with a top of 1 then move one pixel from bottom to top, for example
		// giving 6,5,2,5, so the total height stays the same.
		insets.top+=2;
		insets.left+=1;
		insets.bottom+=0;
		insets.right+=1;
		if (selected) {
			insets.top-=2;
			insets.bottom+=2;
			if (SyntheticaLookAndFeel.get("Synthetica.tabbedPane.tab.selected.text.insets", tabPane)!=null) {
				Insets i=SyntheticaLookAndFeel.getInsets("Synthetica.tabbedPane.tab.selected.text.insets", tabPane, false, true);
				insets.top+=i.top;
				insets.bottom-=i.top;
			}
		} else {
			if (SyntheticaLookAndFeel.get("Synthetica.tabbedPane.tab.text.insets", tabPane)!=null) {
				Insets i=SyntheticaLookAndFeel.getInsets("Synthetica.tabbedPane.tab.text.insets", tabPane, false, true);
				insets.top+=i.top;
				insets.bottom-=i.top;
			}
		}
		return insets;
	}

	@Override
	protected Insets getTabAreaPanelInsets() {
		Insets i=tabAreaInsets;
		// The returned insets come from the tab-area region style.
		SynthStyle s = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB_AREA);
		return s.getInsets(new SynthContext(tabPane, Region.TABBED_PANE_TAB_AREA, s, 0), null);
	}

	
}
