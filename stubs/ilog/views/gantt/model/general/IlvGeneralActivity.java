// Stand-in for the Gantt charting library's IlvGeneralActivity: an activity with user properties.
// Once it belongs to a model, every change is announced to the model's activity listeners before
// and after it is made.
package ilog.views.gantt.model.general;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvDuration;
import ilog.views.gantt.IlvTimeInterval;
import ilog.views.gantt.event.ActivityEvent;
import ilog.views.gantt.event.ActivityNameEvent;
import ilog.views.gantt.event.ActivityTimeIntervalEvent;
import ilog.views.gantt.model.IlvAbstractGanttModel;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class IlvGeneralActivity implements IlvActivity {
    private final String id;
    private String name;
    private IlvTimeInterval interval;
    private final Map<String, Object> properties = new TreeMap<String, Object>();
    private IlvAbstractGanttModel model;

    public IlvGeneralActivity(String id, String name, Date start, Date end) {
        this.id = id;
        this.name = name;
        this.interval = new IlvTimeInterval(start, end);
    }

    /** Called by the model that this activity joins (null when it leaves). */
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
        fire(new ActivityNameEvent(source(), this, true));
        this.name = name;
        fire(new ActivityNameEvent(source(), this, false));
    }

    public Date getStartTime() {
        return interval.getStart();
    }

    public Date getEndTime() {
        return interval.getEnd();
    }

    public IlvDuration getDuration() {
        return interval.getDuration();
    }

    public void setTimeInterval(Date start, Date end) {
        setTimeInterval(new IlvTimeInterval(start, end));
    }

    public void setTimeInterval(IlvTimeInterval newInterval) {
        IlvTimeInterval oldInterval = interval;
        fire(new ActivityTimeIntervalEvent(source(), this, oldInterval, newInterval, true));
        interval = newInterval;
        fire(new ActivityTimeIntervalEvent(source(), this, oldInterval, newInterval, false));
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        fire(new ActivityUserPropertyEvent(source(), this, true));
        properties.put(key, value);
        fire(new ActivityUserPropertyEvent(source(), this, false));
    }

    /** The names of the user properties, for the document writer. */
    public Iterable<String> getPropertyNames() {
        return properties.keySet();
    }

    private Object source() {
        return model != null ? model : this;
    }

    private void fire(ActivityEvent event) {
        if (model != null)
            model.fireActivityChanged(event);
    }
}
