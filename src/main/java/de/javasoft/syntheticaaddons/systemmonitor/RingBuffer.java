/*
 * A fixed-capacity circular buffer. put overwrites the oldest slot, getValues lists entries from
 * oldest to newest, and setSize keeps the newest entries. A null at the write index marks a buffer
 * that has not wrapped yet.
 */
package de.javasoft.syntheticaaddons.systemmonitor;

import java.util.ArrayList;
import java.util.List;

class RingBuffer<T> {

  private int index;
  private T[] buffer;

  @SuppressWarnings("unchecked")
  public RingBuffer(int size) {
    buffer = (T[]) new Object[size];
  }

  public void put(T value) {
    synchronized (buffer) {
      buffer[index] = value;
      index = calcNextIndex(index, buffer.length);
    }
  }

  /**
   * Example with size 3: after putting a and b, index is 2 and that slot is null, giving [a, b].
   * After also putting c and d, the array is [d, b, c] with index 1, giving b, c, d.
   */
  public List<T> getValues() {
    synchronized (buffer) {
      ArrayList<T> values = new ArrayList<T>(buffer.length);

      if (buffer[index] == null) {
        for (int i = 0; i < index; i++) {
          values.add(buffer[i]);
        }
      } else {
        int tempIndex = index;
        for (int i = 0; i < buffer.length; i++) {
          values.add(buffer[tempIndex]);
          tempIndex = calcNextIndex(tempIndex, buffer.length);
        }
      }

      return values;
    }
  }

  /**
   * Copies backwards from the newest entry. Example: the full array [d, b, c] with index 1,
   * resized to 2, starts at old slot 0 (d) and new slot 1, then copies d and then c. The result is
   * [c, d] with index 0, a full buffer.
   */
  public void setSize(int size) {
    synchronized (buffer) {
      @SuppressWarnings("unchecked")
      T[] tmpBuffer = (T[]) new Object[size];

      int oldIndex = calcPrevIndex(index, buffer.length);
      int newIndex;
      int cnt;

      if (buffer[index] == null) {
        cnt = Math.min(index, size);
        newIndex = Math.min(tmpBuffer.length, index) - 1;
      } else {
        cnt = Math.min(buffer.length, size);
        newIndex = Math.min(tmpBuffer.length - 1, buffer.length - 1);
      }

      index = calcNextIndex(newIndex, tmpBuffer.length);

      while (cnt > 0) {
        tmpBuffer[newIndex] = buffer[oldIndex];
        oldIndex = calcPrevIndex(oldIndex, buffer.length);
        newIndex = calcPrevIndex(newIndex, tmpBuffer.length);
        cnt--;
      }

      buffer = tmpBuffer;
    }
  }

  public int getSize() {
    return buffer.length;
  }

  private int calcNextIndex(int index, int length) {
    index++;
    if (index >= length) {
      index = 0;
    }
    return index;
  }

  private int calcPrevIndex(int index, int length) {
    index--;
    if (index < 0) {
      index = length - 1;
    }
    return index;
  }
}
