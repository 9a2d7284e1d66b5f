/*
 * Provides factory classes that build a column filter for a given column index and pre-configure
 * it with settings fixed when the factory was constructed. The settings can be a StringValue, a
 * value collection with a comparator, formatters, date formats, a row-filter model factory or a
 * row-filter factory. In createColumnFilter, a model factory, if present, is asked for a model for
 * the same column index before the filter is built; without one, null is passed as the model. Each
 * optional setting except the Boolean factory's StringValue is applied only when it is non-null,
 * so the filter keeps its own default for anything left unset.
 */
package de.javasoft.table.filter;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.JFormattedTextField;

import org.jdesktop.swingx.renderer.StringValue;

/**
 * Holder for the nested factories; the private constructor at the end keeps it from being
 * instantiated.
 */
public class ColumnFilterFactories {
	
	/**
	 * Every filter this factory creates receives the same StringValue instance.
	 */
	public static class BooleanColumnFilterFactory<M> implements IColumnFilterFactory<M> {
		private StringValue stringValue;
		public BooleanColumnFilterFactory() {
			this(null);
		}
		public BooleanColumnFilterFactory(StringValue stringValue) {
			this.stringValue = stringValue;
		}
		public BooleanColumnFilter<M> createColumnFilter(int columnIndex) {
			BooleanColumnFilter<M> cf = new BooleanColumnFilter<M>(columnIndex);
			// Unlike the other factories, this one passes its setting on even when it is null,
			// which is the case with the no-argument constructor.
			cf.setStringValue(stringValue);
			return cf;
		}
		
	}
	
	/**
	 * Offers two setups that no constructor combines: a fixed item collection with an optional
	 * comparator, or a row-filter model factory.
	 */
	public static class CollectionColumnFilterFactory<M, T> implements IColumnFilterFactory<M> {
		private Collection<T> items;
		private Comparator<? super T> comparator;
		private IRowFilterModelFactory<M> modelFactory;
		public CollectionColumnFilterFactory() {
			// The cast picks the collection constructor, because a bare null would match the
			// IRowFilterModelFactory constructor as well and would not compile.
			this((Collection<T>) null);
		}
		public CollectionColumnFilterFactory(Collection<T> collection) {
			this(collection, null);
		}
		public CollectionColumnFilterFactory(Collection<T> items, Comparator<? super T> comparator) {
			this.items = items;
			this.comparator = comparator;
		}
		public CollectionColumnFilterFactory(IRowFilterModelFactory<M> modelFactory) {
			this.modelFactory = modelFactory;
		}
		public CollectionColumnFilter<M> createColumnFilter(int columnIndex) {
			// The model is built for the same column index as the filter, or left null when there
			// is no model factory.
			IRowFilterModel<M> model = (modelFactory != null)? modelFactory.createRowFilterModel(columnIndex) : null;
			CollectionColumnFilter<M> cf = new CollectionColumnFilter<M>(columnIndex, model);
			// The comparator may be null here; the items are copied into the filter only when a
			// collection was given.
			if(items != null) cf.setValues(items, comparator);
			return cf;
		}		
	}
	
	/**
	 * Each constructor sets a formatter or a formatter factory, never both, optionally together
	 * with a model factory.
	 */
	public static class ComparableColumnFilterFactory<M> implements IColumnFilterFactory<M> {
		private JFormattedTextField.AbstractFormatter formatter;
		private JFormattedTextField.AbstractFormatterFactory formatterFactory;
		private IRowFilterModelFactory<M> modelFactory;
		public ComparableColumnFilterFactory(){}
		public ComparableColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter) {
			// The cast selects the two-argument formatter overload; the same trick appears in the
			// other chained constructors.
			this(formatter, (IRowFilterModelFactory<M>) null);
		}
		public ComparableColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory factory) {
			this(factory, (IRowFilterModelFactory<M>) null);
		}
		public ComparableColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter, IRowFilterModelFactory<M> modelFactory) {
			this.formatter = formatter;
			this.modelFactory = modelFactory;
		}
		public ComparableColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory, IRowFilterModelFactory<M> modelFactory) {
			this.formatterFactory = formatterFactory;
			this.modelFactory = modelFactory;
		}
		public ComparableColumnFilterFactory(IRowFilterModelFactory<M> modelFactory) {
			this.modelFactory = modelFactory;
		}
		public ComparableColumnFilter<M> createColumnFilter(int columnIndex) {
			IRowFilterModel<M> model = (modelFactory == null)? null : modelFactory.createRowFilterModel(columnIndex);
			ComparableColumnFilter<M> cf = new ComparableColumnFilter<M>(columnIndex, model);
			// ComparableColumnFilter wraps a single formatter in a DefaultFormatterFactory, so at
			// most one of these two calls runs and both end up setting a factory on the fields.
			if(formatter != null) cf.setFormatter(formatter);
			if(formatterFactory != null) cf.setFormatterFactory(formatterFactory);
			return cf;
		}		
	}
	
	/**
	 * formatter is a single DateFormat and formats is an array of them. Each constructor
	 * fills at most one.
	 */
	public static class DateColumnFilterFactory<M> implements IColumnFilterFactory<M> {
		private DateFormat formatter;
		private DateFormat[] formats;
		private IRowFilterModelFactory<M> modelFactory;
		public DateColumnFilterFactory(){}
		public DateColumnFilterFactory(DateFormat format) {
			this(format, (IRowFilterModelFactory<M>) null);
		}
		public DateColumnFilterFactory(DateFormat[] formats) {
			this(formats, (IRowFilterModelFactory<M>) null);
		}
		public DateColumnFilterFactory(DateFormat formatter, IRowFilterModelFactory<M> modelFactory) {
			this.formatter = formatter;
			this.modelFactory = modelFactory;
		}
		public DateColumnFilterFactory(DateFormat[] formats, IRowFilterModelFactory<M> modelFactory) {
			this.formats = formats;
			this.modelFactory = modelFactory;
		}
		public DateColumnFilterFactory(IRowFilterModelFactory<M> modelFactory) {
			this.modelFactory = modelFactory;
		}
		/**
		 * setDateFormat turns the single format into a one-element array, so either branch ends in
		 * setDateFormats.
		 */
		public DateColumnFilter<M> createColumnFilter(int columnIndex) {
			IRowFilterModel<M> model = (modelFactory == null)? null : modelFactory.createRowFilterModel(columnIndex);
			DateColumnFilter<M> cf = new DateColumnFilter<M>(columnIndex, model);
			if(formatter != null) cf.setDateFormat(formatter);
			if(formats != null) cf.setDateFormats(formats);
			return cf;
		}		
	}
	
	/**
	 * Unlike the other factories, this one carries an IRowFilterFactory instead of a model factory
	 * and hands it to every SimpleColumnFilter it creates.
	 */
	public static class SimpleColumnFilterFactory<M> implements IColumnFilterFactory<M> {
		private JFormattedTextField.AbstractFormatter formatter;
		private JFormattedTextField.AbstractFormatterFactory formatterFactory;
		private IRowFilterFactory<? super M> rowFilterFactory;
		public SimpleColumnFilterFactory(){}
		public SimpleColumnFilterFactory(IRowFilterFactory<? super M> rowFilterFactory) {
			this.rowFilterFactory = rowFilterFactory;
		}
		public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter) {
			this(formatter, (IRowFilterFactory<? super M>) null);
		}
		public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory factory) {
			this(factory, (IRowFilterFactory<? super M>) null);
		}
		public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatter formatter, IRowFilterFactory<? super M> factory) {
			// The chained constructor call has to come first, so the formatter is assigned after
			// the row-filter factory has been stored.
			this(factory);
			this.formatter = formatter;
		}
		public SimpleColumnFilterFactory(JFormattedTextField.AbstractFormatterFactory formatterFactory, IRowFilterFactory<? super M> factory) {
			this(factory);
			this.formatterFactory = formatterFactory;
		}
		public ColumnFilter<M> createColumnFilter(int columnIndex) {
			// The row-filter factory is passed through as is and may be null.
			SimpleColumnFilter<M> cf = new SimpleColumnFilter<M>(columnIndex, rowFilterFactory);
			if(formatter != null) cf.setFormatter(formatter);
			if(formatterFactory != null) cf.setFormatterFactory(formatterFactory);
			return cf;
		}		
	}
	
	/**
	 * Supplies only an optional model factory; there is nothing else to configure.
	 */
	@SuppressWarnings("rawtypes")
	public static class PatternColumnFilterFactory<M> implements IColumnFilterFactory<M> {
		private IRowFilterModelFactory<M> modelFactory;
		public PatternColumnFilterFactory(){}
		public PatternColumnFilterFactory(IRowFilterModelFactory<M> modelFactory) {
			this.modelFactory = modelFactory;
		}
		public ColumnFilter<M> createColumnFilter(int columnIndex) {
			IRowFilterModel<M> model = (modelFactory == null)? null : modelFactory.createRowFilterModel(columnIndex);
			return new PatternColumnFilter<M>(columnIndex, model);
		}		
	}

	private ColumnFilterFactories() {}
	
}
