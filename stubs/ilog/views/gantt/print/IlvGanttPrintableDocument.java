// Stand-in for the Gantt charting library's IlvGanttPrintableDocument: the pages of a chart as it is
// shown, scaled so that its width spreads over the given number of pages side by side.
package ilog.views.gantt.print;

import ilog.views.gantt.IlvHierarchyChart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class IlvGanttPrintableDocument implements Printable {
    private final IlvHierarchyChart chart;
    private int pagesPerBand = 1;

    public IlvGanttPrintableDocument(IlvHierarchyChart chart) {
        this.chart = chart;
    }

    public void setPagesPerBand(int pages) {
        pagesPerBand = pages;
    }

    public int print(Graphics g, PageFormat page, int pageIndex) {
        if (pageIndex >= pagesPerBand)
            return NO_SUCH_PAGE;
        double width = page.getImageableWidth(), height = page.getImageableHeight();
        double scale = Math.min(width * pagesPerBand / Math.max(chart.getWidth(), 1),
                height / Math.max(chart.getHeight(), 1));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(page.getImageableX(), page.getImageableY());
        g2.clipRect(0, 0, (int) width, (int) height);
        g2.translate(-pageIndex * width, 0);
        g2.scale(scale, scale);
        chart.printAll(g2);
        g2.dispose();
        return PAGE_EXISTS;
    }
}
