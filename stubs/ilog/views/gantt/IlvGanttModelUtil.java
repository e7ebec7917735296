// Stand-in for the Gantt charting library's IlvGanttModelUtil: walks a model's trees, parents
// before children, through the model's own child queries (so a sorted model is walked sorted).
package ilog.views.gantt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IlvGanttModelUtil {
    private IlvGanttModelUtil() {
    }

    public static Iterator activityPreorderIterator(IlvGanttModel model) {
        return preorder(model, model.getRootActivity());
    }

    public static Iterator resourcePreorderIterator(IlvGanttModel model) {
        return preorder(model, model.getRootResource());
    }

    private static Iterator preorder(IlvGanttModel model, IlvHierarchyNode root) {
        List<IlvHierarchyNode> nodes = new ArrayList<IlvHierarchyNode>();
        if (root != null)
            addSubtree(model, root, nodes);
        return nodes.iterator();
    }

    private static void addSubtree(IlvGanttModel model, IlvHierarchyNode node, List<IlvHierarchyNode> nodes) {
        nodes.add(node);
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++)
            addSubtree(model, model.getChild(node, i), nodes);
    }
}
