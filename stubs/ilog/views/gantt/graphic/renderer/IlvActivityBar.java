// Stand-in for the Gantt charting library's IlvActivityBar: a filled, outlined bar over the
// activity's time span. The bottom margin is the part of the bar's height left empty below it.
package ilog.views.gantt.graphic.renderer;

import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.gantt.graphic.IlvActivityGraphic;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class IlvActivityBar extends IlvActivityRenderer {
    private Color background = Color.LIGHT_GRAY;
    private Font font = new Font("Dialog", Font.PLAIN, 11);
    private float bottomMargin;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setBottomMargin(float margin) {
        bottomMargin = margin;
    }

    public void draw(Graphics g, IlvActivityGraphic graphic, IlvTransformer t) {
        IlvRect r = graphic.getDefinitionRect(t);
        int height = Math.round(r.height * (1 - bottomMargin));
        g.setColor(background);
        g.fillRect((int) r.x, (int) r.y, (int) r.width, height);
        g.setColor(Color.BLACK);
        g.drawRect((int) r.x, (int) r.y, (int) r.width, height);
    }
}
