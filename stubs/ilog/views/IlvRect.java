// Stand-in for the charting library's IlvRect: a rectangle in a sheet's pixels, free for the caller
// to change.
package ilog.views;

public class IlvRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public IlvRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(IlvPoint p) {
        return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
    }
}
