/*
 * Tests OverlapBoxLayout on plain panels without a frame, measuring preferred sizes and laid-out
 * bounds directly. Every component is a box whose preferred and maximum sizes are equal. Every
 * change is followed by invalidateLayout, which discards any cached layout information, before the
 * layout is asked again.
 */
package de.javasoft.tabpane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.javasoft.widgets.OverlapBoxLayout;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class OverlapBoxLayoutTest {

    private static JPanel box(int width, int height) {
        JPanel c = new JPanel();
        c.setPreferredSize(new Dimension(width, height));
        c.setMaximumSize(new Dimension(width, height));
        return c;
    }

    @Test
    void overlapAndHiddenComponentsSetTheSize() {
        JPanel target = new JPanel();
        OverlapBoxLayout<JComponent> layout = new OverlapBoxLayout<>(target, OverlapBoxLayout.Axis.LINE, JComponent.class);
        target.setLayout(layout);
        JPanel a = box(100, 20), b = box(100, 30), c = box(100, 20);
        target.add(a);
        target.add(b);
        target.add(c);
        layout.setOverlapSize(-10);
        layout.invalidateLayout(target);
        // With an overlap of -10, each box after the first adds 90: 100 + 90 + 90 = 280 wide, and
        // the tallest box sets the height to 30.
        assertEquals(new Dimension(280, 30), layout.preferredLayoutSize(target));

        b.setVisible(false);
        layout.invalidateLayout(target);
        // Without b the size is 100 + 90 = 190 by 20. Retaining space for b restores 280 by 30.
        assertEquals(new Dimension(190, 20), layout.preferredLayoutSize(target));
        layout.setSpaceForInvisibleComponentsRetained(true);
        layout.invalidateLayout(target);
        assertEquals(new Dimension(280, 30), layout.preferredLayoutSize(target));

        // the first visible component carries no overlap
        a.setVisible(false);
        layout.setSpaceForInvisibleComponentsRetained(false);
        layout.invalidateLayout(target);
        // Only c is left, so it counts at its full width of 100.
        assertEquals(new Dimension(100, 20), layout.preferredLayoutSize(target));

        layout.setAxis(OverlapBoxLayout.Axis.PAGE);
        a.setVisible(true);
        b.setVisible(true);
        layout.invalidateLayout(target);
        // On the page axis the heights add instead: 20 + 30 + 20 - 10 - 10 = 50, and the width is
        // 100.
        assertEquals(new Dimension(100, 50), layout.preferredLayoutSize(target));

        // The layout answers only for the container it was built with; asking about another panel
        // raises an AWTError.
        assertThrows(AWTError.class, () -> layout.preferredLayoutSize(new JPanel()));
    }

    @Test
    void layoutOverlapsAlignsAndFollowsOrientation() {
        JPanel target = new JPanel();
        OverlapBoxLayout<JComponent> layout = new OverlapBoxLayout<>(target, OverlapBoxLayout.Axis.LINE, JComponent.class,
                new OverlapBoxLayout.ComponentFilter() {
                    @Override
                    public boolean accept(Component component, Class<?> childClass, Object constraints) {
                        // Accepts only unnamed components, so the named box takes no part and
                        // keeps empty bounds.
                        return component.getName() == null;
                    }
                });
        target.setLayout(layout);
        JPanel a = box(100, 20), b = box(100, 20), skipped = box(50, 20);
        skipped.setName("skipped");
        target.add(a);
        target.add(skipped);
        target.add(b, (Object) 0); // the Integer constraint places b first
        layout.setOverlapSize(-10);
        layout.setHorizontalAlignment(SwingConstants.CENTER);
        // Without a frame the target's size is set by hand, and layoutContainer places the
        // children within it.
        target.setSize(390, 20);
        layout.invalidateLayout(target);
        layout.layoutContainer(target);
        // b and a overlap to a total width of 190. Centred in 390, the row starts at (390 - 190) /
        // 2 = 100, and a begins 90 later.
        assertEquals(new Rectangle(100, 0, 100, 20), b.getBounds());
        assertEquals(new Rectangle(190, 0, 100, 20), a.getBounds());
        assertEquals(new Rectangle(), skipped.getBounds());

        target.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        layout.setHorizontalAlignment(SwingConstants.LEFT);
        layout.invalidateLayout(target);
        layout.layoutContainer(target);
        // Right to left mirrors the order: b, still first, ends at the right edge at 390, and a
        // overlaps it starting at 200.
        assertEquals(new Rectangle(290, 0, 100, 20), b.getBounds());
        assertEquals(new Rectangle(200, 0, 100, 20), a.getBounds());
    }
}
