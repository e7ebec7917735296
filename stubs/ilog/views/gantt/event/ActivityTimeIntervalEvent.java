// Stand-in for the Gantt charting library's ActivityTimeIntervalEvent: an activity's start or end
// changes, with the interval before and after.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvTimeInterval;

public class ActivityTimeIntervalEvent extends ActivityPropertyEvent {
    private final IlvTimeInterval oldInterval;
    private final IlvTimeInterval newInterval;

    public ActivityTimeIntervalEvent(Object model, IlvActivity activity, IlvTimeInterval oldInterval,
            IlvTimeInterval newInterval, boolean aboutToChange) {
        super(model, activity, aboutToChange);
        this.oldInterval = oldInterval;
        this.newInterval = newInterval;
    }

    public IlvTimeInterval getOldTimeInterval() {
        return oldInterval;
    }

    public IlvTimeInterval getNewTimeInterval() {
        return newInterval;
    }
}
