/*
 * Collects time-stamped samples for up to eleven named channels plus an ambient series and turns
 * them into datasets of a date-based line chart. It then paints that chart inside a Swing panel.
 * The caller loads arrays and descriptions through the setters, then calls insertGraph, which
 * fills null timestamps and adds one dataset per non-null array. Only after that can the
 * per-channel visibility methods find their datasets by name. Colours, line widths, marker sizes
 * and fonts come from a settings object read from disk in the constructor, which also picks the
 * X-axis date format from the sample rate. Hiding a series restyles it rather than removing it,
 * and redrawing happens either per call or once after a batch.
 */
package RalvoZo;

import TorviVia.MyColorConstants;
import TorviVia.PaceFonts;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.DateAxis;
import com.ve.kavachart.chart.DateLineChart;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.DiscontinuousLine;
import com.ve.kavachart.chart.Gc;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Graphing panel into which input data is placed and subsequently rendered.
 */

	/**
	 *
	 * Facilitates all graph function for XR5_Plus Graph. Data arrays and labels are loaded,
	 * graph options set, and each channels visibility turned on-off via this class.
	 *
	 */
public final class GraphPanel extends JPanel implements MyColorConstants {
	
	/**
	 * The single chart that every method configures and that paint delegates to; it is created in
	 * the constructor, so it is never null once construction finishes.
	 */
	protected DateLineChart chart;
    private final JDialog parent;
    /**
     * Reset and then set by insertGraph's scan; true means at least one point had a
     * negative-infinity coordinate and the chart's line renderer was replaced.
     */
    private boolean foundDiscontinuity = false;
    
    /**
     * Shared X values for every dataset. The setter stores the caller's array reference, so
     * insertGraph's gap filling writes into the caller's array.
     */
    private Date[] timestamp = null;
	/**
	 * One Y array per channel, index-aligned with timestamp and at least as long as it. A null
	 * array means that channel gets no dataset in insertGraph.
	 */
	private double[] ch1Array = null;
	private double[] ch2Array = null;
	private double[] ch3Array = null;
	private double[] ch4Array = null;	
	private double[] ch5Array = null;
	private double[] ch6Array = null;
	private double[] ch7Array = null;	
	private double[] ch8Array = null;	
	private double[] chXArray = null;
	private double[] chYArray = null;
	private double[] chZArray = null;
 	private double[] ambient = null;
	
	/**
	 * Holds the last value passed to setLabel; the chart title is set directly from the argument
	 * there.
	 */
	private String label = "";
	
	/**
	 * Each description is appended to a fixed prefix such as "Ch1, " to form the dataset name.
	 * That name is also the key the visibility methods look the dataset up by.
	 */
	private String ch1Description = "";
	private String ch2Description = "";
	private String ch3Description = "";
	private String ch4Description = "";
	private String ch5Description = "";
	private String ch6Description = "";
	private String ch7Description = "";
	private String ch8Description = "";
	private String chXDescription = "";
	private String chYDescription = "";
	private String chZDescription = "";
	
	private final Color tan = PaceFonts.PACE_TAN;
	/**
	 * Twelve flags in channel order: indexes 0 to 7 are Ch1 to Ch8, 8 to 10 are ChX, ChY and ChZ,
	 * and 11 is ambient. setAllVisible and setNoneVisible read indexes up to 11, so the array
	 * needs at least twelve entries.
	 */
	private final boolean[] chOn;
        
	/**
	 * Source of every colour, width, point size and font index; it is loaded from disk in the
	 * constructor before any styling reads it.
	 */
	private final MyGraphSettings myC;

    /**
     * Style mode applied by setAllVisible and setNoneVisible. Changing it through updateThinLines
     * takes effect only on the next such call, not on series already styled.
     */
    private boolean thinLines = false;
    public void updateThinLines(boolean b) {
        thinLines = b;
    }

	/**
	 * Stores the reference without copying; insertGraph may overwrite null entries in this array.
	 */
	public void setTimestamp(Date[] d) {
		timestamp = d;
	}

	public void setCh1Array(double[] d) {
		ch1Array = d;
	}

	public void setCh2Array(double[] d) {
		ch2Array = d;
	}

	public void setCh3Array(double[] d) {
		ch3Array = d;
	}

	public void setCh4Array(double[] d) {
		ch4Array = d;
	}	

	public void setCh5Array(double[] d) {
		ch5Array = d;
	}	        
        
	public void setCh6Array(double[] d) {
		ch6Array = d;
	}
        
	public void setCh7Array(double[] d) {
		ch7Array = d;
	}        
        public void setCh8Array(double[] d) {
		ch8Array = d;
	}        
        public void setChXArray(double[] d) {
		chXArray = d;
	}        
        public void setChYArray(double[] d) {
		chYArray = d;
	}   
        public void setChZArray(double[] d) {
		chZArray = d;
	}
        public void setAmbientArray(double[] d) {
		ambient = d;
	}        

	/**
	 * Unlike the channel descriptions, which matter only when insertGraph builds dataset names,
	 * the label is pushed into the chart's background title at once.
	 */
	public void setLabel(String s) {
		label = s;
		chart.getBackground().setTitleString(s);
	}

	/**
	 * Must be set before insertGraph and left unchanged afterwards, because setCh1Visible rebuilds
	 * the dataset name from the current value.
	 */
	public void setCh1Description(String s) {
		ch1Description = s;
	}

	public void setCh2Description(String s) {
		ch2Description = s;
	}
	
	public void setCh3Description(String s) {
		ch3Description = s;
	}
	
	public void setCh4Description(String s) {
		ch4Description = s;
	}

	public void setCh5Description(String s) {
		ch5Description = s;
	}	
        
	public void setCh6Description(String s) {
		ch6Description = s;
	}	
        
	public void setCh7Description(String s) {
		ch7Description = s;
	}        
        public void setCh8Description(String s) {
		ch8Description = s;
	}        
        public void setChXDescription(String s) {
		chXDescription = s;
	}        
        public void setChYDescription(String s) {
		chYDescription = s;
	}        
        public void setChZDescription(String s) {
		chZDescription = s;
	}
	
	/**
	 * Restyles the Ch1 series in place, with settings index 1. Visible in thin mode means width 1
	 * and marker style and size -1. Visible otherwise means width, marker size and fill colour
	 * from the settings, with marker style 2. Hidden means a transparent line and marker size 0,
	 * while width and fill stay as they were. The dataset name is rebuilt from the current
	 * description, so it matches only if the description has not changed since insertGraph added
	 * the dataset.
	 */
	public void setCh1Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch1, " + ch1Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh1Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(1));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(1));
				seriesStyle.setFillColor(myC.getPointColor(1));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		// Callers batching several changes pass false and redraw once themselves, as setAllVisible
		// does.
		if (repaint) chart.drawGraph(getGraphics());
	}
	
	/**
	 * Same restyling as setCh1Visible for the Ch2 series, using settings index 2 and the name
	 * built from ch2Description.
	 */
	public void setCh2Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch2, " + ch2Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh2Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else{
				seriesStyle.setLineWidth(myC.getPlotWidth(2));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(2));
				seriesStyle.setFillColor(myC.getPointColor(2));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
	
	/**
	 * Same restyling for Ch3, using settings index 3.
	 */
	public void setCh3Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch3, " + ch3Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh3Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else{
				seriesStyle.setLineWidth(myC.getPlotWidth(3));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(3));
				seriesStyle.setFillColor(myC.getPointColor(3));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
	
	/**
	 * Same restyling for Ch4, using settings index 4.
	 */
	public void setCh4Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch4, " + ch4Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh4Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else{
				seriesStyle.setLineWidth(myC.getPlotWidth(4));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(4));
				seriesStyle.setFillColor(myC.getPointColor(4));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        /**
         * Same restyling for Ch5, using settings index 5.
         */
        public void setCh5Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch5, " + ch5Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh5Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(5));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(5));
				seriesStyle.setFillColor(myC.getPointColor(5));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        
	/**
	 * Same restyling for Ch6, using settings index 6.
	 */
	public void setCh6Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch6, " + ch6Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh6Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(6));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(6));
				seriesStyle.setFillColor(myC.getPointColor(6));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        
	/**
	 * Same restyling for Ch7, using settings index 7.
	 */
	public void setCh7Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch7, " + ch7Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh7Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(7));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(7));
				seriesStyle.setFillColor(myC.getPointColor(7));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        /**
         * Same restyling for Ch8, using settings index 8.
         */
        public void setCh8Visible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ch8, " + ch8Description).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getCh8Color());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(8));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(8));
				seriesStyle.setFillColor(myC.getPointColor(8));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        /**
         * Same restyling for ChX, which maps to settings index 9.
         */
        public void setChXVisible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("ChX, " + chXDescription).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getChXColor());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(9));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(9));
				seriesStyle.setFillColor(myC.getPointColor(9));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        
        /**
         * Same restyling for ChY, which maps to settings index 10.
         */
        public void setChYVisible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("ChY, " + chYDescription).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getChYColor());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(10));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(10));
				seriesStyle.setFillColor(myC.getPointColor(10));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}

        /**
         * Same restyling for ChZ, which maps to settings index 11.
         */
        public void setChZVisible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("ChZ, " + chZDescription).getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getChZColor());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(11));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(11));
				seriesStyle.setFillColor(myC.getPointColor(11));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}

        /**
         * Same restyling for the ambient series, which maps to settings index 12. It is looked up
         * by the fixed name "Ambient", so no description is involved.
         */
        public void setAmbientVisible(boolean visible, boolean repaint, boolean thin) {
		Gc seriesStyle = chart.getDataset("Ambient").getGc();
		if (visible) {
			seriesStyle.setLineColor(myC.getAmbientColor());
			if (thin) {
				seriesStyle.setLineWidth(1);
				seriesStyle.setMarkerStyle(-1);
				seriesStyle.setMarkerSize(-1);
			} else {
				seriesStyle.setLineWidth(myC.getPlotWidth(12));
				seriesStyle.setMarkerStyle(2);
				seriesStyle.setMarkerSize(myC.getPointSize(12));
				seriesStyle.setFillColor(myC.getPointColor(12));
			}
		} else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		if (repaint) chart.drawGraph(getGraphics());
	}
        
	/**
	 * Shows every channel whose chOn flag is set, in the current thinLines mode. Each call passes
	 * repaint false, so the chart is drawn once at the end instead of up to twelve times. Channels
	 * whose flag is false are not touched and keep their current style.
	 */
	public void setAllVisible() {
		if (chOn[0]) setCh1Visible(true, false,thinLines);
		if (chOn[1]) setCh2Visible(true, false,thinLines);
		if (chOn[2]) setCh3Visible(true, false,thinLines);
		if (chOn[3]) setCh4Visible(true, false,thinLines);                
		if (chOn[4]) setCh5Visible(true, false,thinLines);                
		if (chOn[5]) setCh6Visible(true, false,thinLines);
		if (chOn[6]) setCh7Visible(true, false,thinLines);
		if (chOn[7]) setCh8Visible(true, false,thinLines);                
		if (chOn[8]) setChXVisible(true, false,thinLines);
		if (chOn[9]) setChYVisible(true, false,thinLines);                
		if (chOn[10]) setChZVisible(true, false,thinLines);
		if (chOn[11]) setAmbientVisible(true, false,thinLines);                

		chart.drawGraph(getGraphics());
	}	

	/**
	 * Mirror of setAllVisible that hides the flagged channels. The thinLines argument has no
	 * effect on the hidden branch, and the chart is drawn once at the end.
	 */
	public void setNoneVisible() {
		if (chOn[0]) setCh1Visible(false, false,thinLines);
		if (chOn[1]) setCh2Visible(false, false,thinLines);
		if (chOn[2]) setCh3Visible(false, false,thinLines);
		if (chOn[3]) setCh4Visible(false, false,thinLines);                
		if (chOn[4]) setCh5Visible(false, false,thinLines);                
		if (chOn[5]) setCh6Visible(false, false,thinLines);
		if (chOn[6]) setCh7Visible(false, false,thinLines);
		if (chOn[7]) setCh8Visible(false, false,thinLines);                
		if (chOn[8]) setChXVisible(false, false,thinLines);
		if (chOn[9]) setChYVisible(false, false,thinLines);                
		if (chOn[10]) setChZVisible(false, false,thinLines);
		if (chOn[11]) setAmbientVisible(false, false,thinLines);                
		chart.drawGraph(getGraphics());
	}
           
	/**
	 * Redraws the chart into the panel's current graphics context without changing any style.
	 */
	public void drawLogXRGraph() {
            chart.drawGraph(getGraphics());
	}
        
	/**
	 * Exposes the live chart, so changes made through it by callers act on what this panel paints.
	 */
	public DateLineChart getChartObject() {
            return chart;
	}

	/**
	 * Must run after the setters and before any visibility method, since it creates the datasets
	 * those methods look up. With no timestamps it shows a message over the parent dialog and adds
	 * nothing.
	 */
	public void insertGraph() {
            if (timestamp==null) {
                JOptionPane.showMessageDialog(parent, "Insufficient data; unable to render a graph. \n" + 
                		  "Please view file using File | View Text File.");
                return;
            }
		
            // Forward fill: each null timestamp takes a copy of the previous one, and each present
            // channel repeats its previous value. For example, timestamps [t0, null, null, t3]
            // become [t0, t0, t0, t3], and ch1 [5, ?, ?, 8] becomes [5, 5, 5, 8]. Because the loop
            // walks upward, a run of nulls all inherit the last non-null entry. Each filled slot
            // gets a new Date object rather than sharing the previous one.
            for (int i=0;i<timestamp.length;i++) {
                if (timestamp[i]==null) {
                    timestamp[i] = new Date(timestamp[i-1].getTime());
                    if (ch1Array!=null) ch1Array[i] = ch1Array[i-1];
                    if (ch2Array!=null) ch2Array[i] = ch2Array[i-1];
                    if (ch3Array!=null) ch3Array[i] = ch3Array[i-1];
                    if (ch4Array!=null) ch4Array[i] = ch4Array[i-1];
                    if (ch5Array!=null) ch5Array[i] = ch5Array[i-1];
                    if (ch6Array!=null) ch6Array[i] = ch6Array[i-1];
                    if (ch7Array!=null) ch7Array[i] = ch7Array[i-1];
                    if (ch8Array!=null) ch8Array[i] = ch8Array[i-1];
                    if (chXArray!=null) chXArray[i] = chXArray[i-1];
                    if (chYArray!=null) chYArray[i] = chYArray[i-1];
                    if (chZArray!=null) chZArray[i] = chZArray[i-1];
                    if (ambient!=null) ambient[i] = ambient[i-1];
                }
            }

            // One dataset per non-null array, all sharing the same timestamp array. Channel names
            // are the fixed prefix plus the description, and the ambient series uses the fixed
            // name "Ambient".
            if (ch1Array!=null) chart.addDataset("Ch1, " + ch1Description, timestamp, ch1Array);
            if (ch2Array!=null) chart.addDataset("Ch2, " + ch2Description, timestamp, ch2Array);
            if (ch3Array!=null) chart.addDataset("Ch3, " + ch3Description, timestamp, ch3Array);
            if (ch4Array!=null) chart.addDataset("Ch4, " + ch4Description, timestamp, ch4Array);
            if (ch5Array!=null) chart.addDataset("Ch5, " + ch5Description, timestamp, ch5Array);
            if (ch6Array!=null) chart.addDataset("Ch6, " + ch6Description, timestamp, ch6Array);
            if (ch7Array!=null) chart.addDataset("Ch7, " + ch7Description, timestamp, ch7Array);
            if (ch8Array!=null) chart.addDataset("Ch8, " + ch8Description, timestamp, ch8Array);
            if (chXArray!=null) chart.addDataset("ChX, " + chXDescription, timestamp, chXArray);
            if (chYArray!=null) chart.addDataset("ChY, " + chYDescription, timestamp, chYArray);
            if (chZArray!=null) chart.addDataset("ChZ, " + chZDescription, timestamp, chZArray);
            if (ambient!=null) chart.addDataset("Ambient", timestamp, ambient);

            // Scans every dataset the chart holds, skipping null slots, for points with a
            // negative-infinity X or Y. Such points are labelled "D", and the exact == test works
            // because infinities compare equal.
            Dataset d[] = chart.getDatasets();	
            foundDiscontinuity = false;
            for (Dataset d1 : d) {
                if (d1 != null) {
                    for (int j = 0; j < d1.getData().size(); j++) {
                        Datum dat = d1.getDataElementAt(j);
                        if (dat.getX() == Double.NEGATIVE_INFINITY || dat.getY() == Double.NEGATIVE_INFINITY) {
                            dat.setLabel("D");
                            foundDiscontinuity = true;
                        }
                    } // END j
                }
            } // END ForEach
            // When a gap marker was found, the chart's line renderer is replaced with one that
            // breaks the line at those points. Clipping is set again because the constructor set
            // it on the earlier line object.
            if (foundDiscontinuity) {
                chart.setLine(new DiscontinuousLine(chart.getDatasets(), chart.getXAxis(), chart.getYAxis(), chart.getPlotarea()));
                chart.getLine().setClip(true);
            }
	}

	/** Creates a new instance of GraphPanel
         * @param parent JDialog parent
         * @param sampleRateInMilli rate
         * @param chOn boolean array */
	public GraphPanel(final JDialog parent, final long sampleRateInMilli, final boolean[] chOn) {
            // The chOn array is kept by reference, so later changes by the caller affect
            // setAllVisible and setNoneVisible.
            this.parent = parent;
            this.chOn = chOn;
            chart = new DateLineChart();
            thinLines = false;
            String yAxisTitle = "";

		//default values for user-alterable graph settings
            myC = new MyGraphSettings();
            // Settings must be loaded here, before updateGraphFonts at the end of the constructor
            // reads colours and font indexes from them.
            myC.readMyGraphSettingsFromDisk();

            chart.setLegendVisible(true);
            chart.setXAxisVisible(true);
            chart.setYAxisVisible(true);

            // X and Y scale customizations
            chart.getXAxis().setGridVis(true);
            chart.getXAxis().setMajTickVis(true);
            chart.getXAxis().setMinTickVis(true);
            chart.getYAxis().setGridVis(true);
            chart.getYAxis().setMajTickVis(true);
            chart.getYAxis().setMinTickVis(true);

            // legend customizations
            chart.getLegend().setVerticalLayout(false);
            chart.getLegend().setInvertLegend(false);

            // Applies to the default line renderer; insertGraph sets clipping again on a
            // replacement renderer.
            chart.getLine().setClip(true);

            chart.getPlotarea().setUrY(0.94);
            chart.getPlotarea().setLlY(0.15);

            chart.getLegend().setBackgroundVisible(false);
            chart.getLegend().setIconGap(0.005);

            // The millisecond format starts from the locale's short date pattern in localized form
            // and appends hours, minutes, seconds and milliseconds. For a pattern such as
            // "M/d/yy", this gives "M/d/yy H:mm:ss.SSS".
            SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance( DateFormat.SHORT );

            String patternString = formatter.toLocalizedPattern();		
            SimpleDateFormat MilliSecResolution = new SimpleDateFormat();
            MilliSecResolution.applyLocalizedPattern (patternString + " H:mm:ss.SSS");
        
            DateFormat MinutesResolution = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            DateFormat SecondsResolution = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            
            // The sample rate picks the coarsest label that still separates samples. For example,
            // 60000 ms or more gives short date and short time (minutes), 1000 to 59999 gives
            // medium time (seconds), and 500 gives the millisecond pattern. The axis is cast to
            // DateAxis to set the secondary format as well, so both label levels use the same
            // resolution.
            if (sampleRateInMilli >= 60000) {
            	chart.getXAxis().setLabelFormat(MinutesResolution);
            	((DateAxis)chart.getXAxis()).setSecondaryDateFormat(MinutesResolution);
            } else if (sampleRateInMilli >= 1000) {
            	chart.getXAxis().setLabelFormat(SecondsResolution);
            	((DateAxis)chart.getXAxis()).setSecondaryDateFormat(SecondsResolution);
            } else {
            	chart.getXAxis().setLabelFormat(MilliSecResolution);
            	((DateAxis)chart.getXAxis()).setSecondaryDateFormat(MilliSecResolution);
            }

            // Also applies the settings colours, because updateScaleAndLegendFonts sets colours as
            // well as fonts.
            updateGraphFonts();
	}
	
	/**
	 * Updates all four groups of fonts: Label, Scale, Legend, and rotated Y-Axis Title.
	 */
	public void updateGraphFonts() {
		// Settings index 0 is the label font, 1 is the scale fonts and 2 is the legend font.
		// Calling this again after myC changes reapplies colours and fonts, but nothing here
		// redraws.
		updateScaleAndLegendFonts();
		updateLabelFont();
	}


	/**
	 * Uses values for the fonts as set in myC, and assigns to the Graph.  This routine assigns the Scale, Legend, and rotated
	 * Y-axis Title fonts (excluding the Label font).
	 */
	private void updateScaleAndLegendFonts() {

        // Reused for each axis part in turn; every grid, tick and axis line on both axes gets the
        // same grid colour.
        Gc seriesStyle;

		//assign colors
		chart.getPlotarea().getGc().setFillColor(myC.getPlotAreaColor());
		chart.getBackground().getGc().setFillColor(myC.getBorderColor());
		chart.getLegend().getBackgroundGc().setFillColor(myC.getBorderColor());

		chart.getXAxis().setLabelColor(myC.getScaleTextColor());
		chart.getYAxis().setLabelColor(myC.getScaleTextColor());
		chart.getYAxis().setTitleColor(myC.getScaleTextColor());
		// The Y-axis title is kept empty and rotated, so only its font and colour are set from the
		// settings.
		chart.getYAxis().setTitleString("");
		chart.getYAxis().setTitleRotated(true);

		seriesStyle = chart.getXAxis().getGridGc();
		seriesStyle.setLineColor(myC.getGridColor());
		
		seriesStyle = chart.getXAxis().getTickGc();
		seriesStyle.setLineColor(myC.getGridColor());
		
		seriesStyle = chart.getXAxis().getLineGc();
		seriesStyle.setLineColor(myC.getGridColor());
		
		seriesStyle = chart.getYAxis().getGridGc();
		seriesStyle.setLineColor(myC.getGridColor());
		
		seriesStyle = chart.getYAxis().getTickGc();
		seriesStyle.setLineColor(myC.getGridColor());
		
		seriesStyle = chart.getYAxis().getLineGc();
		seriesStyle.setLineColor(myC.getGridColor());
		
		
		chart.getBackground().setTitleColor(myC.getTitleTextColor());
		chart.getLegend().setLabelColor(myC.getLegendTextColor());
		
		// Scale font index 0 to 11 maps to sizes 12, 16 and 20, with plain and bold alternating.
		// Indexes 6 to 11 use the _T variants in the same order; for example, 3 gives
		// PACE_16_BOLD. Any other index matches no case and leaves the fonts unchanged. Both axes'
		// labels and the Y title receive the same font.
		switch (myC.getFontSizeIndexNbr(1)) {
		case (0):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_12);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_12);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_12);
            break;
        case (1):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_12_BOLD);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_12_BOLD);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_12_BOLD);
            break;
        case (2):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_16);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_16);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_16);
            break;
        case (3):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_16_BOLD);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_16_BOLD);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_16_BOLD);
            break;
        case (4):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_20);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_20);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_20);
            break;
        case (5):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_20_BOLD);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_20_BOLD);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_20_BOLD);
            break;
        case (6):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_12_T);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_12_T);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_12_T);
            break;
        case (7):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_12_BOLD_T);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_12_BOLD_T);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_12_BOLD_T);
            break;
        case (8):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_16_T);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_16_T);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_16_T);
            break;
        case (9):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_16_BOLD_T);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_16_BOLD_T);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_16_BOLD_T);
            break;
        case (10):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_20_T);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_20_T);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_20_T);
            break;
        case (11):
            chart.getXAxis().setLabelFont(PaceFonts.PACE_20_BOLD_T);
            chart.getYAxis().setLabelFont(PaceFonts.PACE_20_BOLD_T);
            chart.getYAxis().setTitleFont(PaceFonts.PACE_20_BOLD_T);
            break;
		} //END ScaleFont

		// The legend font uses the same index mapping as the scale font, so for example 8 gives
		// PACE_16_T. Indexes outside 0 to 11 leave the legend font unchanged.
		switch (myC.getFontSizeIndexNbr(2)) {
		case (0):
            chart.getLegend().setLabelFont(PaceFonts.PACE_12);
            break;
		case (1):
			chart.getLegend().setLabelFont(PaceFonts.PACE_12_BOLD);
			break;
		case (2):
			chart.getLegend().setLabelFont(PaceFonts.PACE_16);
			break;
		case (3):
			chart.getLegend().setLabelFont(PaceFonts.PACE_16_BOLD);
			break;
		case (4):
			chart.getLegend().setLabelFont(PaceFonts.PACE_20);
			break;
		case (5):
			chart.getLegend().setLabelFont(PaceFonts.PACE_20_BOLD);
			break;
        case (6):
            chart.getLegend().setLabelFont(PaceFonts.PACE_12_T);
            break;
		case (7):
			chart.getLegend().setLabelFont(PaceFonts.PACE_12_BOLD_T);
			break;
		case (8):
			chart.getLegend().setLabelFont(PaceFonts.PACE_16_T);
			break;
		case (9):
			chart.getLegend().setLabelFont(PaceFonts.PACE_16_BOLD_T);
			break;
		case (10):
			chart.getLegend().setLabelFont(PaceFonts.PACE_20_T);
			break;
		case (11):
			chart.getLegend().setLabelFont(PaceFonts.PACE_20_BOLD_T);
			break;
		} //END LegendFont
	}


	/**
	 * Uses values for the font as set in myC, and assigns to the Graph.  This routine assigns the Label font, which is obtained by the Graph object
	 * as the TitleFont of the Background (strange but true).
	 */
	private void updateLabelFont() {
		// The label font index follows the same plain, bold and _T pattern but with sizes 12, 20
		// and 28. For example, index 3 gives PACE_20_BOLD here, where the scale mapping gives
		// PACE_16_BOLD. Indexes outside 0 to 11 leave the title font unchanged.
		switch (myC.getFontSizeIndexNbr(0)) {
		case (0):
			chart.getBackground().setTitleFont(PaceFonts.PACE_12);
			break;
		case (1):
			chart.getBackground().setTitleFont(PaceFonts.PACE_12_BOLD);
			break;
		case (2):
			chart.getBackground().setTitleFont(PaceFonts.PACE_20);
			break;
		case (3):
			chart.getBackground().setTitleFont(PaceFonts.PACE_20_BOLD);
			break;
		case (4):
			chart.getBackground().setTitleFont(PaceFonts.PACE_28);
			break;
		case (5):
			chart.getBackground().setTitleFont(PaceFonts.PACE_28_BOLD);
			break;
        case (6):
            chart.getBackground().setTitleFont(PaceFonts.PACE_12_T);
            break;
		case (7):
			chart.getBackground().setTitleFont(PaceFonts.PACE_12_BOLD_T);
			break;
		case (8):
			chart.getBackground().setTitleFont(PaceFonts.PACE_20_T);
			break;
		case (9):
			chart.getBackground().setTitleFont(PaceFonts.PACE_20_BOLD_T);
			break;
		case (10):
			chart.getBackground().setTitleFont(PaceFonts.PACE_28_T);
			break;
		case (11):
			chart.getBackground().setTitleFont(PaceFonts.PACE_28_BOLD_T);
			break;
		} //END Label font
	}


	@Override
	public void paint(Graphics g) {
		// All drawing is done by the chart, which receives this panel as the component to render
		// into.
		chart.paint(this, g);
	}

	@Override
	public void update(Graphics g) {
		// Routes repaint requests straight to paint, so the chart draws the whole panel each time.
		paint(g);
	}
} //END GraphPanel
