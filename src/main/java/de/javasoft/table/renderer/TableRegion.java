package de.javasoft.table.renderer;

/**
     * An enumeration to distinguish different regions of a table for rendering
     * purposes: 
     * <ul>
     * <li> TABLE - the table's cells
     * <li> TABLE_HEADER - the table's header
     * <li> TABLE_SUBHEADER - the table's filter row below the header
     * </ul>
     * 
     */
    public enum TableRegion {
        TABLE,
        TABLE_HEADER,
        TABLE_SUBHEADER;

        /**
         * The subheader also counts as a header region.
         */
        public boolean isHeaderRegion() {
            return this != TABLE;
        }
    }
