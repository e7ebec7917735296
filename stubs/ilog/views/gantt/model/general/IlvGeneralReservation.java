// Stand-in for the Gantt charting library's IlvGeneralReservation: an activity booked on a resource.
// Once it belongs to a model, a change of resource is announced before and after it is made.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ReservedResourceEvent;
import ilog.views.gantt.model.IlvAbstractGanttModel;

public class IlvGeneralReservation implements IlvReservation {
    private IlvResource resource;
    private final IlvActivity activity;
    private IlvAbstractGanttModel model;

    public IlvGeneralReservation(IlvResource resource, IlvActivity activity) {
        this.resource = resource;
        this.activity = activity;
    }

    /** Called by the model that this reservation joins (null when it leaves). */
    public void setGanttModel(IlvAbstractGanttModel model) {
        this.model = model;
    }

    public IlvActivity getActivity() {
        return activity;
    }

    public IlvResource getResource() {
        return resource;
    }

    public void setResource(IlvResource newResource) {
        IlvResource oldResource = resource;
        if (model != null)
            model.fireReservationChanged(new ReservedResourceEvent(model, this, oldResource, newResource, true));
        resource = newResource;
        if (model != null)
            model.fireReservationChanged(new ReservedResourceEvent(model, this, oldResource, newResource, false));
    }
}
