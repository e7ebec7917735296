// Stand-in for the Gantt charting library's IlvHorizontalGanttGrid: the row backgrounds of a sheet,
// filled in alternating colours when asked, with a line under each row.
package ilog.views.gantt.graphic.grid;

import java.awt.Color;
import java.awt.Graphics;

public class IlvHorizontalGanttGrid {
    private static final Color LINE = new Color(215, 215, 215);
    private boolean filled;
    private Color oddRowsBackground = Color.WHITE;
    private Color evenRowsBackground = Color.WHITE;

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setOddRowsBackground(Color color) {
        oddRowsBackground = color;
    }

    public void setEvenRowsBackground(Color color) {
        evenRowsBackground = color;
    }

    /** Rows are counted from 1, so the first row is odd. */
    public void draw(Graphics g, int rowCount, int rowHeight, int width) {
        for (int i = 0; i < rowCount; i++) {
            if (filled) {
                g.setColor(i % 2 == 0 ? oddRowsBackground : evenRowsBackground);
                g.fillRect(0, i * rowHeight, width, rowHeight);
            }
            g.setColor(LINE);
            g.drawLine(0, (i + 1) * rowHeight - 1, width, (i + 1) * rowHeight - 1);
        }
    }
}
