/*
 * Opens a fresh panel on data/1.xml before each test and checks its view commands on both charts.
 * Collapsing and expanding change the rows of the activity chart and the resource schedule, and
 * zooming moves the schedule's interval with the Gantt chart's. A partial session applied through
 * handle() updates one activity in place. Synthetic mouse events drive the tooltip and
 * double-click tests, which read back the visible interval or the event text the panel prints.
 */
package com.branerix.gantt;

import static com.branerix.gantt.Panels.gantt;
import static com.branerix.gantt.Panels.parse;
import static com.branerix.gantt.Panels.printed;
import static com.branerix.gantt.Panels.rows;
import static com.branerix.gantt.Panels.schedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.views.IlvRect;
import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvTimeInterval;
import ilog.views.gantt.graphic.IlvGanttSheet;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class ChartTest {
    private GanttPanel panel;

    @Before
    public void open() throws Exception {
        panel = new GanttPanel(Panels.session("data/1.xml"), null);
    }

    @Test
    public void collapseAllAndExpandAllChangeTheVisibleRows() {
        // Collapse-all leaves the root and its direct children in each chart. Expand-all brings
        // back every descendant, in model order.
        panel.onCollapseAll();
        assertEquals("P A1 A2 A3", rows(gantt(panel)));
        assertEquals("R RA RM", rows(schedule(panel)));
        panel.onExpandAll();
        assertEquals("P A1 A11 A12 A2 A21 A22 A23 A3", rows(gantt(panel)));
        assertEquals("R RA R1 R2 RM M1 M2", rows(schedule(panel)));
    }

    @Test
    public void zoomInHalvesTheVisibleDurationAboutItsCentreAndTheScheduleFollows() {
        IlvTimeInterval before = gantt(panel).getVisibleInterval();
        panel.onZoomIn();
        IlvTimeInterval after = gantt(panel).getVisibleInterval();
        assertEquals(before.getDuration().getMillis() / 2, after.getDuration().getMillis());
        // The zoom keeps the centre fixed: the duration D halves and the start moves forward by
        // D/4. For example, a 40-day window from day 0 becomes a 20-day window from day 10, still
        // centred on day 20.
        assertEquals(before.getStart().getTime() + before.getDuration().getMillis() / 4, after.getStart().getTime());
        // The schedule chart gets the Gantt chart's new start and duration, not a zoom of its own.
        assertEquals(after.getStart(), schedule(panel).getVisibleInterval().getStart());
        assertEquals(after.getDuration().getMillis(), schedule(panel).getVisibleInterval().getDuration().getMillis());
        panel.onZoomOut();
        // Zooming out after zooming in restores the original duration, so zoom out doubles what
        // zoom in halved.
        assertEquals(before.getDuration().getMillis(), schedule(panel).getVisibleInterval().getDuration().getMillis());
    }

    /**
     * Finds the column by its header name, so the test does not depend on the column order.
     */
    private static Object cell(JTable table, int row, String column) {
        return table.getValueAt(row, table.getColumnModel().getColumnIndex(column));
    }

    @Test
    public void aChangedActivityReachesTheRowsAndTheStartAndEndCells() throws Exception {
        // The update names only A11, yet it renames and retimes the existing row; with all rows
        // expanded, A11 is visible row 2 (P, A1, A11).
        panel.handle(parse("<SESSION ID=\"S1\"><ACTIVITIES DATEFORMAT=\"dd-MM-yyyy HH:mm\">"
                + "<ACTIVITY ID=\"A11\" NAME=\"Specification\" START=\"02-03-2027 09:30\" END=\"05-03-2027 12:00\"/>"
                + "</ACTIVITIES></SESSION>"));
        JTable table = gantt(panel).getTable();
        assertEquals("Specification", gantt(panel).getVisibleRow(2).getName());
        // The table shows dates in the default locale's medium date-time form, so the expected
        // text is formatted the same way rather than written out, and the test holds in any
        // locale.
        DateFormat shown = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        SimpleDateFormat given = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        assertEquals(shown.format(given.parse("02-03-2027 09:30")), cell(table, 2, "Start"));
        assertEquals(shown.format(given.parse("05-03-2027 12:00")), cell(table, 2, "End"));
        // The resource column still shows the name from the original session, because the update
        // carried no reservation.
        assertEquals("Alice", cell(table, 2, "Resource"));
    }

    @Test
    public void aBarsToolTipShowsTheTooltipTextInPlaceOfANameWithParentheses() {
        panel.handle(parse("<SESSION ID=\"S1\"><ACTIVITIES DATEFORMAT=\"dd-MM-yyyy HH:mm\">"
                + "<ACTIVITY ID=\"A11\" NAME=\"Blast (redo)\" START=\"01-03-2027 08:00\" END=\"04-03-2027 17:00\">"
                + "<PROPERTY ID=\"TOOLTIP\" VALUE=\"Grit blast, $5 a square metre\"/></ACTIVITY></ACTIVITIES></SESSION>"));
        IlvGanttSheet sheet = gantt(panel).getGanttSheet();
        // The sheet is given a size so that the transformer yields a bar rectangle; the mouse
        // event is then placed at the bar's centre.
        sheet.setSize(1000, 400);
        IlvRect bar = sheet.getGraphic(gantt(panel).getVisibleRow(2)).getDefinitionRect(sheet.getTransformer());
        String tip = sheet.getToolTipText(new MouseEvent(sheet, MouseEvent.MOUSE_MOVED, 0, 0,
                (int) (bar.x + bar.width / 2), (int) (bar.y + bar.height / 2), 0, false));
        assertTrue(tip, tip.startsWith("Grit blast, $5 a square metre"));
    }

    private static void doubleClick(Component source) {
        // Click count 2 at (5, 5), dispatched straight to the component rather than posted to the
        // event queue.
        source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
    }

    @Test
    public void aDoubleClickOnTheSheetSendsTheSelectedLeafsAction() throws Exception {
        // Visible row 3 is the leaf A12, so the printed event names A12.
        gantt(panel).selectRow(gantt(panel).getVisibleRow(3), true);
        assertEquals("<EVENT ID=\"plcm.event\" TYPE=\"activity.action.performed\"><ACTIVITY ID=\"A12\" /></EVENT>",
                printed(() -> doubleClick(gantt(panel).getGanttSheet())).trim());
    }

    @Test
    public void aDoubleClickOnATableRowZoomsOntoTheActivityWithA10PercentMargin() throws Exception {
        IlvActivity drawings = (IlvActivity) gantt(panel).getVisibleRow(3);
        gantt(panel).selectRow(drawings, true);
        doubleClick(gantt(panel).getTable());
        // Waits for the stepped zoom: a pause, then three empty invokeAndWait calls, each of which
        // returns only after the events queued before it.
        Thread.sleep(700);
        for (int i = 0; i < 3; i++)
            EventQueue.invokeAndWait(() -> { });
        // Expected window: start minus 10% of the duration, length 1.2 times the duration. A
        // 10-day activity gives a 12-day window starting one day early.
        long start = drawings.getStartTime().getTime(), duration = drawings.getEndTime().getTime() - start;
        IlvTimeInterval zoomed = gantt(panel).getVisibleInterval();
        // The zoom steps are computed in float, which may miss by a few milliseconds.
        assertEquals(start - 0.1 * duration, zoomed.getStart().getTime(), 1000);
        assertEquals(duration * 1.2, zoomed.getDuration().getMillis(), 1000);
    }
}
