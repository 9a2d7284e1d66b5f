/*
 * Synthetica delegate for a JXHeader that sets the header's opacity from the
 * "Synthetica.header.opaque" setting, defaulting to opaque, and replaces the base class's
 * sub-components with a title label, a description pane and an image label arranged on a
 * GridBagLayout. installDefaults keeps the header in a field. The separator check in
 * installComponents and createBackgroundPainter read that field rather than a parameter, so both
 * depend on installDefaults having run first. Insets, gaps and the optional separator come from
 * Synthetica settings, scaled to the look and feel's current factor.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.plaf.basic.BasicHeaderUI;

public class HeaderUI extends BasicHeaderUI {
  /**
   * Header last passed to installDefaults; createBackgroundPainter has no component parameter and
   * relies on it for the per-component opaque lookup.
   */
  private JXHeader header;
  /**
   * Constructs a HeaderUI.
   */
  public HeaderUI() {
    super();
  }
  /**
   * Factory method to create a HeaderUI.
   * 
   * @param c
   *          not used
   * @return the HeaderUI
   */
  public static ComponentUI createUI(JComponent c) {
    return new HeaderUI();
  }
  /**
   * {@inheritDoc}
   */
  @Override
  protected void installDefaults(JXHeader header) {
    super.installDefaults(header);
    this.header = header;
    header.setOpaque(SyntheticaLookAndFeel.getBoolean("Synthetica.header.opaque", header, true));
  }
  /**
   * {@inheritDoc}
   */
  @Override
  protected void installComponents(JXHeader header) {
    // create and install the sub-components of the JXHeader
    titleLabel = new JLabel();
    // Reports a fixed preferred width of 100 (scaled) while keeping the real preferred height.
    // Long description text therefore does not widen the header's preferred size, and the
    // HORIZONTAL fill below still stretches the pane to the column width.
    descriptionPane = new DescriptionPane() {
      private static final long serialVersionUID = -7766509177322885731L;

      @Override
      public Dimension getPreferredSize() {
        return new Dimension(SyntheticaLookAndFeel.getInstance().scaleInteger(Integer.valueOf(100)), super.getPreferredSize().height);
      }
    };
    // Transparent in both the Swing sense and Synthetica's client property, so the header
    // background shows through the description.
    descriptionPane.setOpaque(false);
    descriptionPane.putClientProperty("Synthetica.opaque", false);
    imagePanel = new JLabel();
    // Runs after the three components are created so that their defaults are applied to these new
    // instances.
    installComponentDefaults(header);
    // Layout of the header:
    //
    // top  +-------+---------------+------------+
    //         Label                | Banner Icon
    //      +-------+---------------+
    //      | Description Text      |
    //      +-----------------------+
    //bottom               ---
    Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.header.insets", header);
    // Without configured insets, all four sides use 8 scaled; configured insets are scaled the
    // same way below.
    int top=SyntheticaLookAndFeel.getInstance().scaleInteger(8);
    int left=top;
    int bottom=top;
    int right=top;
    if(insets!=null){
      top=SyntheticaLookAndFeel.getInstance().scaleInteger(insets.top);
      left=SyntheticaLookAndFeel.getInstance().scaleInteger(insets.left);
      bottom=SyntheticaLookAndFeel.getInstance().scaleInteger(insets.bottom);
      right=SyntheticaLookAndFeel.getInstance().scaleInteger(insets.right);
    }
    int textGap=SyntheticaLookAndFeel.getInt("Synthetica.header.description.topGap", header, 8, true);
    // If no left gap is configured, the description defaults to the title's left inset, so both
    // texts start at the same x.
    int textLeftIndent=SyntheticaLookAndFeel.getInt("Synthetica.header.description.leftGap", header, left, true, false);
    header.setLayout(new GridBagLayout());
    // Title sits in row 0, column 0 and takes all extra width (weightx 1.0); its bottom inset is 0
    // because the description's textGap provides the spacing.
    header.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(top, left, 0, right), 0, 0));
    // The description takes all extra height (weighty 1.0) and stays anchored top-left, so a tall
    // header leaves empty space below the text rather than centring it.
    header.add(descriptionPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(textGap, textLeftIndent, bottom, right), 0, 0));
    // The icon spans rows 0–1 in column 1 without stretching. Its left inset is 0 because the text
    // column's right inset already separates the two.
    header.add(imagePanel, new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0, GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE, new Insets(top, 0, bottom, right), 0, 0));
    if(SyntheticaLookAndFeel.getBoolean("Synthetica.header.separator.enabled", this.header, true)) {      
      // install a separator below the title, description and icon
      JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
      sep.setName("JXHeader.separator");
      // Row 2 below everything, spanning both columns, with no insets, so the line runs edge to
      // edge.
      header.add(sep, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.PAGE_END, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
  }
  @Override
  protected Painter<?> createBackgroundPainter() {
    // When the header is configured non-opaque, no background painter is returned, so it does not
    // clash with setOpaque(false) from installDefaults.
    return SyntheticaLookAndFeel.getBoolean("Synthetica.header.opaque", header, true)?super.createBackgroundPainter():null;
  }
}
