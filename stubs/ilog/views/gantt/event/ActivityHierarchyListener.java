// Stand-in for the Gantt charting library's ActivityHierarchyListener: told when activities are
// inserted, removed or moved in a model's activity tree.
package ilog.views.gantt.event;

import java.util.EventListener;

public interface ActivityHierarchyListener extends EventListener {
    void activitiesInserted(ActivitiesInsertedEvent event);

    void activitiesRemoved(ActivitiesRemovedEvent event);

    void activityMoved(ActivityMovedEvent event);
}
