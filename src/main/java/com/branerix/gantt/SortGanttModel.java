package com.branerix.gantt;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvGanttModelUtil;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ActivitiesInsertedEvent;
import ilog.views.gantt.event.ActivitiesRemovedEvent;
import ilog.views.gantt.event.ActivityEvent;
import ilog.views.gantt.event.ActivityHierarchyListener;
import ilog.views.gantt.event.ActivityListener;
import ilog.views.gantt.event.ActivityMovedEvent;
import ilog.views.gantt.event.ActivityNameEvent;
import ilog.views.gantt.event.ActivityPropertyEvent;
import ilog.views.gantt.event.ActivityTimeIntervalEvent;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.event.ResourceListener;
import ilog.views.gantt.event.ResourceNameEvent;
import ilog.views.gantt.event.ResourcePropertyEvent;
import ilog.views.gantt.event.ResourceQuantityEvent;
import ilog.views.gantt.model.filter.IlvFilterGanttModel;
import ilog.views.gantt.model.general.ActivityUserPropertyEvent;
import ilog.views.gantt.model.general.IlvGeneralActivity;
import ilog.views.gantt.model.general.IlvGeneralResource;
import ilog.views.gantt.model.general.ResourceUserPropertyEvent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * IlvFilterGanttModel to display activities and resources sorted.
 * </br>
 * Use this class when you have to sort activities and/or resources
 * hierarchically. This class should be used when the user has to use the
 * sorting functionality of a view.
 * </br>
 * The comparator for activities/resources to sort can be set through methods
 * setActivityComparator and setResourceComparator. Without setting the 
 * comparator for activities and/or resources, their order is just the order of 
 * the underlying filtered model.
 * </br>
 * For the comparison of activities/resources by their names, collation rules
 * according to default locale are used.</br>
 */
public class SortGanttModel extends IlvFilterGanttModel {

	/**
	 * init flag.
	 */

	private boolean init = false;

	/**
	 * Cache for the children of activities in the sorted order.
	 */
	private HashMap activityChildrenCache;

	/**
	 * Cache for the children of resources in the sorted order.
	 */
	private HashMap resourceChildrenCache;

	/**
	 * Activity comparator.
	 */
	private ActivityComparator activityComparator;

	/**
	 * Resource Comparator.
	 */
	private ResourceComparator resourceComparator;

	/**
	 * Simple constructor.
	 */
	public SortGanttModel() {
		// init stays false until this point, because Java runs field initializers only after
		// super(...) returns. Any setter call made before this line skips the move-event
		// bookkeeping.
		super(null);
		init = true;
	}

	/**
	 * Constructor with activityComparator.
	 * 
	 * @param activityComparator comparator to sort activities
	 */
	public SortGanttModel(final ActivityComparator activityComparator) {
		// With no filtered model, both caches stay null until setFilteredModel supplies one, even
		// though the comparator is kept.
		this(null, activityComparator);
	}

	/**
	 * Constructor with resourceComparator.
	 * 
	 * @param resourceComparator  comparator to sort resources
	 */
	public SortGanttModel(final ResourceComparator resourceComparator) {
		this(null, resourceComparator);	}

	/**
	 * Constructs an SortGanttModel around the specified IlvGanttModel.
	 * 
	 * @param filteredModel 
	 *            The underlying IlvGanttModel that this SortGanttModel
	 *            filters.
	 */
	public SortGanttModel(final IlvGanttModel filteredModel) {
		super(filteredModel);
		init = true;
	}

	/**
	 * Constructs an SortGanttModel around the specified IlvGanttModel with
	 * specified ActivityComparators.
	 * 
	 * @param filteredModel
	 *            The underlying IlvGanttModel that this SortGanttModel
	 *            filters.
	 * @param ac
	 *            comparator to sort activities
	 */
	public SortGanttModel(final IlvGanttModel filteredModel, 
						  final ActivityComparator ac) {
		// init is still false here, so the setter below only builds the sorted cache and fires no
		// move events while the model is being constructed.
		super(filteredModel);
		setActivityComparator(ac);
		init = true;
	}

	/**
	 * Constructs an SortGanttModel around the specified IlvGanttModel with
	 * specified ResourceComparators.
	 * @param filteredModel The underlying IlvGanttModel that this
	 *                      SortGanttModel filters.
	 * @param rc comparator to sort resources
	 */
	public SortGanttModel(final IlvGanttModel filteredModel,
			final ResourceComparator rc) {
		super(filteredModel);
		setResourceComparator(rc);
		init = true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFilteredModel(final IlvGanttModel filteredModel) {
		// Both caches are rebuilt from scratch against the new model. No move events are fired for
		// the reordering this causes.
		super.setFilteredModel(filteredModel);
		initSortedActivities();
		initSortedResources();
	}

	/**
	 * Inits the sorted activities cache.
	 */
	private void initSortedActivities() {
		IlvGanttModel filteredModel = getFilteredModel();
		// A null cache means "unsorted": getSortedChildren then reads children straight from the
		// filtered model in its own order.
		if (filteredModel == null || activityComparator == null) {
			activityChildrenCache = null;
		} else {
			activityChildrenCache = new HashMap();
			// Preorder visits every activity, leaves included, so each gets an entry, possibly an
			// empty list. While the cache is non-null, every parent that is queried must have an
			// entry, or getSortedChildren returns null.
			for (Iterator i = IlvGanttModelUtil
					.activityPreorderIterator(filteredModel); i.hasNext();) {
				IlvActivity a = (IlvActivity) i.next();
				updateSortedChildren(a);
			}
		}
	}

	/**
	 * Inits the sorted resources cache.
	 */
	private void initSortedResources() {
		IlvGanttModel filteredModel = getFilteredModel();
		if (filteredModel == null || resourceComparator == null) {
			resourceChildrenCache = null;
		} else {
			resourceChildrenCache = new HashMap();
			for (Iterator i = IlvGanttModelUtil
					.resourcePreorderIterator(filteredModel); i.hasNext();) {
				IlvResource r = (IlvResource) i.next();
				updateSortedChildren(r);
			}
		}
	}

	/**
	 * Updates the sorted children cache of the parent activity.
	 * 
	 * @param parent
	 *            An IlvActivity.
	 */
	private void updateSortedChildren(final IlvActivity parent) {
		if (activityChildrenCache == null) {
			return;
		}
		IlvGanttModel filteredModel = getFilteredModel();
		int childCount = filteredModel.getChildActivityCount(parent);
		ArrayList sortedChildren = new ArrayList(childCount);
		for (int i = 0; i < childCount; i++) {
			sortedChildren.add(filteredModel.getChildActivity(parent, i));
		}
		// Collections.sort is stable, so activities the comparator ranks equal keep the filtered
		// model's order. For example, in property mode a mix of general and non-general activities
		// compares as 0.
		Collections.sort(sortedChildren, activityComparator);
		// This replaces the parent's list rather than editing it, so a list obtained earlier from
		// getSortedChildren keeps the previous order.
		activityChildrenCache.put(parent, sortedChildren);
	}

	/**
	 * Updates the sorted children cache of the parent resource.
	 * 
	 * @param parent
	 *            An IlvResource.
	 */
	private void updateSortedChildren(final IlvResource parent) {
		if (resourceChildrenCache == null) {
			return;
		}
		IlvGanttModel filteredModel = getFilteredModel();
		int childCount = filteredModel.getChildResourceCount(parent);
		ArrayList sortedChildren = new ArrayList(childCount);
		for (int i = 0; i < childCount; i++) {
			sortedChildren.add(filteredModel.getChildResource(parent, i));
		}
		Collections.sort(sortedChildren, resourceComparator);
		resourceChildrenCache.put(parent, sortedChildren);
	}

	/**
	 * Removes sorted children cache of activities whose parents have been
	 * removed.
	 */
	private void cleanupSortedActivities() {
		if (activityChildrenCache == null) {
			return;
		}
		IlvGanttModel filteredModel = getFilteredModel();
		for (Iterator i = activityChildrenCache.keySet().iterator(); 
			 i.hasNext();) {
			IlvActivity a = (IlvActivity) i.next();
			// contains is false for every activity of a removed subtree, so entries for removed
			// descendants are dropped too, not only the removed children.
			if (!filteredModel.contains(a)) {
				i.remove();
			}
		}
	}

	/**
	 * Removes sorted children cache for the parent activity (called when the
	 * children have been removed).
	 * 
	 * @param parent An IlvActivity.
	 */
	private void removeSortedChildren(final IlvActivity parent) {
		if (activityChildrenCache == null) {
			return;
		}
		activityChildrenCache.remove(parent);
	}

	/**
	 * Gets sorted children of the activity <code>parent</code>.
	 * 
	 * @param cache
	 *            Either activityChildrenCache or resourceChildrenCache.
	 * @param parent
	 *            An IlvActivity.
	 * @return A list of children activities.
	 */
	private List getSortedChildren(final HashMap cache,
								   final IlvActivity parent) {
		if (cache != null) {
			// This returns the cached list itself, not a copy. setActivityComparator relies on
			// this when it edits the old lists in place.
			return (List) cache.get(parent);
		} else {
			IlvGanttModel filteredModel = getFilteredModel();
			int childCount = filteredModel.getChildActivityCount(parent);
			ArrayList children = new ArrayList(childCount);
			for (int i = 0; i < childCount; i++) {
				children.add(filteredModel.getChildActivity(parent, i));
			}
			return children;
		}
	}

	/**
	 * Gets sorted children of the resource <code>parent</code>.
	 * 
	 * @param cache
	 *                Either activityChildrenCache or resourceChildrenCache.
	 * @param parent
	 *                An IlvResource.
	 * @return A list of children resources.
	 */
	private List getSortedChildren(final HashMap cache,
								   final IlvResource parent) {
		if (cache != null) {
			return (List) cache.get(parent);
		} else {
			IlvGanttModel filteredModel = getFilteredModel();
			int childCount = filteredModel.getChildResourceCount(parent);
			ArrayList children = new ArrayList(childCount);
			for (int i = 0; i < childCount; i++) {
				children.add(filteredModel.getChildResource(parent, i));
			}
			return children;
		}
	}

	/**
	 * Gets sorted children of the activity <code>parent</code>.
	 * 
	 * @param parent
	 *                An IlvActivity.
	 * @return A list of children activities sorted.
	 */
	private List getSortedChildren(final IlvActivity parent) {
		return getSortedChildren(activityChildrenCache, parent);
	}

	/**
	 * Gets sorted children of the resource <code>parent</code>.
	 * 
	 * @param parent
	 *                An IlvResource.
	 * @return A list of children resources sorted.
	 */
	private List getSortedChildren(final IlvResource parent) {
		return getSortedChildren(resourceChildrenCache, parent);
	}

	/**
	 * Gets ActivityComparator to sort activities.
	 * 
	 * @return Current ActivityComparator.
	 */
	public ActivityComparator getActivityComparator() {
		return this.activityComparator;
	}

	/**
	 * Gets ResourceComparator to sort resources.
	 * 
	 * @return  Current ResourceComparator.
	 */
	public ResourceComparator getResourceComparator() {
		return this.resourceComparator;
	}

	/**
	 * Sets ActivityComparator to sort activities.
	 * 
	 * @param ac
	 *            The comparator to be used for sorting activities.
	 */
	public void setActivityComparator(final ActivityComparator ac) {
		// Changing the comparator is turned into a series of activityMoved events. The old order
		// is captured, the new cache is built, and the old lists are then edited step by step
		// until they match the new ones.
		HashMap oldCache = activityChildrenCache;
		IlvGanttModel filteredModel = getFilteredModel();

		if (init) {
			// If there was no sorting before, the current order is the filtered model's order. It
			// is snapshotted here so that the change has something to be diffed against.
			if (filteredModel != null && oldCache == null) {
				oldCache = new HashMap();
				for (Iterator i = IlvGanttModelUtil
						.activityPreorderIterator(filteredModel); i.hasNext();) {
					IlvActivity parent = (IlvActivity) i.next();
					oldCache.put(parent, getSortedChildren(parent));
				}
			}
		}

		activityComparator = ac;
		// With ac == null this leaves the cache null, so newChildren below falls back to the
		// filtered model's order and listeners get moves back to it.
		initSortedActivities();

		if (init) {
			if (oldCache == null) {
				return;
			}

			HashMap newCache = activityChildrenCache;
			// The half-updated old cache is installed while events fire, so index queries from
			// listeners match the events fired so far. The new cache replaces it once the loop
			// ends.
			activityChildrenCache = oldCache;

			for (Iterator i = oldCache.keySet().iterator(); i.hasNext();) {
				IlvActivity parent = (IlvActivity) i.next();
				List oldChildren = (List) oldCache.get(parent);
				List newChildren = getSortedChildren(newCache, parent);
				// Move all children such that the oldChildren List is identical
				// to the new one.
				for (int newIndex = 0; newIndex < newChildren.size();
					 newIndex++) {
					IlvActivity child = (IlvActivity) newChildren.get(newIndex);
					int oldIndex = oldChildren.indexOf(child);
					// Worked example: old [B, A, C] and new [A, B, C]. At newIndex 0 child A has
					// oldIndex 1, so A moves to 0 and one event, 1 to 0, is fired. B and C then
					// already match and fire nothing.
					if (newIndex != oldIndex) {
						oldChildren.remove(oldIndex);
						oldChildren.add(newIndex, child);
						fireActivityMoved(child, parent, oldIndex, parent,
										  newIndex);
					}
				}
			}
			activityChildrenCache = newCache;
		}
	}

	/**
	 * Sets ResourceComparator to sort resource.
	 * 
	 * @param rc comparator.
	 */
	public void setResourceComparator(final ResourceComparator rc) {
		// Same scheme as setActivityComparator, applied to resources and resourceMoved events.
		HashMap oldCache = resourceChildrenCache;
		IlvGanttModel filteredModel = getFilteredModel();

		if (init) {
			if (filteredModel != null && oldCache == null) {
				oldCache = new HashMap();
				for (Iterator i = IlvGanttModelUtil
						.resourcePreorderIterator(filteredModel); i.hasNext();) {
					IlvResource parent = (IlvResource) i.next();
					oldCache.put(parent, getSortedChildren(parent));
				}
			}
		}

		resourceComparator = rc;
		initSortedResources();

		if (init) {
			if (oldCache == null) {
				return;
			}

			HashMap newCache = resourceChildrenCache;
			resourceChildrenCache = oldCache;

			for (Iterator i = oldCache.keySet().iterator(); i.hasNext();) {
				IlvResource parent = (IlvResource) i.next();
				List oldChildren = (List) oldCache.get(parent);
				List newChildren = getSortedChildren(newCache, parent);
				// Move all children such that the oldChildren List is identical
				// to the new one.
				for (int newIndex = 0; newIndex < newChildren.size();
					 newIndex++) {
					IlvResource child = (IlvResource) newChildren.get(newIndex);
					int oldIndex = oldChildren.indexOf(child);
					if (newIndex != oldIndex) {
						oldChildren.remove(oldIndex);
						oldChildren.add(newIndex, child);
						fireResourceMoved(child, parent, oldIndex, parent,
										  newIndex);
					}
				}
			}
			resourceChildrenCache = newCache;
		}
	}

	/**
	 * Activity Comparator used to sort activities.
	 */
	public static class ActivityComparator
			implements Comparator {

		/**
		 * Collator.
		 * */
		private Collator collator = Collator.getInstance();

		/**
		 * Content type.
		 * */
		private short m_contentType = CONTENT_NAME;

		/**
		 * Property.
		 * */
		private String m_property = "";

		/**
		 * Type of activity content.
		 */
		public static final short CONTENT_NAME = 1;

		/**
		 * Type of activity content.
		 */
		public static final short CONTENT_STARTTIME = (short) (CONTENT_NAME + 1);

		/**
		 * Type of activity content.
		 */
		public static final short CONTENT_ENDTIME = 
				(short) (CONTENT_STARTTIME + 1);

		/**
		 * Type of activity content.
		 */
		public static final short CONTENT_PROPERTY = 
				(short) (CONTENT_ENDTIME + 1);

		/**
		 * Sets to sort activities by name.
		 */
		public void setCompareNames() {
			// Changing the content type does not re-sort the model by itself. It takes effect when
			// the comparator is set on the model again or when cached lists are rebuilt.
			m_contentType = CONTENT_NAME;
		}

		/**
		 * Sets to sort activities by start time.
		 */
		public void setCompareStartTimes() {
			m_contentType = CONTENT_STARTTIME;
		}

		/**
		 * Sets to sort activities by end time.
		 */
		public void setCompareEndTimes() {
			m_contentType = CONTENT_ENDTIME;
		}

		/**
		 * Sets to sort activities by user-defined property.
		 * 
		 * @param propertyName 
		 *          name of the user defined property to sort activities by
		 */
		public void setCompareProperties(final String propertyName) {
			m_contentType = CONTENT_PROPERTY;
			m_property = propertyName;
		}

		/**
		 * Compares activities by content specified.
		 * 
		 * @param o1 
		 *            first object to be compared.
		 * @param o2 
		 *            second object to be compared.
		 * @return negative integer, zero, or a positive integer as this 
		 *         activity is less than, equal to, or greater than the
		 *         specified activity.
		 */
		public int compare(final Object o1, final Object o2) {
			IlvActivity a1 = (IlvActivity) o1;
			IlvActivity a2 = (IlvActivity) o2;
			
			// Only the property branch reads s1 and s2; the other branches return directly.
			String s1 = "", s2 = "";
			if (m_contentType == CONTENT_NAME) {
				return collator.compare(a1.getName(), a2.getName());
			} else if (m_contentType == CONTENT_STARTTIME) {
				return a1.getStartTime().compareTo(a2.getStartTime());
			} else if (m_contentType == CONTENT_ENDTIME) {
				return a1.getEndTime().compareTo(a2.getEndTime());
			} else if (m_contentType == CONTENT_PROPERTY && 
					a1 instanceof IlvGeneralActivity && 
					a2 instanceof IlvGeneralActivity) {
				// Property values must be Strings or null; any other type fails this cast.
				s1 = (String) ((IlvGeneralActivity) a1).getProperty(m_property);
				s2 = (String) ((IlvGeneralActivity) a2).getProperty(m_property);
				// A missing property counts as the empty string, so such activities sort before
				// those with a value.
				if (s1 == null) {
					s1 = ""; 
				}
				if (s2 == null) {
					s2 = ""; 
				}
				return collator.compare(s1, s2);
			}
			// Unknown content types, and property mode with a non-general activity, rank the pair
			// as equal, so they keep the underlying order.
			return 0;
		}

		/**
		 * Checks if event changes sorting order.
		 * 
		 * @param propertyEvent 
		 *            An event.
		 * @return true if the event changes sorting order.
		 */
		public boolean changesSortOrder(
				final ActivityPropertyEvent propertyEvent) {
			// The handlers call this for both the about-to-change and the changed event. Returning
			// false means the activity's index is not tracked and no move event is fired.
			if (m_contentType == CONTENT_NAME) {
				return propertyEvent instanceof ActivityNameEvent;
			} else if (m_contentType == CONTENT_PROPERTY) {
				return propertyEvent instanceof ActivityUserPropertyEvent;
			} else if (m_contentType == CONTENT_STARTTIME) {
				if (!(propertyEvent instanceof ActivityTimeIntervalEvent)) {
					return false;
				}
				ActivityTimeIntervalEvent tiEvent = 
					(ActivityTimeIntervalEvent) propertyEvent;
				Date oldTime = tiEvent.getOldTimeInterval().getStart();
				Date newTime = tiEvent.getNewTimeInterval().getStart();
				// Only a real change of the start matters. A time interval event that shifts only
				// the end leaves start-time order unchanged.
				if (oldTime.compareTo(newTime) != 0) {
					return true;
				} else {
					return false;
				}
			} else if (m_contentType == CONTENT_ENDTIME) {
				if (!(propertyEvent instanceof ActivityTimeIntervalEvent)) {
					return false;
				}
				ActivityTimeIntervalEvent tiEvent = 
					(ActivityTimeIntervalEvent) propertyEvent;
				Date oldTime = tiEvent.getOldTimeInterval().getEnd();
				Date newTime = tiEvent.getNewTimeInterval().getEnd();
				if (oldTime.compareTo(newTime) != 0) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
	}


	/**
	 * Resource Comparator used to sort resources.
	 */
	public static class ResourceComparator
			implements Comparator {

		/**
		 * Collator.
		 * */
		private Collator collator = Collator.getInstance();

		/**
		 * Resource Content type.
		 * */
		private short m_contentType = CONTENT_NAME;

		/**
		 * Property.
		 * */
		private String m_property = "";

		/**
		 * Type of resource content.
		 */
		public static final short CONTENT_NAME = 1;

		/**
		 * Type of resource content.
		 */
		public static final short CONTENT_QUANTITY = (short) (CONTENT_NAME + 1);

		/**
		 * Type of resource content.
		 */
		public static final short CONTENT_PROPERTY = 
				(short) (CONTENT_QUANTITY + 1);

		/**
		 * Sets to sort resources by name.
		 */
		public void setCompareNames() {
			m_contentType = CONTENT_NAME;
		}

		/**
		 * Sets to sort resources by quantity.
		 */
		public void setCompareQuantity() {
			m_contentType = CONTENT_QUANTITY;
		}

		/**
		 * Sets to comparison of resources by property specified.
		 * 
		 * @param propertyName name of the user defined property to sort res by.
		 */
		public void setCompareProperties(final String propertyName) {
			m_contentType = CONTENT_PROPERTY;
			m_property = propertyName;
		}

		/**
		 * Compares resources by content specified.
		 * 
		 * @param o1 
		 *            first object to be compared.
		 * @param o2 
		 *            second object to be compared.
		 * @return negative integer, zero, or a positive integer as this 
		 *         resource is less than, equal to, or greater than the
		 *         specified resource.
		 */
		public int compare(final Object o1, final Object o2) {
			IlvResource r1 = (IlvResource) o1;
			IlvResource r2 = (IlvResource) o2;

			String s1 = "", s2 = "";
			if (m_contentType == CONTENT_NAME) {
				return collator.compare(r1.getName(), r2.getName());
			} else if (m_contentType == CONTENT_QUANTITY) {
				// Explicit comparison instead of subtracting and casting to int. For example, 0.5
				// - 0.2 cast to int is 0, which would wrongly rank the two as equal.
				float q1 = r1.getQuantity();
				float q2 = r2.getQuantity();
				if (q1 == q2) {
					return 0;
				} else if (q1 < q2) {
					return -1;
				} else {
					return 1;
				}
			} else if (m_contentType == CONTENT_PROPERTY
					&& r1 instanceof IlvGeneralResource
					&& r2 instanceof IlvGeneralResource) {
				// As with activities, property values must be Strings or null.
				s1 = (String) ((IlvGeneralResource) r1).getProperty(m_property);
				s2 = (String) ((IlvGeneralResource) r2).getProperty(m_property);
				if (s1 == null) {
					s1 = ""; 
				}
				if (s2 == null) {
					s2 = ""; 
				}
				return collator.compare(s1, s2);
			}
			return 0;
		}

		/**
		 * Checks if event changes sorting order.
		 * 
		 * @param propertyEvent 
		 *            An event.
		 * @return true if the event changes sorting order.
		 */
		public boolean changesSortOrder(
				final ResourcePropertyEvent propertyEvent) {
			if (m_contentType == CONTENT_NAME) {
				return propertyEvent instanceof ResourceNameEvent;
			} else if (m_contentType == CONTENT_PROPERTY) {
				return propertyEvent instanceof ResourceUserPropertyEvent;
			} else if (m_contentType == CONTENT_QUANTITY) {
				// Any quantity event counts as an order change; old and new values are not
				// compared here.
				return propertyEvent instanceof ResourceQuantityEvent;
			}
			return false;
		}
	}


	/**
	 * Gets index of the child activity under its parent in this sorted model.
	 * 
	 * @param activity An IlvActivity.
	 * @return The index of the activity under its parent.
	 */
	public int getParentActivityIndex(final IlvActivity activity) {
		IlvGanttModel filteredModel = getFilteredModel();
		IlvActivity parent = filteredModel.getParentActivity(activity);
		// Top-level activities have no parent and get -1. Their order is not sorted by this model.
		if (parent == null) {
			return -1;
		} else {
			List children = getSortedChildren(parent);
			return children.indexOf(activity);
		}
	}

	/**
	 * Gets the child activity of <code>activity</code> at <code>index</code>.
	 * 
	 * @param activity 
	 *          An IlvActivity.
	 * @param index 
	 *          index of the Activity.
	 * @return The child.
	 */
	public IlvActivity getChildActivity(final IlvActivity activity, 
			final int index) {
		List children = getSortedChildren(activity);
		// Throws IndexOutOfBoundsException when index is outside the sorted child list.
		return (IlvActivity) children.get(index);
	}

	/**
	 * Gets the index of the child activity <code>child</code> under
	 * <code>parent</code>.
	 * 
	 * @param parent 
	 *                An IlvActivity.
	 * @param child 
	 *                An IlvActivity.
	 * @return The index of <code>child</code> activity.
	 */
	public int getChildActivityIndex(final IlvActivity parent, 
			final IlvActivity child) {
		List children = getSortedChildren(parent);
		return children.indexOf(child);
	}

	/**
	 * Gets the index of the child resource under its parent.
	 * 
	 * @param resource 
	 *                An IlvResource.
	 * @return The index of the resource.
	 */
	public int getParentResourceIndex(final IlvResource resource) {
		IlvGanttModel filteredModel = getFilteredModel();
		IlvResource parent = filteredModel.getParentResource(resource);
		if (parent == null) {
			return -1;
		} else {
			List children = getSortedChildren(parent);
			return children.indexOf(resource);
		}
	}

	/**
	 * Gets the child resource of <code>resource</code> at <code>index</code>.
	 * 
	 * @param resource   An IlvResource.
	 * @param index index of the resource.
	 * @return The child resource.
	 */
	public IlvResource getChildResource(final IlvResource resource, 
			final int index) {
		List children = getSortedChildren(resource);
		return (IlvResource) children.get(index);
	}

	/**
	 * Gets the index of the child resource <code>child</code> under 
	 * <code>parent</code>.
	 * 
	 * @param parent 
	 *            An IlvResource.
	 * @param child 
	 *            An IlvResource.
	 * @return The index of <code>child</code> resource.
	 */
	public int getChildResourceIndex(final IlvResource parent, 
			final IlvResource child) {
		List children = getSortedChildren(parent);
		return children.indexOf(child);
	}

	/**
	 * Creates and returns an instance of ActivityEventHandler.
	 * 
	 * @return an instance of ActivityEventHandler.
	 */
	protected ActivityListener createActivityEventHandler() {
		return new ActivityHandler();
	}

	/**
	 * Creates and returns an instance of ResourceEventHandler.
	 * 
	 * @return an instance of ResourceEventHandler.
	 */
	protected ResourceListener createResourceEventHandler() {
		return new ResourceHandler();
	}

	/**
	 * Creates and returns an instance of ActivityHierarchyEventHandler.
	 * 
	 * @return an instance of ActivityHierarchyEventHandler.
	 */
	protected ActivityHierarchyListener createActivityHierarchyEventHandler() {
		return new ActivityHierarchyHandler();
	}

	/**
	 * Extends the existing ActivityHandler
	 * and listens to ActivityPropertyEvents.
	 */
	protected class ActivityHandler
			extends SortGanttModel.ActivityEventHandler {

		/**
		 * Old indices of activities that are about to change.
		 * */
		private WeakHashMap indexMap = new WeakHashMap();

		/**
		 * Constructor of ActivityHandler.
		 * */
		protected ActivityHandler() {
			super();
		}

		/**
		 * Informs model listeners that a property of an activity
		 * has changed.
		 * 
		 * @param event an ActivityEvent
		 */
		public void activityChanged(final ActivityEvent event) {
			if (event instanceof ActivityPropertyEvent) {
				ActivityPropertyEvent proEvent = (ActivityPropertyEvent) event;
				ActivityComparator cp = getActivityComparator();
				if (cp != null && cp.changesSortOrder(proEvent)) {
					IlvActivity a = proEvent.getActivity();
					IlvActivity parent = getParentActivity(a);
					// The cached order is refreshed only on the after-change event, so the index
					// stored here is still the position from before the change.
					if (proEvent.isAboutToChangeEvent()) {
						// Determine the old index of the activity to fire an
						// activityMoved event after it has changed.
						if (parent == null) {
							// A top-level activity is not reordered, so any index left from an
							// earlier event is dropped.
							indexMap.remove(a);
						} else {
							int index = getChildActivityIndex(parent, a);
							indexMap.put(a, new Integer(index));
						}
					} else {
						// Fire activityMoved event if the new index is
						// different from old index.
						if (parent != null) {
							Integer oldIndex = (Integer) indexMap.get(a);
							// Without a recorded old index there is no position to move from, and
							// the cache is left as it was.
							if (oldIndex != null) {
								updateSortedChildren(parent);
								int newIndex = getChildActivityIndex(parent, a);
								if (newIndex != oldIndex.intValue()) {
									fireActivityMoved(a, parent, 
											oldIndex.intValue(), parent, 
											newIndex);
								}
								indexMap.remove(a);
							}
						}
					}
				}
			}
			// The property event is forwarded after any activityMoved event, so listeners see the
			// new position first.
			super.activityChanged(event);
		}
	}

	/**
	 * Extends the existing ResourceHandler
	 * and listens to ResourcePropertyEvents.
	 */
	protected class ResourceHandler
			extends SortGanttModel.ResourceEventHandler {

		/**
		 * Old indices of resources that are about to change.
		 * */
		private WeakHashMap indexMap = new WeakHashMap();
		
		/**
		 * Constructor of ResourceHandler.
		 * */
		protected ResourceHandler() {
			super();
		}

		/**
		 * Informs model listeners that a property of a resource
		 * has changed.
		 * 
		 * @param event ResourceEvent
		 */
		public void resourceChanged(final ResourceEvent event) {
			if (event instanceof ResourcePropertyEvent) {
				ResourcePropertyEvent resEvent = (ResourcePropertyEvent) event;
				ResourceComparator comparator = getResourceComparator();
				if (comparator != null && comparator.changesSortOrder(resEvent)) {
					IlvResource resource = resEvent.getResource();
					IlvResource parent = getParentResource(resource);
					// The old index must be read before the sort key changes; after the change the
					// cached list is re-sorted and the old position is gone.
					if (resEvent.isAboutToChangeEvent()) {
						// Determine the old index of the resource to fire a
						// resourceMoved event after it has changed.
						if (parent == null) {
							indexMap.remove(resource);
						} else {
							int index = getChildResourceIndex(parent, resource);
							indexMap.put(resource, new Integer(index));
						}
					} else {
						// Fire resource Moved event if the new index is
						// different from old index.
						if (parent != null) {
							Integer oldIndex = (Integer) indexMap.get(resource);
							if (oldIndex != null) {
								updateSortedChildren(parent);
								int newIndex = getChildResourceIndex(parent, resource);
								if (newIndex != oldIndex.intValue()) {
									fireResourceMoved(resource, parent, 
											oldIndex.intValue(), parent, 
											newIndex);
								}
								// Removing the entry means a second after-change event without a
								// new about-to-change event fires nothing.
								indexMap.remove(resource);
							}
						}
					}
				}
			}
			super.resourceChanged(event);
		}
	}

	/**
	 * Extends the existing ActivityHierarchyEventHandler.  It updates the
	 * sorted children cache when activities are added, moved or removed.
	 */
	protected class ActivityHierarchyHandler
					extends SortGanttModel.ActivityHierarchyEventHandler {

		/**
		 * Constructor of ActivityHierarchyHandler.
		 */
		protected ActivityHierarchyHandler() {
			super();
		}

		/**
		 * {@inheritDoc}
		 */
		public void activitiesInserted(final ActivitiesInsertedEvent event) {
			IlvActivity parent = event.getActivity();
			if (parent != null) {
				updateSortedChildren(parent);
			}
			List children = event.getChildren();
			for (Iterator i = children.iterator(); i.hasNext();) {
				// Each inserted child gets its own cache entry, empty if it has no children, so
				// later lookups on it find a list.
				updateSortedChildren((IlvActivity) i.next());
			}
			fireActivitiesInserted(parent, children);
		}

		/**
		 * {@inheritDoc}
		 */
		public void activitiesRemoved(final ActivitiesRemovedEvent event) {
			IlvActivity parent = event.getActivity();
			if (parent != null && activityChildrenCache != null) {
				// The indices sent to listeners must be positions in the sorted order before
				// removal. The event's own indices refer to the underlying model's order, so they
				// are recomputed here before the cache is updated.
				List prevSortedChildren = getSortedChildren(parent);
				List removedChildren = event.getChildren();
				int removedChildCount = removedChildren.size();
				int[] childIndices = new int[removedChildCount];
				for (int i = 0; i < removedChildCount; i++) {
					IlvActivity a = (IlvActivity) removedChildren.get(i);
					childIndices[i] = prevSortedChildren.indexOf(a);
				}
				updateSortedChildren(parent);
				// This drops entries for the removed activities and their descendants, which no
				// longer belong to the model.
				cleanupSortedActivities();
				fireActivitiesRemoved(parent, removedChildren, childIndices);
			} else {
				// Top-level removals, and all removals while unsorted, keep the underlying order, so
				// the event's indices are passed on unchanged and the cache, if any, is rebuilt.
				initSortedActivities();
				fireActivitiesRemoved(parent, event.getChildren(), 
						event.getChildIndices());
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void activityMoved(final ActivityMovedEvent event) {
			IlvActivity oldParent = event.getOldParent();
			IlvActivity newParent = event.getNewParent();
			// Unsorted, this model's order is the underlying model's, so the move is passed on as
			// it is.
			if (activityChildrenCache == null) {
				super.activityMoved(event);
				return;
			}
			// Moves within one parent are not forwarded at all, because the sorted position comes
			// from the comparator and not from the underlying index.
			if (oldParent == newParent) {
				return;
			}
			IlvActivity child = event.getActivity();
			// The old index is read before the old parent's cache is refreshed. Afterwards the
			// child is no longer in that list and indexOf would give -1.
			int oldIndex = getChildActivityIndex(oldParent, child);
			updateSortedChildren(oldParent);
			updateSortedChildren(newParent);
			int newIndex = getChildActivityIndex(newParent, child);
			fireActivityMoved(child, oldParent, oldIndex, newParent, newIndex);
		}
	}

}
