package de.javasoft.table.ui;

import com.sun.java.swing.plaf.windows.WindowsTableHeaderUI;

import de.javasoft.table.JYTableHeader;
import de.javasoft.table.sort.ISortIconProvider;
import de.javasoft.table.sort.SortIconProvider;
import de.javasoft.table.ui.controls.IRolloverAware;
import de.javasoft.table.ui.controls.TableHeaderMouseInputHandler;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.SwingXUtilities;
import org.jdesktop.swingx.util.OS;

/**
 * The <code>WindowsJYTableHeaderUI</code> enhances the WindowsTableHeaderUI with
 * a wrapping renderer. The wrapper delegates to the renderer installed by
 * super and adds a multi-sort icon on vista.
 * 
 */
@SuppressWarnings("serial")
public class WindowsJYTableHeaderUI extends WindowsTableHeaderUI implements IRolloverAware
{
    private static final Logger LOG = Logger.getLogger(WindowsJYTableHeaderUI.class.getName());

    private TableCellRenderer originalHeaderRenderer, superxpRenderer;
    /** an empty border for the subheader cells */
    private Border emptyBorder;
    private int rolloverColumn;

    public static ComponentUI createUI(JComponent h)
    {
        return new WindowsJYTableHeaderUI();
    }

    /** {@inheritDoc} */
    @Override
    public void installUI(JComponent c)
    {
        if (!(c instanceof JYTableHeader))
        {
            // Reject other header types before super installs anything, since getYTableHeader
            // casts the header without a check.
            throw new IllegalStateException("expected type is " + JYTableHeader.class.getSimpleName()
                            + ", was: " + c.getClass().getName());
        }
        JTableHeader header = (JTableHeader) c;
        // The renderer is captured before super.installUI, so a different renderer afterwards
        // shows that super installed its own.
        originalHeaderRenderer = header.getDefaultRenderer();
        super.installUI(c);

        // if super installed its own renderer, wrap that one
        superxpRenderer = header.getDefaultRenderer();
        // If super kept the same renderer, nothing is wrapped and emptyBorder stays null.
        if (superxpRenderer != originalHeaderRenderer)
        {
            // grab the borders installed by superRenderer
            grabBorders();
            // now plug the wrapping renderer as default
            header.setDefaultRenderer(new WrappingRenderer());
        }
    }
    
    private void grabBorders()
    {
        // A throwaway table with a row sorter feeds super's renderer. The border of that
        // unselected, unfocused header cell becomes the border for sub header cells.
        JTable table = new JTable(10, 2);
        table.setAutoCreateRowSorter(true);
        Component c = superxpRenderer.getTableCellRendererComponent(table, "something", false, false, -1, 0);
        JComponent comp = (JComponent) c;
        emptyBorder = comp.getBorder();
    }

    @Override
    public void uninstallUI(JComponent c)
    {
        // The wrapper is removed only while it is still the default, so a renderer set by the
        // application stays.
        if (header.getDefaultRenderer() instanceof WrappingRenderer)
        {
            // only restore if currently active
            header.setDefaultRenderer(superxpRenderer);
        }
        super.uninstallUI(c);
    }

    protected JYTableHeader getYTableHeader()
    {
        return (JYTableHeader) header;
    }

    
//------------------- suppress xp rollover
    /** {@inheritDoc} */
    @Override
    public void updateRolloverState(MouseEvent e)
    {
    }

    /**
     * Returns true if rollover is disabled
     * @param e event
     * @return true if rollover is disabled
     */
    private boolean shouldDisableRollover(MouseEvent e)
    {
        // Rollover is disabled while moving with a rollover column already set, or while dragging
        // when columns may be reordered.
        if (e.getID() == MouseEvent.MOUSE_MOVED && getRolloverColumn() >= 0
                        || e.getID() == MouseEvent.MOUSE_DRAGGED && header.getReorderingAllowed())
        {
            return true;
        }
        return false;
    }

    
    /**
     * A wrapping TableCellRenderer enhancing the super's renderer with xp sort
     * icon.
     * <p>
     * 
     * Uses a IconBorder to paint the multi-sort icon if vista and
     * a sortIconProvider exists which pronounces to have non-null icon for
     * the multi-sort column.
     * 
     * 
     */
    private class WrappingRenderer implements TableCellRenderer
    {
        private ISortIconProvider sortIconProvider;

        /** create the renderer component and check for vista for sort icon */
        public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean isFocused, int row, int column)
        {
            Component c = null;
            c = superxpRenderer.getTableCellRendererComponent(table, value, isSelected, isFocused,
                            row, column);

            // A component that is not a JLabel is returned unchanged, with no sort icon and no
            // clearing for the sub header.
            if (!(c instanceof JLabel))
            {
                return c;
            }

            JLabel label = (JLabel) c;
            // The multi-sort icon is added only on Vista, and only if the label's icon is
            // UI-installable, so an icon set by the application is left alone.
            if (OS.isWindowsVista() && SwingXUtilities.isUIInstallable(label.getIcon()))
            {
                Icon sortIcon = getSortIconProvider().getSortIcon(table, column, true);
                if (sortIcon != null)
                {
                    Insets i = label.getBorder().getBorderInsets(label);
                    // The top inset is reduced by the icon height because IconBorder adds it back.
                    // With a top inset of 4 and a 7 pixel icon, top becomes -3, the reported inset
                    // stays 4, and the icon is drawn at y - 3.
                    label.setBorder(new IconBorder(sortIcon, i.top - sortIcon.getIconHeight(), i.left, i.bottom,
                                    i.right));
                }
            }
            
            // lose all non-empty stuff for the subheader cell
            if (getYTableHeader().isSubHeader())
            {
                label.setIcon(null);
                label.setText(null);
                label.setBorder(emptyBorder);
                
            }
            return label;
        }

        /**
         * Lazily instantiates and returns a <code>SortIconProvider</code>.
         * 
         * @return a <code>SortIconProvider</code>
         */
        private ISortIconProvider getSortIconProvider()
        {
            if (sortIconProvider == null)
            {
                sortIconProvider = new SortIconProvider();
            }
            return sortIconProvider;
        }

    }

    /**
     * A Border which paints the given Icon in the top area.
     * <p>
     * Supports insets setting.
     */
    private static class IconBorder implements Border, UIResource
    {

        private final Icon icon;
        private final int top;
        private final int left;
        private final int bottom;
        private final int right;

        /**
         * Instantiates an IconBorder with given Icon and insets.
         * 
         * @param icon the icon to paint in the top area
         */
        public IconBorder(Icon icon, int top, int left, int bottom, int right)
        {
            this.icon = icon;
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }

        public Insets getBorderInsets(Component c)
        {
            // The reported top inset includes the icon height, so the label's content starts below
            // the icon area.
            return new Insets(top + icon.getIconHeight(), left, bottom, right);
        }

        public boolean isBorderOpaque()
        {
            return false;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // The icon is centred within the width inside the left and right insets, using integer
            // division. With width 100, left and right 4 and an 8 pixel icon, it is drawn at x + 4
            // + 42 = x + 46.
            icon.paintIcon(c, g,
                            x + left
                                            + (width - left - right - icon.getIconWidth()) / 2, y
                                            + top);
        }

    }

    /** {@inheritDoc} */
    @Override
    protected MouseInputListener createMouseInputListener()
    {
        return new TableHeaderMouseInputHandler(super.createMouseInputListener());
    }

}
