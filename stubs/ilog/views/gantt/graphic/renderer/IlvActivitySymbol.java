// Stand-in for the Gantt charting library's IlvActivitySymbol: a small mark at the start or the end
// of an activity, a square (shape 0) or a triangle pointing down (any other shape).
package ilog.views.gantt.graphic.renderer;

import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.gantt.graphic.IlvActivityGraphic;

import java.awt.Color;
import java.awt.Graphics;

public class IlvActivitySymbol extends IlvActivityRenderer {
    private final boolean atStart;
    private int shape;
    private float bottomMargin;
    private Color foreground = Color.BLACK;

    public IlvActivitySymbol(boolean atStart) {
        this.atStart = atStart;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setBottomMargin(float margin) {
        bottomMargin = margin;
    }

    public void setForeground(Color color) {
        foreground = color;
    }

    public void draw(Graphics g, IlvActivityGraphic graphic, IlvTransformer t) {
        IlvRect r = graphic.getDefinitionRect(t);
        int size = Math.round(r.height * (1 - bottomMargin));
        int x = Math.round(atStart ? r.x : r.x + r.width) - size / 2;
        int y = (int) r.y;
        g.setColor(foreground);
        if (shape == 0)
            g.fillRect(x, y, size, size);
        else
            g.fillPolygon(new int[] {x, x + size, x + size / 2}, new int[] {y, y, y + size}, 3);
    }
}
