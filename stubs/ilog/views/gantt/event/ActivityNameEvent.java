// Stand-in for the Gantt charting library's ActivityNameEvent: an activity's name changes.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;

public class ActivityNameEvent extends ActivityPropertyEvent {
    public ActivityNameEvent(Object model, IlvActivity activity, boolean aboutToChange) {
        super(model, activity, aboutToChange);
    }
}
