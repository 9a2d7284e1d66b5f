/*
 * Builds the basic defaults for the system monitor. These are the delegate class, the foreground,
 * background and grid colors, a scaled grid size, a gradient alpha pair, a line color per
 * collector keyed by each collector's ID, and border and spotlight images with their insets. All
 * entries are basic defaults, so they apply under every look and feel. Images go through a
 * registerImage helper that stores the path and registers it with the Synthetica instance.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.systemmonitor.CollectorFactory;

import java.awt.Color;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Defines the {@link de.javasoft.syntheticaaddons.ui.SystemMonitorUI}.
 */
public class SystemMonitorAddon extends AbstractComponentAddon {

   /**
    * Creates a new instance for {@link de.javasoft.syntheticaaddons.ui.SystemMonitorUI}.
    */
   public SystemMonitorAddon() {
      super("SystemMonitor");
   }

   /* (non-Javadoc)
    * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#uninitialize(org.jdesktop.swingx.plaf.LookAndFeelAddons)
    */
   @Override
   public void uninitialize(LookAndFeelAddons addon) {
      // This only delegates to the parent; no system-monitor-specific state is released here.
      super.uninitialize(addon);
   }

   /* (non-Javadoc)
    * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#addBasicDefaults(org.jdesktop.swingx.plaf.LookAndFeelAddons, org.jdesktop.swingx.plaf.DefaultsList)
    */
   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      list.add("SystemMonitorUI", "de.javasoft.syntheticaaddons.ui.SystemMonitorUI");
      
      list.add("Synthetica.systemMonitor.foreground.color", new javax.swing.plaf.ColorUIResource(Color.GREEN));
      list.add("Synthetica.systemMonitor.background.color", new javax.swing.plaf.ColorUIResource(Color.BLACK));
      list.add("Synthetica.systemMonitor.grid.color", new javax.swing.plaf.ColorUIResource(48, 48, 48));
      // The grid size is scaled through the Synthetica instance, unlike the insets below, which
      // are fixed values.
      list.add("Synthetica.systemMonitor.grid.size", SyntheticaLookAndFeel.getInstance().scaleInteger(8));
      
      // The start and end alpha values, 128 and 32, are stored as plain Integers.
      list.add("Synthetica.systemMonitor.gradient.start.alpha", 128);
      list.add("Synthetica.systemMonitor.gradient.end.alpha", 32);
      
      // Each key is built from a collector's id field, so an id of "x" gives
      // "Synthetica.systemMonitor.x.color". Renaming an id therefore renames its key.
      list.add("Synthetica.systemMonitor." + CollectorFactory.CollectorID.CPU_USAGE.id + ".color", new javax.swing.plaf.ColorUIResource(new Color(0xFF3300)));
      list.add("Synthetica.systemMonitor." + CollectorFactory.CollectorID.THREADS.id + ".color", new javax.swing.plaf.ColorUIResource(new Color(0xFFC000)));
      list.add("Synthetica.systemMonitor." + CollectorFactory.CollectorID.PHYSICAL_MEMORY_USAGE.id + ".color", new javax.swing.plaf.ColorUIResource(new Color(0x00E0FF)));
      list.add("Synthetica.systemMonitor." + CollectorFactory.CollectorID.NON_HEAP_MEMORY_USAGE.id + ".color", new javax.swing.plaf.ColorUIResource(new Color(0xFFFF00)));
      list.add("Synthetica.systemMonitor." + CollectorFactory.CollectorID.HEAP_MEMORY_USAGE.id + ".color", new javax.swing.plaf.ColorUIResource(new Color(0x33FF00)));
      
      registerImage(list, "Synthetica.systemMonitor.border.image", "/de/javasoft/syntheticaaddons/ui/resources/systemMonitorBorder.png");
      // Insets of 3 on every side, not scaled.
      list.add("Synthetica.systemMonitor.border.insets", new javax.swing.plaf.InsetsUIResource(3, 3, 3, 3));
      registerImage(list, "Synthetica.systemMonitor.spotlight.image", "/de/javasoft/syntheticaaddons/ui/resources/systemMonitorSpotlight.png");
      // Insets of 20 on every side, not scaled.
      list.add("Synthetica.systemMonitor.spotlight.insets", new javax.swing.plaf.InsetsUIResource(20, 20, 20, 20));
   }

   /**
    * The value stored is the path string. This addon's runtime class is registered as the base
    * used to resolve that path.
    */
   private void registerImage(DefaultsList list, String key, String path) {
      list.add(key, path);
      SyntheticaLookAndFeel.getInstance().registerImageResourceBase(getClass(), path);
   }

}
