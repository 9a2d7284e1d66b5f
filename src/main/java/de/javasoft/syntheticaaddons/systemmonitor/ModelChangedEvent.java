/*
 * A model change notification carrying a type constant, a collector id, the source and a value.
 * The source and value are held only through weak references, so getSource and getValue return
 * null once those objects are otherwise unreachable and collected.
 */
package de.javasoft.syntheticaaddons.systemmonitor;

import java.lang.ref.WeakReference;

public class ModelChangedEvent<T> {

  /**
   * VALUE_TYPE and MAX_VALUE_TYPE go to value listeners; the other types go to non-value
   * listeners.
   */
  public static final int VALUE_TYPE = 0;
  public static final int MAX_VALUE_TYPE = 1;
  public static final int COLOR_TYPE = 2;
  public static final int VISIBILITY_TYPE = 3;

  protected WeakReference<Object> weakSource;
  private int type;
  private String id;
  private WeakReference<T> weakValue;

  public ModelChangedEvent(Object source, int type, String id, T value) {
    this.weakSource = new WeakReference<Object>(source);
    this.type = type;
    this.id = id;
    this.weakValue = new WeakReference<T>(value);
  }

  public Object getSource() {
    return weakSource.get();
  }

  public int getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public T getValue() {
    return weakValue.get();
  }
}
