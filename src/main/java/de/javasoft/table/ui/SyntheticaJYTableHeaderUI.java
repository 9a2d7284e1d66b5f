/*
 * Installs and removes a replacement header renderer, paints the header background and lets each
 * rendered cell paint its own Synthetica cell background. installDefaults swaps the renderer
 * before calling the inherited defaults, and uninstallDefaults swaps it back only while it is
 * still the one installed here. paint draws the whole header background first, then the base UI
 * paints the cells over it. In the nested provider, formatSortDecoration records the sort order of
 * the cell being formatted, and the cell's paintComponent later reads that field to choose the
 * arrow direction for its background.
 */
package de.javasoft.table.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.table.renderer.DefaultTableHeaderRenderer;
import de.javasoft.table.renderer.JYTableHeaderCell;
import de.javasoft.table.renderer.TableHeaderCellContext;
import de.javasoft.table.renderer.TableHeaderCellProvider;
import de.javasoft.table.ui.controls.TableHeaderMouseInputHandler;
import de.javasoft.table.ui.painter.JYTablePainter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.util.logging.Logger;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.SwingXUtilities;

/**
 * The <code>SyntheticaJYTableHeaderUI</code> replaces a UI-installable default
 * renderer with a <code>DefaultTableHeaderRenderer</code> whose cells paint
 * the Synthetica header cell background.
 **/
@SuppressWarnings("serial")
public class SyntheticaJYTableHeaderUI extends BasicJYTableHeaderUI
{
    private static final Logger LOG = Logger.getLogger(SyntheticaJYTableHeaderUI.class.getName());

    /**
     * Header default renderer found at install time, restored on uninstall if this UI replaced it.
     */
    private TableCellRenderer originalRenderer;
    /**
     * Renderer created here, or null when nothing was replaced or after uninstall; compared by
     * identity to detect a renderer set later by the application.
     */
    private TableCellRenderer replacedRenderer;

    /**
     * Factory method to get an instance of SyntheticaJYTableHeaderUI.
     */
    public static ComponentUI createUI(JComponent h)
    {
        return new SyntheticaJYTableHeaderUI();
    }

    /** {@inheritDoc} */
    @Override
    protected void installDefaults()
    {
        originalRenderer = header.getDefaultRenderer();
        // Only a UI-installable renderer (null or a UIResource) is replaced, so a renderer set by
        // the application stays untouched.
        if (SwingXUtilities.isUIInstallable(originalRenderer))
        {
            replacedRenderer = new DefaultTableHeaderRenderer(new SyntheticaProvider());
            header.setDefaultRenderer(replacedRenderer);
            hackCellBorder();
        }
        super.installDefaults();
    }

    /**
     * Install border for cell/focusCell if not installed by lf.
     */
    private void hackCellBorder()
    {
        installBorder("TableHeader.cellBorder", false);
        installBorder("TableHeader.focusCellBorder", true);
    }

    private void installBorder(String key, boolean hasFocus)
    {
        if (UIManager.getBorder(key) == null)
        {
            // A throwaway JTable's stock header renderer supplies the missing border: its
            // component for row -1, column 0 (focused for the focus key) must be a JComponent, and
            // its border is stored among the look-and-feel defaults.
            JTable table = new JTable();
            JTableHeader header = table.getTableHeader();
            TableCellRenderer renderer = header.getDefaultRenderer();
            Component cellRenderer = renderer.getTableCellRendererComponent(table, null, hasFocus,
                            hasFocus, -1, 0);
            JComponent comp = (JComponent) cellRenderer;
            UIManager.getLookAndFeelDefaults().put(key, comp.getBorder());
        }
    }

    @Override
    protected void uninstallDefaults()
    {
        // A renderer the application set after install is kept; only our own replacement is
        // swapped back.
        if (header.getDefaultRenderer() == replacedRenderer)
        {
            header.setDefaultRenderer(originalRenderer);
        }
        replacedRenderer = null;
        super.uninstallDefaults();
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        JTable table = ((JTableHeader)c).getTable();
        // Without a table only the base UI paints; otherwise the background goes first so the
        // cells painted by super.paint appear on top of it.
        if (table != null)
        {
            if (getYTableHeader().isSubHeader())
            {
                JYTablePainter.getInstance().paintTableSubHeaderBackground(
                                table, new SyntheticaState(),
                                g, 0, 0, c.getWidth(), c.getHeight());
            } else
            {
                JYTablePainter.getInstance().paintTableHeaderBackground(
                                table, new SyntheticaState(),
                                g, 0, 0, c.getWidth(), c.getHeight());
            }
        }
        super.paint(g, c);
    }
    
    @Override
    protected MouseInputListener createMouseInputListener()
    {
        return new TableHeaderMouseInputHandler(super.createMouseInputListener());
    }

    /**
     * The <code>SyntheticaProvider</code> remembers the sort order of the
     * rendered cell so that its cell component can paint the matching
     * background.
     */
    protected class SyntheticaProvider extends TableHeaderCellProvider
    {

        /**
         * Shared between the provider and its single reused cell component, so it always holds the
         * order of the most recently formatted cell.
         */
        private SortOrder sortOrder;

        /**
         * Instantiates a <code>SyntheticaProvider</code>
         */
        public SyntheticaProvider()
        {
            super();
            // Non-opaque keeps the inherited paintComponent from filling the cell with its
            // background colour over the Synthetica background painted just before it.
            rendererComponent.setOpaque(false);

        }

        /** {@inheritDoc} */
        @Override
        protected void formatSortDecoration(TableHeaderCellContext cellContext)
        {
            super.formatSortDecoration(cellContext);
            sortOrder = cellContext.getSortOrder();
        }

        /** {@inheritDoc} */
        @Override
        protected JYTableHeaderCell createRendererComponent()
        {
            return new SyntheticaJYTableHeaderCell();
        }

        /**
         * The <code>SyntheticaJYTableHeaderCell</code> paints the cell
         * background before painting the base cell such that the base stuff
         * like icons, text, borders are visible.
         */
        protected class SyntheticaJYTableHeaderCell extends JYTableHeaderCell
        {

            @Override
            protected void paintComponent(Graphics g)
            {
                JTable table = getTable();
                if (table != null)
                {
                    // 1 = ascending, 2 = descending, 0 = unsorted
                    int arrowDirection = (SyntheticaProvider.this.sortOrder == SortOrder.ASCENDING ? 1
                            : (SyntheticaProvider.this.sortOrder == SortOrder.DESCENDING ? 2
                                    : 0));
                    // For example, SortOrder.DESCENDING gives arrowDirection 2, while UNSORTED or
                    // a null order gives 0.
                    if (getYTableHeader().isSubHeader())
                    {
                        JYTablePainter.getInstance().paintTableSubHeaderCellBackground(
                                table, new SyntheticaState(0),
                                g, 0, 0, getWidth(), getHeight(), arrowDirection);
                    } else
                    {
                        JYTablePainter.getInstance().paintTableHeaderCellBackground(
                                table, new SyntheticaState(0),
                                g, 0, 0, getWidth(), getHeight(), arrowDirection);
                    }
                }
                super.paintComponent(g);
            }

            private JTable getTable()
            {
                // Header cells are painted through a CellRendererPane inside the header, so the
                // lookup climbs one extra level; a cell outside a header yields null and skips the
                // background.
                Container parent = getParent();
                if (parent instanceof CellRendererPane)
                {
                    parent = parent.getParent();
                }
                JTable table = null;
                if (parent instanceof JTableHeader)
                {
                    table = ((JTableHeader) parent).getTable();
                }
                return table;
            }
            
            /**
            * Override to support arrow font
            */
            @Override
            protected Font  deriveSortMarkerFont(Font base)
            {
                if (base == null)
                    return null;
                // Size comes from the Synthetica key with a default of 8; multiplying by 1f
                // selects the float size overload of deriveFont instead of the int style overload.
                return base.deriveFont(SyntheticaLookAndFeel.getInt("JYTable.header.arrowLabel.fontSize", null, 8, true) * 1f); 
            }
            
            /**
             * Sets the arrow icon gap to 0.
             */
            @Override
             protected void initSortMarkerProperties()
             {
                 super.initSortMarkerProperties();
                 // Set after the base initialisation so the zero gap is not overwritten.
                 getSortMarker().setIconTextGap(0);
             }

        }

    }
}
