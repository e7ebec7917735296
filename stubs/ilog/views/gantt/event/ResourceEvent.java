// Stand-in for the Gantt charting library's ResourceEvent: a resource was added, removed or changed.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvResource;

import java.util.EventObject;

public class ResourceEvent extends EventObject {
    private final IlvResource resource;

    public ResourceEvent(Object model, IlvResource resource) {
        super(model);
        this.resource = resource;
    }

    public IlvResource getResource() {
        return resource;
    }
}
