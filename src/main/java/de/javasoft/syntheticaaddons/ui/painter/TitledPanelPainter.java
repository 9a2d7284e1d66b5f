package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Custom painter for {@link TitledPanel}
 * 
 */
public class TitledPanelPainter extends SyntheticaAddonsPainter{
   
   /************************************************************************/
   /** METHODS                                                             */
   ////<editor-fold defaultstate="collapsed">

   /**
    * Returns the single instance of this painter.
    * 
    * @return The single instance of this painter.
    */
   public static TitledPanelPainter getInstance(){
      return TitledPanelPainter.getInstance(null);
   }
   
   /**
    * Returns the single instance of this painter.
    * 
    * @param ctx The requester context.
    * @return The single instance of this painter.
    */
   public static TitledPanelPainter getInstance(SynthContext ctx){
      // The cache is keyed by the class name configured for this context; a configured replacement
      // must extend this class for the cast to succeed.
      SyntheticaComponentPainter instance = instances.get(
          getPainterClassName(ctx, TitledPanelPainter.class, "Synthetica.TitledPanelPainter"));
      if(instance == null){
         instance = getInstance(ctx, TitledPanelPainter.class, "Synthetica.TitledPanelPainter");
      }
      return (TitledPanelPainter)instance;
   }
   
   /**
    * Paints the border of a <code>TitledPanel</code>.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTitledPanelBorder(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      String imagePath = resolveImagePath("Synthetica.titledPanel.border", c);
      // Image insets fall back to the border insets when no image insets are configured.
      Insets insets = getImageInsets("Synthetica.titledPanel.border.image.insets", c, SyntheticaLookAndFeel.getInsets("Synthetica.titledPanel.border.insets", c));
      new ImagePainter(g, x, y, w, h, imagePath, insets, insets, 0, 0).drawBorder();
   }
   
   /**
    * Paints the background of a <code>TitledPanel</code>.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTitledPanelBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      //no-op
   }
      
   /**
    * The title border and title background share one image; the border draws only the image edges.
    */
   public void paintTitledPanelTitleBorder(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      String imagePath = resolveImagePath("Synthetica.titledPanel.title.background", c);
      Insets insets = getImageInsets("Synthetica.titledPanel.title.background.insets", c);
      new ImagePainter(g, x, y, w, h, imagePath, insets, insets, 0, 0).drawBorder();
   }
   
   public void paintTitledPanelTitleBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      String imagePath = resolveImagePath("Synthetica.titledPanel.title.background", c);
      Insets imgInsets = getImageInsets("Synthetica.titledPanel.title.background.insets", c);
      // With zero destination insets, the centre part of the title image fills the whole area.
      Insets bgInsets = new Insets(0, 0, 0, 0);
      new ImagePainter(g, x, y, w, h, imagePath, imgInsets, bgInsets, 0, 0).drawCenter();
   }
   ////</editor-fold>   
}
