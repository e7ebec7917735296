// Stand-in for the Gantt charting library's IlvActivitySummary: the bar of a parent activity, a main
// bar with a symbol at each end.
package ilog.views.gantt.graphic.renderer;

import ilog.views.IlvTransformer;
import ilog.views.gantt.graphic.IlvActivityGraphic;

import java.awt.Graphics;

public class IlvActivitySummary extends IlvActivityRenderer {
    private final IlvActivityRenderer mainBar = new IlvActivityBar();
    private final IlvActivityRenderer startSymbol = new IlvActivitySymbol(true);
    private final IlvActivityRenderer endSymbol = new IlvActivitySymbol(false);

    public IlvActivityRenderer getMainBar() {
        return mainBar;
    }

    public IlvActivityRenderer getStartSymbol() {
        return startSymbol;
    }

    public IlvActivityRenderer getEndSymbol() {
        return endSymbol;
    }

    public void draw(Graphics g, IlvActivityGraphic graphic, IlvTransformer t) {
        mainBar.draw(g, graphic, t);
        startSymbol.draw(g, graphic, t);
        endSymbol.draw(g, graphic, t);
    }
}
