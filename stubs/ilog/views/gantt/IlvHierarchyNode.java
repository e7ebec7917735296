// Stand-in for the Gantt charting library's IlvHierarchyNode: the common type of activities and
// resources, the rows of the two charts.
package ilog.views.gantt;

public interface IlvHierarchyNode {
    String getID();

    String getName();
}
