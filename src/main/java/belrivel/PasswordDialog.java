/*
 * A modal dialog that asks for the current password and a new one typed twice, and on OK accepts
 * the change only if all three entries are exactly 8 characters, the current entry equals the
 * password passed in, and the two new entries match. Each failed check shows a warning and leaves
 * the dialog open for another try. The constructor neither packs nor shows the dialog, so the
 * caller does that. Because the dialog is modal, the caller's setVisible(true) returns once it
 * closes, and the caller then reads getSuccessState() and getPassword().
 */
package belrivel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// Asks for the current password and a new one of 8 characters (moved out of SyneRio.Modem_Manual_Contact_Now).
public class PasswordDialog
    extends JDialog implements ActionListener {
  private Color tan = PaceFonts.PACE_TAN;
  private Font std = PaceFonts.PACE_STD;
  private JButton okButton;
  private JButton cancelButton;
  private JPasswordField confirmPassword;
  private JPasswordField newPassword;
  private JPasswordField oldPassword;
  /**
   * Holds the value passed in until OK passes every check and replaces it with the new entry.
   * After Cancel or closing the window, getPassword() still returns the original.
   */
  private String password;
  /**
   * Set to true only on a successful OK.
   */
  private boolean success = false;
  public boolean getSuccessState() {
    return success;
  }
  /**
   * The password argument is what the "current" entry is compared against. Its length is not
   * checked here.
   */
  public PasswordDialog(JFrame parent, String password) {
    super(parent, "New Password", true);
    this.password = password;
    JPanel messagePane = new JPanel();
    messagePane.setBackground(tan);
    BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
    messagePane.setLayout(box);
    getContentPane().add(messagePane);

    JPanel oldPasswordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    oldPasswordPanel.setBackground(tan);
    oldPasswordPanel.setBorder(new TitledBorder(new EtchedBorder(),
        "Enter current Password for this XR5"));
    messagePane.add(oldPasswordPanel);
    JLabel oldPasswordLabel = new JLabel("Current Password: ");
    oldPasswordLabel.setBackground(tan);
    oldPasswordLabel.setForeground(Color.black);
    oldPasswordLabel.setFont(std);
    oldPasswordPanel.add(oldPasswordLabel);
    oldPassword = new JPasswordField(10);
    oldPasswordPanel.add(oldPassword);

    JPanel newPasswordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    newPasswordPanel.setBackground(tan);
    newPasswordPanel.setBorder(new TitledBorder(new EtchedBorder(),
        "Enter new Password for this XR5"));
    messagePane.add(newPasswordPanel);
    JLabel newPasswordLabel = new JLabel("New Password: ");
    newPasswordLabel.setBackground(tan);
    newPasswordLabel.setForeground(Color.black);
    newPasswordLabel.setFont(std);
    newPasswordPanel.add(newPasswordLabel);
    newPassword = new JPasswordField(10);
    newPasswordPanel.add(newPassword);

    JPanel confirmPasswordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    confirmPasswordPanel.setBackground(tan);
    confirmPasswordPanel.setBorder(new TitledBorder(new EtchedBorder(),
        "Re-enter New Password"));
    messagePane.add(confirmPasswordPanel);
    JLabel confirmPasswordLabel = new JLabel("Re-enter: ");
    confirmPasswordLabel.setBackground(tan);
    confirmPasswordLabel.setForeground(Color.black);
    confirmPasswordLabel.setFont(std);
    confirmPasswordPanel.add(confirmPasswordLabel);
    confirmPassword = new JPasswordField(10);
    confirmPasswordPanel.add(confirmPassword);

    JPanel warningPasswordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    warningPasswordPanel.setBackground(tan);
    messagePane.add(warningPasswordPanel);
    // Tells the user the same 8-character rule that actionPerformed enforces.
    JTextArea pane = new JTextArea(
        "  NOTE: Passwords must be 8 characters in  \n  length.  ");
    pane.setForeground(Color.black);
    pane.setBackground(Color.white);
    pane.setFont(std);
    pane.setBorder(new EtchedBorder());
    messagePane.add(pane);
    pane.setEditable(false);

    JPanel buttonPane = new JPanel();
    buttonPane.setBackground(tan);
    buttonPane.setBorder(new EtchedBorder());
    getContentPane().add(buttonPane, BorderLayout.SOUTH);
    buttonPane.add(okButton = new JButton("   OK   "));
    okButton.setBackground(tan);
    okButton.addActionListener(this);
    buttonPane.add(cancelButton = new JButton(" Cancel "));
    cancelButton.setBackground(tan);
    cancelButton.addActionListener(this);
    JPanel eastPane = new JPanel();
    eastPane.setBackground(tan);
    getContentPane().add(eastPane, BorderLayout.EAST);
    JLabel label = new JLabel("    ");
    label.setBackground(tan);
    eastPane.add(label);
    JPanel westPane = new JPanel();
    westPane.setBackground(tan);
    getContentPane().add(westPane, BorderLayout.WEST);
    JLabel label2 = new JLabel("    ");
    label2.setBackground(tan);
    westPane.add(label2);
    // Closing with the window's close box disposes the dialog without touching success, so the
    // caller sees false, as after Cancel.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
  public String getPassword() {
    return password;
  }
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == okButton) {
      char[] o = oldPassword.getPassword();
      char[] n = newPassword.getPassword();
      char[] c = confirmPassword.getPassword();
      // The stored password is compared as a char array. If it is not 8 characters long, no
      // 8-character entry can equal it, so OK can never succeed.
      char[] p = password.toCharArray();
      // The checks run in order: length, then the current password, then the match between the new
      // entries. For example, a correct current password with a 7-character new entry gets the
      // length warning, and the later checks are not reached.
      if (o.length != 8 || n.length != 8 || c.length != 8) {
        JOptionPane.showMessageDialog(this, "Passwords must be 8 characters.",
                                      "Password Warning",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      if (!compareChars(o, p)) {
        JOptionPane.showMessageDialog(this,
                                      "Current password is incorrect.",
                                      "Password Warning",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      if (!compareChars(n, c)) {
        JOptionPane.showMessageDialog(this, "New passwords do not match.",
                                      "Password Warning",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Reached only after all three checks pass. The confirm entry equals n here, so either one
      // could be stored.
      password = new String(n);
      success = true;
      this.setVisible(false);
      dispose();
      // The contents are cleared only after dispose(), so the caller can still read password and
      // success from the fields afterwards.
      this.getContentPane().removeAll();
    }
    if (event.getSource() == cancelButton) {
      success = false;
      this.setVisible(false);
      dispose();
      this.getContentPane().removeAll();
    }
  }
  /**
   * Returns true only for arrays of equal length whose characters match at every index. It stops
   * at the first difference. Two empty arrays count as equal, but the 8-character check has
   * already ruled that case out.
   */
  private boolean compareChars(char[] ch1, char[] ch2) {
    if (ch1.length != ch2.length) {
      return false;
    }
    for (int i = 0; i < ch1.length; i++) {
      if (ch1[i] != ch2[i]) {
        return false;
      }
    }
    return true;
  }
}
