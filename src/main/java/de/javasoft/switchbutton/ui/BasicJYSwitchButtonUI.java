/*
 * Builds and paints the UI of the switch button: a transparent panel holding an "on" and an "off"
 * label is placed in the button's leading BorderLayout slot, and the rest is painted as a check
 * box. Setup order matters: super.installUI runs the AbstractButton overloads that set the
 * BorderLayout and register the property listener, installComponents then adds the panel, and only
 * then can installDefaults(JComponent) reach the labels. The labels are always found by walking
 * the component tree through getSwitch, so that tree's shape is shared by every method. Later
 * property changes on the button are mirrored onto the labels by the listener.
 */
package de.javasoft.switchbutton.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.switchbutton.JYSwitchButton;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Renders the switch button
 */
public class BasicJYSwitchButtonUI extends JYSwitchButtonUI {

	/**
	 * One listener per UI instance; createUI builds a new instance for each button, so
	 * uninstallListeners removes exactly the listener this instance added.
	 */
	private PropertyChangeListener propertyChangeListener;

    //-----------------------------
    // ----------- UI -------------
    //-----------------------------		

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYSwitchButtonUI();
    }

    public void installUI(JComponent c) {
    	// Must run first: it calls installDefaults(AbstractButton), which sets the BorderLayout
    	// that installComponents and getSwitch depend on.
    	super.installUI(c);
        installComponents(c);
        // Runs after installComponents because it reads and writes the switch labels through
        // getSwitch.
        installDefaults(c);
    }

    public void uninstallUI(JComponent c) {
    	// Removes the property listener through uninstallListeners before the child components are
    	// dropped.
    	super.uninstallUI(c);
    	uninstallComponents(c);
    }
    //----------------------------------
    // ----------- UI end -------------
    //----------------------------------		
    

    //-----------------------------
    // ----------- Defaults ------- 
    //-----------------------------		

	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// installProperty leaves the value alone if the application has already set
		// rolloverEnabled itself.
		LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
	    // The button's setLayout only accepts a BorderLayout, and the switch panel is put in its
	    // BEFORE_LINE_BEGINS slot.
	    b.setLayout(new BorderLayout());
	}

	protected void installListeners(AbstractButton b) {
		super.installListeners(b);
		propertyChangeListener = createPropertyChangeListener();
		b.addPropertyChangeListener(propertyChangeListener);
	}

	/**
	 * Each switch property follows the same rule: a UI-resource value is replaced from the
	 * look-and-feel defaults, while a value set by the application is kept and applied straight to
	 * the matching label.
	 */
	protected void installDefaults(JComponent c) {
	    JYSwitchButton b = (JYSwitchButton) c;
	    JLabel onSwitch = getSwitch(b, true);
		JLabel offSwitch = getSwitch(b, false);

		b.setOpaque(SyntheticaLookAndFeel.getBoolean("JYSwitchButton.opaque", b));

		// A border set by the application is kept; only a missing or UI-resource border gets the
		// themed insets, 4 on each side by default.
		if (b.getBorder() == null || b.getBorder() instanceof UIResource) {
		    b.setBorder(WidgetUtils.createOrientationAwareEmptyBorder(SyntheticaLookAndFeel.getInsets("JYSwitchButton.insets", c, new Insets(4, 4, 4, 4), true), true));
		}
		if (b.onForegroundIsUIResource()) {
		    b.setOnForeground(SyntheticaLookAndFeel.getColor("JYSwitchButton.switch.onForeground", b, new Color(0xffffff)), true);
		} else {
		    onSwitch.setForeground(getSwitchForeground(b, true));
		}
		if (b.onTextIsUIResource()) {
		    b.setOnText(SyntheticaLookAndFeel.getString("JYSwitchButton.switch.onText", b), true);
		} else {
		    onSwitch.setText(b.getOnText());
		}
		if (b.onFontSizeIsUIResource()) {
			int fontSize = SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.onFontSize", b, SyntheticaLookAndFeel.getFontSize());
			// A configured size of 0 means "derive from the button font": a 12-point button font
			// gives an 11-point switch font.
			if (fontSize == 0) {
			    fontSize = b.getFont().getSize() - 1;
			}
			b.setOnFontSize(fontSize, true);
		} else {
		    onSwitch.setFont(new Font(SyntheticaLookAndFeel.getFontName(), b.getOnFontStyle(), b.getOnFontSize()));
		}
		if (b.onFontStyleIsUIResource()) {
		    b.setOnFontStyle(SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.onFontStyle", b, Font.PLAIN), true);
		} else {
		    onSwitch.setFont(new Font(SyntheticaLookAndFeel.getFontName(), b.getOnFontStyle(), b.getOnFontSize()));
		}
		if (b.offForegroundIsUIResource()) {
		    b.setOffForeground(SyntheticaLookAndFeel.getColor("JYSwitchButton.switch.offForeground", b, new Color(0x000000)), true);
		} else {
		    offSwitch.setForeground(getSwitchForeground(b, false));
		}
		if (b.offTextIsUIResource()) {
		    b.setOffText(SyntheticaLookAndFeel.getString("JYSwitchButton.switch.offText", b), true);
		} else {
		    offSwitch.setText(b.getOffText());
		}
		if (b.offFontSizeIsUIResource()) {
			int fontSize = SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.offFontSize", b, SyntheticaLookAndFeel.getFontSize());
			if (fontSize == 0) {
			    fontSize = b.getFont().getSize() - 1;
			}
			b.setOffFontSize(fontSize, true);
		} else {
		    offSwitch.setFont(new Font(SyntheticaLookAndFeel.getFontName(), b.getOffFontStyle(), b.getOffFontSize()));
		}
		if (b.offFontStyleIsUIResource()) {
		    b.setOffFontStyle(SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.offFontStyle", b, Font.PLAIN), true);
		} else {
		    offSwitch.setFont(new Font(SyntheticaLookAndFeel.getFontName(), b.getOffFontStyle(), b.getOffFontSize()));
		}
		if (b.textGapIsUIResource()) {
		    // Default gap of 6 when the look and feel gives none.
		    b.setTextGap(SyntheticaLookAndFeel.getInt("JYSwitchButton.textGap", b, 6, true));
		}
		// Each label gets an empty border from its own insets, 1 top and bottom and 6 left and
		// right by default, which pads the text inside its half of the switch.
		Insets onInsets = SyntheticaLookAndFeel.getInsets("JYSwitchButton.switch.onInsets", b, new Insets(1, 6, 1, 6), true);
		getSwitch(b, true).setBorder(WidgetUtils.createOrientationAwareEmptyBorder(onInsets, false));
		Insets offInsets = SyntheticaLookAndFeel.getInsets("JYSwitchButton.switch.offInsets", b, new Insets(1, 6, 1, 6), true);
		getSwitch(b, false).setBorder(WidgetUtils.createOrientationAwareEmptyBorder(offInsets, false));
	}
	//----------------------------------
	// ----------- Defaults end -------
	//----------------------------------		

	protected void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		b.removePropertyChangeListener(propertyChangeListener);
	}

	private void installComponents(JComponent c) {
		final AbstractButton b = (AbstractButton) c;
		// The panel paints the track itself; the labels paint on top of it.
		JPanel switchPanel = new JPanel() {
			
			private static final long serialVersionUID = 5641577238552939577L;
																						
			/**
			 * Paints the switch background dynamically
			 * 
			 * @param g the graphics to paint on
			 */
			protected void paintComponent(Graphics g) {
				boolean selected = b.isSelected();				    
		        paintSwitchBackground(b, selected, g, 0, 0, getWidth(), getHeight());	
			}
			
			//the switch panel reports the focus state of the button
			public boolean hasFocus() {
				Component  parent = getParent();
				// A panel with no parent reports no focus.
				return parent != null ? parent.hasFocus() : false;
			}
			
		};
		switchPanel.setName("JYSwitchButton.SwitchPanel");
		// Left transparent so the button background shows around the painted track.
		switchPanel.setOpaque(false);
		switchPanel.setLayout(new BoxLayout(switchPanel, BoxLayout.LINE_AXIS));
		// The "on" switch is added first and the "off" switch second; getSwitch relies on these
		// indices 0 and 1.
		switchPanel.add(new OnOffSwitch(true));
		switchPanel.add(new OnOffSwitch(false));
		c.add(switchPanel, BorderLayout.BEFORE_LINE_BEGINS);
	}

	private void uninstallComponents(JComponent c) {
	    // Removes every child of the button, including the switch panel added by
	    // installComponents.
	    c.removeAll();
	}

	private Color getSwitchForeground(JYSwitchButton button, boolean isOnSwitch) {
	    Color ret;
		Color c = isOnSwitch ? button.getOnForeground() : button.getOffForeground();
		boolean disabledSupportEnabled = SyntheticaLookAndFeel.getBoolean("JYSwitchButton.switch.disabledForegroundSupport.enabled", button, true);
		// Disabled switches keep their RGB but take a configured alpha: white with the default
		// alpha of 128 becomes 0x80FFFFFF.
		if (!button.isEnabled() && disabledSupportEnabled) {
			int alpha = SyntheticaLookAndFeel.getInt("JYSwitchButton.switch.disabledForegroundAlpha", button, 128);
		    ret = new Color( (alpha <<24 | (0xffffff & c.getRGB())), true);
		} else {
			// The colour keeps its alpha only when it is translucent; an opaque colour is built
			// without an alpha channel.
			ret = new Color(c.getRGB(), c.getAlpha() < 255);
		}
		return ret;
	}
	
	/**
	 * Returns a listener, that adapts the on/off switch 
	 * according to the properties of the button. Handled properties are:
	 * <ul>
	 * <li>onText
	 * <li>onForeground
	 * <li>textGap
	 * <li>onFontStyle
	 * <li>onFontSize
	 * <li>offText
	 * <li>offForeground
	 * <li>offFontStyle
	 * <li>offFontSize
	 * <li>enabled
	 * </ul>
	 * @return the property change listener
	 */
	protected PropertyChangeListener createPropertyChangeListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
			    JYSwitchButton button = (JYSwitchButton) e.getSource();
				String property = e.getPropertyName();
				if ("onForeground".equals(property)) {
					getSwitch(button, true).setForeground(getSwitchForeground(button, true));
				} else if ("onText".equals(property)) {
					getSwitch(button, true).setText((String)e.getNewValue());
				} else if ("offForeground".equals(property)) {
					getSwitch(button, false).setForeground(getSwitchForeground(button, false));
				} else if ("offText".equals(property)) {
					getSwitch(button, false).setText((String)e.getNewValue());
				} else if ("enabled".equals(property)) {
				    // Enabling or disabling changes the result of getSwitchForeground, so both
				    // label colours are recomputed.
				    getSwitch(button, true).setForeground(getSwitchForeground(button, true));
				    getSwitch(button, false).setForeground(getSwitchForeground(button, false));
				} else if ("textGap".equals(property)) {
					// Passes the gap on to the button's icon-text gap, to which JYSwitchButton
					// adds the switch panel width.
					button.setIconTextGap(((Integer)e.getNewValue()).intValue());
				} else if ("onFontSize".equals(property) || "onFontStyle".equals(property)) {
					// Size and style are read back from the button rather than from the event, so
					// a change to either one rebuilds the whole font; a null style falls back to
					// PLAIN.
					int fontsize = button.getOnFontSize().intValue();
					Integer fontStyle = button.getOnFontStyle();
					Font font = 
						new Font(
								SyntheticaLookAndFeel.getFontName(), 
								fontStyle == null ? Font.PLAIN : fontStyle.intValue(), 
								fontsize);
					getSwitch(button, true).setFont(font);
				} else if ("offFontSize".equals(property) || "offFontStyle".equals(property)) {
					int fontsize = button.getOffFontSize().intValue();
					Integer fontStyle = button.getOffFontStyle();
					Font font = 
						new Font(
								SyntheticaLookAndFeel.getFontName(), 
								fontStyle == null ? Font.PLAIN : fontStyle.intValue(), 
								fontsize);
					getSwitch(button, false).setFont(font);
				}
			}
		};	
	}
	
	/**
	 * Walks button, then switch panel in the BEFORE_LINE_BEGINS slot, then the OnOffSwitch at
	 * index 0 (on) or 1 (off), then its single JLabel.
	 */
	private JLabel getSwitch(JYSwitchButton button, boolean isOnSwitch) {
		BorderLayout bl = (BorderLayout) button.getLayout();
		Container cont = (Container)bl.getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS);
		OnOffSwitch s = (OnOffSwitch) cont.getComponent(isOnSwitch ? 0 : 1);
		return (JLabel) s.getComponent(0);
	}

	//------------------------------
	// ----------- Paint ----------- 
	//------------------------------		

	public synchronized void paint(Graphics g, JComponent c) {
		// paintBackground is an empty hook for subclasses; the check box painting by the
		// superclass follows.
		paintBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
		super.paint(g, c);
	}

	protected void paintBackground(JComponent c, Graphics g, int x, int y, int width, int height) {
	}

	protected void paintSwitchBackground(JComponent c, boolean isSelected, Graphics g, int x, int y, int width, int height) {
		// The whole track gets one colour when the button is selected and another when it is not.
		g.setColor(isSelected ? new Color(0x0088cc) : new Color(0xcccccc));
		g.fillRect(x, y, width, height);
	}

	protected void paintSwitch(JComponent c, boolean switchSelected, Graphics g, int x, int y, int width, int height) {
        // Called for the inactive half only, so it draws the knob over that label.
        g.setColor(Color.GRAY);
		g.fillRect(x, y, width, height);
	}
	//----------------------------------
	// ----------- Paint end-------------
	//----------------------------------	
	
	
	//-----------------------------------------
	// ----------- Inner Classes ---------------     
	//-----------------------------------------	
	
	private class OnOffSwitch extends JPanel {

		private static final long serialVersionUID = -9102350711337593954L;
		private boolean isOnSwitch;

		public OnOffSwitch(boolean isOnSwitch) {
			this.isOnSwitch = isOnSwitch;
			setLayout(new BorderLayout());
			add(createLabel(isOnSwitch));
			setOpaque(false);
		}

		private JYSwitchButton getSwitchButton() {
			// The parent is the switch panel and its parent the button, as laid out by
			// installComponents.
			return (JYSwitchButton) getParent().getParent();
		}

		private JLabel createLabel(final boolean isOnSwitch) {

			JLabel ret = new JLabel(" ") {
				
				private static final long serialVersionUID = 4027249822886417331L;
				
				protected void paintComponent(Graphics g) {
					// With dynamic foreground on, the colour is swapped only for this paint and
					// restored afterwards: when the button is deselected the on label draws in the
					// off label's colour and the off label in the on label's colour; when selected
					// each keeps its own.
					boolean dynamicForegroundEnabled = SyntheticaLookAndFeel.getBoolean("JYSwitchButton.switch.dynamicForeground.enabled", getSwitchButton(), false); 
					Color c = getForeground();
					if (dynamicForegroundEnabled) {
					    setForeground(getSwitch(getSwitchButton(), isOnSwitch ? getSwitchButton().isSelected() : !getSwitchButton().isSelected()).getForeground());
					}
					super.paintComponent(g);
					boolean isOnSwitch   = OnOffSwitch.this.isOnSwitch;
					boolean isSelected   = getSwitchButton().isSelected();
					// A half is active when it matches the selection state: the on half when
					// selected, the off half when not.
					boolean isActiveElem = (isOnSwitch && isSelected) || (!isOnSwitch && !isSelected);					
					if (!isActiveElem) {
						// Painted after the text, so the knob covers the inactive label's text.
						paintSwitch(getSwitchButton(), isSelected, g, 0, 0, getWidth(), getHeight());
					}
					if (dynamicForegroundEnabled) {
					    setForeground(c);
					}
				}
			};
			ret.setHorizontalAlignment(SwingConstants.CENTER);
			ret.setFocusable(false);
			ret.setName(isOnSwitch ? "JYSwitchButton.OnSwitch" : "JYSwitchButton.OffSwitch");
			return ret;
		}

		public Dimension getPreferredSize() {
		    JYSwitchButton b = getSwitchButton();
			// Both halves report the wider label's width, so the two halves are the same width and
			// the knob size stays constant when the selection toggles.
			int maxWidth = Math.max(
					getSwitch(b, true).getPreferredSize().width, 
					getSwitch(b, false).getPreferredSize().width);
			return new Dimension(maxWidth, super.getPreferredSize().height);
		}
	}
	//------------------------------------------------
	// ----------- Inner Classes end -----------------     
	//------------------------------------------------	

}
