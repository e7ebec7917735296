/*
 * Tests SortGanttModel, a view over an IlvDefaultGanttModel that shows each parent's children in
 * comparator order. The view turns the wrapped model's events into events with sorted indices. A
 * listener records every hierarchy event the view fires, and replayMoves applies the recorded
 * moves to a list in the old order to prove they reach the new one. The cases cover each sort key,
 * switching comparators, changing a key, inserts and removals, one view stacked on another with no
 * comparator, and resource comparators. The wrapped model's own order never changes.
 */
package com.branerix.gantt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.event.ActivitiesInsertedEvent;
import ilog.views.gantt.event.ActivitiesRemovedEvent;
import ilog.views.gantt.event.ActivityHierarchyListener;
import ilog.views.gantt.event.ActivityMovedEvent;
import ilog.views.gantt.model.IlvDefaultGanttModel;
import ilog.views.gantt.model.general.IlvGeneralActivity;
import ilog.views.gantt.model.general.IlvGeneralResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SortGanttModelTest {
    /**
     * Milliseconds per day; dates are whole-day offsets from the epoch.
     */
    private static final long DAY = 86400000L;

    private IlvDefaultGanttModel model;
    private IlvGeneralActivity root;
    private final List<Object> events = new ArrayList<Object>();

    /** Children in model order C, A, B; each sort key gives another order. */
    @Before
    public void setUp() {
        model = new IlvDefaultGanttModel(10, 10, 10, 10);
        root = activity("P", 0, 10, null);
        model.setRootActivity(root);
        // Children C (days 2–4, key b), A (3–9, a) and B (1–6, c) give orders BCA by start, CBA by
        // end and ACB by key.
        model.addActivity(activity("C", 2, 4, "b"), root);
        model.addActivity(activity("A", 3, 9, "a"), root);
        model.addActivity(activity("B", 1, 6, "c"), root);
    }

    private static IlvGeneralActivity activity(String name, int startDay, int endDay, String key) {
        // The ID is the same as the name.
        IlvGeneralActivity a = new IlvGeneralActivity(name, name, new Date(startDay * DAY), new Date(endDay * DAY));
        a.setProperty("KEY", key);
        return a;
    }

    private static String names(IlvGanttModel m, IlvHierarchyNode parent) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < m.getChildCount(parent); i++)
            s.append(m.getChild(parent, i).getName());
        return s.toString();
    }

    /**
     * A null comparator is accepted and keeps the model order.
     */
    private SortGanttModel sorted(SortGanttModel.ActivityComparator comparator) {
        return listen(new SortGanttModel(model, comparator));
    }

    private SortGanttModel listen(SortGanttModel sorted) {
        sorted.addActivityHierarchyListener(new ActivityHierarchyListener() {
            public void activitiesInserted(ActivitiesInsertedEvent e) {
                events.add(e);
            }

            public void activitiesRemoved(ActivitiesRemovedEvent e) {
                events.add(e);
            }

            public void activityMoved(ActivityMovedEvent e) {
                events.add(e);
            }
        });
        return sorted;
    }

    private static SortGanttModel.ActivityComparator by(String key) {
        SortGanttModel.ActivityComparator c = new SortGanttModel.ActivityComparator();
        // "name" leaves the comparator at its default; any other word except "start" and "end" is
        // taken as a property key.
        if (key.equals("start"))
            c.setCompareStartTimes();
        else if (key.equals("end"))
            c.setCompareEndTimes();
        else if (!key.equals("name"))
            c.setCompareProperties(key);
        return c;
    }

    /** Replays the move events on a list in the old order. */
    private String replayMoves(String oldOrder) {
        // split("") yields one string per character, so replays work only with one-letter names.
        List<String> order = new ArrayList<String>(Arrays.asList(oldOrder.split("")));
        for (Object e : events) {
            ActivityMovedEvent moved = (ActivityMovedEvent) e;
            // Each move must take the named activity from its old index before it is inserted at
            // the new one. For example, CAB goes to ABC.
            assertEquals(moved.getActivity().getName(), order.remove(moved.getOldIndex()));
            order.add(moved.getNewIndex(), moved.getActivity().getName());
        }
        // Cleared so that the next replay sees only the next change's moves.
        events.clear();
        return String.join("", order);
    }

    @Test
    public void childrenComeBackSortedByEachKey() {
        assertEquals("ABC", names(sorted(by("name")), root));
        assertEquals("BCA", names(sorted(by("start")), root));
        assertEquals("CBA", names(sorted(by("end")), root));
        assertEquals("ACB", names(sorted(by("KEY")), root));
        // The wrapped model stays in insertion order.
        assertEquals("CAB", names(model, root));
    }

    @Test
    public void changingTheComparatorFiresMovesToTheNewOrderAndNullRestoresTheModelOrder() {
        SortGanttModel sorted = sorted(null);
        sorted.setActivityComparator(by("name"));
        assertEquals("ABC", replayMoves("CAB"));
        sorted.setActivityComparator(by("end"));
        assertEquals("CBA", replayMoves("ABC"));
        // Removing the comparator fires the moves back to the model order, CAB.
        sorted.setActivityComparator(null);
        assertEquals("CAB", replayMoves("CBA"));
        assertEquals("CAB", names(sorted, root));
    }

    @Test
    public void changingASortKeyFiresOneMoveToTheNewPlace() {
        SortGanttModel sorted = sorted(by("name"));
        ((IlvGeneralActivity) model.getChildActivity(root, 0)).setName("AA");
        assertEquals(1, events.size());
        ActivityMovedEvent moved = (ActivityMovedEvent) events.get(0);
        assertEquals(2, moved.getOldIndex());
        assertEquals(1, moved.getNewIndex());
        assertEquals("AAAB", names(sorted, root));

        events.clear();
        ((IlvGeneralActivity) model.getChildActivity(root, 2)).setProperty("KEY", "z");
        assertEquals("a property change does not move a child sorted by name", 0, events.size());
    }

    @Test
    public void insertedAndRemovedChildrenKeepTheSortedOrder() {
        SortGanttModel sorted = sorted(by("name"));
        // BB lands between B and C; the insert event names the parent, root.
        model.addActivity(activity("BB", 0, 1, null), root);
        assertEquals("ABBBC", names(sorted, root));
        assertEquals(root, ((ActivitiesInsertedEvent) events.get(0)).getActivity());

        // Model order is now C, A, B, BB, so index 2 is B, which sits at index 1 in the sorted
        // order A, B, BB, C.
        IlvActivity b = model.getChildActivity(root, 2);
        model.removeActivity(b);
        ActivitiesRemovedEvent removed = (ActivitiesRemovedEvent) events.get(1);
        assertArrayEquals("index in the sorted order, not the model's", new int[] {1}, removed.getChildIndices());
        assertEquals("ABBC", names(sorted, root));
    }

    @Test
    public void withoutAComparatorMovesAndRemovalsKeepTheUnderlyingIndices() {
        // The outer view has no comparator, so it passes on the inner view's moves and indices.
        SortGanttModel inner = new SortGanttModel(model);
        SortGanttModel outer = listen(new SortGanttModel(inner));
        inner.setActivityComparator(by("name"));
        assertEquals("ABC", replayMoves("CAB"));
        assertEquals("ABC", names(outer, root));

        // Model child 1 is A, which the inner view shows first, so the outer view reports index 0.
        model.removeActivity(model.getChildActivity(root, 1));
        assertArrayEquals("A was first in the order shown", new int[] {0},
                ((ActivitiesRemovedEvent) events.get(0)).getChildIndices());
    }

    @Test
    public void resourcesSortByNameAndByQuantity() {
        IlvGeneralResource plant = new IlvGeneralResource("R", "Plant");
        model.setRootResource(plant);
        String[] names = {"Zed", "Amy", "Max"};
        for (int i = 0; i < names.length; i++) {
            IlvGeneralResource r = new IlvGeneralResource(names[i], names[i]);
            // Quantities are Zed 0.2, Amy 0.5 and Max 0.3, so ascending quantity gives Zed, Max,
            // Amy; the default comparator sorts by name.
            r.setQuantity(new float[] {0.2f, 0.5f, 0.3f}[i]);
            model.addResource(r, plant);
        }
        SortGanttModel.ResourceComparator byName = new SortGanttModel.ResourceComparator();
        assertEquals("AmyMaxZed", names(new SortGanttModel(model, byName), plant));
        SortGanttModel.ResourceComparator byQuantity = new SortGanttModel.ResourceComparator();
        byQuantity.setCompareQuantity();
        SortGanttModel sorted = new SortGanttModel(model, byQuantity);
        assertEquals("ZedMaxAmy", names(sorted, plant));
        model.getChildResource(plant, 0).setQuantity(0.4f);
        // Zed's quantity becomes 0.4, which falls between Max at 0.3 and Amy at 0.5.
        assertEquals("MaxZedAmy", names(sorted, plant));
    }
}
