/*
 * Shows the network ports of etherset.xsf as a table, one row per complete eight-line record. A
 * click opens ExistingEthernetSetup for that record's index and then reloads the table from the
 * file. The record size, the file and readEthersetLines are also used by DeleteEthernetPort, and
 * addPortTable by both that dialog and ChangeComPort, so the port dialogs read the file and build
 * their tables in the same way. Rows line up with records because the table is filled in file
 * order, allows one selection and is not sorted.
 */
package SyraVel;

import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

//---------------------------------------------------------
// EthernetNetworkList Class
//
//  - Port | Network | Modify Network Port: lists the network
//    ports of user.home/Pace/System/etherset.xsf, one row
//    per 8-line record (name, slave/master, DS100 IP, DS100
//    port, host IP, host port, gateway, netmask).
//  - A click on a row opens ExistingEthernetSetup for that
//    record; row i is the record starting at line i*8.
//
//---------------------------------------------------------
public class EthernetNetworkList extends JDialog implements ActionListener, MouseListener
{
    /**
     * Public; its selected row index is the record index passed to ExistingEthernetSetup.
     */
    public JTable table;

    /**
     * Record i occupies lines i*8 to i*8+7; DeleteEthernetPort uses the same size to find and
     * remove records.
     */
    static final int LINES_PER_PORT = 8;
    static final File ethersetFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
                                              System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "etherset.xsf");

    //-----------------------------------------
    // readEthersetLines
    //  - all lines of etherset.xsf; empty if
    //    the file is missing or unreadable
    //-----------------------------------------
    static ArrayList readEthersetLines()
    {
        // A raw list of String lines; callers cast each element back to String.
        ArrayList lines = new ArrayList();
        // A missing file gives an empty list, which the dialogs treat as having no port.
        if(!ethersetFile.exists()) return lines;
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(ethersetFile));
            String line = null;
            while((line = in.readLine()) != null)
            {
                lines.add(line);
            }
            in.close();
        }
        catch(IOException e)
        {
            // On a read error, the lines read before it, possibly none, are still returned.
            System.err.println(e);
        }
        return lines;
    }

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public EthernetNetworkList(JFrame parent, SerialPortLocal sp)
    {
        super(parent, "Modify Network Port", true);
        this.parent = parent;
        this.sp = sp;

        // Fewer than eight lines means not even one complete record, so the constructor returns
        // without building or showing the dialog.
        if(readEthersetLines().size() < LINES_PER_PORT)
        {
            JOptionPane.showMessageDialog(parent, "No network port has been set up. Click Port | Network | New Network Port to add one.", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        messagePane.setBackground(tan);
        JLabel label = new JLabel("Click on the network port to modify:");
        label.setBackground(tan);
        label.setForeground(Color.black);
        label.setFont(std);
        messagePane.add(label);
        getContentPane().add(messagePane, BorderLayout.NORTH);

        // The column order matches the order of lines in a record, so line j of a record goes to
        // column j.
        model = new DefaultTableModel(new Object[] {"Port Name", "Mode", "DS100 IP Address", "DS100 Port",
                                                    "Host IP Address", "Host Port", "Gateway", "Netmask"}, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        // 800 pixels wide for the eight columns, against 300 for the one-column port tables.
        table = addPortTable(this, model, this, 800);
        fillTable();

        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        buttonPane.setBackground(tan);
        buttonPane.add(closeButton = new JButton(" Close "));
        closeButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        getContentPane().setBackground(tan);

        closeButton.addActionListener(this);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    //-------------------------------------------------------------------------
    // The table of network ports, in a scroll pane in the middle of the dialog,
    // as the port dialogs show it; a click goes to the listener
    //-------------------------------------------------------------------------
    static JTable addPortTable(JDialog dialog, DefaultTableModel model, MouseListener listener, int width)
    {
        Color tan = PaceFonts.PACE_TAN;
        JTable table = new JTable(model);
        table.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Single selection means getSelectedRow names exactly one record.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionBackground(Color.yellow);
        table.setSelectionForeground(Color.BLACK);
        table.setGridColor(tan);
        // getValueAt works in view columns, so a fixed column order keeps column 0 as the port
        // name that the mouseClicked handlers read.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setBackground(tan);
        // Only the mouse listener is attached; the caller decides what a click does.
        table.addMouseListener(listener);

        JScrollPane scrollpane = new JScrollPane(table);
        scrollpane.setBackground(tan);
        scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollpane.setPreferredSize(new Dimension(width, 200));
        // Placed in the CENTER of the content pane, between the callers' label at NORTH and their
        // buttons at SOUTH.
        dialog.getContentPane().add(scrollpane, BorderLayout.CENTER);
        return table;
    }

    //-------------------------------------------------------------------------
    // One row per complete record of etherset.xsf
    //-------------------------------------------------------------------------
    private void fillTable()
    {
        ArrayList lines = readEthersetLines();
        model.setRowCount(0);
        for(int i = 0; i + LINES_PER_PORT <= lines.size(); i += LINES_PER_PORT)
        {
            Object[] row = new Object[LINES_PER_PORT];
            for(int j = 0; j < LINES_PER_PORT; j++)
            {
                row[j] = lines.get(i + j);
            }
            // the mode is kept as slave/master; the set-up dialogs call it Normal/Single Host
            if(((String)row[1]).startsWith("slave")) row[1] = "Normal";
            else row[1] = "Single Host";
            // By this point, any mode line not starting with "slave", an empty one included, has
            // become Single Host.
            model.addRow(row);
        }
    }

    public void mouseClicked(MouseEvent event)
    {
        int row = table.getSelectedRow();
        // Returns when nothing is selected or the name cell is null.
        if(row < 0 || table.getValueAt(row, 0) == null) return;

        // The view row is the record index, since the table was filled in file order and is not
        // sorted.
        ExistingEthernetSetup setup = new ExistingEthernetSetup(parent, this, sp, row);
        // show what the set-up dialog has written
        fillTable();
    }
    public void mousePressed(MouseEvent event) { }
    public void mouseReleased(MouseEvent event) { }
    public void mouseEntered(MouseEvent event) { }
    public void mouseExited(MouseEvent event) { }

    //-------------------------------------------------------------------------
    // ButtonListener
    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == closeButton)
        {
            setVisible(false);
            this.dispose();
            this.getContentPane().removeAll();
        }
    }

    private JFrame parent;
    private SerialPortLocal sp;
    private DefaultTableModel model;
    private JButton closeButton;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;

}
//=========================================================
