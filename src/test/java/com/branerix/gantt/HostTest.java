/*
 * Runs the panel inside the host's plan-chart form, with a Framework created first so the form
 * finds the host's texts. Deleting a selected activity prints the request the form sends, carrying
 * the event. The form then applies the answer, and the activity leaves both the model and the
 * visible rows.
 */
package com.branerix.gantt;

import static com.branerix.gantt.Panels.gantt;
import static com.branerix.gantt.Panels.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravio.webtop.client.Framework;
import com.calravio.webtop.client.init.Webtop;

import ilog.views.gantt.IlvActivity;

import java.awt.Font;
import java.util.Properties;

import javax.swing.JPanel;

import org.junit.Test;

/** The panel in the host's form: events go to the ERP stand-in as requests, and its answer is applied. */
public class HostTest {
    @Test
    public void aDeletedActivityReachesTheFormAsARequestAndTheAnswerRemovesIt() throws Exception {
        Properties texts = new Properties();
        // Becomes the first tab's title; without it, getResource would return the key itself.
        texts.setProperty("PLANCHART.gantt", "Plan");
        new Framework(null, new JPanel(), new Font("Dialog", Font.PLAIN, 12), texts);
        Webtop.PlanChartForm form = new Webtop.PlanChartForm();
        form.open(Panels.session("data/1.xml"));
        // The form holds the panel as its first child.
        final GanttPanel panel = (GanttPanel) form.getComponent(0);
        assertEquals("Plan", Panels.tabs(panel).getTitleAt(0));

        IlvActivity requirements = (IlvActivity) gantt(panel).getVisibleRow(2);
        gantt(panel).selectRow(requirements, true);
        String printed = printed(() -> panel.onDelete());
        assertTrue(printed, printed.contains("DataServlet (erp) {method=callBusinessLogic, sessionId=S1, eventId1="
                + "<EVENT ID=\"plcm.event\" TYPE=\"activity.deleted\"><ACTIVITY ID=\"A11\" /></EVENT>}"));
        assertFalse(gantt(panel).getGanttModel().contains(requirements));
        // A11 is gone from the rows, and its sibling A12 stays under A1.
        assertEquals("P A1 A12 A2 A21 A22 A23 A3", Panels.rows(gantt(panel)));
    }
}
