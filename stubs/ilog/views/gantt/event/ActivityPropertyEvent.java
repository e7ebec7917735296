// Stand-in for the Gantt charting library's ActivityPropertyEvent: fired once before a property of
// an activity changes and once after.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;

public class ActivityPropertyEvent extends ActivityEvent {
    private final boolean aboutToChange;

    public ActivityPropertyEvent(Object model, IlvActivity activity, boolean aboutToChange) {
        super(model, activity);
        this.aboutToChange = aboutToChange;
    }

    public boolean isAboutToChangeEvent() {
        return aboutToChange;
    }

    public boolean isChangedEvent() {
        return !aboutToChange;
    }
}
