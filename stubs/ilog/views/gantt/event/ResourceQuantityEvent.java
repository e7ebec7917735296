// Stand-in for the Gantt charting library's ResourceQuantityEvent: a resource's quantity changes.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvResource;

public class ResourceQuantityEvent extends ResourcePropertyEvent {
    public ResourceQuantityEvent(Object model, IlvResource resource, boolean aboutToChange) {
        super(model, resource, aboutToChange);
    }
}
