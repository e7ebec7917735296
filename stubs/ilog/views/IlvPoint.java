// Stand-in for the charting library's IlvPoint: a point in a sheet's pixels.
package ilog.views;

public class IlvPoint {
    public float x;
    public float y;

    public IlvPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
