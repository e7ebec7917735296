// Stand-in for the Gantt charting library's IlvActivityRenderer: draws an activity's bar, makes the
// selection of a pressed bar and gives its tool tip (the activity's name, start and end, in the
// tool tip date format).
package ilog.views.gantt.graphic.renderer;

import ilog.views.IlvPoint;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.graphic.IlvActivityGraphic;

import java.awt.Graphics;
import java.text.DateFormat;

public abstract class IlvActivityRenderer {
    private final DateFormat toolTipDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    public abstract void draw(Graphics g, IlvActivityGraphic graphic, IlvTransformer t);

    /** A plain selection, without an interactor: the bar cannot be dragged. */
    public IlvSelection makeSelection(IlvActivityGraphic graphic) {
        return new IlvSelection();
    }

    public String getToolTipText(IlvActivityGraphic graphic, IlvPoint p, IlvTransformer t) {
        IlvActivity activity = graphic.getActivity();
        return activity.getName() + ": " + toolTipDateFormat.format(activity.getStartTime()) + " - "
                + toolTipDateFormat.format(activity.getEndTime());
    }

    /** The format of the dates in the tool tips. */
    public DateFormat getToolTipDateFormat() {
        return toolTipDateFormat;
    }
}
