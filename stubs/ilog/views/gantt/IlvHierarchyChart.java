// Stand-in for the Gantt charting library's IlvHierarchyChart: a table of rows beside a sheet of
// bars, under the table header and a time scale, both scrolling up and down together. The rows are
// the model's tree from its root, read through the model's own child queries; a row's children show
// while it is expanded. The chart listens to its model and shows every change at once.
package ilog.views.gantt;

import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.gantt.event.ActivitiesInsertedEvent;
import ilog.views.gantt.event.ActivitiesRemovedEvent;
import ilog.views.gantt.event.ActivityEvent;
import ilog.views.gantt.event.ActivityHierarchyListener;
import ilog.views.gantt.event.ActivityListener;
import ilog.views.gantt.event.ActivityMovedEvent;
import ilog.views.gantt.event.ConstraintEvent;
import ilog.views.gantt.event.ConstraintListener;
import ilog.views.gantt.event.ReservationEvent;
import ilog.views.gantt.event.ReservationListener;
import ilog.views.gantt.event.ResourceEvent;
import ilog.views.gantt.event.ResourceListener;
import ilog.views.gantt.graphic.IlvActivityGraphic;
import ilog.views.gantt.graphic.IlvActivityRendererFactory;
import ilog.views.gantt.graphic.IlvActivitySimpleLayout;
import ilog.views.gantt.graphic.IlvGanttSheet;
import ilog.views.gantt.graphic.IlvTimeScale;
import ilog.views.gantt.property.IlvAbstractStringProperty;
import ilog.views.gantt.swing.IlvJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.Timer;

public abstract class IlvHierarchyChart extends JComponent {
    private IlvGanttModel model;
    private final IlvJTable table;
    private final IlvGanttSheet sheet;
    private final IlvTimeScale timeScale;
    private final JScrollPane scrollPane;
    private final List<IlvHierarchyNode> visibleRows = new ArrayList<IlvHierarchyNode>();
    private final Map<IlvHierarchyNode, Integer> rowLevels = new HashMap<IlvHierarchyNode, Integer>();
    private final Set<IlvHierarchyNode> expandedRows = new HashSet<IlvHierarchyNode>();
    private final ModelListener modelListener = new ModelListener();
    private long visibleStart = System.currentTimeMillis();
    private long visibleDuration = 7 * 86400000L;
    private int animationSteps;
    private Timer animation;
    private IlvActivityRendererFactory rendererFactory;
    protected IlvActivitySimpleLayout activityLayout = new IlvActivitySimpleLayout();
    private IlvTimeScrollController timeScrollController;

    protected IlvHierarchyChart() {
        table = new IlvJTable(this);
        sheet = new IlvGanttSheet(this);
        timeScale = new IlvTimeScale(this);
        JPanel tableHeader = new JPanel(new BorderLayout());
        tableHeader.add(table.getTableHeader(), BorderLayout.SOUTH);
        JPanel header = new JPanel(new BorderLayout());
        header.add(tableHeader, BorderLayout.WEST);
        header.add(timeScale, BorderLayout.CENTER);
        scrollPane = new JScrollPane(new Rows());
        scrollPane.setColumnHeaderView(header);
        scrollPane.getViewport().setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!table.getSelectionModel().isSelectionEmpty())
                rowsSelected();
            sheet.repaint();
        });
    }

    /** The table and the sheet side by side, as wide as the viewport, so they scroll up and down together. */
    private class Rows extends JPanel implements Scrollable {
        /**
         * In this stub the table and the sheet sit side by side with no divider between them,
         * unlike the library, whose chart places a divider between them that the user can move.
         */
        Rows() {
            super(new BorderLayout());
            add(table, BorderLayout.WEST);
            add(sheet, BorderLayout.CENTER);
        }

        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
            return getRowHeight();
        }

        public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
            return visible.height;
        }

        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public boolean getScrollableTracksViewportHeight() {
            return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
        }
    }

    public IlvJTable getTable() {
        return table;
    }

    public IlvGanttSheet getGanttSheet() {
        return sheet;
    }

    public IlvTimeScale getTimeScale() {
        return timeScale;
    }

    public IlvGanttModel getGanttModel() {
        return model;
    }

    /** Shows another model, with its root row expanded and nothing selected. */
    public void setGanttModel(IlvGanttModel newModel) {
        if (model != null) {
            model.removeActivityListener(modelListener);
            model.removeActivityHierarchyListener(modelListener);
            model.removeResourceListener(modelListener);
            model.removeReservationListener(modelListener);
            model.removeConstraintListener(modelListener);
        }
        model = newModel;
        expandedRows.clear();
        table.clearSelection();
        if (model != null) {
            model.addActivityListener(modelListener);
            model.addActivityHierarchyListener(modelListener);
            model.addResourceListener(modelListener);
            model.addReservationListener(modelListener);
            model.addConstraintListener(modelListener);
            if (getRootRow() != null)
                expandedRows.add(getRootRow());
        }
        refresh();
    }

    /** The top row: the model's root activity or root resource. */
    public abstract IlvHierarchyNode getRootRow();

    /** What the sheet draws in a row: activities (Gantt chart) or reservations (schedule chart). */
    public abstract List<Object> getBars(IlvHierarchyNode row);

    /** Called by the sheet when a bar is pressed. */
    public abstract void barPressed(IlvActivityGraphic graphic, boolean addToSelection);

    /** Called by the sheet when a press hits no bar. */
    public abstract void sheetPressed(IlvPoint p, IlvTransformer t);

    /** Whether the sheet draws the bar as selected. */
    public abstract boolean isSelected(IlvActivityGraphic graphic);

    /** Called by the sheet after the bars are drawn. */
    public void paintSheet(Graphics2D g, IlvTransformer t) {
    }

    /** Called when rows are selected in the table. */
    protected abstract void rowsSelected();

    /** Reads the visible rows again from the model, keeping the selected ones selected. */
    protected void refresh() {
        IlvHierarchyNode[] selected = getSelectedRows();
        visibleRows.clear();
        rowLevels.clear();
        if (getRootRow() != null)
            addVisibleRows(getRootRow(), 0);
        table.rowsChanged();
        for (IlvHierarchyNode node : selected)
            selectRow(node, true);
        sheet.rowsChanged();
        revalidate();
        repaint();
    }

    private void addVisibleRows(IlvHierarchyNode node, int level) {
        visibleRows.add(node);
        rowLevels.put(node, level);
        if (expandedRows.contains(node))
            for (int i = 0; i < model.getChildCount(node); i++)
                addVisibleRows(model.getChild(node, i), level + 1);
    }

    public int getVisibleRowCount() {
        return visibleRows.size();
    }

    public IlvHierarchyNode getVisibleRow(int index) {
        return visibleRows.get(index);
    }

    /** How deep a visible row lies under the root row (0). */
    public int getRowLevel(IlvHierarchyNode node) {
        return rowLevels.get(node);
    }

    protected int getRowIndex(IlvHierarchyNode node) {
        return visibleRows.indexOf(node);
    }

    public boolean isRowExpanded(IlvHierarchyNode node) {
        return expandedRows.contains(node);
    }

    public void expandRow(IlvHierarchyNode node) {
        expandedRows.add(node);
        refresh();
    }

    public void collapseRow(IlvHierarchyNode node) {
        expandedRows.remove(node);
        refresh();
    }

    public void expandAllRows() {
        if (getRootRow() != null)
            expandSubtree(getRootRow());
        refresh();
    }

    private void expandSubtree(IlvHierarchyNode node) {
        int count = model.getChildCount(node);
        if (count > 0)
            expandedRows.add(node);
        for (int i = 0; i < count; i++)
            expandSubtree(model.getChild(node, i));
    }

    /** Selects or deselects a visible row; a row that is not shown is left alone. */
    public void selectRow(IlvHierarchyNode node, boolean select) {
        int index = getRowIndex(node);
        if (index < 0)
            return;
        if (select)
            table.addRowSelectionInterval(index, index);
        else
            table.removeRowSelectionInterval(index, index);
    }

    public IlvHierarchyNode[] getSelectedRows() {
        List<IlvHierarchyNode> rows = new ArrayList<IlvHierarchyNode>();
        for (int index : table.getSelectedRows())
            if (index < visibleRows.size())
                rows.add(visibleRows.get(index));
        return rows.toArray(new IlvHierarchyNode[rows.size()]);
    }

    public int getRowHeight() {
        return table.getRowHeight();
    }

    public void setRowHeight(int height) {
        table.setRowHeight(height);
        sheet.revalidate();
        sheet.repaint();
    }

    public IlvTimeInterval getVisibleInterval() {
        return new IlvTimeInterval(new Date(visibleStart), new Date(visibleStart + visibleDuration));
    }

    /**
     * Shows another interval of time. With animation steps set and the chart on screen, it gets there
     * in that many steps.
     */
    public void setVisibleInterval(Date start, IlvDuration duration) {
        if (animation != null)
            animation.stop();
        final long fromStart = visibleStart, fromDuration = visibleDuration;
        final long toStart = start.getTime(), toDuration = duration.getMillis();
        if (animationSteps <= 0 || !isShowing()) {
            applyVisibleInterval(toStart, toDuration);
            return;
        }
        animation = new Timer(40, null);
        animation.addActionListener(new ActionListener() {
            private int step;

            public void actionPerformed(ActionEvent e) {
                float f = (float) ++step / animationSteps;
                applyVisibleInterval(fromStart + (long) (f * (toStart - fromStart)),
                        fromDuration + (long) (f * (toDuration - fromDuration)));
                if (step >= animationSteps)
                    animation.stop();
            }
        });
        animation.start();
    }

    /** Shows the interval at once, and hands it on to the charts scrolled with this one. */
    void applyVisibleInterval(long start, long duration) {
        visibleStart = start;
        visibleDuration = Math.max(duration, 1);
        timeScale.repaint();
        sheet.repaint();
        if (timeScrollController != null)
            timeScrollController.visibleIntervalChanged(this);
    }

    void setTimeScrollController(IlvTimeScrollController controller) {
        timeScrollController = controller;
    }

    public void setVisibleIntervalAnimationSteps(int steps) {
        animationSteps = steps;
    }

    public Action getZoomInAction() {
        return zoomAction("Zoom in", 0.5);
    }

    public Action getZoomOutAction() {
        return zoomAction("Zoom out", 2);
    }

    /** Multiplies the visible duration by the factor, about its centre. */
    private Action zoomAction(String name, final double factor) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                long duration = (long) (visibleDuration * factor);
                setVisibleInterval(new Date(visibleStart + (visibleDuration - duration) / 2), new IlvDuration(duration));
            }
        };
    }

    public IlvActivityRendererFactory getActivityRendererFactory() {
        return rendererFactory;
    }

    public void setActivityRendererFactory(IlvActivityRendererFactory factory) {
        rendererFactory = factory;
        sheet.repaint();
    }

    public IlvActivitySimpleLayout getActivityLayout() {
        return activityLayout;
    }

    public void setTableHeaderFont(Font font) {
        table.getTableHeader().setFont(font);
    }

    public void setTableHeaderBackground(Color color) {
        table.getTableHeader().setBackground(color);
    }

    public void setTableGridColor(Color color) {
        table.setGridColor(color);
    }

    public void setTimeScaleFont(Font font) {
        timeScale.setFont(font);
    }

    public void setTimeScaleBackground(Color color) {
        timeScale.setBackground(color);
    }

    public void setVerticalScrollBarPolicy(int policy) {
        scrollPane.setVerticalScrollBarPolicy(policy);
    }

    /** The value of a default ID, Qty or Resource column. */
    protected class NodeProperty extends IlvAbstractStringProperty {
        private final String column;

        protected NodeProperty(String column) {
            this.column = column;
        }

        protected Object getValueImpl(Object target) {
            if ("ID".equals(column))
                return ((IlvHierarchyNode) target).getID();
            if ("Qty".equals(column))
                return String.valueOf(((IlvResource) target).getQuantity());
            StringBuilder names = new StringBuilder();
            for (Iterator i = model.reservationIterator((IlvActivity) target); i.hasNext();)
                names.append(names.length() > 0 ? ", " : "").append(((IlvReservation) i.next()).getResource().getName());
            return names.toString();
        }

        protected void setValueImpl(Object target, Object value) {
            throw new UnsupportedOperationException("The " + column + " column cannot be edited");
        }

        /** Any change of the model may change the value. */
        public Class getEventClass() {
            return EventObject.class;
        }
    }

    /** Shows every change of the model. */
    private class ModelListener implements ActivityListener, ActivityHierarchyListener, ResourceListener,
            ReservationListener, ConstraintListener {
        public void activityChanged(ActivityEvent event) {
            refresh();
        }

        public void activitiesInserted(ActivitiesInsertedEvent event) {
            refresh();
        }

        public void activitiesRemoved(ActivitiesRemovedEvent event) {
            refresh();
        }

        public void activityMoved(ActivityMovedEvent event) {
            refresh();
        }

        public void resourceChanged(ResourceEvent event) {
            refresh();
        }

        public void reservationChanged(ReservationEvent event) {
            refresh();
        }

        public void constraintChanged(ConstraintEvent event) {
            refresh();
        }
    }
}
