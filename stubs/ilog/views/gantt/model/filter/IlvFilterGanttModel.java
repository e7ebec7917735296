// Stand-in for the Gantt charting library's IlvFilterGanttModel: a model over another one. Queries
// and changes go to the filtered model; its events are forwarded to this model's listeners through
// the handlers that subclasses may replace.
package ilog.views.gantt.model.filter;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvConstraint;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvReservation;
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
import ilog.views.gantt.model.IlvAbstractGanttModel;

import java.util.Iterator;

/**
 * This stub applies no filter: every query and change goes straight to the filtered model, so
 * nothing is hidden. The library's filter model leaves out the activities and resources its
 * filters reject.
 */
public class IlvFilterGanttModel extends IlvAbstractGanttModel {
    private IlvGanttModel filteredModel;
    private ActivityListener activityHandler;
    private ResourceListener resourceHandler;
    private ActivityHierarchyListener hierarchyHandler;
    private final Forwarder forwarder = new Forwarder();

    public IlvFilterGanttModel(IlvGanttModel filteredModel) {
        setFilteredModel(filteredModel);
    }

    public IlvGanttModel getFilteredModel() {
        return filteredModel;
    }

    public void setFilteredModel(IlvGanttModel model) {
        if (filteredModel != null) {
            filteredModel.removeActivityListener(activityHandler);
            filteredModel.removeResourceListener(resourceHandler);
            filteredModel.removeActivityHierarchyListener(hierarchyHandler);
            filteredModel.removeReservationListener(forwarder);
            filteredModel.removeConstraintListener(forwarder);
        }
        filteredModel = model;
        if (model != null) {
            if (activityHandler == null) {
                activityHandler = createActivityEventHandler();
                resourceHandler = createResourceEventHandler();
                hierarchyHandler = createActivityHierarchyEventHandler();
            }
            model.addActivityListener(activityHandler);
            model.addResourceListener(resourceHandler);
            model.addActivityHierarchyListener(hierarchyHandler);
            model.addReservationListener(forwarder);
            model.addConstraintListener(forwarder);
        }
    }

    protected ActivityListener createActivityEventHandler() {
        return new ActivityEventHandler();
    }

    protected ResourceListener createResourceEventHandler() {
        return new ResourceEventHandler();
    }

    protected ActivityHierarchyListener createActivityHierarchyEventHandler() {
        return new ActivityHierarchyEventHandler();
    }

    /** Forwards the filtered model's activity events to this model's listeners. */
    protected class ActivityEventHandler implements ActivityListener {
        protected ActivityEventHandler() {
        }

        public void activityChanged(ActivityEvent event) {
            fireActivityChanged(event);
        }
    }

    /** Forwards the filtered model's resource events to this model's listeners. */
    protected class ResourceEventHandler implements ResourceListener {
        protected ResourceEventHandler() {
        }

        public void resourceChanged(ResourceEvent event) {
            fireResourceChanged(event);
        }
    }

    /** Forwards the filtered model's changes of the activity tree to this model's listeners. */
    protected class ActivityHierarchyEventHandler implements ActivityHierarchyListener {
        protected ActivityHierarchyEventHandler() {
        }

        public void activitiesInserted(ActivitiesInsertedEvent event) {
            fireActivitiesInserted(event.getActivity(), event.getChildren());
        }

        public void activitiesRemoved(ActivitiesRemovedEvent event) {
            fireActivitiesRemoved(event.getActivity(), event.getChildren(), event.getChildIndices());
        }

        public void activityMoved(ActivityMovedEvent event) {
            fireActivityMoved(event.getActivity(), event.getOldParent(), event.getOldIndex(),
                    event.getNewParent(), event.getNewIndex());
        }
    }

    private class Forwarder implements ReservationListener, ConstraintListener {
        public void reservationChanged(ReservationEvent event) {
            fireReservationChanged(event);
        }

        public void constraintChanged(ConstraintEvent event) {
            fireConstraintChanged(event);
        }
    }

    public IlvActivity getRootActivity() {
        return filteredModel.getRootActivity();
    }

    public void setRootActivity(IlvActivity root) {
        filteredModel.setRootActivity(root);
    }

    public void addActivity(IlvActivity child, IlvActivity parent) {
        filteredModel.addActivity(child, parent);
    }

    public void removeActivity(IlvActivity activity) {
        filteredModel.removeActivity(activity);
    }

    public IlvActivity getParentActivity(IlvActivity activity) {
        return filteredModel.getParentActivity(activity);
    }

    public int getChildActivityCount(IlvActivity parent) {
        return filteredModel.getChildActivityCount(parent);
    }

    public IlvActivity getChildActivity(IlvActivity parent, int index) {
        return filteredModel.getChildActivity(parent, index);
    }

    public boolean contains(IlvActivity activity) {
        return filteredModel.contains(activity);
    }

    public IlvResource getRootResource() {
        return filteredModel.getRootResource();
    }

    public void setRootResource(IlvResource root) {
        filteredModel.setRootResource(root);
    }

    public void addResource(IlvResource child, IlvResource parent) {
        filteredModel.addResource(child, parent);
    }

    public void removeResource(IlvResource resource) {
        filteredModel.removeResource(resource);
    }

    public IlvResource getParentResource(IlvResource resource) {
        return filteredModel.getParentResource(resource);
    }

    public int getChildResourceCount(IlvResource parent) {
        return filteredModel.getChildResourceCount(parent);
    }

    public IlvResource getChildResource(IlvResource parent, int index) {
        return filteredModel.getChildResource(parent, index);
    }

    public void addReservation(IlvReservation reservation) {
        filteredModel.addReservation(reservation);
    }

    public void removeReservation(IlvReservation reservation) {
        filteredModel.removeReservation(reservation);
    }

    public Iterator reservationIterator(IlvResource resource) {
        return filteredModel.reservationIterator(resource);
    }

    public Iterator reservationIterator(IlvActivity activity) {
        return filteredModel.reservationIterator(activity);
    }

    public void addConstraint(IlvConstraint constraint) {
        filteredModel.addConstraint(constraint);
    }

    public void removeConstraint(IlvConstraint constraint) {
        filteredModel.removeConstraint(constraint);
    }

    public Iterator constraintIterator() {
        return filteredModel.constraintIterator();
    }
}
