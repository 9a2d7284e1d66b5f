package de.javasoft.table.sort;

import de.javasoft.table.JYTable;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.UIManager;

import org.jdesktop.swingx.util.GraphicsUtilities;

/**
 * The <code>SortIconProvider</code> decorates a sort icon with the sort
 * index if the column is multi-sorted
 * 
 */
public class SortIconProvider implements ISortIconProvider
{

    /**
     * The label is created on first use and reused for every decorated icon, so each call must
     * reset font, icon, text, orientation and size before painting.
     */
    private JLabel iconLabel;

    /** {@inheritDoc} */
    public Icon getSortIcon(JComponent comp, int column, boolean decorated)
    {
        // Any component other than a JYTable gets no icon at all, decorated or not.
        if (!(comp instanceof JYTable))
        {
            return null;
        }
        JYTable table = (JYTable) comp;
        
        Icon sortIcon = null;
        SortOrder so = getColumnSortOrder(table, column);
        // A null sort order leaves sortIcon null, and a null icon is passed through undecorated.
        if (so != null)
        {
            switch (so)
            {
            case ASCENDING:
                sortIcon = UIManager.getIcon("Table.ascendingSortIcon");
                break;
            case DESCENDING:
                sortIcon = UIManager.getIcon("Table.descendingSortIcon");
                break;
            case UNSORTED:
                sortIcon = UIManager.getIcon("Table.naturalSortIcon");
                break;
            default:
                break;
            }
        }
        return decorated ? getDecoratedIcon(table, sortIcon, column) : sortIcon;
    }

    /** {@inheritDoc} */
    public String getSortText(JComponent table, int colIndex)
    {
        if (!(table instanceof JYTable))
        {
            return null;
        }
        JYTable yTable = (JYTable) table;
        
        int sortIndex = getSortIndex(yTable, colIndex);
        
        // Text appears only when this column takes part in a sort over more than one column. The
        // index is zero-based and shown one-based, so index 0 of three sorted columns gives "1".
        if (sortIndex >= 0 && getSortCount(yTable) > 1)
        {
            return "" + (sortIndex + 1);
        }
        return null;
    }

    private Icon getDecoratedIcon(JTable table, Icon sortIcon, int column)
    {
        if (table == null || sortIcon == null)
        {
            return sortIcon;
        }
        int sortIndex = getSortIndex(table, column);
        // A single-column sort, or a column outside the sort, keeps the plain icon.
        if (getSortCount(table) <= 1 || sortIndex < 0)
        {
            return sortIcon;
        }
        if (iconLabel == null)
        {
            iconLabel = new JLabel();
            iconLabel.setIconTextGap(0);
            iconLabel.setOpaque(false);
        }
        Font font = null;
        if (table.getTableHeader() != null)
        {
            font = table.getTableHeader().getFont();
        }
        else
        {
            font = table.getFont();
        }
        // The label is one pixel taller than the icon, e.g. a 16 pixel icon gives a 17 pixel
        // label. Its width comes from the preferred size of icon plus text.
        int lbHeight = 1 + sortIcon.getIconHeight();
        Font textFont = getSortTextFont(font);
        String text = "" + (sortIndex + 1);
        
        // configure label
        iconLabel.setFont(textFont);
        iconLabel.setIcon(sortIcon);
        iconLabel.setText(text);
        iconLabel.setComponentOrientation(table.getComponentOrientation());
        iconLabel.setSize(iconLabel.getPreferredSize().width, lbHeight);

        // The label is never added to a shown hierarchy, so it is sized and laid out by hand
        // before painting.
        iconLabel.doLayout();

        // create buffered image with available graphics config:
        BufferedImage img = GraphicsUtilities.createCompatibleTranslucentImage(iconLabel.getWidth(),
                        iconLabel.getHeight());
        // paint the label to image graphics
        Graphics2D g = img.createGraphics();
        iconLabel.paint(g);
        ImageIcon icon = new ImageIcon(img);
        // The graphics is disposed only after painting; the icon keeps the painted image.
        g.dispose();

        return icon;
    }

    /**
     * Derives the font for the optional sort index text, defaults to
     * derivedFont(Font.PLAIN, font.getSize() - 3)
     * 
     * @param font
     *            default plain font 
     * @return font for the sort index text
     */
    protected Font getSortTextFont(Font font)
    {
        // The text is 3 points smaller than the header font, e.g. 12 gives 9.
        return font.deriveFont(Font.PLAIN, font.getSize() - 3);
    }

    /**
     * Returns the sort order for the passed column.
     * 
     * @param table
     *            table instance
     * @param column
     *            column index
     * @return sort order for the passed column
     */
    public SortOrder getColumnSortOrder(JTable table, int column)
    {
        if (!(table instanceof JYTable))
        {
            return null;
        }
        return ((JYTable) table).getSortOrder(column);
    }

    /**
     * Returns the sort index for the passed column. Default implementation
     * returns -1 if table isn't a <code>JYTable</code>, otherwise returns the
     * sort index of the column in the table.
     * 
     * @param table
     *            table instance
     * @param column
     *            column index
     * @return sort index for the passed column
     */
    protected int getSortIndex(JTable table, int column)
    {
        if (!(table instanceof JYTable))
        {
            return -1;
        }
        return ((JYTable) table).getSortIndex(column);
    }

    /**
     * Returns the number of active sort columns. Default implementation returns
     * -1 if table isn't a <code>JYTable</code>, otherwise returns the sort
     * count of the table.
     * 
     * @param table
     *            table instance
     * @return number of active sort columns
     */
    protected int getSortCount(JTable table)
    {
        if (!(table instanceof JYTable))
        {
            return -1;
        }
        return ((JYTable) table).getSortCount();
    }

}
