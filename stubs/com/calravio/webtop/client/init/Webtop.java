// Stand-in for the webtop client's host program: one frame with one form that holds the planning
// chart of the session file named by args[0], and menus that call the panel's public calls. The
// form answers each request as the ERP server stand-in: it prints the request and accepts the
// event by handing <SESSION ID="..."/> back to the panel.
package com.calravio.webtop.client.init;

import com.branerix.gantt.GanttPanel;
import com.calravio.webtop.client.AbstractFormWidget;
import com.calravio.webtop.client.EventBlocker;
import com.calravio.webtop.client.Framework;
import com.calravio.webtop.client.communication.Request;
import com.calravio.webtop.client.xml.XMLElement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Webtop {
    private static JFrame frame;

    /** The host frame's position on the screen. */
    public static int getLeft() {
        return frame.getX();
    }

    public static int getTop() {
        return frame.getY();
    }

    public static void main(String[] args) throws Exception {
        XMLElement session = new XMLElement();
        session.parseFromReader(new FileReader(args[0]));

        frame = new JFrame("Webtop");
        JPanel workbook = new JPanel(new BorderLayout());
        Properties texts = new Properties();
        texts.setProperty("PLANCHART.gantt", "Gantt chart");
        texts.setProperty("PLANCHART.schedule", "Resource schedule");
        texts.setProperty("PLANCHART.nosorting", "Unsorted");
        new Framework(frame, workbook, new Font("Dialog", Font.PLAIN, 12), texts);
        EventBlocker.push();

        PlanChartForm form = new PlanChartForm();
        form.open(session);
        workbook.add(form, BorderLayout.CENTER);
        frame.setContentPane(workbook);
        frame.setJMenuBar(form.createMenuBar());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1100, 800);
        frame.setVisible(true);
    }

    /** The host's form holding the planning chart. */
    public static class PlanChartForm extends AbstractFormWidget {
        private GanttPanel panel;
        private final JCheckBoxMenuItem showCompletions = new JCheckBoxMenuItem("Show completions");
        private final JMenu sortMenu = new JMenu("Sort");

        /** Shows the planning chart of a session. */
        public void open(XMLElement session) {
            setLayout(new BorderLayout());
            panel = new GanttPanel(session, this);
            add(panel, BorderLayout.CENTER);
        }

        /** Called by the panel with every request it sends; answered here as the ERP server stand-in. */
        public void handleRequest(String sessionId, Request request) {
            System.out.println("request: " + request);
            XMLElement answer = new XMLElement();
            answer.parseString("<SESSION ID=\"" + sessionId + "\"/>");
            System.out.println("ERP answer: <SESSION ID=\"" + sessionId + "\"/>");
            panel.handle(answer);
        }

        /** Called by the panel whenever it shows or hides its completion lines. */
        public void setShowCompletions(Object panel, Boolean show) {
            showCompletions.setEnabled(((GanttPanel) panel).hasCompletions());
            showCompletions.setSelected(show.booleanValue());
        }

        JMenuBar createMenuBar() {
            JMenuBar bar = new JMenuBar();
            JMenu file = new JMenu("File");
            item(file, "Export...", () -> panel.onExport());
            item(file, "Print...", () -> panel.onPrint());
            item(file, "Print preview", () -> panel.onPrintPreview());
            JMenu edit = new JMenu("Edit");
            item(edit, "Delete", () -> panel.onDelete());
            JMenu view = new JMenu("View");
            item(view, "Zoom in", () -> panel.onZoomIn());
            item(view, "Zoom out", () -> panel.onZoomOut());
            item(view, "Zoom to fit", () -> panel.onZoomToFit());
            item(view, "Expand all", () -> panel.onExpandAll());
            item(view, "Collapse all", () -> panel.onCollapseAll());
            view.add(showCompletions);
            showCompletions.addActionListener(e -> panel.onToggleShowCompletions());
            JMenu command = new JMenu("Command");
            item(command, "Reschedule selection", () -> panel.handleCommand("plan.reschedule", "command"));
            panel.addChartSelectionListener(e -> fillSortMenu());
            fillSortMenu();
            bar.add(file);
            bar.add(edit);
            bar.add(view);
            bar.add(sortMenu);
            bar.add(command);
            return bar;
        }

        /** The sort menu holds the sort items of the chart on show. */
        private void fillSortMenu() {
            sortMenu.removeAll();
            for (Enumeration<AbstractButton> e = panel.getSortMenu().getElements(); e.hasMoreElements();)
                sortMenu.add(e.nextElement());
        }

        private static void item(JMenu menu, String text, Runnable action) {
            JMenuItem item = new JMenuItem(text);
            item.addActionListener(e -> action.run());
            menu.add(item);
        }
    }
}
