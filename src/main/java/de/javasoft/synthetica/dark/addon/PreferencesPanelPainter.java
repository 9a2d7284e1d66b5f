/*
 * Paints tab backgrounds for a tabbed pane: a selected tab gets a narrow look-and-feel image
 * centred on it, and any other state falls back to the inherited tab painting.
 */
package de.javasoft.synthetica.dark.addon;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.tabpane.ui.painter.JYTabbedPanePainter;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public class PreferencesPanelPainter extends JYTabbedPanePainter{

    @Override
    public void paintTabbedPaneTab(JComponent c, SyntheticaState state,
        int idx, int tabPlacement, int pageIdx, int panelIdx, Graphics g, int x, int y, int w, int h) {
        if(state.isSet(SyntheticaState.State.SELECTED)) {            
            String image = SyntheticaLookAndFeel.resolveImagePath("Synthetica.tabbedPane.tab.selected.top", c); //NOI18N
            Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.tabbedPane.tab.selected.insets", c, false); //NOI18N
            // The image strip is a scaled 21 units wide and starts a scaled 10 left of the tab's
            // midpoint, so it stays centred whatever the tab width; e.g. x=0, w=100 at scale 1
            // gives x1=40 and a strip covering 40 to 60 around the middle at 50.
            int x1 = x + w/2 - SyntheticaLookAndFeel.getInstance().scaleInteger(10);
            int w1 = SyntheticaLookAndFeel.getInstance().scaleInteger(21);
            new ImagePainter(c, g, x1, y, w1, h, image,
                insets, insets, 0, 0).draw();
        } else {
            super.paintTabbedPaneTab(c, state, idx, tabPlacement, pageIdx, panelIdx, g, x, y, w, h);
        }
    }
    
    
}
