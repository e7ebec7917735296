// Stand-in for the Gantt charting library's IlvConstraintType: which ends of the two activities a
// constraint links.
package ilog.views.gantt;

public final class IlvConstraintType {
    public static final IlvConstraintType START_START = new IlvConstraintType("Start-Start");
    public static final IlvConstraintType START_END = new IlvConstraintType("Start-End");
    public static final IlvConstraintType END_START = new IlvConstraintType("End-Start");
    public static final IlvConstraintType END_END = new IlvConstraintType("End-End");

    private final String name;

    private IlvConstraintType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
