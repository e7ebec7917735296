package com.branerix.gantt;

import com.calravio.webtop.client.xml.XMLElement;

import ilog.views.gantt.IlvGanttChart;
import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvScheduleChart;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JTabbedPane;

/** Opens panels on session files as the harness does, and reads them back. */
final class Panels {
    private Panels() {
    }

    static XMLElement session(String file) throws IOException {
        XMLElement session = new XMLElement();
        session.parseFromReader(new FileReader(file));
        return session;
    }

    static XMLElement parse(String xml) {
        XMLElement session = new XMLElement();
        session.parseString(xml);
        return session;
    }

    static JTabbedPane tabs(GanttPanel panel) {
        return (JTabbedPane) panel.getComponent(0);
    }

    static IlvGanttChart gantt(GanttPanel panel) {
        return (IlvGanttChart) tabs(panel).getComponentAt(0);
    }

    static IlvScheduleChart schedule(GanttPanel panel) {
        return (IlvScheduleChart) tabs(panel).getComponentAt(1);
    }

    /** The IDs of the chart's visible rows, in order. */
    static String rows(IlvHierarchyChart chart) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < chart.getVisibleRowCount(); i++)
            ids.append(i > 0 ? " " : "").append(chart.getVisibleRow(i).getID());
        return ids.toString();
    }

    /** An action of a test, which may throw. */
    interface Action {
        void run() throws Exception;
    }

    /** What the action prints to standard output, where the harness's panel sends its events. */
    static String printed(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
