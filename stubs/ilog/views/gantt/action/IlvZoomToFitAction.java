// Stand-in for the Gantt charting library's IlvZoomToFitAction: shows the time span of all the
// activities of a chart's model, with a small margin on each side.
package ilog.views.gantt.action;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvDuration;
import ilog.views.gantt.IlvGanttModelUtil;
import ilog.views.gantt.IlvHierarchyChart;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class IlvZoomToFitAction extends AbstractAction {
    private final IlvHierarchyChart chart;

    public IlvZoomToFitAction(IlvHierarchyChart chart, String name, KeyStroke keyStroke, String shortText,
            String longText) {
        super(name);
        this.chart = chart;
        putValue(ACCELERATOR_KEY, keyStroke);
        putValue(SHORT_DESCRIPTION, shortText);
        putValue(LONG_DESCRIPTION, longText);
    }

    public void actionPerformed(ActionEvent e) {
        long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
        for (Iterator i = IlvGanttModelUtil.activityPreorderIterator(chart.getGanttModel()); i.hasNext();) {
            IlvActivity activity = (IlvActivity) i.next();
            start = Math.min(start, activity.getStartTime().getTime());
            end = Math.max(end, activity.getEndTime().getTime());
        }
        if (start > end)
            return;
        long margin = Math.max((end - start) / 40, 60000L);
        chart.setVisibleInterval(new Date(start - margin), new IlvDuration(end - start + 2 * margin));
    }
}
