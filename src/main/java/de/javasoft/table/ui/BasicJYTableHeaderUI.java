package de.javasoft.table.ui;

import de.javasoft.table.JYTableHeader;
import de.javasoft.table.renderer.CellLayoutHint;
import de.javasoft.table.ui.controls.IRolloverAware;
import de.javasoft.table.ui.controls.TableHeaderMouseInputHandler;

import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.SwingXUtilities;

/**
 * The <code>BasicJYTableHeaderUI</code> is the basic UI delegate for a
 * <code>JYTableHeader</code>.
 * 
 */
@SuppressWarnings("serial")
public class BasicJYTableHeaderUI extends JYTableHeaderUI implements IRolloverAware
{
    private static final Logger LOG = Logger.getLogger(BasicJYTableHeaderUI.class.getName());

    /** rollover column index */
    private int rolloverColumn;

    /**
     * Factory method to get an instance of BasicJYTableHeaderUI.
     */
    public static ComponentUI createUI(JComponent h)
    {
        return new BasicJYTableHeaderUI();
    }

    /** {@inheritDoc} */
    @Override
    public void installUI(JComponent c)
    {
        // Reject other header types before super installs anything, since getYTableHeader casts
        // the header without a check.
        if (!(c instanceof JYTableHeader))
        {
            throw new IllegalArgumentException("expected table header of type "
                            + JYTableHeader.class.getSimpleName() + " but was: " + c.getClass());
        }
        super.installUI(c);
    }

    /** {@inheritDoc} */
    @Override
    protected void installDefaults()
    {
        super.installDefaults();

        // The hint is replaced only if the current one is UI-installable, so a hint set by the
        // application survives. It is replaced only when the look and feel provides one.
        if (SwingXUtilities.isUIInstallable(getYTableHeader().getCellLayoutHint()))
        {
            CellLayoutHint providedHint = (CellLayoutHint) UIManager
                            .get("TableHeader.cellLayoutHint");
            if (providedHint != null)
            {
                getYTableHeader().setCellLayoutHint(providedHint);
            }
        }

    }

    /** {@inheritDoc} */
    @Override
    protected MouseInputListener createMouseInputListener()
    {
        // Super's listener is wrapped rather than replaced, so the base header mouse handling
        // still runs.
        return new TableHeaderMouseInputHandler(super.createMouseInputListener());
    }

    protected JYTableHeader getYTableHeader()
    {
        return (JYTableHeader) header;
    }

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
     * Returns the rollover column as tracked by the super class.
     * 
     * @return rollover column of the super class
     */
    protected int getSuperRolloverColumn()
    {
        // This exposes the value tracked by the base class, so the UI of a sibling header can read
        // it.
        return super.getRolloverColumn();
    }

    /**
     * Returns the rollover column of the sibling table header. If this header
     * is the subheader row, returns the rollover column of the table's main
     * header, otherwise returns the rollover column of the filterRow. Returns
     * -1 if there is no table, no such sibling header or the sibling's UI is
     * not a <code>BasicJYTableHeaderUI</code>.
     * 
     * @return rollover column
     * @see #getRolloverColumn()
     */
    private int getRolloverOfSiblingHeaders()
    {
        // Without a table there is no sibling header to ask.
        if (getYTableHeader().getXTable() == null)
        {
            return -1;
        }
        
        JTableHeader siblingHeader = null;
        if (getYTableHeader().isSubHeader())
        {
            // sibling is the table's main header
            siblingHeader = getYTableHeader().getXTable().getTableHeader();
        }
        else
        {
            // sibling is the filter row
            JComponent filterRow = getYTableHeader().getXTable().getFilterRow();
            // The filter row can be any component; only a JTableHeader can report a rollover
            // column.
            if (filterRow instanceof JTableHeader)
            {
                siblingHeader = (JTableHeader) filterRow;
            }
        }
        // Only a sibling whose UI is of this type can be asked; any other UI yields -1.
        if (siblingHeader != null && siblingHeader.getUI() instanceof BasicJYTableHeaderUI)
        {
            return ((BasicJYTableHeaderUI) siblingHeader.getUI()).getSuperRolloverColumn();
        }
        return -1;
        
    }

}
