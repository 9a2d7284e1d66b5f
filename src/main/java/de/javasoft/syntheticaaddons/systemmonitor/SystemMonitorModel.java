/*
 * Holds one ring buffer of normalized readings per collector id, each filled by its own daemon
 * CollectorThread. Every thread sleeps for its delay, samples value and maximum, stores
 * value/maximum in the buffer, and updates the last-value maps. It then fires VALUE or MAX_VALUE
 * events to value listeners, while color and visibility changes go to non-value listeners. Only
 * the listener methods are synchronized; collector threads and callers read and write the maps
 * directly.
 */
package de.javasoft.syntheticaaddons.systemmonitor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SystemMonitorModel {

  private ArrayList<String> ids;
  private HashMap<String, RingBuffer<Float>> buffers;
  private HashMap<String, CollectorThread> collectors;
  private HashMap<String, Color> colors;
  private HashMap<String, Double> lastValues;
  private HashMap<String, Double> lastMaxValues;
  private HashMap<String, Boolean> visibility;
  private ArrayList<ModelChangedListener> valueListeners;
  private ArrayList<ModelChangedListener> nonValueListeners;

  public SystemMonitorModel() {
    ids = new ArrayList<String>();
    buffers = new HashMap<String, RingBuffer<Float>>();
    collectors = new HashMap<String, CollectorThread>();
    colors = new HashMap<String, Color>();
    lastValues = new HashMap<String, Double>();
    lastMaxValues = new HashMap<String, Double>();
    visibility = new HashMap<String, Boolean>();
    valueListeners = new ArrayList<ModelChangedListener>();
    nonValueListeners = new ArrayList<ModelChangedListener>();
  }

  /**
   * With no types, the listener goes to the non-value list. Each type passed adds it once more, so
   * passing both VALUE_TYPE and MAX_VALUE_TYPE registers it twice and it receives each value event
   * twice.
   */
  public synchronized void addModelChangedListener(ModelChangedListener l, int... types) {
    if (types.length == 0) {
      nonValueListeners.add(l);
    } else {
      for (int type : types) {
        switch (type) {
        case ModelChangedEvent.VALUE_TYPE:
        case ModelChangedEvent.MAX_VALUE_TYPE:
          valueListeners.add(l);
          break;
        default:
          nonValueListeners.add(l);
        }
      }
    }
  }

  /**
   * ArrayList.remove drops only the first occurrence in each list.
   */
  public synchronized void removeModelChangedListener(ModelChangedListener l) {
    valueListeners.remove(l);
    nonValueListeners.remove(l);
  }

  /**
   * Runs on the caller's thread while holding the model's lock; for value events, that is the
   * collector thread.
   */
  protected synchronized void fireModelChangedEvent(ModelChangedEvent<?> event) {
    switch (event.getType()) {
    case ModelChangedEvent.VALUE_TYPE:
    case ModelChangedEvent.MAX_VALUE_TYPE:
      for (ModelChangedListener l : valueListeners) {
        l.modelChanged(event);
      }
      break;
    default:
      for (ModelChangedListener l : nonValueListeners) {
        l.modelChanged(event);
      }
    }
  }

  /**
   * The thread starts inside the CollectorThread constructor but sleeps before its first sample.
   * The initial getValue call here also sets the CPU collector's first baseline.
   */
  public void addCollector(String id, int bufferSize, int delay,
      Collector collector) {
    this.ids.add(id);
    this.buffers.put(id, new RingBuffer<Float>(bufferSize));
    this.collectors.put(id, new CollectorThread(id, delay, collector));
    this.lastValues.put(id, collector.getValue());
    this.lastMaxValues.put(id, collector.getMaxValue());
  }

  /**
   * An unknown id makes collectors.get return null, which throws. Colors and visibility for the id
   * are kept. The interrupted thread removes its own entry from collectors when its loop ends.
   */
  public void removeCollector(String id) {
    ids.remove(id);
    buffers.remove(id);
    collectors.get(id).interrupt();
    lastValues.remove(id);
    lastMaxValues.remove(id);
  }

  public void removeAll() {
    // Iterates over a copy because removeCollector modifies the map.
    for (String id : new HashSet<String>(buffers.keySet())) {
      removeCollector(id);
    }
  }

  public List<Float> getValues(String id) {
    return buffers.get(id).getValues();
  }

  public int getBufferSize(String id) {
    return buffers.get(id).getSize();
  }

  /**
   * Returns the live list, not a copy.
   */
  public List<String> getIds() {
    return ids;
  }

  /**
   * Unboxing throws NullPointerException for an id that has no entry.
   */
  public double getLastValue(String id) {
    return lastValues.get(id);
  }

  public double getLastMaxValue(String id) {
    return lastMaxValues.get(id);
  }

  public void setColor(String id, Color color) {
    colors.put(id, color);
    fireModelChangedEvent(new ModelChangedEvent<Color>(this,
        ModelChangedEvent.COLOR_TYPE, id, color));
  }

  public Color getColor(String id) {
    return colors.get(id);
  }

  public void setVisible(String id, Boolean visible) {
    visibility.put(id, visible);
    fireModelChangedEvent(new ModelChangedEvent<Boolean>(this,
        ModelChangedEvent.VISIBILITY_TYPE, id, visible));
  }

  public boolean getVisible(String id) {
    // Ids that were never set count as visible.
    return visibility.get(id) == null ? true : visibility.get(id);
  }

  private class CollectorThread extends Thread {

    private String id;
    private int delay;
    private Collector collector;

    public CollectorThread(String id, int delay, Collector collector) {
      this.id = id;
      this.delay = delay;
      this.collector = collector;

      setDaemon(true);
      setName(id);
      start();
    }

    /**
     * The event value is the previous reading, not the new one: if v is 0.3 and lv is 0.2, the
     * event carries 0.2. The null check skips storing when the buffer has already been removed.
     */
    @Override
    public void run() {
      while (!isInterrupted()) {
        try {
          Thread.sleep(delay);

          if (!isInterrupted()) {
            double v = collector.getValue();
            double m = collector.getMaxValue();
            double lv = lastValues.get(id);
            double lm = lastMaxValues.get(id);

            lastValues.put(id, v);
            lastMaxValues.put(id, m);

            if (buffers.get(id) != null) {
              buffers.get(id).put((float) (v / m));
            }

            if (valueListeners.size() > 0
                && v != lv) {
              fireModelChangedEvent(new ModelChangedEvent<Double>(
                  SystemMonitorModel.this, ModelChangedEvent.VALUE_TYPE, id, lv));
            }

            if (valueListeners.size() > 0
                && m != lm) {
              fireModelChangedEvent(new ModelChangedEvent<Double>(
                  SystemMonitorModel.this, ModelChangedEvent.MAX_VALUE_TYPE,
                  id, lm));
            }
          }
        } catch (InterruptedException e) {
          // Catching InterruptedException clears the interrupt flag, so it is set again here to
          // make the loop condition end the thread.
          interrupt();
        }
      }
      collectors.remove(id);
    }
  }
}
