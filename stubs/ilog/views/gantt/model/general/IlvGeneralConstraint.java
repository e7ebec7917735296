// Stand-in for the Gantt charting library's IlvGeneralConstraint: a dependency between two activities.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvConstraint;
import ilog.views.gantt.IlvConstraintType;

public class IlvGeneralConstraint implements IlvConstraint {
    private final IlvActivity from;
    private final IlvActivity to;
    private final IlvConstraintType type;

    public IlvGeneralConstraint(IlvActivity from, IlvActivity to, IlvConstraintType type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public IlvActivity getFromActivity() {
        return from;
    }

    public IlvActivity getToActivity() {
        return to;
    }

    public IlvConstraintType getType() {
        return type;
    }
}
