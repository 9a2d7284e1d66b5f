/*
 * Gives a JXTaskPaneContainer the Synthetica look. installUI keeps the component and gives it an
 * empty border built from Synthetica insets. It sets opacity and background from UI defaults,
 * reads the optional gradient colours, then registers a property listener. paint fills the
 * optional vertical gradient and then always hands the full area to TaskPanePainter. When the
 * container's "name" property changes, the listener rebuilds the layout and border, so lookups
 * that take the container as argument are done again.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.ui.painter.TaskPanePainter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneContainerUI;

/**
 * Synthetica's {@link javax.swing.plaf.ComponentUI} for a {@link JXTaskPaneContainer}.
 */
public class TaskPaneContainerUI extends BasicTaskPaneContainerUI {
    /**
     * Cast copy of the component given to installUI; the listener methods, createDefaultLayout and
     * createContainerBorder all read it.
     */
    protected JXTaskPaneContainer container;
    /**
     * Read once in installUI; false when the UIManager key is absent, which turns off gradient
     * painting.
     */
    protected boolean useGradient;
    /**
     * Both gradient colours are only assigned when useGradient is true; otherwise they keep
     * whatever value they had.
     */
    protected Color gradientStart;
    protected Color gradientEnd;

    public static ComponentUI createUI(JComponent c) {
        return new TaskPaneContainerUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        container = (JXTaskPaneContainer) c;
        container.setBorder(createContainerBorder());
        container.setOpaque(SyntheticaLookAndFeel.getBoolean(
                "TaskPaneContainer.opaque", c, true));
        // Only a missing or UI-default background is replaced, so a colour set by the application
        // survives a look-and-feel switch.
        if (container.getBackground() == null
                || container.getBackground() instanceof ColorUIResource) {
            container.setBackground(UIManager
                    .getColor("TaskPaneContainer.background"));
        }
        useGradient = UIManager.getBoolean("TaskPaneContainer.useGradient");
        if (useGradient) {
            gradientStart = UIManager
                    .getColor("TaskPaneContainer.backgroundGradientStart");
            gradientEnd = UIManager
                    .getColor("TaskPaneContainer.backgroundGradientEnd");
        }
        // Registered last, after the fields the listener relies on have been set.
        installListeners();
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // Removes the same listener instance that installListeners added.
        uninstallListeners();
    }

    protected void installListeners() {
        container.addPropertyChangeListener(propertyListener);
    }

    protected void uninstallListeners() {
        container.removePropertyChangeListener(propertyListener);
    }

    /**
     * Left empty; border, opacity and background are set directly in installUI instead.
     */
    protected void installDefaults() {
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (useGradient) {
            Graphics2D g2d = (Graphics2D) g;
            Paint oldPaint = g2d.getPaint();
            // Vertical gradient: gradientStart at y=0 blending to gradientEnd at the bottom edge,
            // for example y=200 on a 200-pixel-high container, constant across x.
            g2d.setPaint(new GradientPaint(0,0,gradientStart,0,c.getHeight(),gradientEnd));
            g2d.fillRect(0,0,c.getWidth(),c.getHeight());
            // Restores the caller's paint so the painter below and later painting start from the
            // original state.
            g2d.setPaint(oldPaint);
        }
        // Runs whether or not a gradient was drawn, and paints on top of it.
        TaskPanePainter.getInstance().paintTaskPaneContainerBackground(c, new SyntheticaState(), g, 0, 0, c.getWidth(), c.getHeight());
    }

    @Override
    protected LayoutManager createDefaultLayout() {
        // Gap between stacked panes defaults to 14 when Synthetica defines none for this
        // container.
        return new VerticalLayoutUIResource(SyntheticaLookAndFeel.getInt("Synthetica.taskPane.container.verticalGap", container, 14));
    }

    private Border createContainerBorder() {
        // Default insets leave a 10-pixel margin on top, left and right and none at the bottom.
        Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.container.insets", container, new Insets(10,10,0,10), true);
        return SyntheticaLookAndFeel.getInstance().createEmptyBorder(insets, false);
    }
    
    private PropertyChangeListener propertyListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // A name change rebuilds both layout and border so values looked up per container are
            // fetched again.
            if ("name".equals(evt.getPropertyName())) {
                container.setLayout(createDefaultLayout());
                //reset the layout-manager!
                container.setBorder(createContainerBorder());
            }
        }
    };

}
