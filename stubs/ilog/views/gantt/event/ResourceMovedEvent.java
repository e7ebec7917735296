// Stand-in for the Gantt charting library's event for a resource moved to another parent or index
// (what a filter model's fireResourceMoved sends).
package ilog.views.gantt.event;

import ilog.views.gantt.IlvResource;

public class ResourceMovedEvent extends ResourceEvent {
    private final IlvResource oldParent;
    private final int oldIndex;
    private final IlvResource newParent;
    private final int newIndex;

    public ResourceMovedEvent(Object model, IlvResource resource, IlvResource oldParent, int oldIndex,
            IlvResource newParent, int newIndex) {
        super(model, resource);
        this.oldParent = oldParent;
        this.oldIndex = oldIndex;
        this.newParent = newParent;
        this.newIndex = newIndex;
    }

    public IlvResource getOldParent() {
        return oldParent;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public IlvResource getNewParent() {
        return newParent;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
