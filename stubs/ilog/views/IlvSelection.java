// Stand-in for the charting library's IlvSelection: the selection of a pressed bar, with the
// interactor (if any) that drags it.
package ilog.views;

public class IlvSelection {
    private Object objectInteractor;

    public void setObjectInteractor(Object interactor) {
        objectInteractor = interactor;
    }

    public Object getObjectInteractor() {
        return objectInteractor;
    }
}
