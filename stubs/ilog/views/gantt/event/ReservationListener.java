// Stand-in for the Gantt charting library's ReservationListener: told of reservation changes in a model.
package ilog.views.gantt.event;

import java.util.EventListener;

public interface ReservationListener extends EventListener {
    void reservationChanged(ReservationEvent event);
}
