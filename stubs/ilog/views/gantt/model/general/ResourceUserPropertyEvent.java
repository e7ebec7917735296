// Stand-in for the Gantt charting library's ResourceUserPropertyEvent: a user property of a general
// resource changes.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ResourcePropertyEvent;

public class ResourceUserPropertyEvent extends ResourcePropertyEvent {
    public ResourceUserPropertyEvent(Object model, IlvResource resource, boolean aboutToChange) {
        super(model, resource, aboutToChange);
    }
}
