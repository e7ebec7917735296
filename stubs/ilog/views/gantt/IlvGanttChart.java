// Stand-in for the Gantt charting library's IlvGanttChart: a chart whose rows are activities, each
// with its bar; constraints are drawn as links between the bars. Pressing a bar selects its row,
// pressing a link selects the constraint.
package ilog.views.gantt;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.gantt.graphic.IlvActivityGraphic;
import ilog.views.gantt.property.IlvFormattedTimeProperty;
import ilog.views.gantt.swing.IlvStringColumn;
import ilog.views.gantt.swing.IlvTreeColumn;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IlvGanttChart extends IlvHierarchyChart {
    private static final Color LINK = new Color(70, 70, 70);
    private static final Color SELECTED_LINK = new Color(0, 90, 200);
    private IlvConstraint selectedConstraint;

    public IlvGanttChart() {
        getTable().addColumn(new IlvTreeColumn(this, "Name", "Name"));
        getTable().addColumn(new IlvStringColumn("Start", new IlvFormattedTimeProperty(true), "Start"));
        getTable().addColumn(new IlvStringColumn("End", new IlvFormattedTimeProperty(false), "End"));
        getTable().addColumn(new IlvStringColumn("ID", new NodeProperty("ID"), "ID"));
        getTable().addColumn(new IlvStringColumn("Resource", new NodeProperty("Resource"), "Resource"));
    }

    public IlvHierarchyNode getRootRow() {
        return getGanttModel() == null ? null : getGanttModel().getRootActivity();
    }

    /** The activities of the selected rows. */
    public IlvActivity[] getSelectedActivities() {
        IlvHierarchyNode[] rows = getSelectedRows();
        IlvActivity[] activities = new IlvActivity[rows.length];
        System.arraycopy(rows, 0, activities, 0, rows.length);
        return activities;
    }

    public IlvConstraint[] getSelectedConstraints() {
        return selectedConstraint == null ? new IlvConstraint[0] : new IlvConstraint[] {selectedConstraint};
    }

    public List<Object> getBars(IlvHierarchyNode row) {
        return Collections.<Object>singletonList(row);
    }

    public void barPressed(IlvActivityGraphic graphic, boolean addToSelection) {
        int row = getRowIndex(graphic.getActivity());
        if (addToSelection)
            getTable().addRowSelectionInterval(row, row);
        else
            getTable().setRowSelectionInterval(row, row);
    }

    /** A press on a link selects its constraint; a press elsewhere selects no constraint. */
    public void sheetPressed(IlvPoint p, IlvTransformer t) {
        IlvConstraint hit = null;
        for (Iterator i = getGanttModel().constraintIterator(); i.hasNext();) {
            IlvConstraint constraint = (IlvConstraint) i.next();
            int[] link = link(constraint, t);
            for (int k = 0; link != null && k < link.length - 2; k += 2)
                if (Line2D.ptSegDist(link[k], link[k + 1], link[k + 2], link[k + 3], p.x, p.y) <= 3)
                    hit = constraint;
        }
        if (hit != null)
            getTable().clearSelection();
        selectedConstraint = hit;
    }

    public boolean isSelected(IlvActivityGraphic graphic) {
        return getTable().isRowSelected(getRowIndex(graphic.getActivity()));
    }

    protected void rowsSelected() {
        selectedConstraint = null;
    }

    /** A removed constraint is no longer selected. */
    protected void refresh() {
        super.refresh();
        if (selectedConstraint == null)
            return;
        for (Iterator i = getGanttModel().constraintIterator(); i.hasNext();)
            if (i.next() == selectedConstraint)
                return;
        selectedConstraint = null;
    }

    /** Draws each constraint whose two activities are shown, from one bar's end to the other's, with an arrow. */
    public void paintSheet(Graphics2D g, IlvTransformer t) {
        for (Iterator i = getGanttModel().constraintIterator(); i.hasNext();) {
            IlvConstraint constraint = (IlvConstraint) i.next();
            int[] link = link(constraint, t);
            if (link == null)
                continue;
            g.setColor(constraint == selectedConstraint ? SELECTED_LINK : LINK);
            g.drawPolyline(new int[] {link[0], link[2], link[4], link[6]}, new int[] {link[1], link[3], link[5], link[7]}, 4);
            int x = link[6], y = link[7], dir = x >= link[4] ? -1 : 1;
            g.fillPolygon(new int[] {x, x + 6 * dir, x + 6 * dir}, new int[] {y, y - 4, y + 4}, 3);
        }
    }

    /** The corners of a constraint's link, x and y in turn, or null when a bar is not shown. */
    private int[] link(IlvConstraint constraint, IlvTransformer t) {
        IlvActivityGraphic from = getGanttSheet().getGraphic(constraint.getFromActivity());
        IlvActivityGraphic to = getGanttSheet().getGraphic(constraint.getToActivity());
        if (from == null || to == null)
            return null;
        IlvConstraintType type = constraint.getType();
        boolean fromStart = type == IlvConstraintType.START_START || type == IlvConstraintType.START_END;
        boolean toStart = type == IlvConstraintType.START_START || type == IlvConstraintType.END_START;
        IlvRect a = from.getDefinitionRect(t);
        IlvRect b = to.getDefinitionRect(t);
        int x1 = (int) (fromStart ? a.x : a.x + a.width), y1 = (int) (a.y + a.height / 2);
        int x2 = (int) (toStart ? b.x : b.x + b.width), y2 = (int) (b.y + b.height / 2);
        int xm = fromStart ? x1 - 8 : x1 + 8;
        return new int[] {x1, y1, xm, y1, xm, y2, x2, y2};
    }
}
