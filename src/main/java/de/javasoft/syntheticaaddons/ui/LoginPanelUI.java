/*
 * Synthetica delegate for JXLoginPane that supplies the banner image. createUI stores a compound
 * error border in UIManager, made of outer empty spacing, a darkened gray line and a matte strip
 * in the errorBackground color, then binds the new delegate to the pane. getBanner loads the
 * background image named by a UI setting and scales it. When the title is enabled, it draws the
 * localized banner string into an antialiased buffer and paints that buffer onto the banner
 * through DropShadow at the configured position. Each getBanner call reads the settings again and
 * returns a new image.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.util.DropShadow;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.plaf.LoginPaneUI;
import org.jdesktop.swingx.plaf.UIManagerExt;

public class LoginPanelUI extends LoginPaneUI {

  /**
   * Pane this delegate was created for; used for component-specific settings, font metrics and the
   * banner string's locale.
   */
  private JXLoginPane dlg;

  /**
   * Constructs a LoginPanelUI.
   */
  private LoginPanelUI(JXLoginPane dlg) {
    this.dlg = dlg;
  }

  /**
   * Create an instance of the LoginPanelUI.
   * 
   * @param c
   *          the <code>JXLoginPane</code>
   * @return The LoginPanelUI from the Synthetica LAF.
   */
  public static ComponentUI createUI(JComponent c) {
    String errorColorS = "JXLoginPane.errorBackground";
    // Written to the global UIManager on every createUI, so it applies to all login panes. The
    // matte strip (5, 7, 5, 5) is thicker on the left, and its color is whatever errorBackground
    // holds at this moment.
    UIManager.put("JXLoginPane.errorBorder", new BorderUIResource(BorderFactory.createCompoundBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 12, 10, 12, true),
        BorderFactory.createCompoundBorder(SyntheticaLookAndFeel.getInstance().createLineBorder(Color.GRAY.darker(), true),
        SyntheticaLookAndFeel.getInstance().createMatteBorder(5, 7, 5, 5, UIManager.getColor(errorColorS), true)))));
    return new LoginPanelUI((JXLoginPane) c);
  }

  @Override
  public Image getBanner() {
    // find and load the background image
    String imagePath = UIManager.getString("Synthetica.loginPanel.background");
    Image img = new ImageIcon(SyntheticaLookAndFeel.getResource(imagePath)).getImage();

    // use default panel to obtain our default font for text painting
    Color titleColor = UIManager.getColor("Synthetica.loginPanel.title.color");
    float fontSize = SyntheticaLookAndFeel.getInstance().scaleFontSize(UIManager.getInt("Synthetica.loginPanel.title.size"));
    // A new JPanel supplies the default panel font, which is made bold at the configured title
    // size.
    Font font = new JPanel().getFont().deriveFont(Font.BOLD, fontSize);
    // get configuration
    int xPos = SyntheticaLookAndFeel.getInt("Synthetica.loginPanel.title.xPos", dlg, true);
    int yPos = SyntheticaLookAndFeel.getInt("Synthetica.loginPanel.title.yPos", dlg, true);
    boolean drawShadow = UIManager.getBoolean("Synthetica.loginPanel.title.shadow");
    boolean useTitle = UIManager.getBoolean("Synthetica.loginPanel.title.enabled");

    // paint the scaled background image and the title, if enabled
    int w = SyntheticaLookAndFeel.getInstance().scaleInteger(img.getWidth(null));
    // The banner buffer has the scaled image size, and the source image is stretched to fill it.
    int h = SyntheticaLookAndFeel.getInstance().scaleInteger(img.getHeight(null));
    BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = bi.createGraphics();
    g.drawImage(img, 0, 0, w, h, null);
    if (useTitle) {
      g.setFont(font);
      FontMetrics fm = dlg.getFontMetrics(font);
      int fontHeight = fm.getHeight();
      // The banner string is looked up under "JXLoginPane.bannerString" for the pane's locale.
      String bannerString = UIManagerExt.getString(JXLoginPane.class.getSimpleName() + ".bannerString", dlg.getLocale());
      int stringWidth = fm.stringWidth(bannerString);
      int delta = SyntheticaLookAndFeel.getInstance().scaleInteger(10);
      // The text buffer is larger than the measured string by delta in both directions, e.g. width
      // 120 and height 16 with delta 10 give 130 × 26, leaving room beyond the text's metric box.
      BufferedImage bi2 = new BufferedImage(stringWidth + delta, fontHeight + delta, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = bi2.createGraphics();
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setFont(font);
      g2.setColor(titleColor);
      // Drawing at baseline y = ascent puts the top of the text at the buffer's top edge.
      g2.drawString(bannerString, 0, fm.getAscent());
      g2.dispose();
      DropShadow ds = new DropShadow(bi2);
      ds.setShadowColor(new Color(128));
      // The text buffer is painted at xPos/yPos in banner coordinates; drawShadow is passed
      // through to DropShadow.paint.
      ds.paint(g, xPos, yPos, drawShadow);
    }
    g.dispose();

    return bi;
  }
}
