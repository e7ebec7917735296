/*
 * Checks what the panel sends after a drag: a leaf activity moved in time, a change released too
 * soon, and a reservation moved to another resource, plus the rollback when the form refuses. Each
 * test builds its own panel and changes the model directly, as a drag would. It then posts a mouse
 * release to the system queue, where the EventBlocker pushed once for the class dispatches it and
 * runs whatever stop-dragging runnable is registered. Events are captured from standard output, or
 * reach a form's handleRequest.
 */
package com.branerix.gantt;

import static com.branerix.gantt.Panels.gantt;
import static com.branerix.gantt.Panels.printed;
import static com.branerix.gantt.Panels.schedule;
import static org.junit.Assert.assertEquals;

import com.calravio.webtop.client.AbstractFormWidget;
import com.calravio.webtop.client.EventBlocker;
import com.calravio.webtop.client.Framework;
import com.calravio.webtop.client.communication.Request;

import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.model.general.IlvGeneralActivity;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Properties;

import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/** A drag ends with the mouse release that the pushed EventBlocker dispatches, as in the harness. */
public class DragTest {
    /**
     * Milliseconds in one hour.
     */
    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void pushEventBlocker() {
        // Must be installed before any release is posted, because only EventBlocker runs the
        // stop-dragging runnable after dispatching a release.
        EventBlocker.push();
    }

    private static void release(GanttPanel panel) throws Exception {
        // postEvent only queues the release. The two empty invokeAndWait calls return after it and
        // the next round of queued events have run on the event thread.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
        for (int i = 0; i < 2; i++)
            EventQueue.invokeAndWait(() -> { });
    }

    private static IlvGeneralActivity requirements(GanttPanel panel) {
        // With all rows expanded, visible row 2 is A11 (P, A1, A11).
        return (IlvGeneralActivity) gantt(panel).getVisibleRow(2);
    }

    @Test
    public void aMovedLeafActivityIsSentWithSnappedDatesWhenTheMouseIsReleased() throws Exception {
        final GanttPanel panel = new GanttPanel(Panels.session("data/1.xml"), null);
        final IlvGeneralActivity activity = requirements(panel);
        // One day and 17 minutes: the start of 01-03 08:00 becomes 02-03 08:17, but the event
        // expects 08:00, so the extra 17 minutes are snapped away. The end moves the same way,
        // from 04-03 17:00 to 05-03 17:00.
        long shift = 24 * HOUR + 17 * 60000L;
        String sent = printed(() -> {
            activity.setTimeInterval(new Date(activity.getStartTime().getTime() + shift),
                    new Date(activity.getEndTime().getTime() + shift));
            // The pause puts the release after the 200 ms window, which the next test shows
            // discards a change.
            Thread.sleep(250);
            release(panel);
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
            activity.setTimeInterval(new Date(start.getTime() + 5 * HOUR), new Date(end.getTime() + 5 * HOUR));
            // Released at once, so nothing is printed and both dates go back to their old values.
            release(panel);
        });
        assertEquals("", sent);
        assertEquals(start, activity.getStartTime());
        assertEquals(end, activity.getEndTime());
    }

    /** Moves Alice's first reservation (A11) onto Bob, as the schedule sheet's vertical drag does, and releases the mouse. */
    private static IlvReservation dragAlicesFirstReservationToBob(GanttPanel panel) throws Exception {
        // Schedule rows run R, RA, R1, R2, so rows 2 and 3 are R1 and R2; R1's first reservation
        // is A11's.
        IlvResource alice = (IlvResource) schedule(panel).getVisibleRow(2), bob = (IlvResource) schedule(panel).getVisibleRow(3);
        IlvReservation reservation = (IlvReservation) schedule(panel).getGanttModel().reservationIterator(alice).next();
        reservation.setResource(bob);
        release(panel);
        return reservation;
    }

    @Test
    public void aReservationMovedToAnotherResourceIsSentWhenTheMouseIsReleased() throws Exception {
        final GanttPanel panel = new GanttPanel(Panels.session("data/1.xml"), null);
        String sent = printed(() -> dragAlicesFirstReservationToBob(panel));
        assertEquals("<EVENT ID=\"plcm.event\" TYPE=\"reservation.changed\"><RESERVATION ACTIVITY=\"A11\""
                + " OLDRESOURCE=\"R1\" NEWRESOURCE=\"R2\" /></EVENT>", sent.trim());
    }

    /** A form whose server refuses every event. */
    public static class RefusingForm extends AbstractFormWidget {
        /**
         * Assigned after construction, because the panel itself takes the form in its constructor.
         */
        GanttPanel panel;

        public void handleRequest(String sessionId, Request request) {
            // Answers every request at once with a session for the same ID that asks for the last
            // event to be rolled back.
            panel.handle(Panels.parse("<SESSION ID=\"" + sessionId + "\" ROLLBACK_LAST_EVENT=\"true\"/>"));
        }
    }

    @Test
    public void aReservationChangeThatTheServerRefusesGoesBackToItsOldResource() throws Exception {
        // The constructor sets the static instance that Framework.getInstance returns, so it runs
        // before the form-backed panel is made.
        new Framework(null, new JPanel(), new Font("Dialog", Font.PLAIN, 12), new Properties());
        RefusingForm form = new RefusingForm();
        form.panel = new GanttPanel(Panels.session("data/1.xml"), form);
        IlvReservation reservation = dragAlicesFirstReservationToBob(form.panel);
        // The same reservation object is back on R1 after the refusal.
        assertEquals("R1", reservation.getResource().getID());
    }
}
