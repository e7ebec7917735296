// Stand-in for the Gantt charting library's ReservationEvent: a reservation was added, removed or
// changed.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvReservation;

import java.util.EventObject;

public class ReservationEvent extends EventObject {
    private final IlvReservation reservation;

    public ReservationEvent(Object model, IlvReservation reservation) {
        super(model);
        this.reservation = reservation;
    }

    public IlvReservation getReservation() {
        return reservation;
    }
}
