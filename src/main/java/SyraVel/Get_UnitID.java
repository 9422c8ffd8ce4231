/*
 * Shows a modal dialog in which the user chooses between extracting the unit ID and entering it,
 * and then confirms or cancels. The constructor blocks at setVisible(true) until OK or Cancel
 * hides the dialog. The caller then reads isCanceled, getSuccessState and getExtractCheckBox. Both
 * checkboxes report to the same actionPerformed as the buttons, and each click on one box clears
 * the other.
 */
package SyraVel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

//---------------------------------------------------------
// Get_UnitID Class
//
//  - A simple modal dialog for obtaining a unit id from
//    the user.
//
//---------------------------------------------------------
public class Get_UnitID extends JDialog implements ActionListener 
{
    public boolean isCanceled()
    {
        return isCanceled;
    }
    
    public boolean getSuccessState()
    {
        // True only after OK was pressed; Cancel and closing by the frame control leave it false.
        return success;
    }
    
     public boolean getExtractCheckBox()
    {
        // Since a click on either box clears the other, false here means either that Enter Unit ID
        // was chosen or that neither box is checked.
        return extract.isSelected();
    }

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public Get_UnitID(JFrame parent)
    {
        super(parent, "Unit ID", true);
        setResizable(false);
        if(parent != null) 
        {
            Dimension parentSize = parent.getSize(); 
            Point p = parent.getLocation(); 
            // Offsets the dialog by a quarter of the parent's size, for example parent at (0,0)
            // sized 1000x800 gives (250,200); pack() below replaces this size, so only the
            // position is kept.
            setBounds(p.x + parentSize.width / 4, p.y + parentSize.height / 4, parentSize.width, parentSize.height);
        }

        JPanel messagePane = new JPanel();
        messagePane.setBackground(tan);
        messagePane.setLayout(new BoxLayout(messagePane, BoxLayout.Y_AXIS));
        getContentPane().add(messagePane);
        
        JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        warningPanel.setBackground(tan);
        messagePane.add(warningPanel);
        JTextArea warningText = new JTextArea("The Unit ID is a unique name assigned by the user to each XR5 \n" + 
                                                    "and is also a folder used to store its corresponding data.");
        warningText.setBackground(Color.white);
        warningText.setForeground(Color.black);
        warningText.setBorder(new EtchedBorder());
        warningText.setEditable(false);
        warningPanel.add(warningText);
        
        JPanel extractPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        extractPanel.setBackground(tan);
        messagePane.add(extractPanel);
        // Extract starts checked and Enter unchecked, so pressing OK with no changes reports
        // extraction.
        this.extract = new JCheckBox("Extract Unit ID", true);
        extract.setBackground(tan);
        extract.setForeground(Color.black);
        extract.setFont(std);
        // Checkbox clicks go through the same listener as the buttons and are told apart by event
        // source in actionPerformed.
        extract.addActionListener(this);
        extractPanel.add(extract);
        
        JPanel enterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        enterPanel.setBackground(tan);
        messagePane.add(enterPanel);
        this.enter = new JCheckBox("Enter Unit ID");
        enter.setBackground(tan);
        enter.setForeground(Color.black);
        enter.setFont(std);
        enter.addActionListener(this);
        enterPanel.add(enter);
                
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(new EtchedBorder());
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        cancelButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);            

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Must run before setVisible(true), which blocks the constructor on this modal dialog
        // until a button hides it.
        pack();
        // Returns only after OK or Cancel hides the dialog, or after the window's close control
        // disposes it.
        setVisible(true);
    }
           
	//-------------------------------------------------------------------------
	// ButtonListener
	//-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) 
    {
        if(e.getSource() == okButton) 
        {
            this.isCanceled = false;
            // Both flags are written before setVisible(false), because hiding releases the blocked
            // constructor and the caller reads them right afterwards.
            this.success = true;
            setVisible(false);
            this.dispose();
            // Clearing the pane does not affect getExtractCheckBox, because the extract field
            // still refers to the checkbox.
            this.getContentPane().removeAll();
        }
        else if(e.getSource() == cancelButton) 
        {
            this.isCanceled = true;
            // Cancel sets both flags explicitly, so a later query sees a consistent canceled
            // state.
            this.success = false;
            setVisible(false);
            this.dispose();
            this.getContentPane().removeAll();
        }
        else if(e.getSource() == enter)
        {
            this.isCanceled = false;
            // Any click on Enter clears Extract, whether the click checked or unchecked Enter, so
            // at most one box is ever checked.
            this.extract.setSelected(false);
        }
        else if(e.getSource() == extract)
        {
            this.isCanceled = false;
            // The same rule applies in the other direction: a click on Extract always clears
            // Enter.
            this.enter.setSelected(false);
        }    
    }
    
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox extract;
    private JCheckBox enter;
    private boolean success = false;
    /**
     * Starts false here, so only the Cancel button sets it true.
     */
    private boolean isCanceled = false;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
    
}
//=========================================================
