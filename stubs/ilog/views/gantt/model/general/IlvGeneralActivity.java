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

import java.util.Date;

public class IlvGeneralActivity extends IlvGeneralNode implements IlvActivity {
    private IlvTimeInterval interval;

    public IlvGeneralActivity(String id, String name, Date start, Date end) {
        super(id, name);
        this.interval = new IlvTimeInterval(start, end);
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

    public void setProperty(String key, Object value) {
        fire(new ActivityUserPropertyEvent(source(), this, true));
        properties.put(key, value);
        fire(new ActivityUserPropertyEvent(source(), this, false));
    }

    private void fire(ActivityEvent event) {
        if (model != null)
            model.fireActivityChanged(event);
    }
}
