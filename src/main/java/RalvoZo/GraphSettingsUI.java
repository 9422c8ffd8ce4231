/*
 * Modal settings dialog where the user picks a color, a line width and a data-point style for
 * Channels 1 to 8 and for the X, Y, Z and ambient traces. It also sets colors and font sizes for
 * the graph's title, scale and legend text, and colors for its grid, plot area and border. The
 * constructor loads the saved settings into a MyGraphSettings object, builds a 14 by 8 grid of
 * labels and combo boxes, copies the stored indexes into the combos and then shows the dialog,
 * which blocks until it closes. Every selection is kept as a combo-box index: the transfer...ToUI
 * methods read indexes from the settings object, and the transfer...FromUI methods store the
 * current indexes back. Apply stores them and refreshes the graph, OK also writes them to disk,
 * and Cancel re-reads the disk copy before refreshing; the calledFromGraphData flag decides
 * whether GraphData or GraphPanel is asked to redraw.
 */
package RalvoZo;

import TorviVia.MyColorConstants;
import TorviVia.PaceFonts;

import AlveRia.SpringUtilities;

import com.jgoodies.looks.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;

/**
 * The dialog is its own action listener for every combo, checkbox and button, and its own window
 * listener. colorPallet, plotWidthList, dataPointList and fontSizeList are not declared in this
 * class or in JDialog, so they reach it through the MyColorConstants interface.
 */
public class GraphSettingsUI extends JDialog
        implements ActionListener, WindowListener, MyColorConstants {

    /**
     * Graph whose fonts are refreshed on every button path. It is also repainted directly on Apply
     * and Cancel when the dialog was not opened from GraphData.
     */
    private GraphPanel graphPanel;
    /**
     * Used only when calledFromGraphData is true. It is asked to update graph parameters after
     * Apply, OK and Cancel, and it is queried for thin-line mode when the combos are loaded.
     */
    private GraphData  graphData;
    private JDialog parent;
    /**
     * The three buttons in the bottom row; actionPerformed tells them apart by comparing the event
     * source.
     */
    private final JButton okButton, cancelButton, applyButton;
    /**
     * Color pickers, one per trace in the order Channels 1 to 8, X, Y, Z and ambient. Each one
     * lists the palette as Color items, so its selected index is the palette position stored in
     * the settings.
     */
    private JComboBox ch1color, ch2color, ch3color, ch4color, ch5color, ch6color, ch7color, ch8color, chXcolor,
                      chYcolor, chZcolor,
                      ambientcolor;
    /**
     * Data-point pickers built from dataPointList. ch2Points to ambPoints are forced to follow
     * ch1Points while points_CB is checked.
     */
    private final JComboBox ch1Points, ch2Points, ch3Points, ch4Points, ch5Points, ch6Points, ch7Points, ch8Points,
                      chXPoints, chYPoints, chZPoints, ambPoints;
    /**
     * Line-width pickers built from plotWidthList. ch2Width to ambWidth follow ch1Width while
     * plot_CB is checked.
     */
    private final JComboBox ch1Width, ch2Width, ch3Width, ch4Width, ch5Width, ch6Width, ch7Width, ch8Width, chXWidth,
                      chYWidth, chZWidth, ambWidth;

    /**
     * Font-size pickers for title, scale and legend text, saved together as one triple of indexes
     * in that order.
     */
    private final JComboBox titleFontSize, scaleFontSize, legendFontSize;

    /**
     * Colors for the graph areas and the text. They are built with the same palette combo as the
     * trace colors, so they use the same index meaning.
     */
    private JComboBox gridColor, plotAreaColor, borderColor, titleTextColor, scaleTextColor, legendTextColor;

    /**
     * The "All like Ch1" checkboxes: plot_CB governs the width column and points_CB the data-point
     * column. Both states are saved and restored together with the point settings.
     */
    private final JCheckBox plot_CB, points_CB;
    private JButton load1, load2, load3, save1, save2, save3;
    /**
     * Font for the header text, the row labels and the width, point and font-size combos.
     */
    private Font font = PaceFonts.PACE_12;
    private Font fontB = new Font("Arial", Font.BOLD, 12);
    private Font cb = new Font("Courier", Font.BOLD, 12);
    private Font cp = new Font("Courier", Font.PLAIN, 12);
    /**
     * Background shared by the holder panel, the grid, the filler labels and panels, the button
     * row and the buttons.
     */
    private Color tan = PaceFonts.PACE_TAN;
    /**
     * Working copy of the graph settings. It is filled from disk in the constructor and read by
     * the transfer...ToUI methods. The transfer...FromUI methods update it, OK writes it back to
     * disk and Cancel reloads it.
     */
    private MyGraphSettings myC;
    /**
     * Path built under the user's home directory, with the platform file separator between each
     * folder name.
     */
    private String filename = System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator")
            + "Real Time" + System.getProperty("file.separator")
            + "rtinfo.inf";
    /**
     * Options file opened once in the constructor; its location is built the same way under the
     * user's home directory.
     */
    private File setupOptionsFile = new File((System.getProperty("user.home") + System.getProperty("file.separator")
                                                               + "Pace" + System.getProperty("file.separator")
                                                               + "System" + System.getProperty("file.separator")
                                                               + "setVOpt.xsf"));
    private BufferedWriter writer;

    /**
     * Set once from the constructor argument. When true, redraws go through GraphData and the
     * thin-line check runs when the combos are loaded.
     */
    private boolean calledFromGraphData = false;

    // CONSTRUCT CONSTRUCT CONSTRUCT

    public GraphSettingsUI (JDialog parent, GraphData graphd, GraphPanel panel, boolean calledFrGraphData) {
        // Builds and shows the dialog in one call: fields, settings load, grid, buttons, initial
        // selections and finally setVisible. Because the dialog is modal, the constructor does not
        // return until the user closes it, so code after the constructor call runs only after the
        // user has chosen.
        this.parent = parent;
        this.graphPanel = panel;
        this.calledFromGraphData = calledFrGraphData;
        this.graphData = graphd;

        // Open setupOptions file
        try {
            // Constructing an ObjectInputStream reads the serialization header, so a missing or
            // malformed options file throws here. The stream is closed straight away.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(setupOptionsFile));
            in.close();
        } catch (Exception e) {
            // Any failure is only printed to standard error; construction continues and the
            // settings below are still loaded.
            System.err.println(e);
        }
        // The settings must be loaded before the end of the constructor, where the transfer...ToUI
        // calls fill every combo from this object.
        myC = new MyGraphSettings();
        myC.readMyGraphSettingsFromDisk();
        // Setup panels and sub-panels
        JPanel holder = new JPanel();

        // holder stacks the grid panel vertically and sits in the west region of the content pane.
        BoxLayout box = new BoxLayout(holder, BoxLayout.
                Y_AXIS);

        holder.setBackground(tan);
        holder.setLayout(box);
        // holder must join the content pane here, before getRootPane is called on it near the end;
        // a component that is not inside a window has no root pane.
        getContentPane().add("West", holder);
        // Grid shape for makeCompactGrid. Every row below adds exactly eight components, one per
        // column, giving 14 rows and 112 components. The columns are: row label, trace color,
        // width, points, spacer, text label, text color and font size.
        int rows = 14;
        int cols = 8;

        // SpringLayout places nothing by itself; the components get their positions only when
        // makeCompactGrid runs after the last add.
        JPanel dataPane = new JPanel(new SpringLayout());

        dataPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dataPane.setBackground(tan);
        dataPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        holder.add(dataPane);

        // Header row: a blank cell over the row labels, then one heading per column. The trailing
        // spaces in the texts make the headings wider, and the column widths with them.
        JLabel ch0Labela = new JLabel("   ");

        ch0Labela.setFont(fontB);
        ch0Labela.setBackground(tan);
        ch0Labela.setForeground(Color.BLACK);
        dataPane.add(ch0Labela);

        JLabel ch0Labelb = new JLabel("Plot Color        ");

        ch0Labelb.setFont(font);
        ch0Labelb.setBackground(tan);
        ch0Labelb.setForeground(Color.BLACK);
        dataPane.add(ch0Labelb);

        // PLOT WIDTH COLUMN

        JLabel ch0Label = new JLabel("Plot Width         ");

        ch0Label.setFont(font);
        ch0Label.setBackground(tan);
        ch0Label.setForeground(Color.BLACK);
        dataPane.add(ch0Label);

        // DATA POINT COLUMN

        JLabel ch0label = new JLabel("Data Points ");

        ch0label.setFont(font);
        ch0label.setBackground(tan);
        ch0label.setForeground(Color.BLACK);
        dataPane.add(ch0label);

        // EMPTY COLUMN

        JLabel ch0label1 = new JLabel("            ");

        ch0label1.setFont(fontB);
        ch0label1.setBackground(tan);
        ch0label1.setForeground(Color.BLACK);
        dataPane.add(ch0label1);

        // TEXT COLUMN

        JLabel ch0label1b = new JLabel("     ");

        ch0label1b.setFont(fontB);
        ch0label1b.setBackground(tan);
        ch0label1b.setForeground(Color.BLACK);
        dataPane.add(ch0label1b);

        // Color COLUMN

        JLabel ch0label2 = new JLabel("Color          ");

        ch0label2.setFont(font);
        ch0label2.setBackground(tan);
        ch0label2.setForeground(Color.BLACK);
        dataPane.add(ch0label2);

        // FONT COLUMN

        JLabel ch0label3 = new JLabel("Font");

        ch0label3.setFont(font);
        ch0label3.setBackground(tan);
        ch0label3.setForeground(Color.BLACK);
        dataPane.add(ch0label3);

        // First cell of the Channel 1 row; its other seven cells are added only after all the
        // combos exist.
        JLabel ch1Label = new JLabel();

        ch1Label.setText("Channel 1  ");
        ch1Label.setBackground(tan);
        ch1Label.setForeground(Color.BLACK);
        ch1Label.setFont(font);
        dataPane.add(ch1Label);

        boolean IS_MAC;

        // Mac is detected by the os.name prefix; on macOS both look-and-feel switches below are
        // skipped.
        String lcOSName = System.getProperty("os.name").toLowerCase();

        IS_MAC = lcOSName.startsWith("mac os x");

        try {
            // The look and feel in force when a component is created decides its UI delegate, so
            // the color combos made next use the system look and feel. setLookAndFeel affects the
            // whole application, not only this dialog, and a failure is ignored so the previous
            // look and feel stays.
            if (!IS_MAC) {

                // Set System L&F
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException |
                 UnsupportedLookAndFeelException e) {}

        // Every color combo is set up the same way: palette items, a white background, this dialog
        // as listener, and a row count one larger than the palette so the whole list shows without
        // scrolling (a 16-color palette gives 17 rows). No branch of actionPerformed handles color
        // changes; they take effect only on Apply or OK.
        ch1color = createColorComboBox();
        ch1color.setMaximumRowCount(colorPallet.length + 1);
        ch1color.setBackground(Color.WHITE);
        ch1color.addActionListener(this);
        ch2color = createColorComboBox();
        ch2color.setMaximumRowCount(colorPallet.length + 1);
        ch2color.setBackground(Color.WHITE);
        ch2color.addActionListener(this);
        ch3color = createColorComboBox();
        ch3color.setMaximumRowCount(colorPallet.length + 1);
        ch3color.setBackground(Color.WHITE);
        ch3color.addActionListener(this);
        ch4color = createColorComboBox();
        ch4color.setMaximumRowCount(colorPallet.length + 1);
        ch4color.setBackground(Color.WHITE);
        ch4color.addActionListener(this);
        ch5color = createColorComboBox();
        ch5color.setMaximumRowCount(colorPallet.length + 1);
        ch5color.setBackground(Color.WHITE);
        ch5color.addActionListener(this);
        ch6color = createColorComboBox();
        ch6color.setMaximumRowCount(colorPallet.length + 1);
        ch6color.setBackground(Color.WHITE);
        ch6color.addActionListener(this);
        ch7color = createColorComboBox();
        ch7color.setMaximumRowCount(colorPallet.length + 1);
        ch7color.setBackground(Color.WHITE);
        ch7color.addActionListener(this);
        ch8color = createColorComboBox();
        ch8color.setMaximumRowCount(colorPallet.length + 1);
        ch8color.setBackground(Color.WHITE);
        ch8color.addActionListener(this);
        chXcolor = createColorComboBox();
        chXcolor.setMaximumRowCount(colorPallet.length + 1);
        chXcolor.setBackground(Color.WHITE);
        chXcolor.addActionListener(this);
        chYcolor = createColorComboBox();
        chYcolor.setMaximumRowCount(colorPallet.length + 1);
        chYcolor.setBackground(Color.WHITE);
        chYcolor.addActionListener(this);
        chZcolor = createColorComboBox();
        chZcolor.setMaximumRowCount(colorPallet.length + 1);
        chZcolor.setBackground(Color.WHITE);
        chZcolor.addActionListener(this);
        ambientcolor = createColorComboBox();
        ambientcolor.setMaximumRowCount(colorPallet.length + 1);
        ambientcolor.setBackground(Color.WHITE);
        ambientcolor.addActionListener(this);
        // Grid, plot area, border and the three text colors share the trace colors' setup and the
        // same palette indexing.
        gridColor = createColorComboBox();
        gridColor.setMaximumRowCount(colorPallet.length + 1);
        gridColor.setBackground(Color.WHITE);
        gridColor.addActionListener(this);
        plotAreaColor = createColorComboBox();
        plotAreaColor.setMaximumRowCount(colorPallet.length + 1);
        plotAreaColor.setBackground(Color.WHITE);
        plotAreaColor.addActionListener(this);
        borderColor = createColorComboBox();
        borderColor.setMaximumRowCount(colorPallet.length + 1);
        borderColor.setBackground(Color.WHITE);
        borderColor.addActionListener(this);
        titleTextColor = createColorComboBox();
        titleTextColor.setMaximumRowCount(colorPallet.length + 1);
        titleTextColor.setBackground(Color.WHITE);
        titleTextColor.addActionListener(this);
        scaleTextColor = createColorComboBox();
        scaleTextColor.setMaximumRowCount(colorPallet.length + 1);
        scaleTextColor.setBackground(Color.WHITE);
        scaleTextColor.addActionListener(this);
        legendTextColor = createColorComboBox();
        legendTextColor.setMaximumRowCount(colorPallet.length + 1);
        legendTextColor.setBackground(Color.WHITE);
        legendTextColor.addActionListener(this);

        try {
            // Switches to the JGoodies Windows look and feel before the width, point and font-size
            // combos are created, so those combos are drawn by it rather than by the system look
            // and feel. Any exception is swallowed.
            if (!IS_MAC) {

                // Set Windows L&F
                UIManager.setLookAndFeel(new WindowsLookAndFeel());
            }
        } catch (Exception e) {}

        // Plot Width column
        ch1Width = new JComboBox(plotWidthList);
        // Width and point combos are created in pairs for each trace from the shared plotWidthList
        // or dataPointList, so an index means the same width or point style in every row.
        ch1Width.setBackground(Color.white);
        ch1Width.setForeground(Color.black);
        ch1Width.setFont(font);
        ch1Width.addActionListener(this);

        // Data Points column
        ch1Points = new JComboBox(dataPointList);
        ch1Points.setBackground(Color.white);
        ch1Points.setForeground(Color.black);
        ch1Points.setFont(font);
        // ch1Width and ch1Points also drive the other rows: actionPerformed copies their index
        // down when the matching All like Ch1 box is checked.
        ch1Points.addActionListener(this);

        // Text column
        titleFontSize = new JComboBox(fontSizeList);
        // The font-size drop-down shows twelve rows before it scrolls.
        titleFontSize.setMaximumRowCount(12);
        titleFontSize.setBackground(Color.white);
        titleFontSize.setForeground(Color.black);
        titleFontSize.setFont(font);
        titleFontSize.addActionListener(this);

        // Plot Width column
        ch2Width = new JComboBox(plotWidthList);
        ch2Width.setBackground(Color.white);
        ch2Width.setForeground(Color.black);
        ch2Width.setFont(font);
        ch2Width.addActionListener(this);

        // Data Points column
        ch2Points = new JComboBox(dataPointList);
        ch2Points.setBackground(Color.white);
        ch2Points.setForeground(Color.black);
        ch2Points.setFont(font);
        ch2Points.addActionListener(this);

        // Plot Width column
        ch3Width = new JComboBox(plotWidthList);
        ch3Width.setBackground(Color.white);
        ch3Width.setForeground(Color.black);
        ch3Width.setFont(font);
        ch3Width.addActionListener(this);

        // Data Points column
        ch3Points = new JComboBox(dataPointList);
        ch3Points.setBackground(Color.white);
        ch3Points.setForeground(Color.black);
        ch3Points.setFont(font);
        ch3Points.addActionListener(this);

        // Plot Width column
        ch4Width = new JComboBox(plotWidthList);
        ch4Width.setBackground(Color.white);
        ch4Width.setForeground(Color.black);
        ch4Width.setFont(font);
        ch4Width.addActionListener(this);

        // Data Points column
        ch4Points = new JComboBox(dataPointList);
        ch4Points.setBackground(Color.white);
        ch4Points.setForeground(Color.black);
        ch4Points.setFont(font);
        ch4Points.addActionListener(this);

        // Plot Width column
        ch5Width = new JComboBox(plotWidthList);
        ch5Width.setBackground(Color.white);
        ch5Width.setForeground(Color.black);
        ch5Width.setFont(font);
        ch5Width.addActionListener(this);

        // Data Points column
        ch5Points = new JComboBox(dataPointList);
        ch5Points.setBackground(Color.white);
        ch5Points.setForeground(Color.black);
        ch5Points.setFont(font);
        ch5Points.addActionListener(this);

        // Plot Width column
        ch6Width = new JComboBox(plotWidthList);
        ch6Width.setBackground(Color.white);
        ch6Width.setForeground(Color.black);
        ch6Width.setFont(font);
        ch6Width.addActionListener(this);

        // Data Points column
        ch6Points = new JComboBox(dataPointList);
        ch6Points.setBackground(Color.white);
        ch6Points.setForeground(Color.black);
        ch6Points.setFont(font);
        ch6Points.addActionListener(this);

        // Plot Width column
        ch7Width = new JComboBox(plotWidthList);
        ch7Width.setBackground(Color.white);
        ch7Width.setForeground(Color.black);
        ch7Width.setFont(font);
        ch7Width.addActionListener(this);

        // Data Points column
        ch7Points = new JComboBox(dataPointList);
        ch7Points.setBackground(Color.white);
        ch7Points.setForeground(Color.black);
        ch7Points.setFont(font);
        ch7Points.addActionListener(this);

        // Plot Width column
        ch8Width = new JComboBox(plotWidthList);
        ch8Width.setBackground(Color.white);
        ch8Width.setForeground(Color.black);
        ch8Width.setFont(font);
        ch8Width.addActionListener(this);

        // Data Points column
        ch8Points = new JComboBox(dataPointList);
        ch8Points.setBackground(Color.white);
        ch8Points.setForeground(Color.black);
        ch8Points.setFont(font);
        ch8Points.addActionListener(this);

        // Plot Width column
        chXWidth = new JComboBox(plotWidthList);
        chXWidth.setBackground(Color.white);
        chXWidth.setForeground(Color.black);
        chXWidth.setFont(font);
        chXWidth.addActionListener(this);

        // Data Points column
        chXPoints = new JComboBox(dataPointList);
        chXPoints.setBackground(Color.white);
        chXPoints.setForeground(Color.black);
        chXPoints.setFont(font);
        chXPoints.addActionListener(this);

        // Plot Width column
        chYWidth = new JComboBox(plotWidthList);
        chYWidth.setBackground(Color.white);
        chYWidth.setForeground(Color.black);
        chYWidth.setFont(font);
        chYWidth.addActionListener(this);

        // Data Points column
        chYPoints = new JComboBox(dataPointList);
        chYPoints.setBackground(Color.white);
        chYPoints.setForeground(Color.black);
        chYPoints.setFont(font);
        chYPoints.addActionListener(this);

        // Plot Width column
        chZWidth = new JComboBox(plotWidthList);
        chZWidth.setBackground(Color.white);
        chZWidth.setForeground(Color.black);
        chZWidth.setFont(font);
        chZWidth.addActionListener(this);

        // Data Points column
        chZPoints = new JComboBox(dataPointList);
        chZPoints.setBackground(Color.white);
        chZPoints.setForeground(Color.black);
        chZPoints.setFont(font);
        chZPoints.addActionListener(this);

        // Plot Width column
        ambWidth = new JComboBox(plotWidthList);
        ambWidth.setBackground(Color.white);
        ambWidth.setForeground(Color.black);
        ambWidth.setFont(font);
        ambWidth.addActionListener(this);

        // Data Points column
        ambPoints = new JComboBox(dataPointList);
        ambPoints.setBackground(Color.white);
        ambPoints.setForeground(Color.black);
        ambPoints.setFont(font);
        ambPoints.addActionListener(this);

        scaleFontSize = new JComboBox(fontSizeList);
        scaleFontSize.setMaximumRowCount(12);
        scaleFontSize.setBackground(Color.white);
        scaleFontSize.setForeground(Color.black);
        scaleFontSize.setFont(font);
        scaleFontSize.addActionListener(this);

        legendFontSize = new JComboBox(fontSizeList);
        legendFontSize.setMaximumRowCount(12);
        legendFontSize.setBackground(Color.white);
        legendFontSize.setForeground(Color.black);
        legendFontSize.setFont(font);
        legendFontSize.addActionListener(this);

        // Rest of the Channel 1 row: its three combos, a blank spacer, then the Title Text label,
        // color and size in the text columns.
        dataPane.add(ch1color);
        dataPane.add(ch1Width);
        dataPane.add(ch1Points);

        JLabel ch1SlopeOffset = new JLabel();

        ch1SlopeOffset.setBackground(tan);
        ch1SlopeOffset.setForeground(Color.BLACK);
        ch1SlopeOffset.setFont(font);
        ch1SlopeOffset.setText(" ");
        dataPane.add(ch1SlopeOffset);

        JLabel titleText = new JLabel();

        titleText.setBackground(tan);
        titleText.setForeground(Color.BLACK);
        titleText.setFont(font);
        titleText.setText("Title Text ");
        dataPane.add(titleText);
        dataPane.add(titleTextColor);
        dataPane.add(titleFontSize);

        // The Channel 2 and Channel 3 rows follow the same pattern, with the Scale Text and Legend
        // Text controls in their right half.
        JLabel ch2Label = new JLabel();

        ch2Label.setText("Channel 2");
        ch2Label.setBackground(tan);
        ch2Label.setForeground(Color.BLACK);
        ch2Label.setFont(font);
        dataPane.add(ch2Label);
        dataPane.add(ch2color);
        dataPane.add(ch2Width);
        dataPane.add(ch2Points);

        JLabel ch2SlopeOffset = new JLabel();

        ch2SlopeOffset.setBackground(tan);
        ch2SlopeOffset.setForeground(Color.BLACK);
        ch2SlopeOffset.setFont(font);
        ch2SlopeOffset.setText(" ");
        dataPane.add(ch2SlopeOffset);

        JLabel scaleText = new JLabel();

        scaleText.setBackground(tan);
        scaleText.setForeground(Color.BLACK);
        scaleText.setFont(font);
        scaleText.setText("Scale Text ");
        dataPane.add(scaleText);
        dataPane.add(scaleTextColor);
        dataPane.add(scaleFontSize);

        JLabel ch3Label = new JLabel();

        ch3Label.setText("Channel 3");
        ch3Label.setBackground(tan);
        ch3Label.setForeground(Color.BLACK);
        ch3Label.setFont(font);
        dataPane.add(ch3Label);
        dataPane.add(ch3color);
        dataPane.add(ch3Width);
        dataPane.add(ch3Points);

        JLabel ch3SlopeOffset = new JLabel();

        ch3SlopeOffset.setBackground(tan);
        ch3SlopeOffset.setForeground(Color.BLACK);
        ch3SlopeOffset.setFont(font);
        ch3SlopeOffset.setText(" ");
        dataPane.add(ch3SlopeOffset);

        JLabel legendText = new JLabel();

        legendText.setBackground(tan);
        legendText.setForeground(Color.BLACK);
        legendText.setFont(font);
        legendText.setText("Legend Text ");
        dataPane.add(legendText);
        dataPane.add(legendTextColor);
        dataPane.add(legendFontSize);

        JLabel ch4Label = new JLabel();

        ch4Label.setText("Channel 4");
        ch4Label.setBackground(tan);
        ch4Label.setForeground(Color.BLACK);
        ch4Label.setFont(font);
        dataPane.add(ch4Label);
        dataPane.add(ch4color);
        dataPane.add(ch4Width);
        dataPane.add(ch4Points);

        JLabel ch4SlopeOffset = new JLabel();

        ch4SlopeOffset.setBackground(tan);
        ch4SlopeOffset.setForeground(Color.BLACK);
        ch4SlopeOffset.setFont(font);
        ch4SlopeOffset.setText(" ");
        dataPane.add(ch4SlopeOffset);

        // Channels 4 and 8 have no text controls, so three empty labels fill the last three
        // columns and keep the row at eight cells.
        JLabel ch4SlopeOffsetb = new JLabel();

        ch4SlopeOffsetb.setBackground(tan);
        ch4SlopeOffsetb.setForeground(Color.BLACK);
        ch4SlopeOffsetb.setFont(font);
        ch4SlopeOffsetb.setText(" ");
        dataPane.add(ch4SlopeOffsetb);

        JLabel ch4Alarms = new JLabel();

        ch4Alarms.setBackground(tan);
        ch4Alarms.setForeground(Color.BLACK);
        ch4Alarms.setFont(font);
        dataPane.add(ch4Alarms);

        JLabel ch4AlarmsL = new JLabel();

        ch4AlarmsL.setBackground(tan);
        ch4AlarmsL.setForeground(Color.BLACK);
        ch4AlarmsL.setFont(font);
        dataPane.add(ch4AlarmsL);

        JLabel ch5Label = new JLabel();

        ch5Label.setText("Channel 5");
        ch5Label.setBackground(tan);
        ch5Label.setForeground(Color.BLACK);
        ch5Label.setFont(font);
        dataPane.add(ch5Label);
        dataPane.add(ch5color);
        dataPane.add(ch5Width);
        dataPane.add(ch5Points);

        JLabel ch5SlopeOffset = new JLabel();

        ch5SlopeOffset.setBackground(tan);
        ch5SlopeOffset.setForeground(Color.BLACK);
        ch5SlopeOffset.setFont(font);
        ch5SlopeOffset.setText(" ");
        dataPane.add(ch5SlopeOffset);

        // Channels 5 to 7 put a label and a color combo in the text-label and color columns for
        // grid, plot area and border. An empty label fills the font-size column.
        JLabel gridLabel = new JLabel();

        gridLabel.setText("Grid Lines ");
        gridLabel.setBackground(tan);
        gridLabel.setForeground(Color.BLACK);
        gridLabel.setFont(font);
        dataPane.add(gridLabel);
        dataPane.add(gridColor);

        JLabel ch5AlarmsL = new JLabel();

        ch5AlarmsL.setBackground(tan);
        ch5AlarmsL.setForeground(Color.BLACK);
        ch5AlarmsL.setFont(font);
        dataPane.add(ch5AlarmsL);

        JLabel ch6Label = new JLabel();

        ch6Label.setText("Channel 6");
        ch6Label.setBackground(tan);
        ch6Label.setForeground(Color.BLACK);
        ch6Label.setFont(font);
        dataPane.add(ch6Label);
        dataPane.add(ch6color);
        dataPane.add(ch6Width);
        dataPane.add(ch6Points);

        JLabel ch6SlopeOffset = new JLabel();

        ch6SlopeOffset.setBackground(tan);
        ch6SlopeOffset.setForeground(Color.BLACK);
        ch6SlopeOffset.setFont(font);
        ch6SlopeOffset.setText(" ");
        dataPane.add(ch6SlopeOffset);

        JLabel plotAreaLabel = new JLabel();

        plotAreaLabel.setText("Plot Area ");
        plotAreaLabel.setBackground(tan);
        plotAreaLabel.setForeground(Color.BLACK);
        plotAreaLabel.setFont(font);
        dataPane.add(plotAreaLabel);
        dataPane.add(plotAreaColor);

        JLabel ch6AlarmsL = new JLabel();

        ch6AlarmsL.setBackground(tan);
        ch6AlarmsL.setForeground(Color.BLACK);
        ch6AlarmsL.setFont(font);
        dataPane.add(ch6AlarmsL);

        JLabel ch7Label = new JLabel();

        ch7Label.setText("Channel 7");
        ch7Label.setBackground(tan);
        ch7Label.setForeground(Color.BLACK);
        ch7Label.setFont(font);
        dataPane.add(ch7Label);
        dataPane.add(ch7color);
        dataPane.add(ch7Width);
        dataPane.add(ch7Points);

        JLabel ch7SlopeOffset = new JLabel();

        ch7SlopeOffset.setBackground(tan);
        ch7SlopeOffset.setForeground(Color.BLACK);
        ch7SlopeOffset.setFont(font);
        ch7SlopeOffset.setText(" ");
        dataPane.add(ch7SlopeOffset);

        JLabel borderLabel = new JLabel();

        borderLabel.setText("Border ");
        borderLabel.setBackground(tan);
        borderLabel.setForeground(Color.BLACK);
        borderLabel.setFont(font);
        dataPane.add(borderLabel);
        dataPane.add(borderColor);

        JLabel ch7AlarmsL = new JLabel();

        ch7AlarmsL.setBackground(tan);
        ch7AlarmsL.setForeground(Color.BLACK);
        ch7AlarmsL.setFont(font);
        dataPane.add(ch7AlarmsL);

        JLabel ch8Label = new JLabel();

        ch8Label.setText("Channel 8");
        ch8Label.setBackground(tan);
        ch8Label.setForeground(Color.BLACK);
        ch8Label.setFont(font);
        dataPane.add(ch8Label);
        dataPane.add(ch8color);
        dataPane.add(ch8Width);
        dataPane.add(ch8Points);

        JLabel ch8SlopeOffset = new JLabel();

        ch8SlopeOffset.setBackground(tan);
        ch8SlopeOffset.setForeground(Color.BLACK);
        ch8SlopeOffset.setFont(font);
        ch8SlopeOffset.setText(" ");
        dataPane.add(ch8SlopeOffset);

        JLabel ch8SlopeOffsetb = new JLabel();

        ch8SlopeOffsetb.setBackground(tan);
        ch8SlopeOffsetb.setForeground(Color.BLACK);
        ch8SlopeOffsetb.setFont(font);
        ch8SlopeOffsetb.setText(" ");
        dataPane.add(ch8SlopeOffsetb);

        JLabel ch8Alarms = new JLabel();

        ch8Alarms.setBackground(tan);
        ch8Alarms.setForeground(Color.BLACK);
        ch8Alarms.setFont(font);
        dataPane.add(ch8Alarms);

        JLabel ch8AlarmsL = new JLabel();

        ch8AlarmsL.setBackground(tan);
        ch8AlarmsL.setForeground(Color.BLACK);
        ch8AlarmsL.setFont(font);
        dataPane.add(ch8AlarmsL);

        JLabel chXLabel = new JLabel();

        chXLabel.setText("Channel X");
        chXLabel.setBackground(tan);
        chXLabel.setForeground(Color.BLACK);
        chXLabel.setFont(font);
        dataPane.add(chXLabel);
        dataPane.add(chXcolor);
        dataPane.add(chXWidth);
        dataPane.add(chXPoints);

        // The X, Y, Z and ambient rows pad their last four columns with blank labels and empty
        // panels; only their first four columns hold controls.
        String slopeOffsetString = (" ");

        JLabel ch9SlopeOffset = new JLabel(slopeOffsetString);

        ch9SlopeOffset.setBackground(tan);
        ch9SlopeOffset.setForeground(Color.BLACK);
        ch9SlopeOffset.setFont(font);
        dataPane.add(ch9SlopeOffset);

        JLabel save0 = new JLabel("    ");

        save0.setBackground(tan);
        save0.setForeground(Color.BLACK);
        save0.setFont(font);
        dataPane.add(save0);

        JLabel save0b = new JLabel("   ");

        save0b.setBackground(tan);
        save0b.setForeground(Color.BLACK);
        save0b.setFont(font);
        dataPane.add(save0b);

        JLabel save0c = new JLabel("   ");

        save0c.setBackground(tan);
        save0c.setForeground(Color.BLACK);
        save0c.setFont(font);
        dataPane.add(save0c);

        JLabel chYLabel = new JLabel();

        chYLabel.setText("Channel Y");
        chYLabel.setBackground(tan);
        chYLabel.setForeground(Color.BLACK);
        chYLabel.setFont(font);
        dataPane.add(chYLabel);
        dataPane.add(chYcolor);
        dataPane.add(chYWidth);
        dataPane.add(chYPoints);

        JLabel ch10SlopeOffset = new JLabel(slopeOffsetString);

        ch10SlopeOffset.setBackground(tan);
        ch10SlopeOffset.setForeground(Color.BLACK);
        ch10SlopeOffset.setFont(font);
        dataPane.add(ch10SlopeOffset);

        JLabel save1a = new JLabel("   ");

        save1a.setBackground(tan);
        save1a.setForeground(Color.BLACK);
        save1a.setFont(font);
        dataPane.add(save1a);

        JPanel save1b = new JPanel();

        save1b.setBackground(tan);
        save1b.setForeground(Color.BLACK);
        save1b.setFont(font);
        dataPane.add(save1b);

        JPanel save1c = new JPanel();

        save1c.setBackground(tan);
        save1c.setForeground(Color.BLACK);
        save1c.setFont(font);
        dataPane.add(save1c);

        JLabel chZLabel = new JLabel();

        chZLabel.setText("Channel Z");
        chZLabel.setBackground(tan);
        chZLabel.setForeground(Color.BLACK);
        chZLabel.setFont(font);
        dataPane.add(chZLabel);
        dataPane.add(chZcolor);
        dataPane.add(chZWidth);
        dataPane.add(chZPoints);

        JLabel ch11SlopeOffset = new JLabel(slopeOffsetString);

        ch11SlopeOffset.setBackground(tan);
        ch11SlopeOffset.setForeground(Color.BLACK);
        ch11SlopeOffset.setFont(font);
        dataPane.add(ch11SlopeOffset);

        JLabel save2a = new JLabel("     ");

        save2a.setBackground(tan);
        save2a.setForeground(Color.BLACK);
        save2a.setFont(font);
        dataPane.add(save2a);

        JPanel save2b = new JPanel();

        save2b.setBackground(tan);
        save2b.setForeground(Color.BLACK);
        save2b.setFont(font);
        dataPane.add(save2b);

        JPanel save2c = new JPanel();

        save2c.setBackground(tan);
        save2c.setForeground(Color.BLACK);
        save2c.setFont(font);
        dataPane.add(save2c);

        JLabel ambLabel = new JLabel();

        ambLabel.setText("Ambient");
        ambLabel.setBackground(tan);
        ambLabel.setForeground(Color.BLACK);
        ambLabel.setFont(font);
        dataPane.add(ambLabel);
        dataPane.add(ambientcolor);
        dataPane.add(ambWidth);
        dataPane.add(ambPoints);

        JLabel ch12SlopeOffset = new JLabel(slopeOffsetString);

        ch12SlopeOffset.setBackground(tan);
        ch12SlopeOffset.setForeground(Color.BLACK);
        ch12SlopeOffset.setFont(font);
        dataPane.add(ch12SlopeOffset);

        JLabel save3a = new JLabel("    ");

        save3a.setBackground(tan);
        save3a.setForeground(Color.BLACK);
        save3a.setFont(font);
        dataPane.add(save3a);

        JPanel save3b = new JPanel();

        save3b.setBackground(tan);
        save3b.setForeground(Color.BLACK);
        save3b.setFont(font);
        dataPane.add(save3b);

        JPanel save3c = new JPanel();

        save3c.setBackground(tan);
        save3c.setForeground(Color.BLACK);
        save3c.setFont(font);
        dataPane.add(save3c);

        // Bottom row: two blank cells, then the two All like Ch1 checkboxes under the width and
        // point columns, then four blanks.
        JLabel botLabel = new JLabel();

        botLabel.setText("  ");
        botLabel.setBackground(tan);
        botLabel.setForeground(Color.BLACK);
        botLabel.setFont(font);
        dataPane.add(botLabel);

        JLabel bot2Label = new JLabel();

        bot2Label.setText("               ");
        bot2Label.setBackground(tan);
        bot2Label.setForeground(Color.BLACK);
        bot2Label.setFont(font);
        dataPane.add(bot2Label);
        // Checking this box grays out the widths for Channel 2 through ambient and overwrites them
        // with Channel 1's. Its saved state is restored in transferPointSelectionsToUI.
        plot_CB = new JCheckBox();
        plot_CB.setBackground(Color.white);
        plot_CB.setForeground(Color.black);
        plot_CB.setFont(font);
        plot_CB.setText("All like Ch1    ");
        plot_CB.addActionListener(this);
        plot_CB.setBorder(new LineBorder(Color.LIGHT_GRAY));
        dataPane.add(plot_CB);
        points_CB = new JCheckBox();
        points_CB.setBackground(Color.white);
        points_CB.setForeground(Color.black);
        points_CB.setFont(font);
        points_CB.setText("All like Ch1");
        points_CB.addActionListener(this);
        points_CB.setBorder(new LineBorder(Color.LIGHT_GRAY));
        dataPane.add(points_CB);

        JLabel bot5 = new JLabel();

        bot5.setBackground(tan);
        bot5.setForeground(Color.BLACK);
        bot5.setFont(font);
        dataPane.add(bot5);

        JLabel bot6 = new JLabel();

        bot6.setBackground(tan);
        bot6.setForeground(Color.BLACK);
        bot6.setFont(font);
        dataPane.add(bot6);

        JLabel bot7 = new JLabel();

        bot7.setBackground(tan);
        bot7.setForeground(Color.BLACK);
        bot7.setFont(font);
        dataPane.add(bot7);

        JLabel bot8 = new JLabel("   ");

        bot8.setBackground(tan);
        bot8.setForeground(Color.BLACK);
        bot8.setFont(font);
        // Last of the 112 cells. Adding or removing any component above shifts every later one
        // into a different cell.
        dataPane.add(bot8);

        //Lay out the panel.
        SpringUtilities.makeCompactGrid(dataPane, rows, cols, 4, 6, 4, 6);

        // Make buttons part of another pane
        JPanel buttonPane = new JPanel();

        // Button row below the grid, placed in the south region of the content pane.
        buttonPane.setBackground(tan);
        okButton = new JButton("   OK   ");
        okButton.setBackground(tan);
        buttonPane.add(okButton);
        okButton.addActionListener(this);

        JLabel buttonSpacer = new JLabel("   ");

        buttonSpacer.setBackground(tan);
        buttonSpacer.setForeground(Color.BLACK);
        buttonSpacer.setFont(font);
        buttonPane.add(buttonSpacer);
        cancelButton = new JButton(" Cancel ");
        cancelButton.setBackground(tan);
        buttonPane.add(cancelButton);
        cancelButton.addActionListener(this);

        JLabel buttonSpacer2 = new JLabel("          ");

        buttonSpacer2.setBackground(tan);
        buttonSpacer2.setForeground(Color.BLACK);
        buttonSpacer2.setFont(font);
        buttonPane.add(buttonSpacer2);
        applyButton = new JButton(" Apply ");
        applyButton.setBackground(tan);
        buttonPane.add(applyButton);
        applyButton.addActionListener(this);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        // Pressing Enter in the dialog activates Cancel, which reloads the saved settings rather
        // than writing them.
        holder.getRootPane().setDefaultButton(cancelButton);

        // Closing from the title bar reaches windowClosing, which neither stores nor reloads
        // settings.
        addWindowListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Modal: setVisible(true) at the end blocks the caller until the dialog is hidden.
        setModal(true);
        setResizable(true);
        // pack sizes the window from the grid's preferred sizes before any selections are loaded.
        pack();
        // Loading order matters: widths must be set before transferPointSelectionsToUI, which
        // applies both All like Ch1 states and may copy Channel 1's width and points over the
        // others. Each setSelectedIndex fires actionPerformed, but that changes nothing here
        // because both checkboxes are still unchecked when the Channel 1 combos are set.
        transferColorSelectionsToUI();
        transferPlotWidthSelectionsToUI();
        transferPointSelectionsToUI();
        transferFontSizeSelectionsToUI();
        // Shows the modal dialog; this call returns only after OK, Cancel or the close box hides
        // it.
        setVisible(true);
    }

    // ACTION PERFORMED ACTION PERFORMED ACTION PERFORMED

    public void actionPerformed (ActionEvent e) {
        // Single handler for every control. Cancel is tested in its own if, and the other controls
        // form one else-if chain on the event source. Sources that match nothing are ignored, such
        // as the color combos and the combos for Channel 2 through ambient.
        if (e.getSource() == cancelButton) {
            // Reloading from disk replaces any indexes that earlier Apply presses stored in myC
            // with the last saved ones, before the graph refreshes.
            myC.readMyGraphSettingsFromDisk();    // restore original values.

            // Fonts are refreshed on every button path, before the graph itself is rebuilt or
            // repainted.
            graphPanel.updateGraphFonts();

            // When the dialog was opened from GraphData, GraphData rebuilds the graph parameters.
            // Otherwise the panel is repainted in place through its current Graphics.
            if(calledFromGraphData){
                graphData.updateGraphParameters();
            }
            else {
                graphPanel.update(graphPanel.getGraphics());   // updates graph colors with current selection
            }
            // Same tear-down as OK and windowClosing. Hiding the window ends the modal wait in the
            // constructor, dispose releases the window and the content pane is then emptied.
            removeWindowListener(this);
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }

        // OK copies all four groups of selections into myC, writes them to disk and refreshes the
        // fonts, then closes the dialog.
        if (e.getSource() == okButton) {
            // The point transfer also stores both All like Ch1 states, so reopening the dialog
            // restores the locks as well as the values.
            transferColorSelectionsFromUI();
            transferPlotWidthSelectionsFromUI();
            transferPointSelectionsFromUI();
            transferFontSizeSelectionsFromUI();
            myC.writeMyGraphSettingsToDisk();     // make settings current by writing to disk.
            graphPanel.updateGraphFonts();

            if(calledFromGraphData){
                graphData.updateGraphParameters();
            }

            removeWindowListener(this);
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        } else if (e.getSource() == applyButton) {
            transferColorSelectionsFromUI();
            transferPlotWidthSelectionsFromUI();
            transferPointSelectionsFromUI();
            transferFontSizeSelectionsFromUI();

            // Same refresh as Cancel, but using the selections just stored instead of reloaded
            // ones.
            graphPanel.updateGraphFonts();

            if(calledFromGraphData){
                graphData.updateGraphParameters();
            }
            else{
                graphPanel.update(graphPanel.getGraphics());   // updates graph colors with current selection
            }
        } else if (e.getSource() == plot_CB) {
            // Checked: the other rows are locked and take Channel 1's width index. Unchecked: the
            // rows are unlocked but keep the copied values until the user changes them.
            if (plot_CB.isSelected()) {
                grayOutPlotWidths();
                setAllWidthsToCh1();
            } else {
                enablePlotWidths();
            }
        } else if (e.getSource() == points_CB) {
            if (points_CB.isSelected()) {
                grayOutPoints();
                setAllPointsToCh1();
            } else {
                enablePoints();
            }
        } else if (e.getSource() == ch1Width) {
            if (plot_CB.isSelected()) {
                setAllWidthsToCh1();
            }
        } else if (e.getSource() == ch1Points) {
            if (points_CB.isSelected()) {
                setAllPointsToCh1();
            }
        }
    }

    // WINDOW LISTENER WINDOW LISTENER WINDOW LISTENER WINDOW LISTENER

    public void windowDeactivated (WindowEvent w) {}      // NOT USED

    /**
     * The other window events need no handling; only windowClosing acts.
     */
    public void windowActivated (WindowEvent w) {}      // NOT USED

    public void windowDeiconified (WindowEvent w) {}      // NOT USED

    public void windowIconified (WindowEvent w) {}      // NOT USED

    public void windowOpened (WindowEvent w) {}      // NOT USED

    public void windowClosed (WindowEvent w) {}      // NOT USED

    // WINDOW CLOSING WINDOW CLOSING WINDOW CLOSING WINDOW CLOSING

    public void windowClosing (WindowEvent w) {          // DISPOSE WINDOW
        // Close-box path: the dialog is torn down as in OK and Cancel, but myC is neither written
        // to disk nor reloaded, and the graph is not refreshed.
        removeWindowListener(this);
        setVisible(false);
        dispose();
        getContentPane().removeAll();
    }

    // PRIVATE METHODS PRIVATE METHODS PRIVATE METHODS PRIVATE METHODS

    private void grayOutPlotWidths () {
        // Disables the eleven width combos after Channel 1. ch1Width stays enabled, except in
        // thin-line mode, where transferPointSelectionsToUI disables it separately.
        ch2Width.setEnabled(false);
        ch3Width.setEnabled(false);
        ch4Width.setEnabled(false);
        ch5Width.setEnabled(false);
        ch6Width.setEnabled(false);
        ch7Width.setEnabled(false);
        ch8Width.setEnabled(false);
        chXWidth.setEnabled(false);
        chYWidth.setEnabled(false);
        chZWidth.setEnabled(false);
        ambWidth.setEnabled(false);
    }

    /**
     * Re-enables the same eleven combos when plot_CB is unchecked.
     */
    private void enablePlotWidths () {
        ch2Width.setEnabled(true);
        ch3Width.setEnabled(true);
        ch4Width.setEnabled(true);
        ch5Width.setEnabled(true);
        ch6Width.setEnabled(true);
        ch7Width.setEnabled(true);
        ch8Width.setEnabled(true);
        chXWidth.setEnabled(true);
        chYWidth.setEnabled(true);
        chZWidth.setEnabled(true);
        ambWidth.setEnabled(true);
    }

    /**
     * Disables the eleven point combos after Channel 1; ch1Points is left alone, as with widths.
     */
    private void grayOutPoints () {
        ch2Points.setEnabled(false);
        ch3Points.setEnabled(false);
        ch4Points.setEnabled(false);
        ch5Points.setEnabled(false);
        ch6Points.setEnabled(false);
        ch7Points.setEnabled(false);
        ch8Points.setEnabled(false);
        chXPoints.setEnabled(false);
        chYPoints.setEnabled(false);
        chZPoints.setEnabled(false);
        ambPoints.setEnabled(false);
    }

    /**
     * Re-enables the eleven point combos when points_CB is unchecked.
     */
    private void enablePoints () {
        ch2Points.setEnabled(true);
        ch3Points.setEnabled(true);
        ch4Points.setEnabled(true);
        ch5Points.setEnabled(true);
        ch6Points.setEnabled(true);
        ch7Points.setEnabled(true);
        ch8Points.setEnabled(true);
        chXPoints.setEnabled(true);
        chYPoints.setEnabled(true);
        chZPoints.setEnabled(true);
        ambPoints.setEnabled(true);
    }

    /**
     * Copies Channel 1's width index into every other width combo; for example, index 2 on
     * ch1Width puts all eleven others at 2. Each setSelectedIndex fires actionPerformed with that
     * combo as the source, which no branch handles, so the copy does not repeat itself. If nothing
     * is selected, the index is -1 and the other selections are cleared.
     */
    private void setAllWidthsToCh1 () {
        int i = ch1Width.getSelectedIndex();
        ch2Width.setSelectedIndex(i);
        ch3Width.setSelectedIndex(i);
        ch4Width.setSelectedIndex(i);
        ch5Width.setSelectedIndex(i);
        ch6Width.setSelectedIndex(i);
        ch7Width.setSelectedIndex(i);
        ch8Width.setSelectedIndex(i);
        chXWidth.setSelectedIndex(i);
        chYWidth.setSelectedIndex(i);
        chZWidth.setSelectedIndex(i);
        ambWidth.setSelectedIndex(i);
    }

    /**
     * Same copy as setAllWidthsToCh1, for the eleven point combos following ch1Points.
     */
    private void setAllPointsToCh1 () {
        int i = ch1Points.getSelectedIndex();
        ch2Points.setSelectedIndex(i);
        ch3Points.setSelectedIndex(i);
        ch4Points.setSelectedIndex(i);
        ch5Points.setSelectedIndex(i);
        ch6Points.setSelectedIndex(i);
        ch7Points.setSelectedIndex(i);
        ch8Points.setSelectedIndex(i);
        chXPoints.setSelectedIndex(i);
        chYPoints.setSelectedIndex(i);
        chZPoints.setSelectedIndex(i);
        ambPoints.setSelectedIndex(i);
    }

    /**
     * Builds a combo whose items are the palette's Color objects in palette order, so an item's
     * index equals its palette position. A ColorComboBox is installed as the cell renderer.
     */
    private JComboBox createColorComboBox () {
        JComboBox cbColor = new JComboBox();
        for(Color colorPallet1 : colorPallet){
            cbColor.addItem(colorPallet1);
        }
        cbColor.setRenderer(new ColorComboBox());
        return cbColor;
    }

    /**
     * Settings slots 1 to 8 are the numbered channels, 9 is X, 10 is Y, 11 is Z and 12 is ambient.
     * The store method and both point transfers use the same numbering, so a change here must be
     * matched there. setSelectedIndex throws IllegalArgumentException for any index outside the
     * list other than -1, so stored indexes must fit plotWidthList.
     */
    private void transferPlotWidthSelectionsToUI () {
        ch1Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(1));
        ch2Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(2));
        ch3Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(3));
        ch4Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(4));
        ch5Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(5));
        ch6Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(6));
        ch7Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(7));
        ch8Width.setSelectedIndex(myC.getPlotWidthComboBoxIndex(8));
        chXWidth.setSelectedIndex(myC.getPlotWidthComboBoxIndex(9));
        chYWidth.setSelectedIndex(myC.getPlotWidthComboBoxIndex(10));
        chZWidth.setSelectedIndex(myC.getPlotWidthComboBoxIndex(11));
        ambWidth.setSelectedIndex(myC.getPlotWidthComboBoxIndex(12));
    }

    /**
     * Writes each width combo's current index back into its slot; a combo with no selection stores
     * -1.
     */
    private void transferPlotWidthSelectionsFromUI () {
        myC.storePlotWidthComboBoxIndex(1, ch1Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(2, ch2Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(3, ch3Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(4, ch4Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(5, ch5Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(6, ch6Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(7, ch7Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(8, ch8Width.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(9, chXWidth.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(10, chYWidth.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(11, chZWidth.getSelectedIndex());
        myC.storePlotWidthComboBoxIndex(12, ambWidth.getSelectedIndex());
    }

    /**
     * Color indexes use one named getter per control instead of a numbered slot. Each index is a
     * position in the palette that createColorComboBox loads, and an index outside it makes
     * setSelectedIndex throw.
     */
    private void transferColorSelectionsToUI () {
        ch1color.setSelectedIndex(myC.getCh1ColorNbr());
        ch2color.setSelectedIndex(myC.getCh2ColorNbr());
        ch3color.setSelectedIndex(myC.getCh3ColorNbr());
        ch4color.setSelectedIndex(myC.getCh4ColorNbr());
        ch5color.setSelectedIndex(myC.getCh5ColorNbr());
        ch6color.setSelectedIndex(myC.getCh6ColorNbr());
        ch7color.setSelectedIndex(myC.getCh7ColorNbr());
        ch8color.setSelectedIndex(myC.getCh8ColorNbr());
        chXcolor.setSelectedIndex(myC.getChXColorNbr());
        chYcolor.setSelectedIndex(myC.getChYColorNbr());
        chZcolor.setSelectedIndex(myC.getChZColorNbr());
        ambientcolor.setSelectedIndex(myC.getAmbientColorNbr());
        gridColor.setSelectedIndex(myC.getGridColorNbr());
        plotAreaColor.setSelectedIndex(myC.getPlotAreaColorNbr());
        borderColor.setSelectedIndex(myC.getBorderColorNbr());
        titleTextColor.setSelectedIndex(myC.getTitleTextColorNbr());
        scaleTextColor.setSelectedIndex(myC.getScaleTextColorNbr());
        legendTextColor.setSelectedIndex(myC.getLegendTextColorNbr());
    }

    /**
     * Mirrors transferColorSelectionsToUI setter for getter, storing each control's palette
     * position in myC.
     */
    private void transferColorSelectionsFromUI () {
        myC.setCh1ColorNbr(ch1color.getSelectedIndex());
        myC.setCh2ColorNbr(ch2color.getSelectedIndex());
        myC.setCh3ColorNbr(ch3color.getSelectedIndex());
        myC.setCh4ColorNbr(ch4color.getSelectedIndex());
        myC.setCh5ColorNbr(ch5color.getSelectedIndex());
        myC.setCh6ColorNbr(ch6color.getSelectedIndex());
        myC.setCh7ColorNbr(ch7color.getSelectedIndex());
        myC.setCh8ColorNbr(ch8color.getSelectedIndex());
        myC.setChXColorNbr(chXcolor.getSelectedIndex());
        myC.setChYColorNbr(chYcolor.getSelectedIndex());
        myC.setChZColorNbr(chZcolor.getSelectedIndex());
        myC.setAmbientColorNbr(ambientcolor.getSelectedIndex());
        myC.setGridColorNbr(gridColor.getSelectedIndex());
        myC.setPlotAreaColorNbr(plotAreaColor.getSelectedIndex());
        myC.setBorderColorNbr(borderColor.getSelectedIndex());
        myC.setTitleTextColorNbr(titleTextColor.getSelectedIndex());
        myC.setScaleTextColorNbr(scaleTextColor.getSelectedIndex());
        myC.setLegendTextColorNbr(legendTextColor.getSelectedIndex());
    }

    /**
     * Besides the point indexes, this restores both All like Ch1 checkboxes, so it must run after
     * transferPlotWidthSelectionsToUI.
     */
    private void transferPointSelectionsToUI () {
        ch1Points.setSelectedIndex(myC.getPointsComboBoxIndex(1));
        ch2Points.setSelectedIndex(myC.getPointsComboBoxIndex(2));
        ch3Points.setSelectedIndex(myC.getPointsComboBoxIndex(3));
        ch4Points.setSelectedIndex(myC.getPointsComboBoxIndex(4));
        ch5Points.setSelectedIndex(myC.getPointsComboBoxIndex(5));
        ch6Points.setSelectedIndex(myC.getPointsComboBoxIndex(6));
        ch7Points.setSelectedIndex(myC.getPointsComboBoxIndex(7));
        ch8Points.setSelectedIndex(myC.getPointsComboBoxIndex(8));
        chXPoints.setSelectedIndex(myC.getPointsComboBoxIndex(9));
        chYPoints.setSelectedIndex(myC.getPointsComboBoxIndex(10));
        chZPoints.setSelectedIndex(myC.getPointsComboBoxIndex(11));
        ambPoints.setSelectedIndex(myC.getPointsComboBoxIndex(12));
        // Slot 0 holds the width checkbox state and slot 1 the points checkbox state, matching the
        // argument order of storeAllLikeCh1Selections.
        plot_CB.setSelected(myC.getAllLikeCh1Selections(0));
        points_CB.setSelected(myC.getAllLikeCh1Selections(1));

        // setSelected on a checkbox fires no action event, so the copy and gray-out that
        // actionPerformed would do are repeated here by hand.
        if (plot_CB.isSelected()) {
            setAllWidthsToCh1();
            grayOutPlotWidths();
        }

        if (points_CB.isSelected()) {
            setAllPointsToCh1();
            grayOutPoints();
        }

        // Thin-line mode of the GraphData caller locks every width and point combo, including
        // Channel 1's, and both checkboxes. The stored values are still shown, and OK saves them
        // unchanged.
        if(calledFromGraphData){
            if(graphData.getThinLines()){
                grayOutPlotWidths();
                ch1Width.setEnabled(false);
                grayOutPoints();
                ch1Points.setEnabled(false);
                plot_CB.setEnabled(false);
                points_CB.setEnabled(false);
            }
        }
    }

    /**
     * Stores the point indexes in the same 1 to 12 slots, then both checkbox states, with the
     * width box first.
     */
    private void transferPointSelectionsFromUI () {
        myC.storePointsComboBoxIndex(1, ch1Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(2, ch2Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(3, ch3Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(4, ch4Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(5, ch5Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(6, ch6Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(7, ch7Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(8, ch8Points.getSelectedIndex());
        myC.storePointsComboBoxIndex(9, chXPoints.getSelectedIndex());
        myC.storePointsComboBoxIndex(10, chYPoints.getSelectedIndex());
        myC.storePointsComboBoxIndex(11, chZPoints.getSelectedIndex());
        myC.storePointsComboBoxIndex(12, ambPoints.getSelectedIndex());
        myC.storeAllLikeCh1Selections(plot_CB.isSelected(), points_CB.isSelected());
    }

    /**
     * Saves the title, scale and legend size indexes in one call, in the order
     * getFontSizeSelections reads them back as 0, 1 and 2.
     */
    private void transferFontSizeSelectionsFromUI () {
        myC.storeFontSizeSelections(titleFontSize.getSelectedIndex(), scaleFontSize.getSelectedIndex(), legendFontSize.getSelectedIndex());
    }

    /**
     * Selects the stored size index in each font combo; the indexes are positions in fontSizeList.
     */
    private void transferFontSizeSelectionsToUI(){
        titleFontSize.setSelectedIndex(myC.getFontSizeSelections(0));
        scaleFontSize.setSelectedIndex(myC.getFontSizeSelections(1));
        legendFontSize.setSelectedIndex(myC.getFontSizeSelections(2));
    }

} // END of GraphSettingsUI
