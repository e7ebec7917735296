// Stand-in for the Gantt charting library's ActivityUserPropertyEvent: a user property of a general
// activity changes.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.event.ActivityPropertyEvent;

public class ActivityUserPropertyEvent extends ActivityPropertyEvent {
    public ActivityUserPropertyEvent(Object model, IlvActivity activity, boolean aboutToChange) {
        super(model, activity, aboutToChange);
    }
}
