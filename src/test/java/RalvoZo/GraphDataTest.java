/*
 * Covers File|Plot Graph. A data file with a header and two data sets is written, GraphData is
 * opened on the event thread inside a 1000 x 700 frame, and its GraphPanel's chart is checked for
 * traces, the break between sets, mouse zoom and the back button. After each test the graph is
 * shut down and the frame disposed on the event thread. A file that is not a data file must raise
 * an error dialog and leave no GraphData showing.
 */
package RalvoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ve.kavachart.chart.AxisInterface;
import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Datum;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.SwingDriver;
import testkit.StandInLogger;

/** File|Plot Graph: a converted data file read by GraphData and drawn by GraphPanel, and its zoom. */
@Timeout(60)
class GraphDataTest {
    /**
     * Ch1 and Ch2 are on with descriptions, and each chart dataset is named from channel and
     * description, as in "Ch1, Tank level". Ch3 and Ambient are off, so no trace is expected for
     * them.
     */
    private static final String HEADER = "XR5-SE, Serial #: SN000001, Locale: English\n"
            + "Label: Plot run\nUnit ID: PUMP0007\nRun Mode: Manual (Slow)\nTotal Samples: 12, Current State: Logging\n"
            + "Ch1: On\nCh1 Descr: Tank level\nCh2: On\nCh2 Descr: Pressure\nCh3: Off\nAmbient: Off\n\n";
    /**
     * Set by plot() and read by close(); left null when no graph needs shutting down.
     */
    private GraphData graph;
    private final JFrame frame = new JFrame("LogXR");

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (graph != null) graph.shutDownGraphData();
            frame.dispose();
        });
    }

    /**
     * Epoch milliseconds in the default time zone for the given minute and second of the fixed day
     * and hour used in the data file.
     */
    private static long time(int minute, int second) {
        return new GregorianCalendar(2026, Calendar.DECEMBER, 10, 21, minute, second).getTimeInMillis();
    }

    /** Two data sets of two channels, three readings each, 2 s apart. */
    private static File dataFile() throws Exception {
        File f = StandInLogger.tempFile("plot.txt");
        try (FileWriter w = new FileWriter(f)) {
            w.write(HEADER + "Data Set 1\n2026/12/10 21:29:26, 3.6630, 0.6105\n2026/12/10 21:29:28, 3.6640, 0.6110\n"
                    + "2026/12/10 21:29:30, 3.6650, 0.6120\n\nData Set 2\n2026/12/10 21:30:41, 1.2500, 2.0000\n"
                    + "2026/12/10 21:30:43, 1.2600, 2.0100\n2026/12/10 21:30:45, 1.2700, 2.0200\n");
        }
        return f;
    }

    private GraphPanel plot(File f) throws Exception {
        frame.setSize(1000, 700);
        // Built on the event thread; assigning the field here lets close() shut the graph down
        // later.
        SwingUtilities.invokeAndWait(() -> graph = new GraphData(frame, f));
        // Returns null when GraphData created no GraphPanel, as happens for a refused file.
        return SwingDriver.all(graph, GraphPanel.class).stream().findFirst().orElse(null);
    }

    @Test
    void aDataFileIsPlottedAsItsDataSetsWithABreakBetweenThem() throws Exception {
        Chart chart = plot(dataFile()).getChartObject();

        Vector<Datum> ch1 = chart.getDataset("Ch1, Tank level").getData();
        Vector<Datum> ch2 = chart.getDataset("Ch2, Pressure").getData();
        // Three readings, one break point, then three readings: 7 points.
        assertEquals(7, ch1.size());
        // The break sits at 29:32, one 2 s interval after the last reading of set 1 (29:30), and
        // its value is negative infinity.
        long[] times = {time(29, 26), time(29, 28), time(29, 30), time(29, 32), time(30, 41), time(30, 43), time(30, 45)};
        double[] values = {3.663, 3.664, 3.665, Double.NEGATIVE_INFINITY, 1.25, 1.26, 1.27};
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], ch1.get(i).getX(), "time " + i);
            assertEquals(values[i], ch1.get(i).getY(), 1e-9, "value " + i);
        }
        assertEquals(2.02, ch2.get(6).getY(), 1e-9);
        // Ch2 gets its break at the same index 3 as Ch1.
        assertEquals(Double.NEGATIVE_INFINITY, ch2.get(3).getY());
    }

    @Test
    void aZoomRectangleBecomesTheAxesRangeAndPreviousZoomGoesBack() throws Exception {
        GraphPanel panel = plot(dataFile());
        Chart chart = panel.getChartObject();
        // Both drag corners lie inside the plot of the 1000 x 700 frame: down is the upper left,
        // up is the lower right.
        Point down = new Point(300, 150);
        Point up = new Point(700, 450);
        Datum[] corners = new Datum[2];
        SwingUtilities.invokeAndWait(() -> {
            // Painting into an off-screen image lays out the axes, so DataTransform can map pixels
            // to data values.
            panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // Corners are read before the zoom, so they hold the data values under the drag points
            // at full range.
            DataTransform transform = new DataTransform(chart);
            corners[0] = transform.pointToDatum(down);
            corners[1] = transform.pointToDatum(up);
            // the transform is the axes' own scale: the left edge of the plot is the first reading
            assertEquals(time(29, 26), chart.getXAxis().getAxisStart());
            long t = System.currentTimeMillis();
            // Press, drag and release with button 1 form the zoom rectangle; the release carries
            // no button mask.
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK,
                    down.x, down.y, 1, false, MouseEvent.BUTTON1));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK,
                    up.x, up.y, 0, false, MouseEvent.NOBUTTON));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, t, 0, up.x, up.y, 1, false,
                    MouseEvent.BUTTON1));
        });

        AxisInterface x = chart.getXAxis();
        AxisInterface y = chart.getYAxis();
        // Left-to-right on screen maps to x start and end.
        assertEquals(corners[0].getX(), x.getAxisStart());
        assertEquals(corners[1].getX(), x.getAxisEnd());
        // Screen y grows downward, so the lower corner (up) gives the y start and the upper corner
        // (down) gives the y end.
        assertEquals(corners[1].getY(), y.getAxisStart());
        assertEquals(corners[0].getY(), y.getAxisEnd());
        // The zoom lies strictly inside the data, between the first reading at 29:26 and the last
        // at 30:45.
        assertTrue(corners[0].getX() > time(29, 26) && corners[1].getX() < time(30, 45));
        assertTrue(corners[0].getY() > corners[1].getY());

        SwingUtilities.invokeAndWait(() -> {
            // Back restores the earlier range; painting again recomputes the axes before they are
            // read.
            graph.backButton.doClick(0);
            panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        });
        // Full range again: first reading to last reading.
        assertEquals(time(29, 26), x.getAxisStart());
        assertEquals(time(30, 45), x.getAxisEnd());
    }

    @Test
    void aFileThatIsNotADataFileIsRefused() throws Exception {
        // Queues the answer that closes the error dialog.
        Dialogs.answer("OK");
        File notes = StandInLogger.tempFile("notes.txt");
        try (FileWriter w = new FileWriter(notes)) {
            w.write("Shopping list\nmilk\neggs\n");
        }
        plot(notes);

        assertNotNull(Dialogs.last("Invalid XR5 file: " + notes));
        for (Window w : Window.getWindows()) {
            // Any GraphData window that exists must not be showing.
            assertTrue(!(w instanceof GraphData) || !w.isShowing());
        }
        // Null makes close() skip shutDownGraphData for the refused graph.
        graph = null;
    }
}
