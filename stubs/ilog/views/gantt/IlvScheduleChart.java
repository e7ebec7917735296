// Stand-in for the Gantt charting library's IlvScheduleChart: a chart whose rows are resources, each
// showing the bars of the activities reserved on it. Pressing a bar selects its reservation.
package ilog.views.gantt;

import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.gantt.graphic.IlvActivityGraphic;
import ilog.views.gantt.graphic.IlvActivitySimpleLayout;
import ilog.views.gantt.swing.IlvStringColumn;
import ilog.views.gantt.swing.IlvTreeColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selection in this stub is a single field, so getSelectedReservations returns at most one
 * reservation, and barPressed ignores addToSelection and replaces that reservation each time. The
 * library's schedule chart can hold several selected reservations at once.
 */
public class IlvScheduleChart extends IlvHierarchyChart {
    private IlvReservation selectedReservation;

    public IlvScheduleChart() {
        getTable().addColumn(new IlvTreeColumn(this, "Name", "Name"));
        getTable().addColumn(new IlvStringColumn("ID", new NodeProperty("ID"), "ID"));
        getTable().addColumn(new IlvStringColumn("Qty", new NodeProperty("Qty"), "Qty"));
    }

    public IlvHierarchyNode getRootRow() {
        return getGanttModel() == null ? null : getGanttModel().getRootResource();
    }

    /** The resources of the selected rows. */
    public IlvResource[] getSelectedResources() {
        IlvHierarchyNode[] rows = getSelectedRows();
        IlvResource[] resources = new IlvResource[rows.length];
        System.arraycopy(rows, 0, resources, 0, rows.length);
        return resources;
    }

    public IlvReservation[] getSelectedReservations() {
        return selectedReservation == null ? new IlvReservation[0] : new IlvReservation[] {selectedReservation};
    }

    public void setActivityLayout(IlvActivitySimpleLayout layout) {
        activityLayout = layout;
        refresh();
    }

    public List<Object> getBars(IlvHierarchyNode row) {
        List<Object> bars = new ArrayList<Object>();
        for (Iterator i = getGanttModel().reservationIterator((IlvResource) row); i.hasNext();)
            bars.add(i.next());
        return bars;
    }

    public void barPressed(IlvActivityGraphic graphic, boolean addToSelection) {
        getTable().clearSelection();
        selectedReservation = graphic.getReservation();
    }

    public void sheetPressed(IlvPoint p, IlvTransformer t) {
        selectedReservation = null;
    }

    public boolean isSelected(IlvActivityGraphic graphic) {
        return graphic.getReservation() == selectedReservation;
    }

    protected void rowsSelected() {
        selectedReservation = null;
    }

    /** A reservation that is no longer shown is no longer selected. */
    protected void refresh() {
        super.refresh();
        if (getGanttSheet().getGraphic(selectedReservation) == null)
            selectedReservation = null;
    }
}
