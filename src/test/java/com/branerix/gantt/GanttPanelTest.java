/*
 * Checks how a GanttPanel builds its two charts from session XML and updates them. The activity
 * tree gets its dates, and the resources get their reservations. A later session renames, retimes,
 * adds and deletes, and a rebuild keeps the selection. The panel's outgoing XML is also checked:
 * delete events and a menu command carrying the selection, along with the effect of the sort menu
 * and the completions toggle on rows. Each test starts from a panel on data/1.xml with no form, so
 * events are only printed to standard output.
 */
package com.branerix.gantt;

import static com.branerix.gantt.Panels.gantt;
import static com.branerix.gantt.Panels.schedule;
import static com.branerix.gantt.Panels.parse;
import static com.branerix.gantt.Panels.printed;
import static com.branerix.gantt.Panels.rows;
import static com.branerix.gantt.Panels.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;

import org.junit.Before;
import org.junit.Test;

public class GanttPanelTest {
    private GanttPanel panel;

    @Before
    public void open() throws Exception {
        panel = new GanttPanel(Panels.session("data/1.xml"), null);
    }

    @Test
    public void showsTheActivityTreeAndTheResourcesWithTheirReservations() throws Exception {
        IlvGanttModel model = gantt(panel).getGanttModel();
        IlvActivity root = model.getRootActivity();
        assertEquals("Plant upgrade", root.getName());
        assertEquals(3, model.getChildActivityCount(root));
        // First child of the root's first child: A11 under A1.
        IlvActivity requirements = model.getChildActivity(model.getChildActivity(root, 0), 0);
        assertEquals("Requirements", requirements.getName());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        assertEquals(format.parse("01-03-2027 08:00"), requirements.getStartTime());
        assertEquals(format.parse("04-03-2027 17:00"), requirements.getEndTime());

        IlvGanttModel resources = schedule(panel).getGanttModel();
        IlvResource alice = resources.getChildResource(resources.getChildResource(resources.getRootResource(), 0), 0);
        assertEquals("Alice", alice.getName());
        StringBuilder reserved = new StringBuilder();
        // The iterator is untyped, so each element is cast; reservations come back in model order.
        for (Iterator i = resources.reservationIterator(alice); i.hasNext();)
            reserved.append(((IlvReservation) i.next()).getActivity().getID()).append(' ');
        assertEquals("A11 A12 A3 ", reserved.toString());
    }

    /**
     * Searches visible rows only and returns null when the ID is not shown, so it relies on rows
     * being expanded; null also serves as proof of deletion below.
     */
    private IlvActivity activity(String id) {
        for (int i = 0; i < gantt(panel).getVisibleRowCount(); i++)
            if (gantt(panel).getVisibleRow(i).getID().equals(id))
                return (IlvActivity) gantt(panel).getVisibleRow(i);
        return null;
    }

    @Test
    public void aLaterSessionRenamesRetimesAddsAndDeletes() throws Exception {
        // data/2.xml is applied on top of the open plan, not in place of it.
        panel.handle(Panels.session("data/2.xml"));
        assertEquals("Order parts and tools", activity("A21").getName());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("22-03-2027 08:00"), activity("A23").getStartTime());
        assertEquals("Painting", activity("A24").getName());
        assertNull(activity("A3"));
        assertEquals("P A1 A11 A12 A2 A21 A22 A23 A24", rows(gantt(panel)));
        assertEquals("R RA R1 R2 RM M2", rows(schedule(panel)));
        IlvGanttModel model = gantt(panel).getGanttModel();
        assertFalse("reservation R2-A21 deleted", model.reservationIterator(activity("A21")).hasNext());
        assertTrue(model.reservationIterator(activity("A24")).hasNext());
        int constraints = 0;
        // The loop header advances the iterator, so the body only counts.
        for (Iterator i = model.constraintIterator(); i.hasNext(); i.next())
            constraints++;
        assertEquals("A11-A12 deleted, A3-A23 gone with A3", 2, constraints);
    }

    @Test
    public void deletePrintsTheEventsOfTheSelectionOnly() throws Exception {
        gantt(panel).selectRow(activity("A1"), true);
        // A parent activity yields no event at all.
        assertEquals("a parent activity is not deleted", "", printed(() -> panel.onDelete()));
        gantt(panel).selectRow(activity("A11"), true);
        assertEquals("<EVENT ID=\"plcm.event\" TYPE=\"activity.deleted\"><ACTIVITY ID=\"A11\" /></EVENT>",
                printed(() -> panel.onDelete()).trim());
        // Without a form the event is only printed, so the model keeps the activity; removal waits
        // for an answer, as the host test shows.
        assertEquals("the harness has no server to accept it", "Requirements", activity("A11").getName());

        // Switching to tab 1 makes delete act on the schedule's selection: row 0 is the root R,
        // and row 3 is R2.
        tabs(panel).setSelectedIndex(1);
        schedule(panel).selectRow(schedule(panel).getVisibleRow(0), true);
        assertEquals("the root resource is not deleted", "", printed(() -> panel.onDelete()));
        schedule(panel).selectRow(schedule(panel).getVisibleRow(3), true);
        assertEquals("<EVENT ID=\"plcm.event\" TYPE=\"resource.deleted\"><RESOURCE ID=\"R2\" /></EVENT>",
                printed(() -> panel.onDelete()).trim());
    }

    /**
     * Matches menu items by component name, in the form target.key, and clicks every item that
     * matches.
     */
    private static void clickSortItem(GanttPanel panel, String name) {
        for (Enumeration<AbstractButton> e = panel.getSortMenu().getElements(); e.hasMoreElements();) {
            AbstractButton item = e.nextElement();
            if (item.getName().equals(name))
                item.doClick();
        }
    }

    @Test
    public void sortItemsReorderTheGanttRows() {
        clickSortItem(panel, "activity.name");
        // Sorting reorders siblings under each parent separately, so parents keep their children
        // beneath them; activity.none restores model order.
        assertEquals("P A3 A2 A22 A21 A23 A1 A12 A11", rows(gantt(panel)));
        clickSortItem(panel, "activity.PRIORITY");
        assertEquals("no priority first", "P A1 A11 A12 A2 A23 A22 A21 A3", rows(gantt(panel)));
        clickSortItem(panel, "activity.none");
        assertEquals("P A1 A11 A12 A2 A21 A22 A23 A3", rows(gantt(panel)));

        // A session with resources only puts the schedule chart in tab 0, and the sort menu then
        // offers resource items.
        GanttPanel scheduleOnly = new GanttPanel(parse("<SESSION ID=\"S\"><SCHEDULE TYPE=\"SCHEDULE\"><RESOURCES>"
                + "<RESOURCE ID=\"R\" NAME=\"R\"><RESOURCE ID=\"B\" NAME=\"B\"/><RESOURCE ID=\"A\" NAME=\"A\"/>"
                + "</RESOURCE></RESOURCES></SCHEDULE></SESSION>"), null);
        clickSortItem(scheduleOnly, "resource.name");
        assertEquals("a schedule-only panel offers the resource items", "R A B", rows((IlvHierarchyChart) tabs(scheduleOnly).getComponentAt(0)));
    }

    @Test
    public void toggleSwitchesRowHeightOnlyWhenThePlanHasCompletions() {
        // Each toggle moves both charts between heights 28 and 25.
        assertEquals(28, gantt(panel).getRowHeight());
        panel.onToggleShowCompletions();
        assertEquals(25, gantt(panel).getRowHeight());
        assertEquals(25, schedule(panel).getRowHeight());
        panel.onToggleShowCompletions();
        assertEquals(28, schedule(panel).getRowHeight());

        GanttPanel plain = new GanttPanel(parse("<SESSION ID=\"S\"><SCHEDULE><ACTIVITIES DATEFORMAT=\"dd-MM-yyyy\">"
                + "<ACTIVITY ID=\"P\" NAME=\"P\" START=\"01-03-2027\" END=\"02-03-2027\"/></ACTIVITIES></SCHEDULE></SESSION>"), null);
        // A plan without completions stays at 25 whichever way the toggle goes.
        assertFalse(plain.hasCompletions());
        plain.onToggleShowCompletions();
        assertEquals(25, gantt(plain).getRowHeight());
        plain.onToggleShowCompletions();
        assertEquals(25, gantt(plain).getRowHeight());
    }

    @Test
    public void selectedRowsAreSelectedAgainAfterARebuildThatDoesNotExpandAll() throws Exception {
        gantt(panel).selectRow(activity("A12"), true);
        schedule(panel).selectRow(schedule(panel).getVisibleRow(3), true);
        // Rereads the same plan without EXPAND_ALL_ROWS, so the rebuild keeps the previous
        // selection, matched by ID.
        String plan = new String(Files.readAllBytes(Paths.get("data/1.xml")), "UTF-8");
        panel.handle(parse(plan.replace("EXPAND_ALL_ROWS=\"true\"", "")));
        assertEquals("A12", gantt(panel).getSelectedActivities()[0].getID());
        assertEquals("R2", schedule(panel).getSelectedResources()[0].getID());
    }

    @Test
    public void aCommandCarriesTheSelectedActivityAndResource() throws Exception {
        gantt(panel).selectRow(activity("A12"), true);
        // Schedule row 2 is R1.
        schedule(panel).selectRow(schedule(panel).getVisibleRow(2), true);
        assertEquals("<COMMAND ID=\"C7\" TYPE=\"menu\"><CONTEXT><ACTIVITIES><ACTIVITY ID=\"A12\" /></ACTIVITIES>"
                + "<RESOURCES><RESOURCE ID=\"R1\" /></RESOURCES></CONTEXT></COMMAND>",
                printed(() -> panel.handleCommand("C7", "menu")).trim());
    }
}
