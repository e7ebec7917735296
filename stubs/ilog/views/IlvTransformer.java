// Stand-in for the charting library's IlvTransformer: maps the time axis (milliseconds) to a sheet's
// x pixels, x = time * scale + translation. The y axis is in pixels already.
package ilog.views;

public class IlvTransformer {
    private final double scale;
    private final double translation;

    public IlvTransformer(double scale, double translation) {
        this.scale = scale;
        this.translation = translation;
    }

    public float apply(double time) {
        return (float) (time * scale + translation);
    }

    public double inverse(double x) {
        return (x - translation) / scale;
    }
}
