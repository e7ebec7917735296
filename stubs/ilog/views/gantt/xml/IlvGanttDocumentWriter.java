// Stand-in for the Gantt charting library's IlvGanttDocumentWriter: writes a model into a DOM
// document in a plain XML form of its own: the activity tree (id, name, start, end, user
// properties), the resource tree (id, name, quantity, user properties), the reservations and the
// constraints.
package ilog.views.gantt.xml;

import ilog.views.gantt.IlvActivity;
import ilog.views.gantt.IlvConstraint;
import ilog.views.gantt.IlvGanttModel;
import ilog.views.gantt.IlvGanttModelUtil;
import ilog.views.gantt.IlvHierarchyNode;
import ilog.views.gantt.IlvReservation;
import ilog.views.gantt.IlvResource;
import ilog.views.gantt.model.general.IlvGeneralNode;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class IlvGanttDocumentWriter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public void writeGanttModel(Document document, IlvGanttModel model) {
        Element root = (Element) document.appendChild(document.createElement("ganttModel"));
        writeTree(document, model, model.getRootActivity(), root.appendChild(document.createElement("activities")));
        writeTree(document, model, model.getRootResource(), root.appendChild(document.createElement("resources")));
        Node reservations = root.appendChild(document.createElement("reservations"));
        for (Iterator r = IlvGanttModelUtil.resourcePreorderIterator(model); r.hasNext();) {
            for (Iterator i = model.reservationIterator((IlvResource) r.next()); i.hasNext();) {
                IlvReservation reservation = (IlvReservation) i.next();
                Element element = (Element) reservations.appendChild(document.createElement("reservation"));
                element.setAttribute("activity", reservation.getActivity().getID());
                element.setAttribute("resource", reservation.getResource().getID());
            }
        }
        Node constraints = root.appendChild(document.createElement("constraints"));
        for (Iterator i = model.constraintIterator(); i.hasNext();) {
            IlvConstraint constraint = (IlvConstraint) i.next();
            Element element = (Element) constraints.appendChild(document.createElement("constraint"));
            element.setAttribute("from", constraint.getFromActivity().getID());
            element.setAttribute("to", constraint.getToActivity().getID());
            element.setAttribute("type", constraint.getType().toString());
        }
    }

    /** Writes a node under the parent element, then its children under it. */
    private void writeTree(Document document, IlvGanttModel model, IlvHierarchyNode node, Node parent) {
        if (node == null)
            return;
        Element element = document.createElement(node instanceof IlvActivity ? "activity" : "resource");
        parent.appendChild(element);
        element.setAttribute("id", node.getID());
        element.setAttribute("name", node.getName());
        if (node instanceof IlvActivity) {
            element.setAttribute("start", dateFormat.format(((IlvActivity) node).getStartTime()));
            element.setAttribute("end", dateFormat.format(((IlvActivity) node).getEndTime()));
        } else {
            element.setAttribute("quantity", String.valueOf(((IlvResource) node).getQuantity()));
        }
        if (node instanceof IlvGeneralNode) {
            IlvGeneralNode general = (IlvGeneralNode) node;
            for (String name : general.getPropertyNames()) {
                Element property = (Element) element.appendChild(document.createElement("property"));
                property.setAttribute("name", name);
                if (general.getProperty(name) != null)
                    property.setAttribute("value", general.getProperty(name).toString());
            }
        }
        for (int i = 0; i < model.getChildCount(node); i++)
            writeTree(document, model, model.getChild(node, i), element);
    }
}
