// Stand-in for the Gantt charting library's IlvTimeScrollController: keeps charts on one visible
// interval; a change in one of them is applied to the others.
package ilog.views.gantt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IlvTimeScrollController {
    private final List<IlvHierarchyChart> charts = new ArrayList<IlvHierarchyChart>();
    private boolean updating;

    public void addTimeScrollable(IlvHierarchyChart chart) {
        charts.add(chart);
        chart.setTimeScrollController(this);
    }

    public void setVisibleInterval(Date start, IlvDuration duration) {
        for (IlvHierarchyChart chart : charts)
            chart.applyVisibleInterval(start.getTime(), duration.getMillis());
    }

    void visibleIntervalChanged(IlvHierarchyChart source) {
        if (updating)
            return;
        updating = true;
        try {
            IlvTimeInterval interval = source.getVisibleInterval();
            for (IlvHierarchyChart chart : charts)
                if (chart != source)
                    chart.applyVisibleInterval(interval.getStart().getTime(), interval.getDuration().getMillis());
        } finally {
            updating = false;
        }
    }
}
