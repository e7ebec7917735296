// Stand-in for the Gantt charting library's IlvActivitySimpleLayout: places a bar in its row, the
// height of the row less a small margin above and below.
package ilog.views.gantt.graphic;

import ilog.views.IlvRect;

public class IlvActivitySimpleLayout {
    public IlvRect place(IlvActivityGraphic graphic, float startX, float endX, int rowTop, int rowHeight) {
        return new IlvRect(startX, rowTop + 2, endX - startX, rowHeight - 4);
    }
}
