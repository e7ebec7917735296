// Stand-in for the Gantt charting library's ConstraintRemovedEvent: a constraint was removed.
package ilog.views.gantt.event;

public class ConstraintRemovedEvent extends ConstraintEvent {
    public ConstraintRemovedEvent(Object model) {
        super(model);
    }
}
