// Stand-in for the Gantt charting library's IlvStringColumn: a table column that shows a property of
// each row as text.
package ilog.views.gantt.swing;

import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.property.IlvAbstractStringProperty;

public class IlvStringColumn extends IlvJTableColumn {
    private final IlvAbstractStringProperty property;

    public IlvStringColumn(String header, IlvAbstractStringProperty property, String identifier) {
        super(header, identifier);
        this.property = property;
    }

    public IlvAbstractStringProperty getProperty() {
        return property;
    }

    public Object getValue(IlvHierarchyNode row) {
        return property.getValue(row);
    }
}
