// Stand-in for the Gantt charting library's IlvTreeColumn: the column of row names, indented by
// depth, with a handle that expands or collapses a row that has children. The names are painted by
// the cell renderer of the column's JTree.
package ilog.views.gantt.swing;

import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvHierarchyNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class IlvTreeColumn extends IlvJTableColumn {
    private static final int INDENT = 16;
    private final IlvHierarchyChart chart;
    private final JTree tree = new JTree((TreeModel) null);

    public IlvTreeColumn(IlvHierarchyChart chart, String header, String identifier) {
        super(header, identifier);
        this.chart = chart;
        tree.setCellRenderer(new DefaultTreeCellRenderer());
        getColumn().setPreferredWidth(180);
        getColumn().setCellRenderer(new Cell());
    }

    public JTree getTree() {
        return tree;
    }

    public Object getValue(IlvHierarchyNode row) {
        return row;
    }

    /** Whether x, counted from the cell's left side, lies on the row's expand handle. */
    boolean isOnHandle(IlvHierarchyNode row, int x) {
        int left = chart.getRowLevel(row) * INDENT;
        return chart.getGanttModel().getChildCount(row) > 0 && x >= left && x < left + INDENT;
    }

    private class Cell extends JPanel implements TableCellRenderer {
        private final JLabel handle = new JLabel();

        Cell() {
            super(new BorderLayout());
            handle.setPreferredSize(new Dimension(INDENT, 1));
            add(handle, BorderLayout.WEST);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            IlvHierarchyNode node = (IlvHierarchyNode) value;
            boolean leaf = chart.getGanttModel().getChildCount(node) == 0;
            boolean expanded = chart.isRowExpanded(node);
            setBorder(BorderFactory.createEmptyBorder(0, chart.getRowLevel(node) * INDENT, 0, 0));
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            handle.setIcon(leaf ? null : UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
            Component name = tree.getCellRenderer().getTreeCellRendererComponent(tree, node.getName(),
                    isSelected, expanded, leaf, row, false);
            name.setFont(table.getFont());
            add(name, BorderLayout.CENTER);
            return this;
        }
    }
}
