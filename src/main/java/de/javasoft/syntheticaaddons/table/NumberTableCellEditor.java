/*
 * Edits numeric cells as locale-formatted, right-aligned text. The formatter parses the text with
 * the default locale's number format and converts the result to dataClass. It formats values back
 * with minDigits to maxDigits fraction digits, but only for Float and Double.
 */
package de.javasoft.syntheticaaddons.table;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;

public class NumberTableCellEditor extends FormattedTextFieldTableCellEditor{
    private Class<?> dataClass;
    private int minDigits;
    private int maxDigits; 
    
    public NumberTableCellEditor(TableCellEditor editor, Class<?> dataClass, int minDigits, int maxDigits){
        super(editor);
        this.dataClass = dataClass;
        this.minDigits = minDigits;
        this.maxDigits = maxDigits;
        editorComponent.setFormatterFactory(new DefaultFormatterFactory(new Formatter()));
        editorComponent.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    private class Formatter extends JFormattedTextField.AbstractFormatter{
            
        @Override
        public Object stringToValue(String s) throws ParseException {
            Object value = null;
            try {
                // NumberFormat.parse stops at the first character it cannot use, and returns a
                // Long or a Double. For example, "1,234.5" in a US locale gives 1234.5. Empty or
                // non-numeric text throws ParseException, which passes straight out.
                Number n = NumberFormat.getNumberInstance().parse(s);
                if(dataClass==Float.class){
                    // The conversion goes through the number's string form, for example Double
                    // 1234.5 becomes "1234.5".
                    n = Float.valueOf(n+"");
                }else if(dataClass==Double.class){
                    n = Double.valueOf(n+"");
                }else if(dataClass==Integer.class){
                    // Integer.valueOf rejects "12.5" and values outside the int range with
                    // NumberFormatException, so a fraction typed into an Integer column becomes a
                    // ParseException.
                    n = Integer.valueOf(n+"");
                }else if(dataClass==Long.class){
                    n = Long.valueOf(n+"");
                }
                // Any other dataClass gets the parsed Long or Double unchanged.
                return n;
            } catch (NumberFormatException e) {
                throw new ParseException(e.getMessage(), -1);
            }
        }

        @Override
        public String valueToString(Object o) throws ParseException {
            if(o == null) return null;
            // A new format is built on every call, and fraction limits apply only to floating
            // types. With minDigits 2 and maxDigits 4, 3.1 shows as "3.10" and 3.123456 as
            // "3.1235".
            NumberFormat nf = NumberFormat.getNumberInstance();
            if(dataClass==Float.class || dataClass==Double.class){
                nf.setMinimumFractionDigits(minDigits);
                nf.setMaximumFractionDigits(maxDigits);
            }
            return nf.format(o);
        }
        
    }
}
