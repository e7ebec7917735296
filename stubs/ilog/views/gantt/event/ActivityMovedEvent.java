// Stand-in for the Gantt charting library's ActivityMovedEvent: an activity moved to another
// parent or to another index.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvActivity;

public class ActivityMovedEvent extends ActivityEvent {
    private final IlvActivity oldParent;
    private final int oldIndex;
    private final IlvActivity newParent;
    private final int newIndex;

    public ActivityMovedEvent(Object model, IlvActivity activity, IlvActivity oldParent, int oldIndex,
            IlvActivity newParent, int newIndex) {
        super(model, activity);
        this.oldParent = oldParent;
        this.oldIndex = oldIndex;
        this.newParent = newParent;
        this.newIndex = newIndex;
    }

    public IlvActivity getOldParent() {
        return oldParent;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public IlvActivity getNewParent() {
        return newParent;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
