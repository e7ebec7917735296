// Stand-in for the Gantt charting library's ResourceNameEvent: a resource's name changes.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvResource;

public class ResourceNameEvent extends ResourcePropertyEvent {
    public ResourceNameEvent(Object model, IlvResource resource, boolean aboutToChange) {
        super(model, resource, aboutToChange);
    }
}
