/*
 * Synthetica delegate for JXHyperlink. installDefaults makes the link focusable, swaps a
 * look-and-feel default font for its plain variant, and fills in clicked and unclicked colors from
 * Synthetica settings wherever the link has none or only a UI default. paint lays out icon and
 * text with Synth's graphics utilities, then paints the icon, the HTML or plain text, an underline
 * only while the mouse is over the link, and a focus indicator drawn by HyperlinkPainter. Colors
 * that application code set as plain Color objects are never overwritten.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.ui.painter.HyperlinkPainter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.plaf.basic.BasicHyperlinkUI;

/**
 * JXHyperlink UI delegate.
 * 
 */
public class HyperlinkUI extends BasicHyperlinkUI {

  /**
   * Constructs an HyperlinkUI.
   */
  public HyperlinkUI() {
    super();
  }

  /**
   * Factory method to create a HyperlinkUI.
   * 
   * @param c
   *          The component which this ComponentUI will be created for.
   * @return A new HyperlinkUI instance.
   */
  public static ComponentUI createUI(JComponent c) {
    return new HyperlinkUI();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    // Always have the button focusable
    b.setFocusable(true);

    // Replace a default font by its plain variant
    Font font = b.getFont();
    if (font instanceof FontUIResource) {
      // Only fonts that are UI defaults are replaced. Re-wrapping in FontUIResource keeps the
      // plain variant marked as a default, so a later install can replace it again; an
      // application-set font stays bold or italic if it was.
      font = font.deriveFont(Font.PLAIN, font.getSize2D());
      b.setFont(new FontUIResource(font));
    }

    JXHyperlink link = (JXHyperlink) b;
    // for uninitialized or default colors,
    // use the look and feel colors
    Color unclickedColor = link.getUnclickedColor();
    // Null or UIResource colors are replaced by the configured color, or by the ColorUIResource
    // fallback. Because the fallback is also a UIResource, the next installDefaults still treats
    // it as replaceable.
    if (unclickedColor == null || unclickedColor instanceof UIResource) {
      link.setUnclickedColor(SyntheticaLookAndFeel.getColor("JXHyperlink.unclickedColor", b, new ColorUIResource(0x0033FF)));
    }
    Color clickedColor = link.getClickedColor();
    if (clickedColor == null || clickedColor instanceof UIResource) {
      link.setClickedColor(SyntheticaLookAndFeel.getColor("JXHyperlink.clickedColor", b, new ColorUIResource(0x990099)));
    }

  }

  /**
   * {@inheritDoc}
   */
  public void paint(Graphics g, JComponent c) {
    Rectangle vr = new Rectangle(0, 0, 0, 0);
    Rectangle ir = new Rectangle(0, 0, 0, 0);
    Rectangle tr = new Rectangle(0, 0, 0, 0);
    // Only the disabled state is distinguished; rollover is not passed into the Synth context and
    // is handled separately by the underline.
    int state = (c.isEnabled()) ? 0 : SynthConstants.DISABLED;

    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    boolean mouseOver = model.isRollover();

    Insets i = c.getInsets();

    vr.x = i.left;
    vr.y = i.top;
    // The view rectangle is the button minus its insets, e.g. width 100 with left 2 and right 3
    // gives x 2 and width 95.
    vr.width = b.getWidth() - (i.right + vr.x);
    vr.height = b.getHeight() - (i.bottom + vr.y);

    // With no text, no gap is reserved, so the icon is not offset.
    int gap = b.getText() == null ? 0 : b.getIconTextGap();
    SynthStyle style = SynthLookAndFeel.getStyle(b, Region.BUTTON);
    SynthContext context = new SynthContext(b, Region.BUTTON, style, state);
    // Fills ir and tr in place and returns the text to paint, which may be clipped to fit vr.
    String text = style.getGraphicsUtils(context).layoutText(context, g.getFontMetrics(), b.getText(), b.getIcon(),
        b.getHorizontalAlignment(), b.getVerticalAlignment(), b.getHorizontalTextPosition(),
        b.getVerticalTextPosition(), vr, ir, tr, gap);

    // Resets the pressed shift to zero, so text and underline are drawn without an offset.
    clearTextShiftOffset();

    // Paint the Icon
    if (b.getIcon() != null) {
      paintIcon(g, c, ir);
    }
    // Null or whitespace-only text skips all text painting, underline included.
    if (text == null || text.trim().length() <= 0)
      // there is no text so skip text painting routines
      ;
    else {
      // for HTML, use the View class. Text color
      // is not changed.
      View v = (View) c.getClientProperty(BasicHTML.propertyKey);
      // HTML text is rendered through its View in its own colors and never gets the rollover
      // underline.
      if (v != null) {
        paintHTMLText(g, b, tr, text, v);
      } else {
        if (state == SynthConstants.DISABLED) {
          g.setColor(style.getColor(context, ColorType.TEXT_FOREGROUND));
        } else {
          g.setColor(b.getForeground());
        }
        style.getGraphicsUtils(context).paintText(context, g, text, tr, b.getDisplayedMnemonicIndex());
        // underline only on rollover
        if (mouseOver)
          paintUnderline(g, text, tr);
      }
    }

    // Paint the focus
    if (b.isFocusPainted() && b.hasFocus()) {
      paintFocus(g, b, vr, tr, ir);
    }

  }

  private void paintUnderline(Graphics g, String text, Rectangle rect) {
    FontMetrics fm = g.getFontMetrics();

    // The underline spans the full text rectangle and lies one pixel below the descent line; e.g.
    // y 4, height 16, descent 4 gives 4 + 16 - 4 + 1 = 17.
    int textX = rect.x + getTextShiftOffset();
    int textY = rect.y + rect.height - fm.getDescent() + getTextShiftOffset() + 1;

    // The end x coordinate: the right edge of the text rectangle.
    int endX = rect.x + rect.width + getTextShiftOffset();

    g.drawLine(textX, textY, endX, textY);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    int w = b.getWidth();
    int h = b.getHeight();

    // Focus is painted over the whole component bounds with a fresh default state; the passed
    // layout rectangles are ignored.
    HyperlinkPainter.getInstance().paintHyperlinkFocus(b, new SyntheticaState(), g, 0, 0, w, h);
  }
}
