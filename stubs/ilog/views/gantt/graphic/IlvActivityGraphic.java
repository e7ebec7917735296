// Stand-in for the Gantt charting library's IlvActivityGraphic: one bar of a sheet, for an activity
// (Gantt chart) or a reservation (schedule chart). The sheet keeps the same graphic for a bar from
// one paint to the next.
package ilog.views.gantt.graphic;

import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvReservation;

public class IlvActivityGraphic {
    private final IlvGanttSheet sheet;
    private final IlvActivity activity;
    private final IlvReservation reservation;
    /** Index of the visible row the bar is drawn in. */
    int row;

    IlvActivityGraphic(IlvGanttSheet sheet, Object bar) {
        this.sheet = sheet;
        reservation = bar instanceof IlvReservation ? (IlvReservation) bar : null;
        activity = reservation != null ? reservation.getActivity() : (IlvActivity) bar;
    }

    public IlvActivity getActivity() {
        return activity;
    }

    /** The reservation the bar shows in a schedule chart; null in a Gantt chart. */
    public IlvReservation getReservation() {
        return reservation;
    }

    /** The bar's rectangle in the sheet, a new one on each call. */
    public IlvRect getDefinitionRect(IlvTransformer t) {
        int rowHeight = sheet.getChart().getRowHeight();
        return sheet.getChart().getActivityLayout().place(this, t.apply(activity.getStartTime().getTime()),
                t.apply(activity.getEndTime().getTime()), row * rowHeight, rowHeight);
    }
}
