// Stand-in for the Gantt charting library's IlvJTableColumn: a column of a chart's table, with the
// Swing TableColumn that shows it and the value it gives for each row.
package ilog.views.gantt.swing;

import ilog.views.gantt.IlvHierarchyNode;

import javax.swing.table.TableColumn;

public abstract class IlvJTableColumn {
    private final TableColumn column = new TableColumn();

    protected IlvJTableColumn(String header, String identifier) {
        column.setHeaderValue(header);
        column.setIdentifier(identifier);
    }

    public TableColumn getColumn() {
        return column;
    }

    /** The value of the column's cell in a row. */
    public abstract Object getValue(IlvHierarchyNode row);
}
