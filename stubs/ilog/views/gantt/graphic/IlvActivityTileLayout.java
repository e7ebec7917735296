// Stand-in for the Gantt charting library's IlvActivityTileLayout: places the bars of a schedule
// chart the same plain way as the simple layout.
package ilog.views.gantt.graphic;

import ilog.views.gantt.IlvScheduleChart;

public class IlvActivityTileLayout extends IlvActivitySimpleLayout {
    public IlvActivityTileLayout(IlvScheduleChart chart) {
    }
}
