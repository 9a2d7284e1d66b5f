package de.javasoft.searchfield;

import de.javasoft.textfield.IFormattedField;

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
 * A JYFormattedSearchField is a text field allowing for searching and formatting the text it
 * contains. It can be combined with an optional text prompt and buttons displaying a magnifier
 * glass and a clear button.
 * 
 * <p>
 * This widget builds upon the {@link JYSearchField} and provides support for formatting the text it
 * contains.The implementation is similar to {@link JFormattedTextField}.
 */
public class JYFormattedSearchField extends JYSearchField implements IFormattedField {

	private static final long serialVersionUID = -8421185207171009986L;

	/**
	 * Create a new JYFormattedSearchField
	 */
	public JYFormattedSearchField() {
		super();
	}

	/**
	 * Create a new JYFormattedSearchField with the specified value set as current value.
	 *
	 * @param value
	 *            the value to set as current value
	 */
	public JYFormattedSearchField(Object value) {
		this();
		setValue(value);
	}

	/**
	 * Create a new JYFormattedSearchField with the specified format set as format.
	 *
	 * @param format
	 *            the format to set
	 */
	public JYFormattedSearchField(Format format) {
		this();
		setFormatterFactory(getDefaultFormatterFactory(format));
	}

	/**
	 * More specific formats are tested first because DateFormat and NumberFormat are also Format;
	 * a plain value falls back to a matching default formatter.
	 */
	private JFormattedTextField.AbstractFormatterFactory getDefaultFormatterFactory(Object value) {
		if (value instanceof DateFormat) {
			return new DefaultFormatterFactory(new DateFormatter((DateFormat) value));
		}
		if (value instanceof NumberFormat) {
			return new DefaultFormatterFactory(new NumberFormatter((NumberFormat) value));
		}
		if (value instanceof Format) {
			return new DefaultFormatterFactory(new InternationalFormatter((Format) value));
		}
		if (value instanceof Date) {
			return new DefaultFormatterFactory(new DateFormatter());
		}
		// The field displays with the default number formatter and edits with the one-digit
		// decimal pattern, so 3.14 appears as 3.1 while editing. Both formatters keep the value's
		// own class, so an Integer stays an Integer.
		if (value instanceof Number) {
			NumberFormatter formatter = new NumberFormatter();
			formatter.setValueClass(value.getClass());
			NumberFormatter decimalFormatter = new NumberFormatter(new DecimalFormat("#.#"));
			decimalFormatter.setValueClass(value.getClass());
			return new DefaultFormatterFactory(formatter, formatter, decimalFormatter);
		}
		return new DefaultFormatterFactory(new DefaultFormatter());
	}

	/**
	 * Creates a new JYFormattedSearchField using the specified AbstractFormatter.
	 *
	 * @param formatter
	 *            the AbstractFormatter to use for formatting
	 */
	public JYFormattedSearchField(JFormattedTextField.AbstractFormatter formatter) {
		this(new DefaultFormatterFactory(formatter));
	}

	/**
	 * Creates a new JYFormattedSearchField using the specified AbstractFormatterFactory.
	 *
	 * @param factory
	 *            the AbstractFormatterFactory to use
	 */
	public JYFormattedSearchField(JFormattedTextField.AbstractFormatterFactory factory) {
		this();
		setFormatterFactory(factory);
	}

}
