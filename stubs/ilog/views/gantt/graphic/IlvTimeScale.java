// Stand-in for the Gantt charting library's time scale: the strip above a sheet that shows the dates
// of the chart's visible interval, and through which the interval is read and set.
package ilog.views.gantt.graphic;

import ilog.views.gantt.IlvDuration;
import ilog.views.gantt.IlvHierarchyChart;
import ilog.views.gantt.IlvTimeInterval;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JComponent;

public class IlvTimeScale extends JComponent {
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** Tick spacings, smallest first; the smallest that leaves room for the labels is used. */
    private static final long[] UNITS = {MINUTE, 10 * MINUTE, HOUR, 6 * HOUR, DAY, 7 * DAY, 30 * DAY, 365 * DAY};

    private final IlvHierarchyChart chart;

    public IlvTimeScale(IlvHierarchyChart chart) {
        this.chart = chart;
        setOpaque(true);
        setBackground(Color.WHITE);
    }

    public IlvTimeInterval getVisibleInterval() {
        return chart.getVisibleInterval();
    }

    public void setVisibleInterval(Date start, IlvDuration duration) {
        chart.setVisibleInterval(start, duration);
    }

    public Dimension getPreferredSize() {
        return new Dimension(100, 2 * getFontMetrics(getFont()).getHeight() + 6);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.BLACK);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        IlvTimeInterval visible = chart.getVisibleInterval();
        long start = visible.getStart().getTime();
        long duration = visible.getDuration().getMillis();
        DateFormat whole = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        g.drawString(whole.format(visible.getStart()) + " - " + whole.format(visible.getEnd()), 4, fm.getAscent() + 2);

        long unit = UNITS[0];
        DateFormat format = labelFormat(unit);
        for (int i = 1; i < UNITS.length
                && unit * getWidth() / duration < fm.stringWidth(format.format(visible.getStart())) + 8; i++) {
            unit = UNITS[i];
            format = labelFormat(unit);
        }
        int bottom = getHeight() - 1;
        g.drawLine(0, bottom, getWidth(), bottom);
        long offset = TimeZone.getDefault().getOffset(start);
        for (long t = ((start + offset) / unit + 1) * unit - offset; t < start + duration; t += unit) {
            int x = (int) ((t - start) * getWidth() / duration);
            g.drawLine(x, bottom - 8, x, bottom);
            g.drawString(format.format(new Date(t)), x + 3, bottom - 3);
        }
    }

    private static DateFormat labelFormat(long unit) {
        return new SimpleDateFormat(unit < DAY ? "dd MMM HH:mm" : unit < 365 * DAY ? "dd MMM" : "yyyy");
    }
}
