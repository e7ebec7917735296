// Stand-in for the Gantt charting library's IlvTimeInterval: a start and an end date. The dates are
// copied in and out, so callers may change the ones they hold.
package ilog.views.gantt;

import java.util.Date;

public class IlvTimeInterval {
    private final long start;
    private final long end;

    public IlvTimeInterval(Date start, Date end) {
        this.start = start.getTime();
        this.end = end.getTime();
    }

    public Date getStart() {
        return new Date(start);
    }

    public Date getEnd() {
        return new Date(end);
    }

    public IlvDuration getDuration() {
        return new IlvDuration(end - start);
    }
}
