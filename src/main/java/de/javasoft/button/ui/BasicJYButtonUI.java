/*
 * Paints a JYButton so that its background, icon and text follow the button's rotation. paint
 * derives a state from the button model and has the shared painter draw the background, then lays
 * out icon and text in an unrotated frame and maps both rectangles back before drawing them
 * rotated. The delegate registers itself as a property listener on its button to reinstall
 * defaults when the style changes and to relayout when the rotation changes. getPreferredSize lays
 * out against an effectively unlimited area and rotates the union of icon and text bounds.
 */
package de.javasoft.button.ui;

import de.javasoft.button.JYButton;
import de.javasoft.button.ui.painter.JYButtonPainter;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.widgets.IRotatableComponent;
import de.javasoft.widgets.IRotatableComponent.Rotation;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.View;

public class BasicJYButtonUI extends JYButtonUI implements PropertyChangeListener {
    /**
     * Pixels added to both x and y of the icon and text while the button is pressed; it stays 0
     * here and is set by subclasses such as SyntheticaJYButtonUI.
     */
    protected int textShiftOffset;

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYButtonUI();
    }

    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
        b.addPropertyChangeListener(this);
    }

    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removePropertyChangeListener(this);
    }

    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        b.setOpaque(false);

        Insets emptyInsets = new Insets(0, 0, 0, 0);

        Insets margins = b.getMargin();
        // Only a missing or look-and-feel-installed margin is replaced; a margin the application
        // set is kept, and wrapping the new one in InsetsUIResource lets the next install replace
        // it again.
        if (margins == null || margins instanceof UIResource) {
            margins = emptyInsets;
            b.setMargin(new InsetsUIResource(margins.top, margins.left, margins.bottom, margins.right));
        }

        Border borderAtUI = b.getBorder();
        // Same rule as for the margin: a border the application set stays untouched.
        if (borderAtUI == null || borderAtUI instanceof UIResource) {
            // replace with own empty border
            borderAtUI = WidgetUtils.createRotatableEmptyBorder(emptyInsets, true);
            b.setBorder(borderAtUI);
        }

        // installProperty leaves the value alone if the client has already set rolloverEnabled
        // explicitly.
        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
    }

    public void propertyChange(PropertyChangeEvent e) {
        JComponent c = (JComponent) e.getSource();
        String propName = e.getPropertyName();
        // A style update reinstalls defaults so margin, border and subclass values follow the new
        // style.
        if (WidgetUtils.shouldUpdateStyle(e)) {
            installDefaults((AbstractButton) c);
        }
        // Rotation can change the preferred size, so layout is invalidated before repainting.
        if ("rotation".equals(propName)) {
            c.revalidate();
            c.repaint();
        }
    }

    public void paint(Graphics g, JComponent c) {

        JYButton b = (JYButton) c;

        int angle = b.getRotation().toAngle();

        // -------------------------<PAINT BACKGROUND>-----------------------
        int w = c.getWidth();
        int h = c.getHeight();

        ButtonModel buttonModel = b.getModel();
        // Each model condition that holds is applied to the state in this order: disabled,
        // selected, pressed, rollover, then focus.
        SyntheticaState btnState = new SyntheticaState();
        if (!buttonModel.isEnabled()) {
            btnState.setState(SyntheticaState.State.DISABLED);
        }
        if (buttonModel.isSelected()) {
            btnState.setState(SyntheticaState.State.SELECTED);
        }
        if (buttonModel.isPressed()) {
            btnState.setState(SyntheticaState.State.PRESSED);
        }
        if (buttonModel.isRollover()) {
            btnState.setState(SyntheticaState.State.HOVER);
        }
        if (b.hasFocus()) {
            btnState.setState(SyntheticaState.State.FOCUSED);
        }
        String segmentPosition = (String) b.getClientProperty("JButton.segmentPosition");

        // paint background
        if (b.isContentAreaFilled()) {
            // For any nonzero angle the painter gets the height as width and the width as height,
            // so it draws in the unrotated frame; a 30x100 button rotated left is painted as
            // 100x30.
            JYButtonPainter.getInstance().paintButtonBackground(c, btnState, segmentPosition, angle, g, 0, 0,
                    angle == 0 ? w : h, angle == 0 ? h : w);
        }

        // -------------------------<PAINT BUTTON TEXT>-----------------------
        Font f = b.getFont();
        FontMetrics fm = b.getFontMetrics(f);

        String text = b.getText();

        // A disabled button shows its disabled icon instead of the normal one.
        Icon icon = (b.isEnabled()) ? b.getIcon() : b.getDisabledIcon();

        // With neither icon nor text there is nothing more to paint.
        if ((icon == null) && (text == null)) {
            return;
        }

        // paint the icon and text
        Rotation rotation = b.getRotation();
        Insets i = b.getInsets();
        // The area left for icon and text inside the border and margin insets.
        Rectangle viewRect = new Rectangle(i.left, i.top, w - i.left - i.right, h - i.top - i.bottom);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        // The returned text may be shortened by the layout when it does not fit, so that string is
        // what gets painted.
        text = layoutButton(b, fm, text, icon, viewRect, iconRect, textRect);

        if (buttonModel.isPressed()) {
            textRect.x += textShiftOffset;
            textRect.y += textShiftOffset;

            iconRect.x += textShiftOffset;
            iconRect.y += textShiftOffset;
        }

        if (icon != null) {
            paintIcon(b, g, icon, iconRect, rotation);
        }

        paintText(b, g, f, fm, text, textRect, rotation);

    }

    /**
     * Paints the text considering rotation.
     */
    private void paintText(AbstractButton b, Graphics g, Font f, FontMetrics fm, String text, Rectangle textRect,
            Rotation rotation) {
        if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
            Graphics2D g2d = (Graphics2D) g;
            // Offset of half the difference between width and height, with the sign set by
            // direction; for an 80x20 text area rotated right it is 30. The rotate and translate
            // are undone afterwards in reverse order so later painting on g uses the original
            // transform.
            double xy = rotation == Rotation.RIGHT ? (textRect.width - textRect.height) / 2 : -(textRect.width - textRect.height) / 2;
            g2d.translate(xy, xy);
            g2d.rotate(Math.toRadians(rotation.toAngle()), textRect.x + textRect.width / 2, textRect.y + textRect.height / 2);
            paintButtonText(b, text, g, fm, textRect);
            g2d.rotate(-Math.toRadians(rotation.toAngle()), textRect.x + textRect.width / 2, textRect.y + textRect.height / 2);
            g2d.translate(-xy, -xy);
        } else {
            paintButtonText(b, text, g, fm, textRect);
        }
    }

    protected void paintButtonText(AbstractButton b, String text, Graphics g, FontMetrics fm, Rectangle textRect) {
        // A Swing HTML label stores its View in the "html" client property; if present it renders
        // the text instead of plain drawing.
        View v = (View) b.getClientProperty("html");
        if (v != null) {
            v.paint(g, textRect);
        } else {
            paintText(g, b, textRect, text);
        }
    }

    /**
     * Paints the icon considering rotation.
     */
    private void paintIcon(JComponent b, Graphics g, Icon icon, Rectangle iconRect, Rotation rotation) {
        if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
            Graphics2D g2d = (Graphics2D) g;
            // Same centering offset as for text, but here LEFT takes the negative value.
            double xy = rotation == Rotation.LEFT ? -(iconRect.width - iconRect.height) / 2
                    : (iconRect.width - iconRect.height) / 2;
            g2d.translate(xy, xy);
            g2d.rotate(Math.toRadians(rotation.toAngle()), iconRect.x + iconRect.width / 2, iconRect.y + iconRect.height / 2);
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            g2d.rotate(-Math.toRadians(rotation.toAngle()), iconRect.x + iconRect.width / 2, iconRect.y + iconRect.height / 2);
            g2d.translate(-xy, -xy);
        } else {
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
        }
    }

    private String layoutButton(AbstractButton b, FontMetrics fm, String text, Icon icon, Rectangle viewRect,
            Rectangle iconRect, Rectangle textRect) {
        // The cast makes this layout usable only with JYButton instances.
        Rotation rotation = ((JYButton) b).getRotation();
        // The view is rotated so the standard label layout runs in the unrotated frame; it is
        // rotated again afterwards, and each result rectangle is repositioned before being rotated
        // itself.
        WidgetUtils.rotateRectangle(viewRect, rotation);
        text = layoutButton_(b, fm, text, icon, viewRect, iconRect, textRect);
        WidgetUtils.rotateRectangle(viewRect, rotation);
        rotatePosition(viewRect, textRect, rotation);
        WidgetUtils.rotateRectangle(textRect, rotation);
        rotatePosition(viewRect, iconRect, rotation);
        WidgetUtils.rotateRectangle(iconRect, rotation);
        return text;
    }

    private String layoutButton_(AbstractButton b, FontMetrics fm, String text, Icon icon, Rectangle viewRect,
            Rectangle iconRect, Rectangle textRect) {
        // The standard Swing compound-label layout fills iconRect and textRect and returns the
        // text, clipped if it does not fit.
        return SwingUtilities.layoutCompoundLabel(b, fm, text, icon, b.getVerticalAlignment(), b.getHorizontalAlignment(),
                b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b.getIconTextGap());
    }

    public Dimension getPreferredSize(JComponent c) {
        // Returning null makes JComponent fall back to its layout manager when the button holds
        // child components.
        if (c.getComponentCount() > 0) {
            return null;
        }
        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();
        String text = b.getText();

        Font font = b.getFont();
        FontMetrics fm = b.getFontMetrics(font);

        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        // Short.MAX_VALUE on both axes means the layout never has to clip the text while
        // measuring.
        Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

        // With no text the icon-text gap is zero, so an icon-only button gets no extra space.
        SwingUtilities.layoutCompoundLabel(b, fm, text, icon, b.getVerticalAlignment(), b.getHorizontalAlignment(),
                b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewR, iconR, textR,
                text == null ? 0 : b.getIconTextGap());

        // Stays null for components that are not rotatable, and is passed to rotateRectangle as
        // is.
        Rotation rotation = null;
        if (c instanceof IRotatableComponent) {
            rotation = ((IRotatableComponent) c).getRotation();
        }
        Rectangle rotatedR = WidgetUtils.rotateRectangle(iconR.union(textR), rotation);

        Insets i = b.getInsets();
        // Insets are added after rotation, so they count in the component's actual orientation.
        rotatedR.width += i.left + i.right;
        rotatedR.height += i.top + i.bottom;
        return rotatedR.getSize();
    }

    // moves r to its position inside ownerRect after a rotation to the left or right
    private void rotatePosition(Rectangle ownerRect, Rectangle r, Rotation rotation) {
        // Offsets of r from the owner's origin; r's width and height are read before r itself is
        // rotated, which is why layoutButton calls this before rotateRectangle on r.
        int dx = r.x - ownerRect.x;
        int dy = r.y - ownerRect.y;
        if (rotation == Rotation.LEFT) {
            // For LEFT, e.g. owner (0,0,30,100), r at dx=10, dy=5, width 20: x becomes 5 and y
            // becomes -10+100-20 = 70. Rotations other than LEFT and RIGHT leave r unchanged.
            r.x = ownerRect.x + dy;
            r.y = ownerRect.y - dx + ownerRect.height - r.width;
        } else if (rotation == Rotation.RIGHT) {
            r.x = ownerRect.x - dy + ownerRect.width - r.height;
            r.y = ownerRect.y + dx;
        }
    }

}
