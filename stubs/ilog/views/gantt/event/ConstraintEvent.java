// Stand-in for the Gantt charting library's ConstraintEvent: a constraint was added.
package ilog.views.gantt.event;

import java.util.EventObject;

public class ConstraintEvent extends EventObject {
    public ConstraintEvent(Object model) {
        super(model);
    }
}
