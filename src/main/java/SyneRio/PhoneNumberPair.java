/*
 * Modal dialog showing a read-only two-column table of locations and phone numbers taken from the
 * schedule lists. The constructor builds the table, centres the dialog over the parent and shows
 * it, so the call blocks until OK or the close box dismisses it.
 */
package SyneRio;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

public class PhoneNumberPair extends JDialog implements ActionListener, WindowListener

{

private JButton okButton;
private Color tan = PaceFonts.PACE_TAN;

//**************************************************************************************

public PhoneNumberPair( JDialog parent, ArrayList[] parm )

{
super( parent, "View Phone Numbers", true );

getContentPane().setLayout( new BorderLayout() );

// Thirty spare rows are added below the data, so the grid shows blank lines even for a short list;
// 4 entries give a 34-row table.
JTable table = new JTable(parm[0].size() + 30,2);
table.setSelectionBackground( Color.yellow );
table.setSelectionForeground( Color.BLACK );
table.getTableHeader().setReorderingAllowed(false);
table.getTableHeader().setBackground( tan );
table.getColumnModel().getColumn(0).setHeaderValue( "Location" );
table.getColumnModel().getColumn(1).setHeaderValue( "Phone Number" );

// parm[0] fills the location column and parm[3] the number column, the same indices ScheduleSearch
// reads as connect name and phone number; parm[3] must hold at least as many entries as parm[0].
for( int i=0; i<parm[0].size(); i++ )
    {
    table.setValueAt( parm[0].get(i), i, 0);
    table.setValueAt( parm[3].get(i), i, 1);
    }

// Disabling the table makes it view-only: cells can be neither edited nor selected.
table.setEnabled(false);

JScrollPane scrollpane = new JScrollPane(table);

scrollpane.setBackground( tan );
scrollpane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
scrollpane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
getContentPane().add( scrollpane, BorderLayout.CENTER );
//****************************************************
//  bottom panel

JPanel buttonPane = new JPanel();
buttonPane.setBorder( new EtchedBorder() );
buttonPane.setBackground( tan );

buttonPane.add( okButton = new JButton("   OK   " ) );
okButton.setBackground( tan );

getContentPane().add( buttonPane, BorderLayout.SOUTH );

okButton.addActionListener(this);

//*************************************************
//  Display the window

setDefaultCloseOperation( DISPOSE_ON_CLOSE );

// Centres on the parent using the size before pack; a 600×400 parent at (100,50) with a 300×200
// dialog gives (250,150).
Dimension dlgSize = getPreferredSize();
Dimension frmSize =  parent.getSize();
Point loc = parent.getLocation();
setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);

setModal( true );
setResizable( true );

pack();
// Because the dialog is modal, the constructor blocks here until it is dismissed.
setVisible(true);
}

//**************************************************************************************

public void actionPerformed( ActionEvent e )

{
// Hides and disposes the dialog, then empties its content pane.
if( e.getSource() == okButton )
    {
    removeWindowListener(this);
    setVisible( false );
    dispose();
    getContentPane().removeAll();
    }
}

//**************************************************************************************

public void windowDeactivated( WindowEvent w ) { }
public void windowActivated( WindowEvent w ) { }
public void windowDeiconified( WindowEvent w ) { }
public void windowIconified( WindowEvent w ) { }
public void windowOpened( WindowEvent w ) { }
public void windowClosed(WindowEvent w) { }

public void windowClosing(WindowEvent w)
{
removeWindowListener(this);
setVisible( false );
dispose();
getContentPane().removeAll();
}

//**************************************************************************************

}
