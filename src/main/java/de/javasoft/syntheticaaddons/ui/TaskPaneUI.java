/*
 * Synthetica UI delegate for a JXTaskPane. It replaces the pane border with TaskPaneBorder, which
 * lays out the title area and hands title background, expand control and focus painting to
 * TaskPanePainter. The content pane gets either an image-painted TaskPaneContentBorder or a line
 * border wrapped with empty insets. installDefaults names the content pane, and when the pane's
 * "name" changes, the listener rebuilds both borders and renames the content pane with the new
 * name as suffix. It may also swap in a Synthetica font. Title insets from getTitleInsets are
 * added to the title height and used throughout the layout.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.ui.painter.TaskPanePainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneUI;

/**
 *
 * Synthetica's UI delegate for a {@link JXTaskPane}.
 */
public class TaskPaneUI extends BasicTaskPaneUI {

        /**
         * Base name for the content pane; the listener appends "." and the pane's new name, e.g. a
         * pane named "files" gets "JXTaskPane.contentPane.files".
         */
        private static final String CONTENT_PANE_DEFAULT_NAME = "JXTaskPane.contentPane";

        public static ComponentUI createUI(JComponent c) {
            return new TaskPaneUI();
        }

        @Override
        protected Border createPaneBorder() {
            return new TaskPaneBorder();
        }

        @Override
        public void installDefaults() {
            super.installDefaults();
            // Non-opaque so the background comes only from the painter calls in the borders.
            group.setOpaque(false);
            group.getContentPane().setName(CONTENT_PANE_DEFAULT_NAME);
        }

        @Override
        protected void installListeners() {
            super.installListeners();
            // Added after the base listeners so both sets run on property changes.
            group.addPropertyChangeListener(propertyListener);
        }

        @Override
        protected void uninstallListeners() {
            super.uninstallListeners();
            group.removePropertyChangeListener(propertyListener);
        }

        @Override
        protected void configure(JXHyperlink link) {
            link.setOpaque(false);
            // Link padding defaults to 2 pixels on every side.
            Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.link.insets", group, new Insets(2,2,2,2), true);
            link.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(insets, false));
            // No border outline is drawn, but the focus indicator stays enabled.
            link.setBorderPainted(false);
            link.setFocusPainted(true);
            // Falls back to the title foreground from UIManager when no link-specific colour
            // exists.
            link.setForeground(SyntheticaLookAndFeel.getColor("Synthetica.taskPane.link.foreground", link, UIManager.getColor("TaskPane.titleForeground")));
        }

        @Override
        protected int getTitleHeight(Component comp) {
            Insets insets = getTitleInsets();
            // Adds the vertical title insets to the base height, e.g. a base height of 25 with
            // insets top 2 and bottom 3 gives 30; with the default insets (0 top, 0 bottom) it
            // stays 25.
            return super.getTitleHeight(comp)+insets.top+insets.bottom;
        }

        @Override
        protected Border createContentPaneBorder() {
            Color borderColor = UIManager.getColor("TaskPane.borderColor");
            Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.contentPane.insets", group, new Insets(10,10,10,10), true);
            // Whether an image key exists for this pane decides which content border is built.
            boolean hasImage = SyntheticaLookAndFeel.get("Synthetica.taskPane.contentPane.image", group)!=null;
            // With an image the painter draws the whole content background; otherwise a
            // ContentPaneBorder line in TaskPane.borderColor surrounds an empty border, 10 pixels
            // per side by default.
            return hasImage
                    ?new TaskPaneContentBorder()
                    :new CompoundBorder(new ContentPaneBorder(borderColor), SyntheticaLookAndFeel.getInstance().createEmptyBorder(insets, false));
        }
        
        //**********************************************************************************************************************
//**  INNER CLASSES  ****************************************************************************************************
//**********************************************************************************************************************

        private class TaskPaneContentBorder implements Border, UIResource {

            /**
             * Looked up once at construction and returned unchanged by getBorderInsets.
             */
            private Insets insets;

            private TaskPaneContentBorder() {
                this.insets = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.contentPane.insets", group, false, true);
            }

            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                // Paints the content background across the whole border area using a state with no
                // flags set.
                TaskPanePainter.getInstance().paintTaskPaneContentPaneBackground(group, new SyntheticaState(0), g, x, y, width, height);
            }

            public Insets getBorderInsets(Component c) {
                return insets;
            }

            /**
             * Reports non-opaque, so whatever lies behind must still be painted.
             */
            public boolean isBorderOpaque() {
                return false;
            }
        }

        /**
         * Border for the whole pane; the constructor overrides the inherited colour fields with
         * per-pane Synthetica lookups.
         */
        protected class TaskPaneBorder extends PaneBorder {

            public TaskPaneBorder() {
                super();

                borderColor = SyntheticaLookAndFeel.getColor("TaskPane.borderColor", group);
                titleForeground = SyntheticaLookAndFeel.getColor("TaskPane.titleForeground", group);
                specialTitleBackground = SyntheticaLookAndFeel.getColor("TaskPane.specialTitleBackground", group);
                specialTitleForeground = SyntheticaLookAndFeel.getColor("TaskPane.specialTitleForeground", group);
                titleBackgroundGradientStart = SyntheticaLookAndFeel.getColor("TaskPane.titleBackgroundGradientStart", group);
                titleBackgroundGradientEnd = SyntheticaLookAndFeel.getColor("TaskPane.titleBackgroundGradientEnd", group);
                titleOver = SyntheticaLookAndFeel.getColor("TaskPane.titleOver", group);
                // Without explicit hover colours, both hover variants fall back to a brighter
                // specialTitleBackground.
                if (titleOver==null) {
                    titleOver = specialTitleBackground.brighter();
                }
                specialTitleOver = SyntheticaLookAndFeel.getColor("TaskPane.specialTitleOver", group);
                if (specialTitleOver==null) {
                    specialTitleOver = specialTitleBackground.brighter();
                }
            }

            @Override
            protected void paintTitleBackground(JXTaskPane taskPane, Graphics g) {
                // HOVER state while the mouse is over the title, otherwise a state with no flags.
                SyntheticaState state = new SyntheticaState(mouseOver?SyntheticaState.State.HOVER.toInt():0);
                // Expanded is passed as the inverse of collapsed; the painted height includes the
                // title insets via getTitleHeight.
                TaskPanePainter.getInstance().paintTaskPaneTitleBackground(taskPane, state, taskPane.isSpecial(), !taskPane.isCollapsed(), g, 0,0, taskPane.getWidth(), getTitleHeight(taskPane));
            }

            @Override
            protected void paintExpandedControls(JXTaskPane taskPane, Graphics g, int x, int y, int width, int height) {
                SyntheticaState state = new SyntheticaState(mouseOver?SyntheticaState.State.HOVER.toInt():0);
                TaskPanePainter.getInstance().paintTaskPaneExpandedControl(taskPane, state, taskPane.isSpecial(), !taskPane.isCollapsed(), g, x, y, width, height);
            }

            @Override
            protected void paintFocus(Graphics g, Color foreGround, int x, int y, int width, int height) {
                // Grows the rectangle by 3 pixels on each side: paintBorder passes (3, 3, width-6,
                // titleHeight-6), so the painter receives (0, 0, width, titleHeight).
                TaskPanePainter.getInstance().paintTaskPaneFocus(group, new SyntheticaState(SyntheticaState.State.FOCUSED.toInt()), g, x-3, y-3, width+6, height+6);
            }

            @Override
            protected boolean isMouseOverBorder() { // Synthetica - overwritten!
                // Always reports true, overriding the base class result.
                return true;
            }

            /**
             * Width = label width + left/right title insets + title height (room for the square
             * control) + scaled 3. For example, label 80, insets 3+0 and title height 25 give 111
             * before scaling; height is the title height.
             */
            public Dimension getPreferredSize(JXTaskPane c) {
                configureLabel(c);
                Dimension size = label.getPreferredSize();
                Insets insets = getTitleInsets();
                size.width+= insets.left + insets.right;
                size.width+= getTitleHeight(c);
                size.width+= SyntheticaLookAndFeel.getInstance().scaleInteger(3);
                size.height = getTitleHeight(c);
                return size;
            }

            @Override
            public void paintBorder(Component c, Graphics g, int x, int y,
                                    int width, int height) {
                JXTaskPane taskPane = (JXTaskPane) c;
                boolean ltr = taskPane.getComponentOrientation().isLeftToRight();
                Insets insets = getTitleInsets();
                // The control is a square whose side is the title height minus twice the round
                // height; e.g. 25 - 2*5 = 15.
                int controlsWidth = getTitleHeight(taskPane) - (2 * getRoundHeight());
                // Places the control at the right edge, leaving a title-height slot plus the right
                // inset.
                int controlsX = taskPane.getWidth() - getTitleHeight(taskPane)-insets.right;
                int controlsY = getRoundHeight() - 1;
                int titleGap = insets.left;
                int titleTopGap = insets.top;
                int titleWidth = taskPane.getWidth() - getTitleHeight(taskPane)-insets.left-insets.right;
                int titleHeight = getTitleHeight(taskPane);

                // Mirrors both positions for right-to-left. With width 200, title height 25,
                // insets 0/3/0/0 and round height 5: controlsX 175 becomes 200-175-15 = 10, and
                // titleGap 3 with titleWidth 172 becomes 25.
                if (!ltr) {
                    controlsX = taskPane.getWidth() - controlsX - controlsWidth;

                    titleGap = taskPane.getWidth() - titleGap - titleWidth;
                }

                // Order matters: background first, then control, optional focus, and the title
                // text last on top.
                paintTitleBackground(taskPane, g);
                paintExpandedControls(taskPane, g, controlsX, controlsY, controlsWidth, controlsWidth);
                Color fg = getPaintColor(taskPane);

                // The focus ring is drawn only while the pane itself has focus.
                if (taskPane.hasFocus()) {
                    paintFocus(g, fg, 3, 3, width - 6, getTitleHeight(taskPane) - 6);
                }

                paintTitle(taskPane, g, fg, titleGap, titleTopGap, titleWidth, titleHeight);
            }
        }
    //**********************************************************************************************************************
    //**  PROPERTY LISTENER  ***********************************************************************************************
    //**********************************************************************************************************************

        private PropertyChangeListener propertyListener = new PropertyChangeListener() {
            // Only "name" changes trigger a rebuild; other properties are ignored here.
            public void propertyChange(PropertyChangeEvent evt) {
                if ("name".equals(evt.getPropertyName())) {
                    // Both borders are rebuilt because their lookups take the pane as argument.
                    group.setBorder(createPaneBorder());

                    ((JComponent)group.getContentPane()).setBorder(createContentPaneBorder());
                    // Name derived from the base name plus the new value; a null name yields the
                    // suffix "null".
                    group.getContentPane().setName(CONTENT_PANE_DEFAULT_NAME + "." + evt.getNewValue());
                    // Replaces the font only when a Synthetica font exists and the current one is
                    // a UIResource, so an application-set font is kept.
                    if (SyntheticaLookAndFeel.get("TaskPane.font", group)!=null && group.getFont() instanceof UIResource)
                        group.setFont((Font)SyntheticaLookAndFeel.get("TaskPane.font", group));
                }
            }
        };

        
        private Insets getTitleInsets() {
            // Default title insets give a 3-pixel left margin and nothing elsewhere.
            return SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.title.insets", group, new Insets(0,3,0,0), true);
        }

}
