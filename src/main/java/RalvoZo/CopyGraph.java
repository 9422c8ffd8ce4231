package RalvoZo;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class puts the graph displayed on the screen by the GraphPanel class on the system
 * clipboard as an image, so it can be pasted into other programs. The panel is drawn the
 * way PrintGraph prints it, at its size on the screen.
 * 
 */
public class CopyGraph implements Transferable {
    
    private Image image = null;
    
    /**
     * Method used to copy the passed panel to the clipboard.
     * @param panel The panel to copy.
     */
    public CopyGraph(GraphPanel panel) {
        JPanel jPanelToCopy = panel;
        int width = jPanelToCopy.getWidth();
        int height = jPanelToCopy.getHeight();
        if (width <= 0 || height <= 0) {
            JOptionPane.showMessageDialog(null,
                    "There is no graph to copy.",
                    "Information",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // Draw the panel into an image, as PrintGraph draws it onto the page.
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        jPanelToCopy.printAll(g2d);
        g2d.dispose();
        image = bufferedImage;
        
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(this, null);
        }
        catch (IllegalStateException ex) {
            JOptionPane.showMessageDialog(null,
                    "Error copying graph: the clipboard is in use",
                    "Clipboard Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.imageFlavor };
    }
    
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }
    
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return image;
    }
}
