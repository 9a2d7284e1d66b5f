/*
 * Immutable pair of from and to bounds, either of which may be null, with value equality and a
 * readable text form.
 */
package de.javasoft.table.filter;

public class Boundaries {
    public final Object to;
    public final Object from;

    public Boundaries(Object from, Object to) {
        super();
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Boundaries)) 
            return false;
        Boundaries other = (Boundaries) obj;
        // Equal only when both bounds match under the null-safe areEqual.
        if (!(areEqual(to, other.to) && areEqual(from, other.from)))
            return false;
        return true;
    }

    protected boolean areEqual(Object value1, Object value2) {
        if (value1 == null && value2 == null)
            return true;
        if (value2 != null) {
            return value2.equals(value1);
        }
        return false;
    }

    @Override
    public String toString() {
        // For example, from 1 to 5 prints as "[Boundaries from: 1 to: 5]".
        StringBuilder text = new StringBuilder();
        text.append("[Boundaries ");
        text.append("from: ").append(from).append(" to: ").append(to);
        text.append("]");
        return text.toString();
    }
}
