/*
 * Lists one row for each complete eight-line record of etherset.xsf and uses the first line of
 * each record as its name. A click on a row asks for confirmation; deletePort then re-reads the
 * file, removes that record's lines and rewrites the file, and fillTable reloads the table, so
 * rows keep matching records by position. The dialog stays open for further deletions until Close
 * or the close box.
 */
package SyraVel;

import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

//---------------------------------------------------------
// DeleteEthernetPort Class
//
//  - Port | Network | Delete Network Port: lists the network
//    ports of user.home/Pace/System/etherset.xsf; a click on
//    one, once confirmed, removes its 8-line record.
//
//---------------------------------------------------------
public class DeleteEthernetPort extends JDialog implements ActionListener, MouseListener
{

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public DeleteEthernetPort(JFrame parent, SerialPortLocal sp)
    {
        super(parent, "Delete Network Port", true);
        this.parent = parent;

        // Fewer than eight lines means there is no complete record, so the constructor returns
        // without showing the dialog.
        if(EthernetNetworkList.readEthersetLines().size() < EthernetNetworkList.LINES_PER_PORT)
        {
            JOptionPane.showMessageDialog(parent, "There is no network port to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        messagePane.setBackground(tan);
        JLabel label = new JLabel("Click on the network port to delete:");
        label.setBackground(tan);
        label.setForeground(Color.black);
        label.setFont(std);
        messagePane.add(label);
        getContentPane().add(messagePane, BorderLayout.NORTH);

        // Cells are read-only, so clicks only select rows.
        model = new DefaultTableModel(new Object[] {"Network Port"}, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        // This dialog is the table's mouse listener, so clicks arrive at mouseClicked.
        table = EthernetNetworkList.addPortTable(this, model, this, 300);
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
    // The names: the first line of each complete record
    //-------------------------------------------------------------------------
    private void fillTable()
    {
        ArrayList lines = EthernetNetworkList.readEthersetLines();
        model.setRowCount(0);
        for(int i = 0; i + EthernetNetworkList.LINES_PER_PORT <= lines.size(); i += EthernetNetworkList.LINES_PER_PORT)
        {
            model.addRow(new Object[] {lines.get(i)});
        }
    }

    //-------------------------------------------------------------------------
    // Removes the 8 lines of record 'row' and writes the rest back
    //-------------------------------------------------------------------------
    private boolean deletePort(int row)
    {
        // The file is read again instead of being taken from the table, so the record removed is
        // the one at this position in the current file.
        ArrayList lines = EthernetNetworkList.readEthersetLines();
        int first = row * EthernetNetworkList.LINES_PER_PORT;
        if(first + EthernetNetworkList.LINES_PER_PORT > lines.size()) return false;

        for(int i = 0; i < EthernetNetworkList.LINES_PER_PORT; i++)
        {
            // Each removal shifts the following lines down, so removing at the same index eight
            // times takes out the whole record.
            lines.remove(first);
        }
        try
        {
            // FileWriter replaces the whole file with the remaining lines, including any trailing
            // partial record.
            BufferedWriter w = new BufferedWriter(new FileWriter(EthernetNetworkList.ethersetFile));
            for(int i = 0; i < lines.size(); i++)
            {
                w.write((String)lines.get(i));
                w.newLine();
            }
            w.flush();
            w.close();
        }
        catch(IOException e)
        {
            System.err.println(e);
            return false;
        }
        return true;
    }

    public void mouseClicked(MouseEvent event)
    {
        // The table allows one selection and has no sorting, so the selected row index equals the
        // record's index in the file.
        int row = table.getSelectedRow();
        if(row < 0 || table.getValueAt(row, 0) == null) return;

        String name = (String)table.getValueAt(row, 0);
        int response = JOptionPane.showConfirmDialog(parent, "Do you wish to delete the network port " + name + "?", "Information", JOptionPane.YES_NO_OPTION);
        // Answering No, or closing the confirmation, leaves the file untouched.
        if(response != JOptionPane.YES_OPTION) return;

        if(!deletePort(row))
        {
            JOptionPane.showMessageDialog(parent, "Could not delete " + name + ": etherset.xsf could not be written.", "Information", JOptionPane.INFORMATION_MESSAGE);
        }
        // The table is refilled on success and on failure, so rows again match the file; after the
        // last record is deleted the table is empty but the dialog stays open.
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
    private JTable table;
    private DefaultTableModel model;
    private JButton closeButton;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;

}
//=========================================================
