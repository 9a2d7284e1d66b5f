package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Abstract implementation of {@link TableCellRenderer}.
 * A {@link JLabel} containing the renderer component will be returned by
 * {@link #getTableCellRendererComponent}; border, opacity and background are taken
 * from the delegate renderer.<br>
 * <br>
 * Subclasses has to implement the renderer component itself. The method
 * {@link #getTableCellRendererComponent} will call {@link #setValue(JComponent, Object)} to set the
 * table's value to the component.
 *
 */
public abstract class AbstractTableCellRenderer<T extends JComponent> extends JLabel implements TableCellRenderer {

    protected TableCellRenderer delegate;
    protected T rendererComponent;
    private Color arrowForegroundSelected;
    private Color arrowForeground;

    /**
     * Creates an {@link AbstractTableCellRenderer} which shows the renderer component
     * styled like the specified delegate renderer.
     */
    public AbstractTableCellRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
        // Both colors are read once here, so later UIManager changes are not seen by this
        // renderer.
        this.arrowForegroundSelected =
            UIManager.getColor("Synthetica.table.cellRenderer.selected.arrowButton.foreground");
        this.arrowForeground =
            UIManager.getColor("Synthetica.table.cellRenderer.arrowButton.foreground");
        setName("Table.cellRenderer");
        setLayout(new BorderLayout());
        // Created and added during construction, before subclass fields are initialised.
        rendererComponent = createRendererComponent();
        add(rendererComponent);
    }

    protected abstract T createRendererComponent();

    /**
    * {@inheritDoc}
    * 
    * @param table the <code>JTable</code>
    * @param value the value to assign to the cell at <code>[row, column]</code>
    * @param isSelected true if cell is selected
    * @param hasFocus true if cell has focus
    * @param row the row of the cell to render
    * @param column the column of the cell to render
    * @return this renderer
     */
    public Component getTableCellRendererComponent(
    		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	// The delegate is rendered first only to copy its styling; its result must be a JComponent
    	// or the cast fails.
    	JComponent comp = (JComponent)delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setBorder(comp.getBorder());
		setOpaque(comp.isOpaque());
		setBackground(comp.getBackground());
    	// The value goes in before configuring, so subclasses may override either step without
    	// touching the other.
    	setValue(rendererComponent, value);
    	configureRendererComponent(rendererComponent, comp, table, value, isSelected, hasFocus, row, column);
    	return this;
    }

    protected abstract void setValue(T rendererComponent, Object value);

    protected void configureRendererComponent(T rendererComponent, JComponent comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Copies the foreground into a plain Color, so a UIResource color from the delegate is not
        // passed on as such.
        Color fgColor = new Color(comp.getForeground().getRGB());
        // Selected cells in an unfocused table use the inactive selection foreground when the look
        // and feel provides one.
        if(isSelected && !table.hasFocus()) {
            fgColor = SyntheticaLookAndFeel.getColor("Synthetica.table.selectionForeground.inactive", rendererComponent, fgColor);
        }
        rendererComponent.setForeground(fgColor);
		rendererComponent.putClientProperty("Synthetica.table.cellRenderer.arrowButton.foreground", 
			isSelected ? arrowForegroundSelected : arrowForeground);
    }
}
