package com.branerix.gantt;

import static com.branerix.gantt.Panels.gantt;
import static com.branerix.gantt.Panels.printed;
import static org.junit.Assert.assertEquals;

import com.calravio.webtop.client.EventBlocker;

import ilog.views.gantt.model.general.IlvGeneralActivity;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** A drag ends with the mouse release that the pushed EventBlocker dispatches, as in the harness. */
public class DragTest {
    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void pushEventBlocker() {
        EventBlocker.push();
    }

    private static void release(GanttPanel panel) throws Exception {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
        for (int i = 0; i < 2; i++)
            EventQueue.invokeAndWait(() -> { });
    }

    private static IlvGeneralActivity requirements(GanttPanel panel) {
        return (IlvGeneralActivity) gantt(panel).getVisibleRow(2);
    }

    @Test
    public void aMovedLeafActivityIsSentWithSnappedDatesWhenTheMouseIsReleased() throws Exception {
        final GanttPanel panel = new GanttPanel(Panels.session("data/1.xml"), null);
        final IlvGeneralActivity activity = requirements(panel);
        long shift = 24 * HOUR + 17 * 60000L;
        String sent = printed(() -> {
            try {
                activity.setTimeInterval(new Date(activity.getStartTime().getTime() + shift),
                        new Date(activity.getEndTime().getTime() + shift));
                Thread.sleep(250);
                release(panel);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("<EVENT ID=\"plcm.event\" TYPE=\"activity.moved\"><ACTIVITY ID=\"A11\" DATEFORMAT=\"dd-MM-yyyy HH:mm\""
                + " NEWSTART=\"02-03-2027 08:00\" NEWEND=\"05-03-2027 17:00\" /></EVENT>", sent.trim());
    }

    @Test
    public void aChangeReleasedWithin200MillisecondsIsNotSentAndSnapsBack() throws Exception {
        final GanttPanel panel = new GanttPanel(Panels.session("data/1.xml"), null);
        final IlvGeneralActivity activity = requirements(panel);
        Date start = activity.getStartTime(), end = activity.getEndTime();
        String sent = printed(() -> {
            try {
                activity.setTimeInterval(new Date(start.getTime() + 5 * HOUR), new Date(end.getTime() + 5 * HOUR));
                release(panel);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("", sent);
        assertEquals(start, activity.getStartTime());
        assertEquals(end, activity.getEndTime());
    }
}
