/*
 * Checks the display components under the Plain theme: the multi-level bar by painting it into an
 * image and reading pixels, the system monitor and its model by letting them sample collectors
 * over real time, and the multi-line label by its preferred size. Tests that depend on sampling
 * poll or sleep until enough samples exist, then assert. Each one that starts sampling or opens a
 * frame stops or disposes it in a finally block, so a failure leaves no running timers or windows
 * behind. The collector helper builds a collector from any value supplier and a fixed maximum.
 */
package de.javasoft.syntheticaaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.syntheticaaddons.systemmonitor.Collector;
import de.javasoft.syntheticaaddons.systemmonitor.CollectorFactory;
import de.javasoft.syntheticaaddons.systemmonitor.CollectorFactory.CollectorID;
import de.javasoft.syntheticaaddons.systemmonitor.SystemMonitorModel;
import de.javasoft.syntheticaaddons.ui.MultiLevelBarUI;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The multi-level bar, the system monitor with its collectors, and the multi-line label. */
class DisplaysTest {

    @BeforeAll
    static void theme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /**
     * Each getValue call asks the supplier again, so a counting supplier yields a new value per
     * sample.
     */
    private static Collector collector(java.util.function.DoubleSupplier value, double max) {
        return new Collector() {
            @Override
            public double getValue() {
                return value.getAsDouble();
            }

            @Override
            public double getMaxValue() {
                return max;
            }
        };
    }

    @Test
    void multiLevelBarPaintsTheLevelImageOverTheWidthOfItsValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Insets none = new Insets(0, 0, 0, 0);
            // The bar is 100 pixels wide with no insets, so pixel positions can be compared
            // straight with the values 40 and 80.
            MultiLevelBar bar = new MultiLevelBar("", "/de/javasoft/syntheticaaddons/levelBlue.png", DisplaysTest.class,
                    none, 100, false);
            bar.addBar("used", "/de/javasoft/syntheticaaddons/levelRed.png", DisplaysTest.class, none, 0);
            assertInstanceOf(MultiLevelBarUI.class, bar.getUI());
            bar.setSize(100, 20);
            for (int value : new int[] { 40, 80 }) {
                bar.setValue("used", value);
                BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                bar.paint(g);
                g.dispose();
                // The used level must paint red just left of its value and the base level blue
                // just right of it; for value 40 that is red at x=38 and blue at x=42, so the red
                // part ends near x=40.
                assertEquals(0xFF0000, image.getRGB(value - 2, 10) & 0xFFFFFF, "value " + value);
                assertEquals(0x0000FF, image.getRGB(value + 2, 10) & 0xFFFFFF, "value " + value);
            }
        });
    }

    @Test
    void systemMonitorShowsCollectedValuesAndItsPopupTogglesACurve() throws Exception {
        SystemMonitor monitor = new SystemMonitor();
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            monitor.setRefreshTime(50);
            // The collector always returns 5 of a maximum of 10, a share of 0.5, which the caption
            // formats as "50 %".
            monitor.addCollector("HALF", 100, 20, collector(() -> 5, 10));
            monitor.addCaption("HALF", "Half:", "%{percentValue}.0f %%", false);
            monitor.setPopupMenuCaption("HALF", "Half");
            monitor.setPreferredSize(new Dimension(200, 100));
            frame[0] = new JFrame();
            frame[0].add(monitor);
            frame[0].pack();
            frame[0].setVisible(true);
        });
        JLabel value = monitor.getValueLabels().get("HALF");
        // The monitor refreshes on its own schedule, so the test polls up to 50 times at 100 ms,
        // about five seconds, for the caption to show the first value.
        for (int i = 0; i < 50 && !"50 %".equals(value.getText()); i++) {
            Thread.sleep(100);
        }
        try {
            assertEquals("50 %", value.getText());
            // The model stores each sample as its share of the maximum, so 5 of 10 appears as
            // 0.5f.
            assertTrue(monitor.getModel().getValues("HALF").contains(0.5f));
            SwingUtilities.invokeAndWait(() -> {
                JPopupMenu menu = monitor.getComponentPopupMenu();
                menu.show(monitor, 5, 5);
                // The first popup entry is the check box named by setPopupMenuCaption; it starts
                // selected because the curve is visible.
                JCheckBoxMenuItem item = (JCheckBoxMenuItem) menu.getComponent(0);
                assertEquals("Half", item.getText());
                assertTrue(item.isSelected());
                // Unchecking it hides both the curve and its value label.
                item.doClick();
                assertFalse(monitor.getVisible("HALF"));
                assertFalse(value.isVisible());
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
            // Stopping the monitor after disposing the frame ends its sampling even when an
            // assertion failed.
            monitor.stop();
        }
    }

    @Test
    void collectorsGiveValuesWithinTheirMaximum() {
        for (CollectorID id : new CollectorID[] { CollectorID.CPU_USAGE, CollectorID.THREADS,
                CollectorID.PHYSICAL_MEMORY_USAGE, CollectorID.HEAP_MEMORY_USAGE, CollectorID.NON_HEAP_MEMORY_USAGE }) {
            Collector collector = CollectorFactory.getFactory().createCollector(id.id);
            double value = collector.getValue();
            double max = collector.getMaxValue();
            // Every listed collector must report a positive maximum and a current value between
            // zero and that maximum.
            assertTrue(max > 0 && value >= 0 && value <= max, id + ": " + value + " of " + max);
        }
    }

    @Test
    void modelKeepsTheNewestSamplesInOrderAsShareOfTheMaximum() throws Exception {
        SystemMonitorModel model = new SystemMonitorModel();
        AtomicInteger count = new AtomicInteger();
        // Each sample increments the counter, and with a maximum of 100 each newer sample is 0.01
        // higher than the one before.
        model.addCollector("COUNT", 3, 10, collector(count::incrementAndGet, 100));
        try {
            // Waiting for eight samples ensures more than three were taken, so the kept list must
            // already have dropped older ones.
            while (count.get() < 8) {
                Thread.sleep(10);
            }
            List<Float> values = model.getValues("COUNT");
            // Only three samples remain, oldest first; after counts 6, 7 and 8 they would read
            // 0.06, 0.07 and 0.08.
            assertEquals(3, values.size());
            assertEquals(values.get(0) + 0.01f, values.get(1), 1e-6);
            assertEquals(values.get(1) + 0.01f, values.get(2), 1e-6);
        } finally {
            // In finally so the collector is removed from the model even when an assertion fails.
            model.removeAll();
        }
    }

    @Test
    void textAreaLabelWrapsLongTextAndIsNotEditable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Four copies of the sentence in a width of 150 pixels cannot fit one line, so the
            // preferred height must cover at least three text lines.
            TextAreaLabel label = new TextAreaLabel("A long text that wraps over several lines of the label. ".repeat(4));
            label.setSize(150, 400);
            int line = label.getFontMetrics(label.getFont()).getHeight();
            assertTrue(label.getPreferredSize().height >= 3 * line, label.getPreferredSize() + " line " + line);
            assertFalse(label.isEditable());
            assertFalse(label.isFocusable());
        });
    }
}
