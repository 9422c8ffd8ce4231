/*
 * Extends the chart library's DateAxis so that positions are laid out over the actual data range
 * rather than over the axis's own start and end. The overrides of getMinValsFromData and
 * getMaxValsFromData record that range in dataStart and dataEnd. getAxisStart and getAxisEnd
 * return this range. drawTicks stores startPoint and endPoint for the bottom axis, and whereOnAxis
 * rescales inherited positions against them. getLabel picks a date or time format from the scaling
 * type. draw clears that format first, so each redraw picks it again.
 */
package RalvoZo;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.DateAxis;
import com.ve.kavachart.chart.Plotarea;

import java.awt.Graphics;
import java.text.DateFormat;

public class InsetDateAxis extends DateAxis {
	
	double dataStart;
	double dataEnd;
	
	public InsetDateAxis () {
        super();
    }
	
	public InsetDateAxis (Dataset[] datasets, boolean isXAxis, Plotarea plotarea) {
        super(datasets, isXAxis, plotarea);
    }
	
	public void draw(Graphics g)
	{
	// clear label cache for new labels
		dateFormat = null;
		
		super.draw(g);
	}
	
	public void drawOverlays(Graphics g)
	{
		// Only grid lines are drawn as overlays, and only for a flat (non-3D) chart with grids
		// visible.
		if (globals.isThreeD() == false && getGridVis()) drawGrids(g);
	}
	
	protected void drawTicks(Graphics g)
	{
	    if (getMajTickVis()!= false) 
	    {
	    	switch (getSide())
	    	{
	     case 0: // Axis::BOTTOM:
	     {
	    	 {
		        // Axis ends come from the plot area's fractional corners scaled by the drawing
		        // size; whereOnAxis depends on these two points being set here first.
		        startPoint = new java.awt.Point((int)(globals.getMaxX() * plotarea.getLlX()), (int)(globals.getMaxY() * (plotarea.getLlY())));
		        int tickBase = startPoint.y;
		        endPoint = new java.awt.Point((int)(globals.getMaxX() * plotarea.getUrX()), (int)(globals.getMaxY() * plotarea.getLlY()));
		        increment=getIncrement(endPoint.x,startPoint.x,numMajTicks);
		        for(int i=0;i<numMajTicks;i++)
		        {
		        	getTickGc().drawLine(g, whereOnAxis(i,4), tickBase, whereOnAxis(i,4), tickBase - getMajTickLength());
		        }
    	 }
	      break;
	     }
	     // Every side other than 0 keeps the inherited tick drawing.
	     default:
		 {
		    super.drawTicks(g);
		 }
		 break;
	      }
	   } // End if major ticks visible
	   
	    if (getMinTickVis()!= false) {
	    	switch (getSide())
	    	{
	      case 0: // Axis::BOTTOM:
	      {
	    	  {
	    		   startPoint = new java.awt.Point((int)(globals.getMaxX() * plotarea.getLlX()), (int)(globals.getMaxY() * (plotarea.getLlY())));
	    		   int tickBase = startPoint.y;
	    		   endPoint = new java.awt.Point((int)(globals.getMaxX() * plotarea.getUrX()), (int)(globals.getMaxY() * plotarea.getLlY()));
	    		   increment=getIncrement(endPoint.x,startPoint.x,numMinTicks);
	    		   for(int i=0;i<numMajTicks;i++) {
	    			   getTickGc().drawLine(g, whereOnAxis(i,4), tickBase, whereOnAxis(i,4), tickBase - getMinTickLength());
	    		   }
	    	  }
	    	  break;
	      }
	      default:
	      {
		       super.drawTicks(g);
	      }
	      break;
	    }
	  } // End if minor ticks visible
	}
	
	 
	public double getAxisEnd()
	{
		return dataEnd;
	}
	
	public double getAxisStart()
	{
		return dataStart;
	}
	
	protected int getDayIncrement(java.util.Date aDateTime1, java.util.Date aDateTime2)
	{
   		int counter=0;
   		// Steps the shared calendar one day at a time until it reaches the second date, so counter
   		// is the whole-day span; the calendar is left at that later date.
   		calendar.setTime(aDateTime1);
   		java.util.Calendar comparator=(java.util.Calendar)(calendar.clone());
   		comparator.setTime(aDateTime2);
   		while(calendar.before(comparator))
   		{
   			calendar.add(java.util.Calendar.DATE, 1);
   			counter++;
   		}
   		if (counter <=7) return 1;
   		if (counter <=14) return 2;
   		if (counter <=21) return 3;
   		else {
   			// Spans over 21 days use a third of the span rounded up to a multiple of the week
   			// length, e.g. 40 days gives 13, then 14.
   			int increment=(counter /3);
   			while ((increment % calendar.getMaximum(java.util.Calendar.DAY_OF_WEEK)) >0) {
   				increment++;
   			}
   			return increment;
   		}
	 }

	protected int getHourIncrement(int beg)
	{
		// A user-set step size replaces the inherited hour step.
		if(userStepSize == null) return super.getHourIncrement(beg);
		return userStepSize.intValue();
	}
	
	protected String getLabel(double number, int elementtype)
	{
		 if (dateFormat == null){
			    // Types 1 to 7 get a format here; any other type leaves dateFormat null and defers
			    // entirely to the inherited labelling.
			    switch (getScalingType())
			    {
			case 1:
			{
				this.dateFormat = 
					   DateFormat.getTimeInstance();
			    break;
			 }
			case 2:
			case 3:
			{
				   this.dateFormat = 
					   DateFormat.getTimeInstance(DateFormat.SHORT);
			        break;
			}
			case 4:
			case 5:
			case 6:
			case 7:
			{
				   this.dateFormat = 
					   DateFormat.getDateInstance(DateFormat.SHORT);
			        break;
			}
			default:
			{
			    break;
			}
			    }
			    // use the same format for the secondary labels
			    secondaryUserDateFormat = this.dateFormat;
		 		
		 }
	
		return super.getLabel(number, elementtype);
	}
	
	/**
	 * Records the data maximum as dataEnd, which whereOnAxis and getAxisEnd use.
	 */
	protected double getMaxValsFromData(int start)
	{
		dataEnd = super.getMaxValsFromData(start);
		return dataEnd;
	}
	
	protected double getMinValsFromData(int start)
	{
		dataStart = super.getMinValsFromData(start);			
		return dataStart;
	}
	
	/**
	 * If the inherited position is linear over axisStart..axisEnd, the result is that value placed
	 * linearly over dataStart..dataEnd instead. Example: axis 0..100, data 20..80, length 600,
	 * value 80: initial 480, expanded length 1000, shift -200, modified 480/600*1000-200 = 600,
	 * the axis end; value 90 gives 700 and is moved off screen.
	 */
	protected int whereOnAxis(int position, int datatype)
	{
		int initialPosition = super.whereOnAxis(position, datatype);
		initialPosition -= startPoint.x;			// Can't start at zero location
		
		double positionAsPercent = (initialPosition / (endPoint.x - startPoint.x));
		
		double expansionFactor = (axisEnd - axisStart)/(dataEnd - dataStart);
		double axisLength = (endPoint.x - startPoint.x);
		double expandedAxisLength = axisLength * expansionFactor;
		double shiftFactor = (axisStart - dataStart)/(axisEnd - axisStart);
		double shiftPixels = expandedAxisLength * shiftFactor;
		double modifiedPosition = (initialPosition / axisLength * expandedAxisLength) + shiftPixels;
		
		// The extra pixel is added after rounding and before the range check, so it can push the
		// axis end just past endPoint.x.
		int newPosition = ((int)Math.round(modifiedPosition)) + startPoint.x + 1;

		// positions outside the drawn axis are moved off screen
		if (!(newPosition <= endPoint.x && newPosition >= startPoint.x)) newPosition = -200;
		return newPosition;
	}
}
