// Stand-in for the Gantt charting library's ConstraintEvent: a constraint was added.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvConstraint;

import java.util.EventObject;

public class ConstraintEvent extends EventObject {
    private final IlvConstraint constraint;

    public ConstraintEvent(Object model, IlvConstraint constraint) {
        super(model);
        this.constraint = constraint;
    }

    public IlvConstraint getConstraint() {
        return constraint;
    }
}
