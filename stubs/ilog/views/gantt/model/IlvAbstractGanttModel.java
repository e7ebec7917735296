// Stand-in for the Gantt charting library: what its in-memory model and its filter model share,
// the listener lists, the firing of events and the row queries that answer for both trees.
package ilog.views.gantt.model;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ActivitiesInsertedEvent;
import ilog.views.gantt.event.ActivitiesRemovedEvent;
import ilog.views.gantt.event.ActivityEvent;
import ilog.views.gantt.event.ActivityHierarchyListener;
import ilog.views.gantt.event.ActivityListener;
import ilog.views.gantt.event.ActivityMovedEvent;
import ilog.views.gantt.event.ConstraintEvent;
import ilog.views.gantt.event.ConstraintListener;
import ilog.views.gantt.event.ReservationEvent;
import ilog.views.gantt.event.ReservationListener;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.event.ResourceListener;
import ilog.views.gantt.event.ResourceMovedEvent;

import java.util.List;

import javax.swing.event.EventListenerList;

public abstract class IlvAbstractGanttModel implements IlvGanttModel {
    private final EventListenerList listeners = new EventListenerList();

    public int getChildCount(IlvHierarchyNode node) {
        if (node instanceof IlvActivity)
            return getChildActivityCount((IlvActivity) node);
        return getChildResourceCount((IlvResource) node);
    }

    public IlvHierarchyNode getChild(IlvHierarchyNode node, int index) {
        if (node instanceof IlvActivity)
            return getChildActivity((IlvActivity) node, index);
        return getChildResource((IlvResource) node, index);
    }

    public void addActivityListener(ActivityListener listener) {
        listeners.add(ActivityListener.class, listener);
    }

    public void removeActivityListener(ActivityListener listener) {
        listeners.remove(ActivityListener.class, listener);
    }

    public void addActivityHierarchyListener(ActivityHierarchyListener listener) {
        listeners.add(ActivityHierarchyListener.class, listener);
    }

    public void removeActivityHierarchyListener(ActivityHierarchyListener listener) {
        listeners.remove(ActivityHierarchyListener.class, listener);
    }

    public void addResourceListener(ResourceListener listener) {
        listeners.add(ResourceListener.class, listener);
    }

    public void removeResourceListener(ResourceListener listener) {
        listeners.remove(ResourceListener.class, listener);
    }

    public void addReservationListener(ReservationListener listener) {
        listeners.add(ReservationListener.class, listener);
    }

    public void removeReservationListener(ReservationListener listener) {
        listeners.remove(ReservationListener.class, listener);
    }

    public void addConstraintListener(ConstraintListener listener) {
        listeners.add(ConstraintListener.class, listener);
    }

    public void removeConstraintListener(ConstraintListener listener) {
        listeners.remove(ConstraintListener.class, listener);
    }

    public void fireActivityChanged(ActivityEvent event) {
        for (ActivityListener l : listeners.getListeners(ActivityListener.class))
            l.activityChanged(event);
    }

    public void fireResourceChanged(ResourceEvent event) {
        for (ResourceListener l : listeners.getListeners(ResourceListener.class))
            l.resourceChanged(event);
    }

    public void fireReservationChanged(ReservationEvent event) {
        for (ReservationListener l : listeners.getListeners(ReservationListener.class))
            l.reservationChanged(event);
    }

    public void fireConstraintChanged(ConstraintEvent event) {
        for (ConstraintListener l : listeners.getListeners(ConstraintListener.class))
            l.constraintChanged(event);
    }

    protected void fireActivitiesInserted(IlvActivity parent, List children) {
        ActivitiesInsertedEvent event = new ActivitiesInsertedEvent(this, parent, children);
        for (ActivityHierarchyListener l : listeners.getListeners(ActivityHierarchyListener.class))
            l.activitiesInserted(event);
    }

    protected void fireActivitiesRemoved(IlvActivity parent, List children, int[] childIndices) {
        ActivitiesRemovedEvent event = new ActivitiesRemovedEvent(this, parent, children, childIndices);
        for (ActivityHierarchyListener l : listeners.getListeners(ActivityHierarchyListener.class))
            l.activitiesRemoved(event);
    }

    protected void fireActivityMoved(IlvActivity activity, IlvActivity oldParent, int oldIndex,
            IlvActivity newParent, int newIndex) {
        ActivityMovedEvent event = new ActivityMovedEvent(this, activity, oldParent, oldIndex, newParent, newIndex);
        for (ActivityHierarchyListener l : listeners.getListeners(ActivityHierarchyListener.class))
            l.activityMoved(event);
    }

    /**
     * This stub ignores the old and new parent and index. Listeners get only a resource event
     * naming the moved resource, while the library's move event also tells where the resource was
     * and where it went.
     */
    protected void fireResourceMoved(IlvResource resource, IlvResource oldParent, int oldIndex,
            IlvResource newParent, int newIndex) {
        fireResourceChanged(new ResourceMovedEvent(this, resource));
    }
}
