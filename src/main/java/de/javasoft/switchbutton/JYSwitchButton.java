package de.javasoft.switchbutton;

import de.javasoft.switchbutton.ui.JYSwitchButtonUI;
import de.javasoft.switchbutton.ui.addons.JYSwitchButtonAddon;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * JYSwitchButton is a implementation of a check box with
 * two switches, which are drawn beside the icon. You can change
 * the text and the font and the color of the switches. Each of these
 * values can be set either as a UI resource (it is replaced by the UI
 * delegate when the look and feel is installed) or as a regular value
 * (it is kept by the UI delegate).
 */
public class JYSwitchButton extends JCheckBox implements IUIPropertySupport {

	/**
	 * The serial form covers the nine UIValue holders, which are not transient.
	 */
	private static final long serialVersionUID = -4359259856799859233L;

	/**
	 * The UI class ID of this component.
	 * 
	 * @see JComponent#getUIClassID
	 * @see UIDefaults#getUI
	 */
	public static final String uiClassID = "JYSwitchButtonUI";

	/**
	 * Each holder is created on first access by its private get...UIValue method, so a null field
	 * only means the property has never been read or written. The holder also carries the
	 * UI-resource flag that the delegate checks when the look and feel is installed.
	 */
	private UIValue<String>  onText;
	private UIValue<Color>   onForeground;
	private UIValue<String>  offText;
	private UIValue<Color>   offForeground;
	private UIValue<Integer> textGap;
	private UIValue<Integer> onFontSize;
	private UIValue<Integer> onFontStyle;
	private UIValue<Integer> offFontSize;
	private UIValue<Integer> offFontStyle;

	static {	    
		// Runs once when the class is initialized, before any constructor. The addon is therefore
		// registered by the time the JCheckBox constructor calls updateUI and asks
		// LookAndFeelAddons for the delegate.
		SyntheticaAddons.contribute(new JYSwitchButtonAddon());	    
	}

	public JYSwitchButton() {
		this(null, false);
	}

	/**
	 * The action is applied after the no-argument constructor has installed the UI, so its
	 * properties land on a fully built button.
	 */
	public JYSwitchButton(Action a) {
		this();
		setAction(a);
	}

	public JYSwitchButton(String text) {
		this(text, false);
	}

	/**
	 * A non-null icon replaces the check box indicator the basic UI would otherwise paint. Being 0
	 * x 0 it takes no space, and the switch panel added by the UI takes its place.
	 */
	public JYSwitchButton(String text, boolean selected) {
		super(text, new EmptyIcon(0, 0), selected);
	}

	// ============================
	// -------- UI support --------
	// ============================

	/**
	 * Returns the look-and-feel extension class that renders this component.
	 *
	 * @return  UIManager key
	 */
	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * 
	 * @see JComponent#updateUI
	 */
	@Override
	public void updateUI() {
		// The delegate comes from LookAndFeelAddons, which relies on the addon contributed in the
		// static block.
		setUI(LookAndFeelAddons.getUI(this, JYSwitchButtonUI.class));
	}

	@Override
	public void setLayout(LayoutManager mgr) {
		// Only a BorderLayout is accepted; any other manager, including null, is ignored.
		// getIconTextGap and the UI's getSwitch both cast getLayout() to BorderLayout and look up
		// the switch panel at BEFORE_LINE_BEGINS.
		if (mgr instanceof BorderLayout) super.setLayout(mgr);	    
	}

	@Override
	public int getIconTextGap() {
		// Requires the UI to be installed. The BorderLayout and the switch panel must exist, or
		// the cast or the lookup fails.
		BorderLayout bl = (BorderLayout) getLayout();
		Component switchPanel = bl.getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS);

		// The icon is 0 pixels wide, so the text is placed this gap after it, which pushes the
		// text past the switch panel. Example: a panel 40 wide and an inherited gap of 6 return
		// 46.
		int width = switchPanel.getPreferredSize().width;
		return width + super.getIconTextGap();
	}

	//we can't take for granted, that the font is not null!!!
	public Font getFont() {
		// Falls back to the default font so that font metrics in getPreferredButtonSize can always
		// be obtained.
		Font font = super.getFont();
		return font != null ? font : WidgetUtils.getDefaultFont();
	}

	public Dimension getPreferredSize() {
		// Width is the text plus insets plus the widened gap. Example: text 50, insets 4 + 4 and
		// gap 46 give 104. Only the width accounts for the switch panel; the height is taken from
		// the inherited calculation.
		Dimension dim = getPreferredButtonSize();
		dim.width += getIconTextGap();
		dim.height = super.getPreferredSize().height;
		return dim;
	}

	private Dimension getPreferredButtonSize() {
		Icon icon = getIcon();
		String text = getText();    	
		FontMetrics fm = getFontMetrics(getFont());
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// An effectively unbounded view rectangle keeps the layout from clipping or shortening the
		// text.
		Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
		// The gap argument is 0 because getPreferredSize adds getIconTextGap separately; passing
		// it here would count it twice.
		SwingUtilities.layoutCompoundLabel(
				this, 
				fm, 
				text, 
				icon,
				getVerticalAlignment(),
				getHorizontalAlignment(),
				getVerticalTextPosition(),
				getHorizontalTextPosition(),
				viewR,
				iconR,
				textR,
				0);

		// The icon is 0 x 0, so the union is in effect the text bounds.
		Rectangle r = iconR.union(textR);
		Insets insets = getInsets();
		r.width += insets.left + insets.right;
		r.height += insets.top + insets.bottom;
		return r.getSize();
	}

	/**
	 * Public so that property changes can be fired from outside this class.
	 * 
	 * @param key The key, that has changed
	 * @param old The old value
	 * @param value The new value
	 */
	@Override
	public void firePropertyChange(String key, Object old, Object value) {
		super.firePropertyChange(key, old, value);
	}

	// ==================================
	// -------- end of UI support -------
	// ==================================

	/**
	 * Sets the on text of this switch button.
	 * 
	 * @param onText  New text value, or <code>null</code> to unset
	 */
	public void setOnText(String onText) {
		setOnText(onText, false);
	}

	/**
	 * Sets the on text of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param onText  New text value, or <code>null</code> to unset
	 * @param uiResource  If the value counts as a ui resource
	 */
	public void setOnText(String onText, boolean uiResource) {
		// Fires "onText", which the UI's listener copies into the on label. The old value passed
		// is the current one, read through the getter.
		WidgetUtils.setUIProperty(this, "onText", this.onText, getOnText(), onText, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the on text of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the on text is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOnText(String, boolean)
	 * @see UIResource
	 */
	public boolean onTextIsUIResource() {
		// Checked on each UI install. When true, installDefaults replaces the on text with the
		// look-and-feel default.
		return getOnTextUIValue().isUIResource();
	}

	/**
	 * Returns the on text of this switch button
	 * 
	 * @return the on text of this switch button
	 */
	public String getOnText() {
		return getOnTextUIValue().get();
	}

	/**
	 * Creates the holder on first use; from then on this method never returns null. Every
	 * get...UIValue method below follows the same pattern.
	 */
	private UIValue<String> getOnTextUIValue() {
		if (onText == null) {
			onText = new UIValue<String>();
		}
		return onText;
	}

	/**
	 * Sets the "on" text color of this switch button.
	 * 
	 * @param onForeground New foreground color value, or <code>null</code> to unset
	 */
	public void setOnForeground(Color onForeground) {
		setOnForeground(onForeground, false);
	}

	/**
	 * Sets the "on" text color of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param onForeground New foreground color value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOnForeground(Color onForeground, boolean uiResource) {
		// Unlike the text and font setters, the color setters pass false for both trailing flags.
		// The listener ignores the new value and recomputes the label color through
		// getSwitchForeground, which also applies the disabled alpha.
		WidgetUtils.setUIProperty(this, "onForeground", this.onForeground, getOnForeground(), onForeground, uiResource, false, false);
	}

	/**
	 * Returns <code>true</code>, if the "on" text color of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the "on" text color of this switch button is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOnForeground(Color, boolean)
	 * @see UIResource
	 */
	public boolean onForegroundIsUIResource() {
		return getOnForegroundUIValue().isUIResource();
	}

	/**
	 * Returns the "on" text color of this switch button
	 * 
	 * @return the "on" text color of this switch button
	 */
	public Color getOnForeground() {
		return getOnForegroundUIValue().get();
	}

	private UIValue<Color> getOnForegroundUIValue() {
		if (onForeground == null) {
			onForeground = new UIValue<Color>();
		}
		return onForeground;
	}

	/**
	 * Sets the "off" text of this switch button.
	 * 
	 * @param offText New text value, or <code>null</code> to unset
	 */
	public void setOffText(String offText) {
		setOffText(offText, false);
	}

	/**
	 * Sets the "off" text of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param offText New text value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOffText(String offText, boolean uiResource) {
		WidgetUtils.setUIProperty(this, "offText", this.offText, getOffText(), offText, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the "off" text of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the "off" text is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOffText(String, boolean)
	 * @see UIResource
	 */
	public boolean offTextIsUIResource() {
		return getOffTextUIValue().isUIResource();
	}

	/**
	 * Returns the "off" text of this switch button
	 * 
	 * @return the "off" text of this switch button
	 */
	public String getOffText() {
		return getOffTextUIValue().get();
	}

	private UIValue<String> getOffTextUIValue() {
		if (offText == null) {
			offText = new UIValue<String>();
		}
		return offText;
	}

	/**
	 * Sets the off text color of this switch button.
	 * 
	 * @param offForeground New foreground color value
	 */
	public void setOffForeground(Color offForeground) {
		setOffForeground(offForeground, false);
	}

	/**
	 * Sets the off text color of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param offForeground The new off text color, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOffForeground(Color offForeground, boolean uiResource) {
		WidgetUtils.setUIProperty(this, "offForeground", this.offForeground, getOffForeground(), offForeground, uiResource, false, false);
	}

	/**
	 * Returns <code>true</code>, if the off text color of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the off text color of this switch button is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOffForeground(Color, boolean)
	 * @see UIResource
	 */
	public boolean offForegroundIsUIResource() {
		return getOffForegroundUIValue().isUIResource();
	}

	/**
	 * Returns the off text color of this switch button
	 * 
	 * @return the off text color of this switch button
	 */
	public Color getOffForeground() {
		return getOffForegroundUIValue().get();
	}

	private UIValue<Color> getOffForegroundUIValue() {
		if (offForeground == null) {
			offForeground = new UIValue<Color>();
		}
		return offForeground;
	}

	/**
	 * Sets the text gap between the text and the icon.
	 * 
	 * @param textGap New text gap value, or <code>null</code> to unset
	 */
	public void setTextGap(Integer textGap) {
		setTextGap(textGap, false);
	}

	/**
	 * Sets the text gap between the text and the icon. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param textGap New text gap value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setTextGap(Integer textGap, boolean uiResource) {
		// The listener unboxes the new gap and passes it to setIconTextGap. getIconTextGap then
		// adds the switch panel width on top.
		WidgetUtils.setUIProperty(this, "textGap", this.textGap, getTextGap(), textGap, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the text gap of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the text gap is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setTextGap(Integer, boolean)
	 * @see UIResource
	 */
	public boolean textGapIsUIResource() {
		return getTextGapUIValue().isUIResource();
	}

	/**
	 * Returns the text gap between the text and the icon of this switch button.
	 * 
	 * @return the text gap of this switch button
	 */
	public Integer getTextGap() {
		// May return null when no gap has been set.
		return getTextGapUIValue().get();
	}

	private UIValue<Integer> getTextGapUIValue() {
		if (textGap == null) {
			textGap = new UIValue<Integer>();
		}
		return textGap;
	}

	/**
	 * Sets the "on" text font size of this switch button.
	 * 
	 * @param onFontSize New font size value, or <code>null</code> to unset
	 */
	public void setOnFontSize(Integer onFontSize) {
		setOnFontSize(onFontSize, false);
	}

	/**
	 * Sets the "on" text font size of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param onFontSize New font size value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOnFontSize(Integer onFontSize, boolean uiResource) {
		// The listener rebuilds the on-switch font from the current size and style whenever either
		// changes. The size is unboxed there, while a null style falls back to Font.PLAIN.
		WidgetUtils.setUIProperty(this, "onFontSize", this.onFontSize, getOnFontSize(), onFontSize, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the "on" font size of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the "on" font size is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOnFontSize(Integer, boolean)
	 * @see UIResource
	 */
	public boolean onFontSizeIsUIResource() {
		return getOnFontSizeUIValue().isUIResource();
	}

	/**
	 * Returns the "on" text font size of this switch button
	 * 
	 * @return the "on" text font size of this switch button
	 */
	public Integer getOnFontSize() {
		return getOnFontSizeUIValue().get();
	}

	private UIValue<Integer> getOnFontSizeUIValue() {
		if (onFontSize == null) {
			onFontSize = new UIValue<Integer>();
		}
		return onFontSize;
	}

	/**
	 * Sets the "on" text font style of this switch button.
	 * 
	 * @param onFontStyle New font style value, or <code>null</code> to unset
	 */
	public void setOnFontStyle(Integer onFontStyle) {
		setOnFontStyle(onFontStyle, false);
	}

	/**
	 * Sets the "on" text font style of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param onFontStyle New font style value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOnFontStyle(Integer onFontStyle, boolean uiResource) {
		// Shares the listener branch with onFontSize, so changing only the style reuses the stored
		// size.
		WidgetUtils.setUIProperty(this, "onFontStyle", this.onFontStyle, getOnFontStyle(), onFontStyle, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the "on" font style of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the "on" font style is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOnFontStyle(Integer, boolean)
	 * @see UIResource
	 */
	public boolean onFontStyleIsUIResource() {
		return getOnFontStyleUIValue().isUIResource();
	}

	/**
	 * Returns the "on" text font style of this switch button
	 * 
	 * @return the "on" text font style of this switch button
	 */
	public Integer getOnFontStyle() {
		return getOnFontStyleUIValue().get();
	}

	private UIValue<Integer> getOnFontStyleUIValue() {
		if (onFontStyle == null) {
			onFontStyle = new UIValue<Integer>();
		}
		return onFontStyle;
	}

	/**
	 * Sets the "off" text font size of this switch button.
	 * 
	 * @param offFontSize New font size value, or <code>null</code> to unset
	 */
	public void setOffFontSize(Integer offFontSize) {
		setOffFontSize(offFontSize, false);
	}

	/**
	 * Sets the "off" text font size of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param offFontSize New font size value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOffFontSize(Integer offFontSize, boolean uiResource) {
		// Rebuilds the off-switch font the same way setOnFontSize does for the on switch; a null
		// style again means Font.PLAIN.
		WidgetUtils.setUIProperty(this, "offFontSize", this.offFontSize, getOffFontSize(), offFontSize, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the "off" font size of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the "off" font size is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOffFontSize(Integer, boolean)
	 * @see UIResource
	 */
	public boolean offFontSizeIsUIResource() {
		return getOffFontSizeUIValue().isUIResource();
	}

	/**
	 * Returns the "off" text font size of this switch button
	 * 
	 * @return the "off" text font size of this switch button
	 */
	public Integer getOffFontSize() {
		return getOffFontSizeUIValue().get();
	}

	private UIValue<Integer> getOffFontSizeUIValue() {
		if (offFontSize == null) {
			offFontSize = new UIValue<Integer>();
		}
		return offFontSize;
	}

	/**
	 * Sets the "off" text font style of this switch button.
	 * 
	 * @param offFontStyle New font style value, or <code>null</code> to unset
	 */
	public void setOffFontStyle(Integer offFontStyle) {
		setOffFontStyle(offFontStyle, false);
	}

	/**
	 * Sets the "off" text font style of this switch button. If <code>uiResource</code> is 
	 * <code>true</code>, the value counts as a ui resource and will be replaced
	 * by the UI delegate.
	 * 
	 * @param offFontStyle New font style value, or <code>null</code> to unset
	 * @param uiResource If the value counts as a ui resource
	 */
	public void setOffFontStyle(Integer offFontStyle, boolean uiResource) {
		WidgetUtils.setUIProperty(this, "offFontStyle", this.offFontStyle, getOffFontStyle(), offFontStyle, uiResource, true, true);
	}

	/**
	 * Returns <code>true</code>, if the "off" font style of this switch button is a
	 * ui resource, which means, that it should be replaced when the look
	 * and feel changes, or <code>false</code> otherwise.
	 * 
	 * @return <code>true</code>, if the "off" font style is a
	 * 		   ui resource, or <code>false</code> otherwise
	 * @see #setOffFontStyle(Integer, boolean)
	 * @see UIResource
	 */
	public boolean offFontStyleIsUIResource() {
		return getOffFontStyleUIValue().isUIResource();
	}

	/**
	 * Returns the "off" text font style of this switch button
	 * 
	 * @return the "off" text font style of this switch button
	 */
	public Integer getOffFontStyle() {
		return getOffFontStyleUIValue().get();
	}

	private UIValue<Integer> getOffFontStyleUIValue() {
		if (offFontStyle == null) {
			offFontStyle = new UIValue<Integer>();
		}
		return offFontStyle;
	}

}
