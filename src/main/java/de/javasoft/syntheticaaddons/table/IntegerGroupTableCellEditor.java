/*
 * Edits a cell that holds a group of integers, either an Integer, Point, Dimension, Rectangle,
 * Insets or Color, as one line of numbers separated by a delimiter. The constructor installs a
 * private formatter on the inherited formatted text field. The formatter splits typed text into
 * exactly numberOfNumbers integers and builds an object of dataClass from them. In the other
 * direction it joins an object's fields with the delimiter plus a space. Both directions read the
 * same delimiter, count and target class, which are fixed at construction.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;

public class IntegerGroupTableCellEditor extends FormattedTextFieldTableCellEditor{
    private String delimiter;
    private int numberOfNumbers;
    private Class<?> dataClass;
    
    public IntegerGroupTableCellEditor(TableCellEditor tce, Class<?> dataClass, int numberOfNumbers){
        // A comma is the default delimiter.
        this(tce, dataClass, numberOfNumbers, ',');
    }
    
    public IntegerGroupTableCellEditor(TableCellEditor tce, Class<?> dataClass, int numberOfNumbers, char delimiter){
        super(tce);
        // Kept as a String so it can be quoted as a regex for splitting and concatenated when
        // formatting.
        this.delimiter = delimiter+"";
        this.numberOfNumbers = numberOfNumbers;
        this.dataClass = dataClass;
        // Every edit goes through this formatter, and it reads the fields above each time it runs.
        editorComponent.setFormatterFactory(new DefaultFormatterFactory(new Formatter()));
    }
    
    private class Formatter extends JFormattedTextField.AbstractFormatter{
            
        @Override
        public Object stringToValue(String s) throws ParseException {
            // Pattern.quote makes the delimiter literal, so '.' or '|' split on that character
            // instead of acting as a regex. String.split drops trailing empty parts, so "1,2,"
            // yields two parts.
            String parts[] = s.split(Pattern.quote(delimiter));
            int[] numbers = new int[numberOfNumbers];
            // With numberOfNumbers 2, "10, 20" passes and "10, 20, 30" is rejected before any
            // parsing; -1 means no error offset is given.
            if(parts.length != numberOfNumbers) throw new ParseException("Required number: "+numberOfNumbers, -1);
            for (int i = 0; i < numbers.length; i++) {
                try{
                    // trim removes the space that valueToString puts after each delimiter, so "
                    // 20" parses as 20.
                    numbers[i] = Integer.parseInt(parts[i].trim());
                }catch(NumberFormatException e){
                    // Rethrown as ParseException so the text field treats bad input as a rejected
                    // edit rather than an uncaught error.
                    throw new ParseException(e.getMessage(), -1);
                }
            }
            // Stays null when dataClass is none of the classes below.
            Object value = null;
            if(dataClass==Integer.class){
                // Only the first number is used for an Integer.
                value = numbers[0];
            }else if(dataClass==Point.class){
                value = new Point(numbers[0], numbers[1]);
            }else if(dataClass==Dimension.class){
                value = new Dimension(numbers[0], numbers[1]);
            }else if(dataClass==Rectangle.class){
                value = new Rectangle(numbers[0], numbers[1], numbers[2], numbers[3]);
            }else if(dataClass==Insets.class){
                value = new Insets(numbers[0], numbers[1], numbers[2], numbers[3]);
            }else if(dataClass==Color.class){
                try {
                    // numbers.length equals numberOfNumbers here: 3 builds an opaque color, and
                    // any other count reads a fourth value as alpha.
                    if(numbers.length==3){
                        value = new Color(numbers[0], numbers[1], numbers[2]);
                    }else{
                        value = new Color(numbers[0], numbers[1], numbers[2], numbers[3]);
                    }
                } catch (IllegalArgumentException e) {
                    // The Color constructor rejects components outside 0 to 255, so "300, 0, 0"
                    // becomes a ParseException.
                    throw new ParseException(e.getMessage(), -1);
                }
            }
            return value;
        }

        @Override
        public String valueToString(Object o) throws ParseException {
            // A null cell value shows as empty text.
            if(o == null) return null;
            String s = null;
            // Exact class comparison, so a subclass of any listed type matches no branch and
            // yields null text.
            if(o.getClass()==Integer.class){
                s = o.toString();
            }else if(o.getClass()==Point.class){
                Point p = (Point) o;
                // For example, Point(3, 4) with ',' gives "3, 4", which stringToValue splits and
                // trims back to 3 and 4.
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
                // Alpha is written as a fourth part only when numberOfNumbers is 4, so the text
                // parses back with the expected count.
                s = c.getRed()+delimiter+" "+c.getGreen()+delimiter+" "+c.getBlue();
                if(numberOfNumbers==4) s = s+delimiter+" "+c.getAlpha();
            }
            return s;
        }
        
    }
}
