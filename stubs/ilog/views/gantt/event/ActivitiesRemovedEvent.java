// Stand-in for the Gantt charting library's ActivitiesRemovedEvent: children were removed from a
// parent activity (null for the root), with the indices they had.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;

import java.util.List;

public class ActivitiesRemovedEvent extends ActivityEvent {
    private final List children;
    private final int[] childIndices;

    public ActivitiesRemovedEvent(Object model, IlvActivity parent, List children, int[] childIndices) {
        super(model, parent);
        this.children = children;
        this.childIndices = childIndices;
    }

    public List getChildren() {
        return children;
    }

    public int[] getChildIndices() {
        return childIndices;
    }
}
