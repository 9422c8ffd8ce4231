/*
 * Covers Real Time|Graph. StandInLogger is restarted with raw counts 3000 on input 1 and 1000 on
 * input 2, and Ch2's range byte is changed in its block. A RealTimeRun is then opened with
 * GraphRealTimeData, and the test waits until the first two traces each hold at least two
 * readings. Each reading must equal the channel range times count / 4095. Afterwards the run is
 * stopped, and the logger must still answer with no "no comm" dialog shown.
 */
package RalvoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import AlveRia.RealTimeRun;
import testkit.Dialogs;
import testkit.StandInLogger;

/** Real Time|Graph: the strip chart (XR5_11_StripChart in GraphRealTimeData) draws the stand-in's readings. */
@Timeout(60)
class GraphRealTimeDataTest {

    /** The readings a trace holds so far (the strip chart fills the rest with breaks). */
    private static List<Double> readings(Dataset d) {
        // Infinite values are the breaks the strip chart inserts and are skipped.
        List<Double> values = new ArrayList<>();
        // Locks the data vector while iterating it.
        synchronized (d.getData()) {
            for (Datum p : d.getData()) {
                if (!Double.isInfinite(p.getY())) values.add(p.getY());
            }
        }
        return values;
    }

    @Test
    void eachChannelIsATraceOfItsReadingsAndClosingStopsTheStream() throws Exception {
        StandInLogger.start("--model", "XR5-8A", "--fw", "1.00.92", "--inputs", "1=3000,2=1000");
        ((byte[]) StandInLogger.state("block"))[1153] = 3;        // Ch2 0 - 2.5V; Ch1 stays 0 - 5V
        Dialogs.answer("OK");

        RealTimeRun run = RealTimeRun.open(false, true, GraphRealTimeData.class);
        Chart chart = RealTimeRun.find(run.window, GraphPanel.class, null).getChartObject();
        String[] names = (String[]) run.field("datasetNames");
        RealTimeRun.waitFor(() -> chart.getDataset(names[0]) != null && readings(chart.getDataset(names[0])).size() >= 2
                && chart.getDataset(names[1]) != null && readings(chart.getDataset(names[1])).size() >= 2);
        // 5.0 * 3000 / 4095 is about 3.6630 V on Ch1's 0 - 5V range.
        for (double v : readings(chart.getDataset(names[0]))) assertEquals(5.0 * 3000 / 4095, v, 1e-4);
        // 2.5 * 1000 / 4095 is about 0.6105 V on Ch2's 0 - 2.5V range.
        for (double v : readings(chart.getDataset(names[1]))) assertEquals(2.5 * 1000 / 4095, v, 1e-4);
        // No trace exists for the third dataset name.
        assertNull(chart.getDataset(names[2]));
        run.stop();

        assertNull(Dialogs.last("no comm"));
        // The logger still responds after the run is stopped.
        assertTrue(run.loggerAnswers());
    }
}
