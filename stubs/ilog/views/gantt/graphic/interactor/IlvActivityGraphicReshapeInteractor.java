// Stand-in for the Gantt charting library's IlvActivityGraphicReshapeInteractor: drags a selected bar.
// It moves the activity in time, or only its start or end when the press was on that edge; in a
// schedule chart a drag that goes more up or down than sideways moves the reservation onto the
// resource of the row under the mouse instead.
package ilog.views.gantt.graphic.interactor;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.graphic.IlvActivityGraphic;
import ilog.views.gantt.graphic.IlvGanttSheet;
import ilog.views.gantt.model.general.IlvGeneralActivity;

import java.util.Date;

public class IlvActivityGraphicReshapeInteractor {
    private static final int EDGE = 4;
    private static final int MOVE = 0, START = 1, END = 2, RESOURCE = 3;

    private IlvGanttSheet sheet;
    private IlvActivityGraphic graphic;
    private IlvPoint press;
    private long start, end;
    private int mode;
    private boolean started;

    /** Called by the sheet when the bar is pressed. */
    public void pressed(IlvGanttSheet sheet, IlvActivityGraphic graphic, IlvPoint p) {
        this.sheet = sheet;
        this.graphic = graphic;
        press = p;
        start = graphic.getActivity().getStartTime().getTime();
        end = graphic.getActivity().getEndTime().getTime();
        IlvRect r = graphic.getDefinitionRect(sheet.getTransformer());
        mode = r.width < 3 * EDGE ? MOVE : p.x <= r.x + EDGE ? START : p.x >= r.x + r.width - EDGE ? END : MOVE;
        started = false;
    }

    /** Called by the sheet at each step of the drag. */
    public void dragged(IlvPoint p) {
        float dx = p.x - press.x, dy = p.y - press.y;
        IlvReservation reservation = graphic.getReservation();
        if (!started) {
            if (Math.abs(dx) < 3 && Math.abs(dy) < 3)
                return;
            started = true;
            if (reservation != null && Math.abs(dy) > Math.abs(dx))
                mode = RESOURCE;
        }
        if (mode == RESOURCE) {
            IlvHierarchyChart chart = sheet.getChart();
            int row = (int) Math.floor(p.y / chart.getRowHeight());
            IlvHierarchyNode node = row >= 0 && row < chart.getVisibleRowCount() ? chart.getVisibleRow(row) : null;
            if (node instanceof IlvResource && node != reservation.getResource())
                reservation.setResource((IlvResource) node);
            return;
        }
        IlvTransformer t = sheet.getTransformer();
        long dt = (long) (t.inverse(p.x) - t.inverse(press.x));
        long newStart = mode == END ? start : start + dt;
        long newEnd = mode == START ? end : end + dt;
        if (newStart > newEnd) {
            if (mode == START)
                newStart = newEnd;
            else
                newEnd = newStart;
        }
        ((IlvGeneralActivity) graphic.getActivity()).setTimeInterval(new Date(newStart), new Date(newEnd));
    }
}
