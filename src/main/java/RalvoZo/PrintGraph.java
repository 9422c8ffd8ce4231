package RalvoZo;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class implements the Printable interface so we can print the data and graph displayed
 * on the screen by the GraphPanel class.
 * 
 */
public class PrintGraph implements Printable {
    
    /**
     * This must be set before PrinterJob.print runs, because that call calls back into print(),
     * which reads the panel's size and paints it.
     */
    private JPanel jPanelToPrint = null;
    
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Only need to print on one page.
        if ( pageIndex > 0) {
            // Any page after the first reports NO_SUCH_PAGE, so the job always stops after one
            // page.
            return (NO_SUCH_PAGE);
        }
        // The incoming Graphics object is really just a Graphics2D object in disguise.
        else {
            // The printing system passes a Graphics2D, which is what gives access to translate and
            // scale.
            Graphics2D g2d = (Graphics2D) graphics;
            
            // Scale the print graphic to fit the imageable area of the page.
            double xscale = pageFormat.getImageableWidth() / (double)jPanelToPrint.getWidth();
            double yscale = pageFormat.getImageableHeight() / (double)jPanelToPrint.getHeight();
            // Using the smaller of the two ratios keeps the panel's aspect ratio and fits it
            // entirely inside the page. For example, a 720 by 540 imageable area and a 1000 by 500
            // panel give 0.72 and 1.08, so 0.72 is used.
            double scale = Math.min(xscale, yscale);
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            // Translation comes before scaling so the margin offset is in page units. Reversing
            // the two calls would scale the offset as well.
            g2d.scale(scale,scale);
            
            // Print the panel
            jPanelToPrint.printAll(g2d);
            
            // Return SUCCESS
            return (PAGE_EXISTS);
        }
    }
    
    /**
     * Method used to send the passed panel to the default printer.
     * @param panel The panel to send to the printer.
     */
    public PrintGraph(GraphPanel panel) {
        // Constructing this object starts the whole print job, so print() can be called before the
        // constructor returns.
        jPanelToPrint = panel; // Save panel so print() works.
        
        PrinterJob printJob = PrinterJob.getPrinterJob(); // Allocate a PrinterJob.
        
        // Check for default printer
        PrintService printer = printJob.getPrintService();
        if ( printer == null) {
            JOptionPane.showMessageDialog(null,
                    "No default printer available.",
                    "Information",
                    JOptionPane.INFORMATION_MESSAGE);
            
            // If there is no printer we are done
            return;
        }
        
        // Set the printable class to this one, using a landscape page format.
        PageFormat pageformat = printJob.validatePage(new PageFormat());
        pageformat.setOrientation(PageFormat.LANDSCAPE);
        // The page is validated against the printer first and then set to landscape. Validation
        // does not see the orientation change.
        printJob.setPrintable(this, pageformat);
        
        try {
            // No print dialog is shown, so the job goes straight to the default printer checked
            // above.
            printJob.print(); // Send the print out to the printer.
        }
        catch ( PrinterException ex) {
            JOptionPane.showMessageDialog(null,
                    "Error printing graph",
                    "Printer Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
