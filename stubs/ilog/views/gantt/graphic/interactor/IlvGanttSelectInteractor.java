// Stand-in for the Gantt charting library's IlvGanttSelectInteractor: whether a control-press on a
// bar adds it to the selection of a sheet.
package ilog.views.gantt.graphic.interactor;

public class IlvGanttSelectInteractor {
    private boolean multipleSelectionMode = true;

    public void setMultipleSelectionMode(boolean multiple) {
        multipleSelectionMode = multiple;
    }

    public boolean isMultipleSelectionMode() {
        return multipleSelectionMode;
    }
}
