/*
 * Shows integer-group values as text in a borderless, non-opaque text field, using the same layout
 * as the editor: each number is followed by the delimiter and a space. The field comes from
 * createRendererComponent and gets its text from setValue.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class IntegerGroupTableCellRenderer extends AbstractTableCellRenderer<JTextField> {

    private String delimiter;
    
    public IntegerGroupTableCellRenderer(TableCellRenderer renderer) {
        // A comma is the default delimiter.
        this(renderer, ',');
    }
    
    public IntegerGroupTableCellRenderer(TableCellRenderer renderer, char delimiter) {
        super(renderer);
        this.delimiter = delimiter+"";
    }

    @Override
    protected JTextField createRendererComponent() {
        JTextField tf = new JTextField();
        // A zero empty border keeps the text at the cell edge, and the client property asks the
        // look and feel to paint the field non-opaque.
        tf.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        tf.putClientProperty("Synthetica.opaque", false);
        return tf;
    }

    @Override
    protected void setValue(JTextField tf, Object o) {
        String s = null;
        // o must not be null here, because getClass is called on it directly. Matching is by exact
        // class.
        if(o.getClass()==Integer.class){
            s = o.toString();
        }else if(o.getClass()==Point.class){
            Point p = (Point) o;
            s = p.x+delimiter+" "+p.y;
        }else if(o.getClass()==Dimension.class){
            Dimension d = (Dimension) o;
            s = d.width+delimiter+" "+d.height;
        }else if(o.getClass()==Rectangle.class){
            Rectangle r = (Rectangle) o;
            s = r.x+delimiter+" "+ r.y+delimiter+" "+r.width+""+delimiter+" "+r.height;
        }else if(o.getClass()==Insets.class){
            Insets i = (Insets) o;
            s = i.top+delimiter+" "+i.left+delimiter+" "+i.bottom+""+delimiter+" "+i.right;
        }else if(o.getClass()==Color.class){
            Color c = (Color) o;
            // Colors always show four parts including alpha, so opaque red reads "255, 0, 0, 255".
            s = c.getRed()+delimiter+" "+c.getGreen()+delimiter+" "+c.getBlue()+""+delimiter+" "+c.getAlpha();
        }
        // A value of any other class leaves s null, which clears the field's text.
        tf.setText(s);
    }
}
