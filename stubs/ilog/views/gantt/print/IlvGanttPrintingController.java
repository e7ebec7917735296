// Stand-in for the Gantt charting library's IlvGanttPrintingController: prints a chart's pages in
// landscape through java.awt.print.PrinterJob, and shows them in a print preview. A printer is a
// device these machines lack: where no print service exists, the pages go as PostScript, through
// the JDK's stream print service, to the file that the system property gantt.print.file names
// (gantt-print.ps in the working directory by default).
package ilog.views.gantt.print;

import ilog.views.gantt.IlvHierarchyChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IlvGanttPrintingController {
    private final IlvGanttPrintableDocument document;

    public IlvGanttPrintingController(IlvHierarchyChart chart) {
        document = new IlvGanttPrintableDocument(chart);
    }

    public IlvGanttPrintableDocument getDocument() {
        return document;
    }

    public void print(boolean showDialog) throws PrinterException, IOException {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(document);
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(OrientationRequested.LANDSCAPE);
        OutputStream out = null;
        if (PrinterJob.lookupPrintServices().length == 0) {
            out = new FileOutputStream(System.getProperty("gantt.print.file", "gantt-print.ps"));
            job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out));
        }
        try {
            if (!showDialog || job.printDialog(attributes))
                job.print(attributes);
        } finally {
            if (out != null)
                out.close();
        }
    }

    /** Fills the dialog with the pages drawn as images, and shows it. */
    public void printPreview(JDialog dialog) {
        PageFormat page = new PageFormat();
        page.setOrientation(PageFormat.LANDSCAPE);
        JPanel pages = new JPanel(new GridLayout(0, 1, 10, 10));
        pages.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        for (int i = 0;; i++) {
            BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            int result = document.print(g, page, i);
            g.dispose();
            if (result == Printable.NO_SUCH_PAGE)
                break;
            JLabel label = new JLabel(new ImageIcon(image));
            label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            pages.add(label);
        }
        dialog.setTitle("Print preview");
        dialog.getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
        dialog.pack();
        dialog.setVisible(true);
    }
}
