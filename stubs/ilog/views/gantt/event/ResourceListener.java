// Stand-in for the Gantt charting library's ResourceListener: told of resource changes in a model.
package ilog.views.gantt.event;

import java.util.EventListener;

public interface ResourceListener extends EventListener {
    void resourceChanged(ResourceEvent event);
}
