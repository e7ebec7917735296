// Stand-in for the Gantt charting library's ActivityListener: told of activity changes in a model.
package ilog.views.gantt.event;

import java.util.EventListener;

public interface ActivityListener extends EventListener {
    void activityChanged(ActivityEvent event);
}
