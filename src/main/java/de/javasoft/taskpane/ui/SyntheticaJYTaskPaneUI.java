/*
 * Gives the task pane its Synthetica look by overriding three painting hooks of BasicJYTaskPaneUI:
 * the title background, the title focus and the expand arrow. Each hook hands its work to the
 * shared TaskPanePainter instance, passing the task pane, its state and the bounds it was given.
 * The title background and the arrow also receive the special and expanded flags, while the focus
 * painter does not.
 */
package de.javasoft.taskpane.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.ui.painter.TaskPanePainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SyntheticaJYTaskPaneUI extends BasicJYTaskPaneUI {
  
  /**
   * Swing calls this static factory by reflection when it installs the UI. Each call returns a new
   * delegate, and the component argument is not used.
   */
  public static ComponentUI createUI( JComponent c ) {
    return new SyntheticaJYTaskPaneUI();
  }

  @Override
  protected void paintTitlePaneBackground( Graphics g,
                                           SyntheticaState synthState,
                                           boolean special,
                                           boolean expanded,
                                           int x,
                                           int y,
                                           int w,
                                           int h) {
    // The background painter receives the special and expanded flags, so it can draw each
    // combination of flags and state in its own way.
    TaskPanePainter.getInstance().paintTaskPaneTitleBackground( taskPane, synthState, special, expanded, g, x, y, w, h );
  }
  
  @Override
  protected void paintTitlePaneFocus( Graphics g,
                                      SyntheticaState synthState,
                                      boolean special,
                                      boolean expanded,
                                      int x,
                                      int y,
                                      int w,
                                      int h) {
    // The focus painter gets no special or expanded flags, so the focus look depends only on the
    // state.
    TaskPanePainter.getInstance().paintTaskPaneFocus( taskPane, synthState, g, x, y, w, h );
  }
  
  @Override
  protected void paintArrowIcon( Graphics g,
                                 SyntheticaState synthState,
                                 boolean special,
                                 boolean expanded,
                                 int x,
                                 int y,
                                 int w,
                                 int h) {
    // The w and h passed in are not used here. The arrow is always painted at a size of 14 by 12,
    // scaled by the look and feel, and anchored at x and y, so passing a larger area will not
    // enlarge the icon.
    TaskPanePainter.getInstance().paintTaskPaneExpandedControl( taskPane, synthState, special, expanded, g, x, y, SyntheticaLookAndFeel.getInstance().scaleInteger( 14 ), SyntheticaLookAndFeel.getInstance().scaleInteger( 12 ) );
  }
}
