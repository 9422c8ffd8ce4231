/*
 * Lets the user pick one port name from a list read through belrivel.ChangeComPort.readPortList
 * and shown in a one-column table built by EthernetNetworkList.addPortTable. The modal constructor
 * blocks until OK, a double click, Cancel or the close box ends it; the caller then reads getPort,
 * which holds the chosen name or null. When the list is null or empty, the constructor returns
 * before building or showing anything, so getPort returns null at once.
 */
package SyraVel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.OutputStream;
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
// ChangeComPort Class
//
//  - A modal dialog for choosing the port of a scheduler
//    location: a serial port of cplist.xsf or a network
//    port of etherset.xsf (the list Port | Select shows).
//  - Only the name is chosen; no port is opened here, so
//    the streams of the current port are left alone.
//
//---------------------------------------------------------
public class ChangeComPort extends JDialog implements ActionListener
{

    //-----------------------------------------
    // getPort
    //  - the chosen port name; null on abort
    //-----------------------------------------
    public String getPort()
    {
        return port;
    }

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public ChangeComPort(JFrame parent, InputStream serialIn, OutputStream serialOut)
    {
        // Modal, so the setVisible(true) at the end blocks this constructor until the dialog
        // closes.
        super(parent, "Select Port", true);

        ArrayList portList = belrivel.ChangeComPort.readPortList(parent);
        // Returning here leaves the dialog unbuilt and unshown, with port still null.
        if(portList == null) return;
        if(portList.size() == 0)
        {
            JOptionPane.showMessageDialog(parent, "No ports to choose from.", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        messagePane.setBackground(tan);
        JLabel label = new JLabel("Select the port of this location:");
        label.setBackground(tan);
        label.setForeground(Color.black);
        label.setFont(std);
        messagePane.add(label);
        getContentPane().add(messagePane, BorderLayout.NORTH);

        DefaultTableModel model = new DefaultTableModel(new Object[] {"Port"}, 0)
        {
            // Read-only cells keep a click from opening a cell editor, so clicks only select rows.
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        for(int i = 0; i < portList.size(); i++)
        {
            // Each list entry becomes one row; choose casts the value back to String.
            model.addRow(new Object[] {portList.get(i)});
        }
        // 300 is the preferred width of the scroll pane in pixels; addPortTable fixes the height.
        table = EthernetNetworkList.addPortTable(this, model, new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                // a double click chooses the port at once
                if(event.getClickCount() == 2) choose();
            }
        }, 300);
        // The list is known to be non-empty here; preselecting row 0 lets OK choose the first port
        // without a click.
        table.setRowSelectionInterval(0, 0);

        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        cancelButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        getContentPane().setBackground(tan);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private void choose()
    {
        int row = table.getSelectedRow();
        // With no row selected, the dialog stays open and port is unchanged.
        if(row < 0) return;
        port = (String)table.getValueAt(row, 0);
        setVisible(false);
        this.dispose();
        this.getContentPane().removeAll();
    }

    //-------------------------------------------------------------------------
    // ButtonListener
    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == okButton)
        {
            choose();
        }
        else if(e.getSource() == cancelButton)
        {
            // The close box also disposes without touching port, so port stays null, as it does on
            // Cancel.
            port = null;
            setVisible(false);
            this.dispose();
            this.getContentPane().removeAll();
        }
    }

    private JTable table;
    private JButton okButton;
    private JButton cancelButton;
    private String port = null;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;

}
//=========================================================
