// Stand-in for the Gantt charting library's IlvActivity: a task with a time interval.
package ilog.views.gantt;

import java.util.Date;

public interface IlvActivity extends IlvHierarchyNode {
    Date getStartTime();

    Date getEndTime();
}
