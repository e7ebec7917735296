// Stand-in for the Gantt charting library's IlvGanttSheet: the right part of a chart. It paints the
// row backgrounds, then each bar through the renderer that the chart's factory gives for its
// activity; a press selects a bar through its renderer, and a selection that holds a reshape
// interactor lets the mouse drag the bar. Tool tips come from the renderers.
package ilog.views.gantt.graphic;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.gantt.IlvDuration;
import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvTimeInterval;
import ilog.views.gantt.graphic.grid.IlvHorizontalGanttGrid;
import ilog.views.gantt.graphic.interactor.IlvActivityGraphicReshapeInteractor;
import ilog.views.gantt.graphic.interactor.IlvGanttSelectInteractor;
import ilog.views.gantt.graphic.renderer.IlvActivityRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class IlvGanttSheet extends JComponent {
    private static final Color SELECTION = new Color(0, 90, 200);

    private final IlvHierarchyChart chart;
    private final IlvHorizontalGanttGrid grid = new IlvHorizontalGanttGrid();
    private final IlvGanttSelectInteractor interactor = new IlvGanttSelectInteractor();
    /** The graphics of the visible rows, by the activity or reservation each bar shows. */
    private Map<Object, IlvActivityGraphic> graphics = new LinkedHashMap<Object, IlvActivityGraphic>();
    private IlvActivityGraphicReshapeInteractor drag;

    public IlvGanttSheet(IlvHierarchyChart chart) {
        this.chart = chart;
        setOpaque(true);
        setBackground(Color.WHITE);
        ToolTipManager.sharedInstance().registerComponent(this);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e))
                    pressed(new IlvPoint(e.getX(), e.getY()), e.isControlDown());
            }

            public void mouseDragged(MouseEvent e) {
                if (drag != null)
                    drag.dragged(new IlvPoint(e.getX(), e.getY()));
            }

            public void mouseReleased(MouseEvent e) {
                drag = null;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public IlvHierarchyChart getChart() {
        return chart;
    }

    public IlvHorizontalGanttGrid getHorizontalGrid() {
        return grid;
    }

    public IlvGanttSelectInteractor getInteractor() {
        return interactor;
    }

    public IlvDuration getVisibleDuration() {
        return chart.getVisibleInterval().getDuration();
    }

    /** Maps the chart's visible interval onto the sheet's width. */
    public IlvTransformer getTransformer() {
        IlvTimeInterval visible = chart.getVisibleInterval();
        double scale = (double) Math.max(getWidth(), 1) / visible.getDuration().getMillis();
        return new IlvTransformer(scale, -visible.getStart().getTime() * scale);
    }

    /** The graphic of the bar that shows an activity (Gantt chart) or a reservation (schedule chart). */
    public IlvActivityGraphic getGraphic(Object bar) {
        return graphics.get(bar);
    }

    /** Called by the chart when its rows change: one graphic per bar, the same one as before if it was shown. */
    public void rowsChanged() {
        Map<Object, IlvActivityGraphic> old = graphics;
        graphics = new LinkedHashMap<Object, IlvActivityGraphic>();
        for (int row = 0; row < chart.getVisibleRowCount(); row++) {
            for (Object bar : chart.getBars(chart.getVisibleRow(row))) {
                IlvActivityGraphic graphic = old.get(bar);
                if (graphic == null)
                    graphic = new IlvActivityGraphic(this, bar);
                graphic.row = row;
                graphics.put(bar, graphic);
            }
        }
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(400, chart.getVisibleRowCount() * chart.getRowHeight());
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        grid.draw(g, chart.getVisibleRowCount(), chart.getRowHeight(), getWidth());
        IlvTransformer t = getTransformer();
        for (IlvActivityGraphic graphic : graphics.values())
            renderer(graphic).draw(g, graphic, t);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(SELECTION);
        g2.setStroke(new BasicStroke(2));
        for (IlvActivityGraphic graphic : graphics.values()) {
            if (chart.isSelected(graphic)) {
                IlvRect r = graphic.getDefinitionRect(t);
                g2.drawRect((int) r.x - 2, (int) r.y - 2, (int) r.width + 4, (int) r.height + 4);
            }
        }
        chart.paintSheet(g2, t);
        g2.dispose();
    }

    public String getToolTipText(MouseEvent e) {
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        IlvActivityGraphic graphic = graphicAt(p);
        return graphic == null ? null : renderer(graphic).getToolTipText(graphic, p, getTransformer());
    }

    private void pressed(IlvPoint p, boolean control) {
        drag = null;
        IlvActivityGraphic graphic = graphicAt(p);
        if (graphic == null) {
            chart.sheetPressed(p, getTransformer());
        } else {
            IlvSelection selection = renderer(graphic).makeSelection(graphic);
            chart.barPressed(graphic, control && interactor.isMultipleSelectionMode());
            if (selection.getObjectInteractor() instanceof IlvActivityGraphicReshapeInteractor) {
                drag = (IlvActivityGraphicReshapeInteractor) selection.getObjectInteractor();
                drag.pressed(this, graphic, p);
            }
        }
        repaint();
    }

    /** The topmost bar under the point: the last one painted there. */
    private IlvActivityGraphic graphicAt(IlvPoint p) {
        IlvTransformer t = getTransformer();
        List<IlvActivityGraphic> list = new ArrayList<IlvActivityGraphic>(graphics.values());
        for (int i = list.size() - 1; i >= 0; i--)
            if (list.get(i).getDefinitionRect(t).contains(p))
                return list.get(i);
        return null;
    }

    private IlvActivityRenderer renderer(IlvActivityGraphic graphic) {
        return chart.getActivityRendererFactory().createActivityRenderer(graphic.getActivity());
    }
}
