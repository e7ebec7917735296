// Stand-in for the Gantt charting library's IlvFormattedTimeProperty: an activity's start or end time,
// as text in the property's date format.
package ilog.views.gantt.property;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.event.ActivityTimeIntervalEvent;

import java.text.DateFormat;

public class IlvFormattedTimeProperty extends IlvAbstractStringProperty {
    private final boolean start;
    private DateFormat format = DateFormat.getDateTimeInstance();

    /** The start time when start is true, else the end time. */
    public IlvFormattedTimeProperty(boolean start) {
        this.start = start;
    }

    public void setFormat(DateFormat format) {
        this.format = format;
    }

    protected Object getValueImpl(Object target) {
        IlvActivity activity = (IlvActivity) target;
        return format.format(start ? activity.getStartTime() : activity.getEndTime());
    }

    protected void setValueImpl(Object target, Object value) {
        throw new UnsupportedOperationException("The chart's time columns cannot be edited");
    }

    public Class getEventClass() {
        return ActivityTimeIntervalEvent.class;
    }
}
