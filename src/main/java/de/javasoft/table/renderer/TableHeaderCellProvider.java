/*
 * Renders column header cells with one reused JYTableHeaderCell. configureState copies the
 * provider's alignments and sort marker position onto the cell, and format sets the cell's text
 * and icon from the context's value. For a TableHeaderCellContext, formatSortDecoration then sets
 * or clears the sort marker from that context's sort state.
 */
package de.javasoft.table.renderer;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.ComponentProvider;
import org.jdesktop.swingx.renderer.StringValue;

/**
     * Component provider to format column header content.
     * Support customization of vertical alignment and sort decoration.
     * If the CellContext is a TableHeaderCellContext with a sort icon, its
     * icon/text properties are used to format the sort marker.
     */
    public class TableHeaderCellProvider extends ComponentProvider<JYTableHeaderCell> {
        /**
         * Passed to the cell on each configureState; it holds 0 until set.
         */
        private int verticalAlignment;
        /**
         * Stays null until setSortMarkerPosition is called and is handed to the cell as it stands.
         */
        private ITableHeaderCell.SortMarkerPosition sortMarkerPosition;
        public void setVerticalAlignment(int alignment) {
            this.verticalAlignment = alignment;
        }

        public int getVerticalAlignment() {
            return verticalAlignment;
        }

        public void setSortMarkerPosition(ITableHeaderCell.SortMarkerPosition pos) {
            this.sortMarkerPosition = pos;
        }

        public ITableHeaderCell.SortMarkerPosition getSortMarkerPosition() {
            return sortMarkerPosition;
        }
        /** {@inheritDoc} <p>
         * Overridden to return to default StringValue if null is passed as
         * parameter.
         */
        @Override
        public void setStringValue(StringValue stringValue) {
            // A null argument falls back to TO_STRING_UI rather than leaving the provider without
            // a converter for getValueAsString.
            if (stringValue == null) {
                stringValue = org.jdesktop.swingx.renderer.StringValues.TO_STRING_UI;
            }
            super.setStringValue(stringValue);
        }

        @Override
        protected void configureState(CellContext context) {
            rendererComponent.setHorizontalAlignment(getHorizontalAlignment());
            rendererComponent.setVerticalAlignment(getVerticalAlignment());
            rendererComponent.setSortMarkerPosition(sortMarkerPosition);
        }
        @Override
        protected JYTableHeaderCell createRendererComponent() {
            return new JYTableHeaderCell();
        }


        @Override
        protected void format(CellContext context) {
            rendererComponent.setContent(getValueAsString(context), getValueAsIcon(context));
            // Only a TableHeaderCellContext carries sort state; other contexts get text and icon
            // only.
            if (context instanceof TableHeaderCellContext) {
                formatSortDecoration((TableHeaderCellContext) context);
            }
        }

        protected void formatSortDecoration(TableHeaderCellContext context) {
            // The context's getSortText turns a null text into a single space when an icon exists,
            // so the marker gets non-null text here.
            if (context.hasSortIcon()) {
                rendererComponent.setSortMarker(context.getSortText(), context.getSortIcon());
            } else {
                rendererComponent.setSortMarker(null, null);
            }
            // The marker shows only when an icon exists, so sort text without an icon stays
            // hidden.
            rendererComponent.setSortMarkerVisible(context.hasSortIcon());
        }
    }
