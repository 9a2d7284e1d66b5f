/*
 * Lays out the bar's menus side by side with a HorizontalLayout, and builds an orientation-aware
 * empty border from the look and feel's "XMenuBar.insets".
 */
package de.javasoft.xmenu;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import org.jdesktop.swingx.HorizontalLayout;
import de.javasoft.widgets.util.WidgetUtils;

import javax.swing.JMenuBar;

public class XMenuBar extends JMenuBar {

    public XMenuBar() {
        super();
        setLayout(new HorizontalLayout());
        setName("XMenuBar");
        updateBorder();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after super.updateUI so the border is rebuilt from the insets of the newly active
        // look and feel.
        updateBorder();
    }

    private void updateBorder() {
        setBorder(
            WidgetUtils.createOrientationAwareEmptyBorder(SyntheticaLookAndFeel.getInsets("XMenuBar.insets",
                this, false, true), true));
    }
}
