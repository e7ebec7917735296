// Stand-in for the Gantt charting library's IlvJTable: the table of a chart's visible rows. Columns
// are added and removed as IlvJTableColumns; a press on a row's handle in the tree column expands
// or collapses the row.
package ilog.views.gantt.swing;

import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvHierarchyNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class IlvJTable extends JTable {
    /** Every column the table has had; a column's model index is its place here. */
    private final List<IlvJTableColumn> columns = new ArrayList<IlvJTableColumn>();

    public IlvJTable(IlvHierarchyChart chart) {
        setAutoCreateColumnsFromModel(false);
        setModel(new AbstractTableModel() {
            public int getRowCount() {
                return chart.getVisibleRowCount();
            }

            public int getColumnCount() {
                return columns.size();
            }

            public Object getValueAt(int row, int column) {
                return columns.get(column).getValue(chart.getVisibleRow(row));
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint()), column = columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || !(getTableColumn(column) instanceof IlvTreeColumn))
                    return;
                IlvHierarchyNode node = chart.getVisibleRow(row);
                if (((IlvTreeColumn) getTableColumn(column)).isOnHandle(node, e.getX() - getCellRect(row, column, false).x)) {
                    if (chart.isRowExpanded(node))
                        chart.collapseRow(node);
                    else
                        chart.expandRow(node);
                }
            }
        });
    }

    public void addColumn(IlvJTableColumn column) {
        if (!columns.contains(column)) {
            column.getColumn().setModelIndex(columns.size());
            columns.add(column);
        }
        addColumn(column.getColumn());
    }

    /** Detaches the column; a column that is not attached is left alone. */
    public void removeColumn(IlvJTableColumn column) {
        removeColumn(column.getColumn());
    }

    /** The column shown at an index. */
    public IlvJTableColumn getTableColumn(int index) {
        TableColumn shown = getColumnModel().getColumn(index);
        for (IlvJTableColumn column : columns)
            if (column.getColumn() == shown)
                return column;
        return null;
    }

    public TableColumn getColumn(int index) {
        return getColumnModel().getColumn(index);
    }

    /** The column shown at an index if it is the tree column, else null. */
    public IlvTreeColumn getTreeColumn(int index) {
        IlvJTableColumn column = getTableColumn(index);
        return column instanceof IlvTreeColumn ? (IlvTreeColumn) column : null;
    }

    /** Called by the chart when its visible rows change. */
    public void rowsChanged() {
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }
}
