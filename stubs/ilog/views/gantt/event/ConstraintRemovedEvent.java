// Stand-in for the Gantt charting library's ConstraintRemovedEvent: a constraint was removed.
package ilog.views.gantt.event;

import ilog.views.gantt.IlvConstraint;

public class ConstraintRemovedEvent extends ConstraintEvent {
    public ConstraintRemovedEvent(Object model, IlvConstraint constraint) {
        super(model, constraint);
    }
}
