// Stand-in for the Gantt charting library's IlvGeneralResource: a resource with a quantity and user
// properties. Once it belongs to a model, every change is announced to the model's resource
// listeners before and after it is made.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvResource;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.event.ResourceNameEvent;
import ilog.views.gantt.event.ResourceQuantityEvent;

public class IlvGeneralResource extends IlvGeneralNode implements IlvResource {
    private float quantity = 1;

    public IlvGeneralResource(String id, String name) {
        super(id, name);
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

    public void setProperty(String key, Object value) {
        fire(new ResourceUserPropertyEvent(source(), this, true));
        properties.put(key, value);
        fire(new ResourceUserPropertyEvent(source(), this, false));
    }

    private void fire(ResourceEvent event) {
        if (model != null)
            model.fireResourceChanged(event);
    }
}
