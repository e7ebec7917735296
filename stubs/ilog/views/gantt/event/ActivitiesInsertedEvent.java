// Stand-in for the Gantt charting library's ActivitiesInsertedEvent: children were added under a
// parent activity (null for the root).
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;

import java.util.List;

public class ActivitiesInsertedEvent extends ActivityEvent {
    private final List children;

    public ActivitiesInsertedEvent(Object model, IlvActivity parent, List children) {
        super(model, parent);
        this.children = children;
    }

    public List getChildren() {
        return children;
    }
}
