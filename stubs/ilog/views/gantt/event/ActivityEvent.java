// Stand-in for the Gantt charting library's ActivityEvent: a model tells its listeners that an
// activity changed.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;

import java.util.EventObject;

public class ActivityEvent extends EventObject {
    private final IlvActivity activity;

    public ActivityEvent(Object model, IlvActivity activity) {
        super(model);
        this.activity = activity;
    }

    public IlvActivity getActivity() {
        return activity;
    }
}
