package com.branerix.gantt;

import static com.branerix.gantt.Panels.gantt;
import static com.branerix.gantt.Panels.schedule;
import static org.junit.Assert.assertEquals;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;

import java.text.SimpleDateFormat;
import java.util.Iterator;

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
        IlvActivity requirements = model.getChildActivity(model.getChildActivity(root, 0), 0);
        assertEquals("Requirements", requirements.getName());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        assertEquals(format.parse("01-03-2027 08:00"), requirements.getStartTime());
        assertEquals(format.parse("04-03-2027 17:00"), requirements.getEndTime());

        IlvGanttModel resources = schedule(panel).getGanttModel();
        IlvResource alice = resources.getChildResource(resources.getChildResource(resources.getRootResource(), 0), 0);
        assertEquals("Alice", alice.getName());
        StringBuilder reserved = new StringBuilder();
        for (Iterator i = resources.reservationIterator(alice); i.hasNext();)
            reserved.append(((IlvReservation) i.next()).getActivity().getID()).append(' ');
        assertEquals("A11 A12 A3 ", reserved.toString());
    }
}
