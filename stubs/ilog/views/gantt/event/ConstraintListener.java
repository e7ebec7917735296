// Stand-in for the Gantt charting library's ConstraintListener: told of constraint changes in a model.
package ilog.views.gantt.event;

import java.util.EventListener;

public interface ConstraintListener extends EventListener {
    void constraintChanged(ConstraintEvent event);
}
