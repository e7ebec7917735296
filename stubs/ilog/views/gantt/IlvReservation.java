// Stand-in for the Gantt charting library's IlvReservation: an activity booked on a resource.
package ilog.views.gantt;

public interface IlvReservation {
    IlvActivity getActivity();

    IlvResource getResource();

    void setResource(IlvResource resource);
}
