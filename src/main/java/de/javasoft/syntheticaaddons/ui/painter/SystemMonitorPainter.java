package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;
import de.javasoft.syntheticaaddons.SystemMonitor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Custom painter for {@link SystemMonitor}
 * 
 */
public class SystemMonitorPainter extends SyntheticaAddonsPainter{
   
   /************************************************************************/
   /** METHODS                                                             */
   ////<editor-fold defaultstate="collapsed">

   /**
    * Returns the single instance of this painter.
    * 
    * @return The single instance of this painter.
    */
   public static SystemMonitorPainter getInstance(){
      return SystemMonitorPainter.getInstance(null);
   }
   
   /**
    * Returns the single instance of this painter.
    * 
    * @param ctx The requester context.
    * @return The single instance of this painter.
    */
   public static SystemMonitorPainter getInstance(SynthContext ctx){
      // The instance cache is keyed by the painter class name resolved for this context, so a
      // subclass configured under "Synthetica.SystemMonitorPainter" is found and cast here; the
      // cast fails if that class does not extend this one.
      SyntheticaComponentPainter instance = instances.get(
          getPainterClassName(ctx, SystemMonitorPainter.class, "Synthetica.SystemMonitorPainter"));
      if(instance == null){
         // On a cache miss the base class creates the painter; the lookup above avoids that call
         // once an instance exists.
         instance = getInstance(ctx, SystemMonitorPainter.class, "Synthetica.SystemMonitorPainter");
      }
      return (SystemMonitorPainter)instance;
   }
   
   /**
    * Paints the border of a <code>SystemMonitor</code>.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintSystemMonitorBorder(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      String imagePath = resolveImagePath("Synthetica.systemMonitor.border.image", c);
      Insets insets = getImageInsets("Synthetica.systemMonitor.border.insets", c);
      new ImagePainter(g, x, y, w, h, imagePath, insets, insets, 0, 0).drawBorder();
   }
   
   /**
    * Paints the background of a <code>SystemMonitor</code>.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintSystemMonitorBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      SystemMonitor monitor = (SystemMonitor)c;
      // The background is filled when the component is opaque (the default when the property is
      // unset) or whenever it sits in a MonitorPopup, so the popup never shows through.
      if((Boolean)SyntheticaLookAndFeel.getClientProperty("Synthetica.opaque", monitor, true) ||
          c.getParent() instanceof SystemMonitor.MonitorPopup){
         g.setColor(c.getBackground());
         g.fillRect(x, y, w, h);
      }
      
      int gridSize = SyntheticaLookAndFeel.getInt("Synthetica.systemMonitor.grid.size", monitor);
      // A grid size set on the monitor overrides the look and feel value; zero or less turns the
      // grid off.
      if(monitor.getGridSize() != null){
         gridSize = monitor.getGridSize();
      }
      if(gridSize > 0){
         g.setColor(monitor.getGridColor());
         // Grid lines start at the right and bottom edges and step back by gridSize, so they stay
         // anchored to the newest data as the width changes; the left and top edges themselves are
         // never drawn.
         for(int gx = x + w - 1; gx > x; gx -= gridSize){
            g.drawLine(gx, y, gx, y + h - 1);
         }
         for(int gy = y + h - 1; gy > y; gy -= gridSize){
            g.drawLine(x, gy, x + w - 1, gy);
         }
      }
   }
      
   /**
    * Paints the value graphs of all visible ids of a <code>SystemMonitor</code>
    * as filled polygons with a vertical alpha gradient.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintSystemMonitorForeground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      SystemMonitor monitor = (SystemMonitor)c;

      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      int sga = SyntheticaLookAndFeel.getInt("Synthetica.systemMonitor.gradient.start.alpha", monitor);
      if(monitor.getGradientStartAlpha() != null){
         sga = monitor.getGradientStartAlpha();
      }
      int ega = SyntheticaLookAndFeel.getInt("Synthetica.systemMonitor.gradient.end.alpha", monitor);
      if(monitor.getGradientEndAlpha() != null){
         ega = monitor.getGradientEndAlpha();
      }
      for(String id : monitor.getModel().getIds()){
         //figure out how many entries for this id to render
         if(!monitor.getVisible(id)){
            continue;
         }
         List<Float> data = monitor.getModel().getValues(id);
         int size = data.size();
         int bsize = monitor.getModel().getBufferSize(id);
         //assume rendering from right to left
         int[] xp = new int[Math.min(size + 2, w + 2)];
         int[] yp = new int[Math.min(size + 2, w + 2)];
         int x1 = x;
         int y1 = y + h - 1;
         int x2 = x + w - 1;
         int y2 = y + h - 1;

         // Fewer values than pixels: the values are either packed to the right edge or stretched
         // over the full width, depending on whether the buffer is full yet.
         if(size < w){
            // The buffer is still filling, so one value per pixel ending at the right edge; e.g.
            // x=0, w=100, size=10 puts the points at 90..99.
            if(size < bsize){ //draw from right to left
               int xs = x + w - size;
               xp[0] = xs;
               xp[size + 1] = x2;
               for(int i = 1; i <= size; i++){
                  xp[i] = xs + i - 1;
               }
            } else {
               xp[0] = x1;
               xp[size + 1] = x2;
               for(int i = 1; i <= size; i++){
                  // Buffer full but narrower than the area, so the values are spread over the
                  // width; e.g. x=0, w=100, size=4 gives 24, 49, 74, 99, and the first point is
                  // then pulled to the left edge.
                  xp[i] = x + w * i / size - 1;
               }
               xp[1] = x1;
            }

            // The first and last points sit on the bottom line, closing the filled area along the
            // baseline.
            yp[0] = y1;
            yp[size + 1] = y2; 
            int i = 1;
            for(Float f : data){
               // A value of 1.0 reaches the top; larger values are clamped to y so the graph never
               // leaves the area.
               yp[i++] = Math.max(y + h - 1 - (int)(f * h), y);
            }
         } else { //size >= w - clip display and ignore oldest values outside the display range
            xp[0] = x1;
            xp[w + 1] = x2;
            for(int i = 1; i <= w; i++){
               xp[i] = x + i - 1;
            }

            yp[0] = y2;
            yp[w + 1] = y2;
            int i = 1;
            // Only the newest w values are shown, one per pixel column; older ones are dropped.
            for(int j = size - w; j < size; j++){
               yp[i++] = Math.max(y + h - 1 - (int)(data.get(j) * h), y);
            }
         }

         Color col = monitor.getModel().getColor(id);
         if(col == null){
            col = monitor.getForeground();
         }
         // The gradient keeps the series colour and varies only its alpha from top (sga) to bottom
         // (ega); alpha values outside 0..255 make the Color constructor throw.
         Color scol = new Color(col.getRed(), col.getGreen(), col.getBlue(), sga);
         Color ecol = new Color(col.getRed(), col.getGreen(), col.getBlue(), ega);
         g2d.setPaint(new GradientPaint(x, y, scol, x, y + h, ecol));
         g2d.fillPolygon(xp, yp, xp.length);
         g2d.setColor(col);
         g2d.drawPolygon(xp, yp, xp.length);
      }
   }
      
   /**
    * Paints the spotlight border of a <code>SystemMonitor</code>.
    * 
    * @param c The component to paint.
    * @param state The component state.
    * @param g Graphics to paint to.
    * @param x X coordinate of the area to paint to.
    * @param y Y coordinate of the area to paint to.
    * @param w Width of the area to paint to.
    * @param h Height of the area to paint to.
    */
   public void paintSystemMonitorSpotlight(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
      SystemMonitor monitor = (SystemMonitor)c;
      // Unlike the other methods, nothing is drawn unless the spotlight is enabled on the monitor.
      if(monitor.getSpotlightEnabled()){
         String imagePath = resolveImagePath("Synthetica.systemMonitor.spotlight.image", monitor);
         Insets insets = getImageInsets("Synthetica.systemMonitor.spotlight.insets", monitor);
         // Below 100 pixels in either direction the image insets would take too much room, so a
         // square of the smaller side is used with no insets.
         if(w < 100 || h < 100){
            //small monitor - paint the spotlight into a square area without insets
            w = h = Math.min(w, h);
            insets = new Insets(0, 0, 0, 0);
         }
         new ImagePainter(g, x, y, w, h, imagePath, insets, insets, 0, 0).draw();
      }
   }
   ////</editor-fold>   
}
