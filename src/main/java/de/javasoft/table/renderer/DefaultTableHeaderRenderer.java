package de.javasoft.table.renderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.AbstractRenderer;
import org.jdesktop.swingx.renderer.ComponentProvider;

/**
 * Renderer for table header cells.
 *
 */
public class DefaultTableHeaderRenderer extends AbstractRenderer implements TableCellRenderer {

    private TableHeaderCellContext cellContext;

    private TableRegion region;

    /**
     * Instantiates a renderer with the default component provider.
     */
    public DefaultTableHeaderRenderer() {
        // A null provider lets the superclass fall back to createDefaultComponentProvider, i.e. a
        // TableHeaderCellProvider.
        this(null);
    }

    /**
     * Instantiates a renderer with given provider.
     * 
     * @param provider the component provider, may be null
     */
    public DefaultTableHeaderRenderer(ComponentProvider<?> provider) {
        super(provider);
        cellContext = new TableHeaderCellContext();
        // Installs the default TABLE_HEADER region; it goes through the setter so the header check
        // applies.
        setTableRegion(null);
    }

    public DefaultTableHeaderRenderer(int horizontalAlignment) {
        this();
        componentController.setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Configures the renderer for a given value, selected state.
     *
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return the component to render
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The single context is refilled on every call and shared by all cells, so each returned
        // component is only valid until the next call.
        cellContext.installContext(table, value, row, column, isSelected, hasFocus, true, true, region);
        JComponent comp = componentController.getRendererComponent(cellContext);
        // release the value content, if any
        cellContext.replaceValue(null);
        return comp;
    }

    /**
     * Final because the constructor calls it. Null means TABLE_HEADER. A non-header region throws
     * IllegalArgumentException and leaves the previous region in place.
     */
    public final void setTableRegion(TableRegion region) {
        if (region == null) {
            region = TableRegion.TABLE_HEADER;
        }
        if (!region.isHeaderRegion()) {
            throw new IllegalArgumentException("Region must be a header region"
                    + "but was " + region);
        }
        this.region = region;
    }

    public TableRegion getTableRegion() {
        return region;
    }

    /**
     * {@inheritDoc}
     * 
     * @return a new TableHeaderCellProvider
     */
    @Override
    protected ComponentProvider<?> createDefaultComponentProvider() {
        return new TableHeaderCellProvider();
    }


//---------------------- UI resource
    /**
     * Subclass of DefaultTableHeaderRenderer marked as UIResource.
     */
    public static class DefaultTableHeaderRendererUI extends DefaultTableHeaderRenderer implements
            UIResource {

        /**
         * Same behaviour as the outer class, but tagged UIResource so a look-and-feel may replace
         * it on update.
         */
        public DefaultTableHeaderRendererUI() {
            super();
        }
        public DefaultTableHeaderRendererUI(ComponentProvider<?> provider) {
            super(provider);
        }

    }


}
