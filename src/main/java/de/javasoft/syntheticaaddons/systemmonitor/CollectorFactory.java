/*
 * A singleton that builds Collector instances reading JMX attributes from the platform MBean
 * server, selected by a string id. createCollector maps the id through CollectorID's lookup table
 * and returns a new collector on each call, so per-collector state such as the CPU baseline is
 * never shared. Memory readings are bytes divided by 1024 twice, giving MiB. Any failure while
 * reading an attribute is rethrown wrapped in a RuntimeException.
 */
package de.javasoft.syntheticaaddons.systemmonitor;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.util.HashMap;
import java.util.Iterator;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;

public class CollectorFactory {

  private static final CollectorFactory instance = new CollectorFactory();

  private MBeanServerConnection mbs;

  private ObjectName sysName = null;
  private ObjectName memName = null;
  private ObjectName threadName = null;

  /**
   * These ObjectName strings are constant, so the checked exception is only rethrown unchecked.
   */
  private CollectorFactory() {
    mbs = ManagementFactory.getPlatformMBeanServer();
    try {
      sysName = new ObjectName("java.lang:type=OperatingSystem");
      memName = new ObjectName("java.lang:type=Memory");
      threadName = new ObjectName("java.lang:type=Threading");
    } catch (MalformedObjectNameException e) {
      throw new RuntimeException(e);
    }
  }

  public static CollectorFactory getFactory() {
    return instance;
  }

  /**
   * An id missing from the table gives null from the lookup, and a switch on a null enum throws
   * NullPointerException.
   */
  public Collector createCollector(String id) {
    switch (CollectorID.getCollectorID(id)) {
    case CPU_USAGE:
      return createCPUUsageCollector();
    case THREADS:
      return createThreadsCollector();
    case PHYSICAL_MEMORY_USAGE:
      return createPhysicalMemoryUsageCollector();
    case HEAP_MEMORY_USAGE:
      return createHeapMemoryUsageCollector();
    case NON_HEAP_MEMORY_USAGE:
      return createNonHeapMemoryUsageCollector();
    case PERM_GEN_MEMORY_USAGE:
      return createPermGenMemoryUsageCollector();
    default:
      return null;
    }
  }

  /**
   * The reading is the ratio of CPU time to wall-clock time, both in nanoseconds, since the
   * previous call. Example: 50 ms of CPU over 100 ms gives 0.5; with overall set and 4 processors
   * this becomes 0.125. The result is capped at 1. The first call measures from zeroed fields
   * rather than from a previous sample.
   */
  private Collector createCPUUsageCollector() {
    return new Collector() {
      private long time;
      private long ptime;
      private int processors = Runtime.getRuntime().availableProcessors();
      // Read once when the collector is created; false by default, which gives per-core usage.
      private boolean overall = SyntheticaLookAndFeel.getBoolean(
          "SystemMonitor.cpuUsage.overall", null, false);

      @Override
      public double getValue() {
        try {
          float f = (float) ((Long) mbs.getAttribute(sysName,
              "ProcessCpuTime") - ptime)
              / (System.nanoTime() - time);
          // Sets the baselines after the ratio is computed, so the next call measures only the
          // interval since this one.
          time = System.nanoTime();
          ptime = (Long) mbs.getAttribute(sysName, "ProcessCpuTime");
          return Math.min(1f, overall ? f / processors : f);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public double getMaxValue() {
        return 1d;
      }
    };
  }

  /**
   * The maximum is the peak thread count, so the scaled reading is current threads divided by peak
   * threads.
   */
  private Collector createThreadsCollector() {
    return new Collector() {
      @Override
      public double getValue() {
        try {
          return (Integer) mbs.getAttribute(threadName, "ThreadCount");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public double getMaxValue() {
        try {
          return (Integer) mbs.getAttribute(threadName, "PeakThreadCount");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
  }

  /**
   * Used memory is total minus free, in MiB; these attributes must be exposed by the
   * OperatingSystem MBean, or getAttribute throws and the error is wrapped.
   */
  private Collector createPhysicalMemoryUsageCollector() {
    return new Collector() {
      @Override
      public double getValue() {
        try {
          double d = (long) (Long) mbs.getAttribute(sysName,
              "FreePhysicalMemorySize") / 1024d / 1024d;
          return getMaxValue() - d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public double getMaxValue() {
        try {
          return (long) (Long) mbs.getAttribute(sysName,
              "TotalPhysicalMemorySize") / 1024d / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
  }

  /**
   * Heap usage compares "used" with "committed" from the composite MemoryUsage value, both in MiB.
   */
  private Collector createHeapMemoryUsageCollector() {
    return new Collector() {
      @Override
      public double getValue() {
        try {
          return (long) (Long) ((CompositeDataSupport) mbs.getAttribute(
              memName, "HeapMemoryUsage")).get("used") / 1024d / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public double getMaxValue() {
        try {
          return (long) (Long) ((CompositeDataSupport) mbs.getAttribute(memName,
              "HeapMemoryUsage")).get("committed") / 1024d / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
  }

  private Collector createNonHeapMemoryUsageCollector() {
    return new Collector() {
      @Override
      public double getValue() {
        try {
          return (long) (Long) ((CompositeDataSupport) mbs.getAttribute(
              memName, "NonHeapMemoryUsage")).get("used") / 1024d / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public double getMaxValue() {
        try {
          return (long) (Long) ((CompositeDataSupport) mbs.getAttribute(
              memName, "NonHeapMemoryUsage")).get("committed")
              / 1024d
              / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
  }

  /**
   * Looks for a pool named "Perm Gen", and the last match wins. If none exists, permGen1 is null,
   * and each read throws NullPointerException, which is wrapped in a RuntimeException.
   */
  private Collector createPermGenMemoryUsageCollector() {
    MemoryPoolMXBean permGen = null;

    Iterator i = ManagementFactory.getMemoryPoolMXBeans().iterator();
    while (i.hasNext()) {
      MemoryPoolMXBean mpBean = (MemoryPoolMXBean) i.next();
      if (mpBean.getName().equals("Perm Gen")) {
        permGen = mpBean;
      }
    }

    // The anonymous class needs a final variable, and permGen is reassigned in the loop.
    final MemoryPoolMXBean permGen1 = permGen;
    return new Collector() {
      @Override
      public double getValue() {
        try {
          return permGen1.getUsage().getUsed() / 1024d / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      @Override
      public double getMaxValue() {
        try {
          return permGen1.getUsage().getCommitted() / 1024d / 1024d;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
  }

  public enum CollectorID {

    CPU_USAGE("CPU_USAGE"), THREADS("THREADS"), PHYSICAL_MEMORY_USAGE(
        "PHYSICAL_MEMORY_USAGE"), HEAP_MEMORY_USAGE("HEAP_MEMORY_USAGE"), NON_HEAP_MEMORY_USAGE(
        "NON_HEAP_MEMORY_USAGE"), PERM_GEN_MEMORY_USAGE(
        "PERM_GEN_MEMORY_USAGE");

    public final String id;

    /**
     * Filled once by the static block, which runs after all constants are constructed.
     */
    private static HashMap<String, CollectorID> collectorIDs = new HashMap<String, CollectorID>();
    static {
      for (CollectorID id : CollectorID.values()) {
        collectorIDs.put(id.id, id);
      }
    }

    CollectorID(String id) {
      this.id = id;
    }

    /**
     * Returns null for an unknown id; private, yet the enclosing factory can call it because the
     * enum is nested.
     */
    private static CollectorID getCollectorID(String id) {
      return collectorIDs.get(id);
    }
  }
}
