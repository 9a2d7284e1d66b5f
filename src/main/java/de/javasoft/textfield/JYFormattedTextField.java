/*
 * A JYTextField variant that sets up its formatting from the constructor argument: a value, a
 * Format, a single formatter or a whole factory. Because it implements IFormattedField,
 * JYTextField treats it as formatted even when no formatter is installed. This changes how
 * JYTextField handles property change listeners during focus events.
 */
package de.javasoft.textfield;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * JYFormattedTextField extends {@link JYTextField}, using
 * {@link JFormattedTextField} to validate input.
 */
public class JYFormattedTextField extends JYTextField implements
    IFormattedField {

  private static final long serialVersionUID = 511956605401079567L;

  public JYFormattedTextField() {
    super();
  }

  public JYFormattedTextField( Object value ) {
    // this() runs the full JYTextField setup before the value is assigned.
    this();
    setValue( value );
  }

  public JYFormattedTextField( Format format ) {
    this();
    // The Format is turned into a formatter factory by the helper below.
    setFormatterFactory( getDefaultFormatterFactory( format ) );
  }

  /**
   * The order of the checks matters. DateFormat and NumberFormat are both subclasses of Format, so
   * they must be tested before the general Format branch. Date and Number values get default
   * formatters, and anything else, including null, gets a plain DefaultFormatter.
   */
  private AbstractFormatterFactory getDefaultFormatterFactory( Object value ) {
    if( value instanceof DateFormat ) {
      return new DefaultFormatterFactory( new DateFormatter(
          (DateFormat)value ) );
    } else if( value instanceof NumberFormat ) {
      return new DefaultFormatterFactory( new NumberFormatter(
          (NumberFormat)value ) );
    } else if( value instanceof Format ) {
      return new DefaultFormatterFactory( new InternationalFormatter(
          (Format)value ) );
    } else if( value instanceof Date ) {
      return new DefaultFormatterFactory( new DateFormatter() );
    } else if( value instanceof Number ) {
      NumberFormatter displayFormatter = new NumberFormatter();
      // Setting the value class makes parsed text come back as the same Number subclass as the
      // value. For example, an Integer value gives an Integer when edited text is committed.
      displayFormatter.setValueClass( value.getClass() );
      // While editing, the pattern shows at most one fraction digit. For example, 3.14159 appears
      // as "3.1".
      NumberFormatter editFormatter = new NumberFormatter(
          new DecimalFormat( "#.#" ) );
      editFormatter.setValueClass( value.getClass() );
      // The display formatter serves as both the default and the display formatter, and the edit
      // formatter is used while the field is being edited.
      return new DefaultFormatterFactory( displayFormatter, displayFormatter,
          editFormatter );
    }
    return new DefaultFormatterFactory( new DefaultFormatter() );
  }

  public JYFormattedTextField( AbstractFormatter formatter ) {
    // A single formatter becomes a factory that uses it in every state.
    this( new DefaultFormatterFactory( formatter ) );
  }

  public JYFormattedTextField( AbstractFormatterFactory factory ) {
    this();
    setFormatterFactory( factory );
  }
}
