// Stand-in for the Gantt charting library's IlvActivityTileLayout: splits the place that the simple
// layout gives a resource's bars into as many equal lanes as its overlapping reservations need.
// Taken in start order, each bar goes into the first lane that is free at its start. A row whose
// bars overlap nothing has one lane, and looks as with the simple layout.
package ilog.views.gantt.graphic;

import ilog.views.IlvRect;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvScheduleChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IlvActivityTileLayout extends IlvActivitySimpleLayout {
    private final IlvScheduleChart chart;

    public IlvActivityTileLayout(IlvScheduleChart chart) {
        this.chart = chart;
    }

    public IlvRect place(IlvActivityGraphic graphic, float startX, float endX, int rowTop, int rowHeight) {
        List<IlvReservation> bars = new ArrayList<IlvReservation>();
        for (Object bar : chart.getBars(chart.getVisibleRow(graphic.row)))
            bars.add((IlvReservation) bar);
        bars.sort((a, b) -> a.getActivity().getStartTime().compareTo(b.getActivity().getStartTime()));
        List<Date> laneEnds = new ArrayList<Date>();
        int lane = 0;
        for (IlvReservation bar : bars) {
            int free = 0;
            while (free < laneEnds.size() && laneEnds.get(free).after(bar.getActivity().getStartTime()))
                free++;
            if (free == laneEnds.size())
                laneEnds.add(bar.getActivity().getEndTime());
            else
                laneEnds.set(free, bar.getActivity().getEndTime());
            if (bar == graphic.getReservation())
                lane = free;
        }
        IlvRect r = super.place(graphic, startX, endX, rowTop, rowHeight);
        r.height /= Math.max(laneEnds.size(), 1);
        r.y += lane * r.height;
        return r;
    }
}
