// Stand-in for the Gantt charting library's ResourcePropertyEvent: fired once before a property of a
// resource changes and once after.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvResource;

public class ResourcePropertyEvent extends ResourceEvent {
    private final boolean aboutToChange;

    public ResourcePropertyEvent(Object model, IlvResource resource, boolean aboutToChange) {
        super(model, resource);
        this.aboutToChange = aboutToChange;
    }

    public boolean isAboutToChangeEvent() {
        return aboutToChange;
    }
}
