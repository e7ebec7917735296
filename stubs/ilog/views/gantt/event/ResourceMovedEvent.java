// Stand-in for the Gantt charting library's event for a resource moved to another parent or index
// (what a filter model's fireResourceMoved sends).
package ilog.views.gantt.event;

import ilog.views.gantt.IlvResource;

public class ResourceMovedEvent extends ResourceEvent {
    public ResourceMovedEvent(Object model, IlvResource resource) {
        super(model, resource);
    }
}
