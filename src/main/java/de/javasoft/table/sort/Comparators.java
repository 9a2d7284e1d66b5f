/*
 * Holds comparators for table sorting and filtering: a shared NumberComparator that orders numbers
 * of mixed boxed types, and a StringValueComparator that orders objects by their converted strings
 * through a Collator. Both place null before any non-null value.
 */
package de.javasoft.table.sort;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.StringValues;

public class Comparators {
    
    
    /**
     * Shared instance, also used by RowFilters.ComparableFilter for numbers of different classes.
     */
    public static final NumberComparator numberComparator = new NumberComparator();
    /**
     * Private so the class serves only as a holder of static members.
     */
    private Comparators() {
        
    }
    
    public static class NumberComparator implements Comparator<Number> {
        /**
         * Membership is tested by exact class, so subclasses and BigInteger fall to the BigDecimal
         * path.
         */
        private List<Class<?>> integerClasses =  Arrays.<Class<?>>asList(Integer.class, Short.class, Byte.class, Long.class);
        private List<Class<?>> decimalClasses =  Arrays.<Class<?>>asList(Float.class, Double.class);
        @Override
        public int compare(Number n1, Number n2) {
            if (n1 == null && n2 == null) return 0;
            if (n1 == null) return -1;
            if (n2 == null) return 1;
            // Same class means natural order applies, e.g. Double 2.5 against Double 3.0 uses
            // Double.compareTo.
            if (n1 instanceof Comparable && n1.getClass() == n2.getClass()) {
                return ((Comparable) n1).compareTo(n2); 
            }
            // Mixed integral types compare as longs: Integer 3 against Long 5 gives 3 - 5 = -2,
            // reduced to -1.
            if (areIntegers(n1, n2)) {
                return longCompare(n1, n2);
            }
            // Any other mix, such as Integer 3 against Double 2.5, is compared as BigDecimal
            // values built from "3" and "2.5", giving 1.
            return bigCompare(n1, n2);
        }

        private int bigCompare(Number n1, Number n2) {
            BigDecimal big1 = (n1 instanceof BigDecimal) ? (BigDecimal) n1 : new BigDecimal(n1.toString());
            BigDecimal big2 = (n2 instanceof BigDecimal) ? (BigDecimal) n2 : new BigDecimal(n2.toString());
            return big1.compareTo(big2);
        }

        private boolean areDecimals(Number n1, Number n2) {
            return isDecimal(n1) && isDecimal(n2);
        }

        private boolean isDecimal(Number n1) {
            return decimalClasses.contains(n1.getClass());
        }

        private boolean areIntegers(Number n1, Number n2) {
            return isInteger(n1) && isInteger(n2);
        }

        private boolean isInteger(Number n1) {
            return integerClasses.contains(n1.getClass());
        }

        private int longCompare(Number n1, Number n2) {
            long test = n1.longValue() - n2.longValue();
            if(test<0) return -1;
            if(test>0) return 1;
            return 0;
	}
        
    }
    
    public static <T> Comparator<T> stringValueComparator() {
        return new StringValueComparator<T>();
    }
    public static class StringValueComparator<T> implements Comparator<T> {
        private Collator collator;
        private StringValue sv;
        
        public StringValueComparator() {
            this(null);
        }
        public StringValueComparator(StringValue sv) {
            this(sv, null);
        }
        public StringValueComparator(StringValue sv, Collator collator) {
            // Null arguments fall back to StringValues.TO_STRING and the default-locale Collator,
            // so compare needs no checks on them.
            if (sv == null) sv = StringValues.TO_STRING;
            this.sv = sv;
            if (collator == null) {
                collator = Collator.getInstance();
            }
            this.collator = collator;
        }

        @Override
        public int compare(T n1, T n2) {
            if (n1 == null && n2 == null) return 0;
            if (n1 == null) return -1;
            if (n2 == null) return 1;
            // Each object is converted by the StringValue first, so ordering follows the displayed
            // text, not the objects' own order.
            return collator.compare(sv.getString(n1), sv.getString(n2));
        }
        
    }
}
