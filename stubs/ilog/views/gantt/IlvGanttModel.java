// Stand-in for the Gantt charting library's IlvGanttModel: the activity tree, the resource tree,
// the reservations and constraints, and the listeners told of every change.
package ilog.views.gantt;

import ilog.views.gantt.event.ActivityHierarchyListener;
import ilog.views.gantt.event.ActivityListener;
import ilog.views.gantt.event.ConstraintListener;
import ilog.views.gantt.event.ReservationListener;
import ilog.views.gantt.event.ResourceListener;

import java.util.Iterator;

public interface IlvGanttModel {
    IlvActivity getRootActivity();

    void setRootActivity(IlvActivity root);

    void addActivity(IlvActivity child, IlvActivity parent);

    void removeActivity(IlvActivity activity);

    IlvActivity getParentActivity(IlvActivity activity);

    int getChildActivityCount(IlvActivity parent);

    IlvActivity getChildActivity(IlvActivity parent, int index);

    boolean contains(IlvActivity activity);

    IlvResource getRootResource();

    void setRootResource(IlvResource root);

    void addResource(IlvResource child, IlvResource parent);

    void removeResource(IlvResource resource);

    IlvResource getParentResource(IlvResource resource);

    int getChildResourceCount(IlvResource parent);

    IlvResource getChildResource(IlvResource parent, int index);

    void addReservation(IlvReservation reservation);

    void removeReservation(IlvReservation reservation);

    /** The reservations of a resource. */
    Iterator reservationIterator(IlvResource resource);

    /** The reservations of an activity. */
    Iterator reservationIterator(IlvActivity activity);

    void addConstraint(IlvConstraint constraint);

    void removeConstraint(IlvConstraint constraint);

    Iterator constraintIterator();

    /** Child count of an activity row or a resource row. */
    int getChildCount(IlvHierarchyNode node);

    IlvHierarchyNode getChild(IlvHierarchyNode node, int index);

    void addActivityListener(ActivityListener listener);

    void removeActivityListener(ActivityListener listener);

    void addActivityHierarchyListener(ActivityHierarchyListener listener);

    void removeActivityHierarchyListener(ActivityHierarchyListener listener);

    void addResourceListener(ResourceListener listener);

    void removeResourceListener(ResourceListener listener);

    void addReservationListener(ReservationListener listener);

    void removeReservationListener(ReservationListener listener);

    void addConstraintListener(ConstraintListener listener);

    void removeConstraintListener(ConstraintListener listener);
}
