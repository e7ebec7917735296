// Stand-in for the Gantt charting library's IlvConstraint: a dependency between two activities.
package ilog.views.gantt;

public interface IlvConstraint {
    IlvActivity getFromActivity();

    IlvActivity getToActivity();

    IlvConstraintType getType();
}
