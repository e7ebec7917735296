// Stand-in for the Gantt charting library: what its general activities and resources share, an ID, a
// name, user properties and the model they belong to, which announces their changes.
package ilog.views.gantt.model.general;

import ilog.views.gantt.model.IlvAbstractGanttModel;

import java.util.Map;
import java.util.TreeMap;

public abstract class IlvGeneralNode {
    private final String id;
    protected String name;
    protected final Map<String, Object> properties = new TreeMap<String, Object>();
    /** The model the node belongs to; null while it belongs to none, and then no change is announced. */
    protected IlvAbstractGanttModel model;

    protected IlvGeneralNode(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Called by the model that this node joins (null when it leaves). */
    public void setGanttModel(IlvAbstractGanttModel model) {
        this.model = model;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    /** The names of the user properties, for the document writer. */
    public Iterable<String> getPropertyNames() {
        return properties.keySet();
    }

    /** The source of the node's events: its model, or the node itself while it has none. */
    protected Object source() {
        return model != null ? model : this;
    }
}
