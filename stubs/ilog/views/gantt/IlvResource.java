// Stand-in for the Gantt charting library's IlvResource: a person or machine that activities reserve.
package ilog.views.gantt;

public interface IlvResource extends IlvHierarchyNode {
    void setName(String name);

    float getQuantity();

    void setQuantity(float quantity);
}
