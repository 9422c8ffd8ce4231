package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog
                         implements ActionListener, ChangeListener, WindowListener,
                                    MouseListener, CaretListener,
                                    FileConstants, LogModeConstants, SetupStringLibrary,
                                    LogTypeConstants, RtModeConstants, KeyListener  {
   private SetupBlockAccess    setupBlock;
   private static Color        tan = PaceFonts.PACE_TAN;
   private static Font         stdPaceFont = PaceFonts.PACE_STD;
   private static Font         stdPaceFontBold = PaceFonts.PACE_STD;
   private static Font         dialogBold12 = new Font("Dialog",Font.BOLD, 12);

   private JButton     chXslope;
   private JButton     chXoffset;
   private JButton     chYslope;
   private JButton     chYoffset;
   private JButton     chZslope;
   private JButton     chZoffset;
   
   private JCheckBox   pulseX_Freq;
   private JCheckBox   pulseY_Freq;
   private JCheckBox   pulseZ_Freq;
   
   private JCheckBox   pulseY_Peak;
   
   // Pulse setup
   private JLabel      chXTypeLabel;
   private JButton     chXState;
   private JTextField  chXDescription;
   private JComboBox   chXType;
   private JLabel      chYTypeLabel;
   private JButton     chYState;
   private JTextField  chYDescription;
   private JComboBox   chYType;
   private JLabel      chZTypeLabel;
   private JButton     chZState;
   private JTextField  chZDescription;
   private JComboBox   chZType;
   
   private boolean isStatus = false;

   private JLabel       chXslopeLabel;
   private JLabel       chXoffsetLabel;
   private JLabel       chYslopeLabel;
   private JLabel       chZslopeLabel;
   private JLabel       chZoffsetLabel;
   private String 	   modelName = "";
   private int          fwRevInt;
   
   private void pulseSetupGUI(JTabbedPane mainTabbedPane) {
      //==============================================================================
      // Pulse
      //==============================================================================
      JPanel chPane = new JPanel();
      BoxLayout box7 = new BoxLayout(chPane, BoxLayout.Y_AXIS);
      chPane.setBackground(tan);
      chPane.setLayout(box7);

      if (!modelName.startsWith("XR5-T")){
    	  mainTabbedPane.addTab("Pulse",chPane);
      }

      JPanel chXmainPanel = new JPanel();
      BoxLayout box8 = new BoxLayout(chXmainPanel, BoxLayout.Y_AXIS);
      chXmainPanel.setBorder(BorderFactory.createEmptyBorder(15,15,10,15));
      chXmainPanel.setBackground(tan);
      chXmainPanel.setLayout(box8);
      chPane.add(chXmainPanel);

      JPanel chXStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chXStatePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
      chXStatePanel.setBackground(tan);
      chXmainPanel.add(chXStatePanel);

      JLabel chXLabel = new JLabel("ChX: ");
      chXLabel.setBackground(tan);
      chXLabel.setForeground(Color.blue);
      chXLabel.setFont(dialogBold12);
      chXStatePanel.add(chXLabel);

      chXState = new JButton("OFF");
      chXState.setBackground(tan);
      chXState.setForeground(Color.black);
      chXState.setFont(stdPaceFont);
      chXStatePanel.add(chXState);
      if (isStatus) { chXState.setEnabled(false); }

      JLabel chXDescriptionLabel = new JLabel("  Description: ");
      chXDescriptionLabel.setBackground(tan);
      chXDescriptionLabel.setForeground(Color.black);
      chXDescriptionLabel.setFont(stdPaceFontBold);
      chXStatePanel.add(chXDescriptionLabel);
      chXDescription = new JTextField(24);
      if (isStatus) { chXDescription.setBackground(tan);}
      else          { chXDescription.setBackground(Color.white);}
      chXDescription.setForeground(Color.black);
      chXStatePanel.add(chXDescription);
      if (isStatus) { chXDescription.setEditable(false); }

      JPanel chXTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chXTypePanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chXTypePanel.setBackground(tan);
      chXmainPanel.add(chXTypePanel);

      chXTypeLabel = new JLabel("Type: ");
      chXTypeLabel.setBackground(tan);
      chXTypeLabel.setForeground(Color.black);
      chXTypeLabel.setFont(stdPaceFontBold);
      chXTypePanel.add(chXTypeLabel);
      chXType = new JComboBox(chXTypeList);
      chXType.setBackground(Color.white);
      chXType.setForeground(Color.black);
      chXType.setFont(stdPaceFont);
      chXType.setMaximumRowCount(5);
      chXTypePanel.add(chXType);

      JLabel labelX = new JLabel("       ");
      labelX.setBackground(tan);
      labelX.setForeground(Color.black);
      labelX.setFont(stdPaceFontBold);
      chXTypePanel.add(labelX);

      pulseX_Freq = new JCheckBox("Frequency", setupBlock.isPulseXFrequency());
      pulseX_Freq.setBackground(tan);
      pulseX_Freq.setForeground(Color.black);
      pulseX_Freq.setFont(stdPaceFont);
      pulseX_Freq.addActionListener(this);
      if (isStatus) { pulseX_Freq.setEnabled(false); }
      if ((fwRevInt >= 10079) || (fwRevInt == 10000)) {chXTypePanel.add(pulseX_Freq);}

      // Scaling
      JPanel chXScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chXScalingPanel.setBorder(BorderFactory.createEmptyBorder(5,80,15,0));
      chXScalingPanel.setBackground(tan);
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chXmainPanel.add(chXScalingPanel);}

      chXslopeLabel = new JLabel("Slope:");
      chXslopeLabel.setBackground(tan);
      chXslopeLabel.setForeground(Color.black);
      chXslopeLabel.setFont(stdPaceFontBold);
      chXScalingPanel.add(chXslopeLabel);

      chXslope  = new JButton();
      chXslope.setText("        ");
      if (isStatus) { chXslope.setEnabled(false); }
      chXScalingPanel.add(chXslope);

      chXoffsetLabel = new JLabel("       Offset:");
      chXoffsetLabel.setBackground(tan);
      chXoffsetLabel.setForeground(Color.black);
      chXoffsetLabel.setFont(stdPaceFontBold);
      chXScalingPanel.add(chXoffsetLabel);

      chXoffset = new JButton();
      if (isStatus) { chXoffset.setBackground(tan); }
      else          { chXoffset.setBackground(Color.WHITE);}
      chXoffset.setForeground(Color.BLACK);
      chXoffset.setFont(stdPaceFont);
      if (isStatus) { chXoffset.setEnabled(false); }
      chXScalingPanel.add(chXoffset);


      JSeparator sep1 = new JSeparator();
      sep1.setBackground(tan);
      sep1.setBackground(tan);
      sep1.setForeground(Color.blue);
      chXmainPanel.add(sep1);

      JPanel chYStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chYStatePanel.setBorder(BorderFactory.createEmptyBorder(15,0,0,0));
      chYStatePanel.setBackground(tan);
      chXmainPanel.add(chYStatePanel);

      JLabel chYLabel = new JLabel("ChY: ");
      chYLabel.setBackground(tan);
      chYLabel.setForeground(Color.blue);
      chYLabel.setFont(dialogBold12);
      chYStatePanel.add(chYLabel);

      chYState = new JButton("OFF");
      chYState.setBackground(tan);
      chYState.setForeground(Color.black);
      chYState.setFont(stdPaceFont);
      chYStatePanel.add(chYState);
      if (isStatus) { chYState.setEnabled(false); }

      JLabel chYDescriptionLabel = new JLabel("  Description: ");
      chYDescriptionLabel.setBackground(tan);
      chYDescriptionLabel.setForeground(Color.black);
      chYDescriptionLabel.setFont(stdPaceFontBold);
      chYStatePanel.add(chYDescriptionLabel);
      chYDescription = new JTextField(24);
      if (isStatus) { chYDescription.setBackground(tan);}
      else          { chYDescription.setBackground(Color.white);}
      chYDescription.setForeground(Color.black);
      chYStatePanel.add(chYDescription);
      if (isStatus) { chYDescription.setEditable(false); }

      JPanel chYTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chYTypePanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chYTypePanel.setBackground(tan);
      chXmainPanel.add(chYTypePanel);

      chYTypeLabel = new JLabel("Type: ");
      chYTypeLabel.setBackground(tan);
      chYTypeLabel.setForeground(Color.black);
      chYTypeLabel.setFont(stdPaceFontBold);
      chYTypePanel.add(chYTypeLabel);
      chYType = new JComboBox(chYTypeList);
      chYType.setBackground(Color.white);
      chYType.setForeground(Color.black);
      chYType.setFont(stdPaceFont);
      chYType.setMaximumRowCount(5);
      chYTypePanel.add(chYType);


      JLabel labelY = new JLabel("       ");
      labelY.setBackground(tan);
      labelY.setForeground(Color.black);
      labelY.setFont(stdPaceFontBold);
      chYTypePanel.add(labelY);

      pulseY_Freq = new JCheckBox("Frequency", setupBlock.isPulseYFrequency());
      pulseY_Freq.setBackground(tan);
      pulseY_Freq.setForeground(Color.black);
      pulseY_Freq.setFont(stdPaceFont);
      pulseY_Freq.addActionListener(this);
      if (isStatus) { pulseY_Freq.setEnabled(false); }
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chYTypePanel.add(pulseY_Freq);}
      
      
      
      
      JLabel labelYa = new JLabel("       ");
      labelYa.setBackground(tan);
      labelYa.setForeground(Color.black);
      labelYa.setFont(stdPaceFontBold);
      chYTypePanel.add(labelYa);

      pulseY_Peak = new JCheckBox("Peak (2 secs)", setupBlock.isPulseYPeak());
      pulseY_Peak.setBackground(tan);
      pulseY_Peak.setForeground(Color.black);
      pulseY_Peak.setFont(stdPaceFont);
      pulseY_Peak.addActionListener(this);
      if (isStatus) { pulseY_Peak.setEnabled(false); }
      if ((fwRevInt >= 10079) || (fwRevInt == 10000)) {chYTypePanel.add(pulseY_Peak);}
      
      

      // Scaling
      JPanel chYScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chYScalingPanel.setBorder(BorderFactory.createEmptyBorder(5,80,15,0));
      chYScalingPanel.setBackground(tan);
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chXmainPanel.add(chYScalingPanel);}

      chYslopeLabel = new JLabel("Slope:");
      chYslopeLabel.setBackground(tan);
      chYslopeLabel.setForeground(Color.black);
      chYslopeLabel.setFont(stdPaceFontBold);
      chYScalingPanel.add(chYslopeLabel);

      chYslope  = new JButton();
      if (isStatus) { chYslope.setBackground(tan); }
      else          { chYslope.setBackground(Color.WHITE);}
      chYslope.setForeground(Color.BLACK);
      chYslope.setFont(stdPaceFont);
      if (isStatus) { chYslope.setEnabled(false); }
      chYScalingPanel.add(chYslope);

      JLabel chYoffsetLabel = new JLabel("       Offset:");
      chYoffsetLabel.setBackground(tan);
      chYoffsetLabel.setForeground(Color.black);
      chYoffsetLabel.setFont(stdPaceFontBold);
      chYScalingPanel.add(chYoffsetLabel);

      chYoffset = new JButton();
      if (isStatus) { chYoffset.setBackground(tan); }
      else          { chYoffset.setBackground(Color.WHITE);}
      chYoffset.setForeground(Color.BLACK);
      chYoffset.setFont(stdPaceFont);
      if (isStatus) { chYoffset.setEnabled(false); }
      chYScalingPanel.add(chYoffset);

      JSeparator sep2 = new JSeparator();
      sep2.setBackground(tan);
      sep2.setBackground(tan);
      sep2.setForeground(Color.blue);
      chXmainPanel.add(sep2);


      //Z
      JPanel chZStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chZStatePanel.setBorder(BorderFactory.createEmptyBorder(15,0,0,0));
      chZStatePanel.setBackground(tan);
      chXmainPanel.add(chZStatePanel);

      JLabel chZLabel = new JLabel("ChZ: ");
      chZLabel.setBackground(tan);
      chZLabel.setForeground(Color.blue);
      chZLabel.setFont(dialogBold12);
      chZStatePanel.add(chZLabel);

      chZState = new JButton("OFF");
      chZState.setBackground(tan);
      chZState.setForeground(Color.black);
      chZState.setFont(stdPaceFont);
      chZStatePanel.add(chZState);
      if (isStatus) { chZState.setEnabled(false); }

      JLabel chZDescriptionLabel = new JLabel("  Description: ");
      chZDescriptionLabel.setBackground(tan);
      chZDescriptionLabel.setForeground(Color.black);
      chZDescriptionLabel.setFont(stdPaceFontBold);
      chZStatePanel.add(chZDescriptionLabel);
      chZDescription = new JTextField(24);
      if (isStatus) { chZDescription.setBackground(tan);}
      else          { chZDescription.setBackground(Color.white);}
      chZDescription.setForeground(Color.black);
      chZStatePanel.add(chZDescription);
      if (isStatus) { chZDescription.setEditable(false); }

      JPanel chZTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chZTypePanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chZTypePanel.setBackground(tan);
      chXmainPanel.add(chZTypePanel);

      chZTypeLabel = new JLabel("Type: ");
      chZTypeLabel.setBackground(tan);
      chZTypeLabel.setForeground(Color.black);
      chZTypeLabel.setFont(stdPaceFontBold);
      chZTypePanel.add(chZTypeLabel);
      chZType = new JComboBox(chZTypeList);
      chZType.setBackground(Color.white);
      chZType.setForeground(Color.black);
      chZType.setFont(stdPaceFont);
      chZType.setMaximumRowCount(5);
      chZTypePanel.add(chZType);
      
      
      JLabel labelZ = new JLabel("       ");
      labelZ.setBackground(tan);
      labelZ.setForeground(Color.black);
      labelZ.setFont(stdPaceFontBold);
      chZTypePanel.add(labelZ);

      pulseZ_Freq = new JCheckBox("Frequency", setupBlock.isPulseZFrequency());
      pulseZ_Freq.setBackground(tan);
      pulseZ_Freq.setForeground(Color.black);
      pulseZ_Freq.setFont(stdPaceFont);
      pulseZ_Freq.addActionListener(this);
      if (isStatus) { pulseZ_Freq.setEnabled(false); }
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chZTypePanel.add(pulseZ_Freq);}
      
      // Scaling
      JPanel chZScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chZScalingPanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chZScalingPanel.setBackground(tan);
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chXmainPanel.add(chZScalingPanel);}

      chZslopeLabel = new JLabel("Slope:");
      chZslopeLabel.setBackground(tan);
      chZslopeLabel.setForeground(Color.black);
      chZslopeLabel.setFont(stdPaceFontBold);
      chZScalingPanel.add(chZslopeLabel);

      chZslope  = new JButton();
      if (isStatus) { chZslope.setBackground(tan); }
      else          { chZslope.setBackground(Color.WHITE);}
      chZslope.setForeground(Color.BLACK);
      chZslope.setFont(stdPaceFont);
      if (isStatus) { chZslope.setEnabled(false); }
      chZScalingPanel.add(chZslope);

      chZoffsetLabel = new JLabel("       Offset:");
      chZoffsetLabel.setBackground(tan);
      chZoffsetLabel.setForeground(Color.black);
      chZoffsetLabel.setFont(stdPaceFontBold);
      chZScalingPanel.add(chZoffsetLabel);

      chZoffset = new JButton();
      if (isStatus) { chZoffset.setBackground(tan); }
      else          { chZoffset.setBackground(Color.WHITE);}
      chZoffset.setForeground(Color.BLACK);
      chZoffset.setFont(stdPaceFont);
      if (isStatus) { chZoffset.setEnabled(false); }
      chZScalingPanel.add(chZoffset);
   }
}
