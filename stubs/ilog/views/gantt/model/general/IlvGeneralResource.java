// Stand-in for the Gantt charting library's IlvGeneralResource: a resource with a quantity and user
// properties. Once it belongs to a model, every change is announced to the model's resource
// listeners before and after it is made.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.event.ResourceNameEvent;
import ilog.views.gantt.event.ResourceQuantityEvent;
import ilog.views.gantt.model.IlvAbstractGanttModel;

import java.util.Map;
import java.util.TreeMap;

public class IlvGeneralResource implements IlvResource {
    private final String id;
    private String name;
    private float quantity = 1;
    private final Map<String, Object> properties = new TreeMap<String, Object>();
    private IlvAbstractGanttModel model;

    public IlvGeneralResource(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Called by the model that this resource joins (null when it leaves). */
    public void setGanttModel(IlvAbstractGanttModel model) {
        this.model = model;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        fire(new ResourceNameEvent(source(), this, true));
        this.name = name;
        fire(new ResourceNameEvent(source(), this, false));
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        fire(new ResourceQuantityEvent(source(), this, true));
        this.quantity = quantity;
        fire(new ResourceQuantityEvent(source(), this, false));
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        fire(new ResourceUserPropertyEvent(source(), this, true));
        properties.put(key, value);
        fire(new ResourceUserPropertyEvent(source(), this, false));
    }

    /** The names of the user properties, for the document writer. */
    public Iterable<String> getPropertyNames() {
        return properties.keySet();
    }

    private Object source() {
        return model != null ? model : this;
    }

    private void fire(ResourceEvent event) {
        if (model != null)
            model.fireResourceChanged(event);
    }
}
