// Stand-in for the Gantt charting library's IlvDefaultGanttModel: the model in memory. Removing an
// activity or resource removes its subtree and the reservations and constraints that use it.
package ilog.views.gantt.model;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvConstraint;
import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ConstraintEvent;
import ilog.views.gantt.event.ConstraintRemovedEvent;
import ilog.views.gantt.event.ReservationEvent;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.model.general.IlvGeneralNode;
import ilog.views.gantt.model.general.IlvGeneralReservation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IlvDefaultGanttModel extends IlvAbstractGanttModel {
    private IlvActivity rootActivity;
    private IlvResource rootResource;
    /** Parent of each node in the model (null for a root) and its children in order. */
    private final Map<IlvHierarchyNode, IlvHierarchyNode> parents;
    private final Map<IlvHierarchyNode, List<IlvHierarchyNode>> children;
    private final List<IlvReservation> reservations;
    private final List<IlvConstraint> constraints;

    /** The four numbers are capacity hints for activities, resources, reservations and constraints. */
    public IlvDefaultGanttModel(int activities, int resources, int reservations, int constraints) {
        parents = new HashMap<IlvHierarchyNode, IlvHierarchyNode>(activities + resources);
        children = new HashMap<IlvHierarchyNode, List<IlvHierarchyNode>>(activities + resources);
        this.reservations = new ArrayList<IlvReservation>(reservations);
        this.constraints = new ArrayList<IlvConstraint>(constraints);
    }

    public IlvActivity getRootActivity() {
        return rootActivity;
    }

    public void setRootActivity(IlvActivity root) {
        removeActivity(rootActivity);
        rootActivity = root;
        register(root, null);
        fireActivitiesInserted(null, Collections.singletonList(root));
    }

    public void addActivity(IlvActivity child, IlvActivity parent) {
        register(child, parent);
        fireActivitiesInserted(parent, Collections.singletonList(child));
    }

    public void removeActivity(IlvActivity activity) {
        if (!contains(activity))
            return;
        IlvActivity parent = getParentActivity(activity);
        int index = unregister(activity);
        if (parent == null) {
            rootActivity = null;
            index = 0;
        }
        fireActivitiesRemoved(parent, Collections.singletonList(activity), new int[] {index});
    }

    public IlvActivity getParentActivity(IlvActivity activity) {
        return (IlvActivity) parents.get(activity);
    }

    public int getChildActivityCount(IlvActivity parent) {
        return children.get(parent).size();
    }

    public IlvActivity getChildActivity(IlvActivity parent, int index) {
        return (IlvActivity) children.get(parent).get(index);
    }

    public boolean contains(IlvActivity activity) {
        return children.containsKey(activity);
    }

    public IlvResource getRootResource() {
        return rootResource;
    }

    public void setRootResource(IlvResource root) {
        removeResource(rootResource);
        rootResource = root;
        register(root, null);
        fireResourceChanged(new ResourceEvent(this, root));
    }

    public void addResource(IlvResource child, IlvResource parent) {
        // Adding, replacing or removing a resource here gives resource listeners only a plain
        // ResourceEvent. The library's model reports these changes to the resource tree as
        // resource hierarchy events.
        register(child, parent);
        fireResourceChanged(new ResourceEvent(this, child));
    }

    public void removeResource(IlvResource resource) {
        if (!children.containsKey(resource))
            return;
        if (unregister(resource) < 0)
            rootResource = null;
        fireResourceChanged(new ResourceEvent(this, resource));
    }

    public IlvResource getParentResource(IlvResource resource) {
        return (IlvResource) parents.get(resource);
    }

    public int getChildResourceCount(IlvResource parent) {
        return children.get(parent).size();
    }

    public IlvResource getChildResource(IlvResource parent, int index) {
        return (IlvResource) children.get(parent).get(index);
    }

    public void addReservation(IlvReservation reservation) {
        reservations.add(reservation);
        link(reservation, this);
        fireReservationChanged(new ReservationEvent(this, reservation));
    }

    public void removeReservation(IlvReservation reservation) {
        if (reservations.remove(reservation)) {
            link(reservation, null);
            fireReservationChanged(new ReservationEvent(this, reservation));
        }
    }

    public Iterator reservationIterator(IlvResource resource) {
        return reservationsOf(resource).iterator();
    }

    public Iterator reservationIterator(IlvActivity activity) {
        return reservationsOf(activity).iterator();
    }

    public void addConstraint(IlvConstraint constraint) {
        constraints.add(constraint);
        fireConstraintChanged(new ConstraintEvent(this));
    }

    public void removeConstraint(IlvConstraint constraint) {
        if (constraints.remove(constraint))
            fireConstraintChanged(new ConstraintRemovedEvent(this));
    }

    public Iterator constraintIterator() {
        return new ArrayList<IlvConstraint>(constraints).iterator();
    }

    /** The reservations whose activity or resource is the given node. */
    private List<IlvReservation> reservationsOf(IlvHierarchyNode node) {
        List<IlvReservation> result = new ArrayList<IlvReservation>();
        for (IlvReservation r : reservations)
            if (r.getActivity() == node || r.getResource() == node)
                result.add(r);
        return result;
    }

    private void register(IlvHierarchyNode node, IlvHierarchyNode parent) {
        if (parent != null)
            children.get(parent).add(node);
        parents.put(node, parent);
        children.put(node, new ArrayList<IlvHierarchyNode>());
        link(node, this);
    }

    /**
     * Takes a node and its subtree out of the model, with the reservations and constraints that use
     * them, and returns the index the node had under its parent (-1 for a root).
     */
    private int unregister(IlvHierarchyNode node) {
        for (IlvHierarchyNode child : new ArrayList<IlvHierarchyNode>(children.get(node)))
            unregister(child);
        for (IlvReservation r : reservationsOf(node))
            removeReservation(r);
        for (IlvConstraint c : new ArrayList<IlvConstraint>(constraints))
            if (c.getFromActivity() == node || c.getToActivity() == node)
                removeConstraint(c);
        IlvHierarchyNode parent = parents.remove(node);
        children.remove(node);
        link(node, null);
        if (parent == null)
            return -1;
        List<IlvHierarchyNode> siblings = children.get(parent);
        int index = siblings.indexOf(node);
        siblings.remove(index);
        return index;
    }

    private static void link(Object object, IlvAbstractGanttModel model) {
        if (object instanceof IlvGeneralNode)
            ((IlvGeneralNode) object).setGanttModel(model);
        else if (object instanceof IlvGeneralReservation)
            ((IlvGeneralReservation) object).setGanttModel(model);
    }
}
