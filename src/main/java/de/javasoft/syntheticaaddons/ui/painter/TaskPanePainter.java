package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.FocusPainter;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Custom Synth painter for {@link TaskPane} and {@link TaskPaneContainer}.
 * 
 */
public class TaskPanePainter extends SyntheticaAddonsPainter{
   
   /************************************************************************/
   /** METHODS                                                             */
   ////<editor-fold defaultstate="collapsed">
   /**
    * Returns the single instance of this painter.
    * 
    * @return The single instance of this painter.
    */
   public static TaskPanePainter getInstance() {
      return TaskPanePainter.getInstance(null);
   }
   
   /**
    * Returns the single instance of this painter.
    * 
    * @param ctx The requester context.
    * @return The single instance of this painter.
    */
   public static TaskPanePainter getInstance(SynthContext ctx){
      // The instance cache is keyed by the class name configured for this context, so a
      // replacement painter is found here; it must extend this class for the cast to succeed.
      SyntheticaComponentPainter instance = instances.get(
          getPainterClassName(ctx, TaskPanePainter.class, "Synthetica.TaskPanePainter"));
      if(instance == null){
         // On a cache miss the base class creates and registers the painter.
         instance = getInstance(ctx, TaskPanePainter.class, "Synthetica.TaskPanePainter");
      }
      return (TaskPanePainter)instance;
   }
      
   /**
    * Paints the background of a {@link TaskPaneContainer}.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTaskPaneContainerBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      String imagePath = resolveImagePath("Synthetica.taskPane.container.background", c);
      // Without a configured image the container background is left unpainted.
      if(imagePath != null){
         Insets srcInsets = getImageInsets("Synthetica.taskPane.container.background.insets", c);
         Insets dstInsets = srcInsets;
         // Both tiling flags default to true when the property is missing; 1 means tiled and 0
         // means stretched, as passed to ImagePainter.
         int horizontalFill = SyntheticaLookAndFeel.getBoolean("Synthetica.taskPane.container.background.horizontalTiled", c, true) ? 1 : 0;
         int verticalFill = SyntheticaLookAndFeel.getBoolean("Synthetica.taskPane.container.background.verticalTiled", c, true) ? 1 : 0;
         // The flag is true for right-to-left components, so the image is mirrored to follow the
         // component orientation.
         boolean flipHorizontal = !c.getComponentOrientation().isLeftToRight();
         new ImagePainter(c, null, -1, -1, -1, -1, g, x, y, w, h, imagePath, srcInsets, dstInsets, horizontalFill, verticalFill, flipHorizontal, false).draw();
      }
   }
   
   /**
    * Paints the background of a {@link TaskPane}.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTaskPaneContentPaneBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      String imagePath = resolveImagePath("Synthetica.taskPane.contentPane.image", c);
      Insets srcInsets = getImageInsets("Synthetica.taskPane.contentPane.image.insets", c);
      Insets dstInsets = srcInsets;
      new ImagePainter(g, x, y, w, h, imagePath, srcInsets, dstInsets, 0, 0).draw();
   }

   /**
    * Paints the title background of a {@link TaskPane}.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param special Whether the special title variant is painted.
    * @param expanded Whether the task pane is expanded.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTaskPaneTitleBackground(JComponent c, SyntheticaState state, boolean special, boolean expanded, Graphics g, int x, int y, int w, int h) {
      String key = "Synthetica.taskPane.title.background";
      if(special){
         key += ".special";
      }
      // An expanded variant is used only when the theme defines one under the current key,
      // including ".special" when that applies.
      boolean expandedVariant = SyntheticaLookAndFeel.get(key + ".expanded", c) != null;
      if(expandedVariant && expanded){
         key += ".expanded";
      }
      String imagePath = resolveImagePath(key, c);
      Insets srcInsets = getImageInsets("Synthetica.taskPane.title.background.insets", c);
      Insets dstInsets = srcInsets;
      // Without an expanded variant, an expanded pane drops the bottom destination inset, so the
      // title's lower border is not drawn and the title joins the content below it.
      if(expanded && !expandedVariant){
         dstInsets = new Insets(srcInsets.top, srcInsets.left, 0, srcInsets.right);
      }
      new ImagePainter(g, x, y, w, h, imagePath, srcInsets, dstInsets, 0, 0).draw();
   }
   
   /**
    * Paints the expanded / collapsed control of a {@link TaskPane}.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param special Whether the special icon variant is painted.
    * @param expanded Whether the task pane is expanded.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTaskPaneExpandedControl(JComponent c, SyntheticaState state, boolean special, boolean expanded, Graphics g, int x, int y, int w, int h) {
      // The key is built in a fixed order: expanded, then special, then hover; the theme must
      // define keys with the suffixes in that order.
      String key = "Synthetica.taskPane.icon";
      if(expanded){
         key += ".expanded";
      }
      if(special){
         key += ".special";
      }
      if(state.isSet(SyntheticaState.State.HOVER)){
         key += ".hover";
      }
      
      String imagePath = resolveImagePath(key, c);
      Insets srcInsets = getImageInsets("Synthetica.taskPane.icon.insets", c);
      Insets dstInsets = srcInsets;
      // The icon is always drawn at 16 pixels scaled for the current UI scale, whatever w and h
      // are given.
      new ImagePainter(g, x, y, SyntheticaLookAndFeel.getInstance().scaleInteger(16), SyntheticaLookAndFeel.getInstance().scaleInteger(16), imagePath, srcInsets, dstInsets, 0, 0).draw();
   }
   
   /**
    * Paints the focus indicator for a <code>TaskPane</code>.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintTaskPaneFocus(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      FocusPainter.paintFocus("focus.taskPane", c, 0, null, g, x, y, w, h);
   }
   ////</editor-fold>
}
