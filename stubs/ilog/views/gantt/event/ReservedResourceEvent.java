// Stand-in for the Gantt charting library's ReservedResourceEvent: a reservation moves to another
// resource; fired once before the change and once after.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;

public class ReservedResourceEvent extends ReservationEvent {
    private final IlvResource oldResource;
    private final IlvResource newResource;
    private final boolean aboutToChange;

    public ReservedResourceEvent(Object model, IlvReservation reservation, IlvResource oldResource,
            IlvResource newResource, boolean aboutToChange) {
        super(model, reservation);
        this.oldResource = oldResource;
        this.newResource = newResource;
        this.aboutToChange = aboutToChange;
    }

    public IlvResource getOldResource() {
        return oldResource;
    }

    public IlvResource getNewResource() {
        return newResource;
    }

    public boolean isChangedEvent() {
        return !aboutToChange;
    }
}
