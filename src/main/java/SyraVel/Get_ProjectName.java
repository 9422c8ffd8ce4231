/*
 * Shows a modal dialog that asks for a project folder name, optionally prefilled with a given
 * value. The constructor blocks until OK, Cancel or the window's close control hides the dialog,
 * because setVisible(true) on a modal dialog returns only after it is hidden. The caller then
 * reads getProjectName and isCanceled. The explanatory text changes depending on whether the
 * scheduler opened the dialog.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//---------------------------------------------------------
// Get_ProjectName Class
//
//  - A simple modal dialog for obtaining a name from
//    the user.
//
//---------------------------------------------------------
public class Get_ProjectName extends JDialog implements ActionListener 
{
    

    public String getProjectName()
    {
        // Reads the text field directly, so the typed name is still available after the dialog is
        // disposed and its content pane emptied, because this field keeps its own reference to the
        // component.
        return projectName.getText();
    }
    
    public boolean isCanceled()
    {
        // Starts true and only the OK button sets it false, so closing the window with its frame
        // control reports a cancel.
        return isCanceled;
    }
    
    public boolean getSuccessState()
    {
        return success;
    }

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public Get_ProjectName(JFrame parent, String input, boolean schedulerCalled)
    {
        // The true argument makes the dialog modal, which is what makes the final setVisible(true)
        // in this constructor block the caller.
        super(parent, "Project Folder", true);
        setResizable(false);
        if(parent != null) {
            Dimension parentSize = parent.getSize(); 
            Point p = parent.getLocation(); 
            // Places the dialog a quarter of the parent's size in from the parent's corner, for
            // example parent at (100,50) sized 800x600 gives (300,200); the width and height set
            // here are replaced by pack() below, so only the position lasts.
            setBounds(p.x + parentSize.width / 4, p.y + parentSize.height / 4, parentSize.width, parentSize.height);
        }
        
        JPanel messagePane = new JPanel();
        messagePane.setBackground(tan);
        messagePane.setLayout(new BoxLayout(messagePane, BoxLayout.Y_AXIS));
        getContentPane().add(messagePane);
        
        JPanel projectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        projectPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
        projectPanel.setBackground(tan);
        messagePane.add(projectPanel);
        JLabel enterPhrase = new JLabel("Enter Name: ");
        enterPhrase.setBackground(tan);
        enterPhrase.setForeground(Color.black);
        enterPhrase.setFont(std);
        projectPanel.add(enterPhrase);
        projectName = new JTextField(16);
        // A null input leaves the field empty rather than showing the text "null".
        if(input != null)
        {
            projectName.setText(input);
        }
        projectName.setBackground(Color.white);
        projectName.setForeground(Color.black);
        projectName.setFont(std);
        projectPanel.add(projectName);
                
        JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        warningPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));
        warningPanel.setBackground(tan);
        messagePane.add(warningPanel);
        JTextArea warningText = new JTextArea("The Project Name is a folder used to group Unit IDs.");
        // The scheduler path gets a note that several locations can share one folder; every other
        // caller gets the note that the folder groups Unit IDs.
        if(schedulerCalled == false)
        {
            warningText.setText("The Project Name is a folder used to group Unit IDs.");
        }
        else
        {
            warningText.setText("Multiple Locations may share the same Project Folder.");
        }
        warningText.setBackground(Color.white);
        warningText.setForeground(Color.black);
        warningText.setEditable(false);
        warningPanel.add(warningText);
                
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        cancelButton.setBackground(tan);
        // The message pane was added without a constraint, so the content pane's default
        // BorderLayout puts it in the center, with the buttons below it.
        getContentPane().add(buttonPane, BorderLayout.SOUTH);            

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Closing by the frame control disposes the dialog without running actionPerformed, so
        // isCanceled keeps its initial true.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Sizing must happen before showing, because on a modal dialog the next call does not
        // return until the dialog is hidden.
        pack();
        setVisible(true);
    }
           
	//-------------------------------------------------------------------------
	// ButtonListener
	//-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) 
    {
        // The flag is set before hiding, because hiding is what releases the blocked constructor
        // and lets the caller read the result.
        if(e.getSource() == okButton) 
        {
            isCanceled = false;
            setVisible(false);
            this.dispose();
            // Emptying the pane does not affect getProjectName, since projectName still refers to
            // the removed text field.
            this.getContentPane().removeAll();
        }
        else if(e.getSource() == cancelButton) 
        {
            isCanceled = true;
            setVisible(false);
            this.dispose();
            this.getContentPane().removeAll();
        }
    }
    
    private JButton okButton;
    private JButton cancelButton;
    private JTextField projectName;
    private boolean success = false;
    /**
     * Defaults to canceled so that any exit other than OK counts as a cancel.
     */
    private boolean isCanceled = true;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
    
}
//=========================================================
