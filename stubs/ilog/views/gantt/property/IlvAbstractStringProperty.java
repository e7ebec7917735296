// Stand-in for the Gantt charting library's IlvAbstractStringProperty: a value of a row object shown
// as text in a table column.
package ilog.views.gantt.property;

public abstract class IlvAbstractStringProperty {
    public Object getValue(Object target) {
        return getValueImpl(target);
    }

    protected abstract Object getValueImpl(Object target);

    protected abstract void setValueImpl(Object target, Object value);

    /** The class of the model events that change this property. */
    public abstract Class getEventClass();
}
