/*
 * Draws the path of positions received as RelPositionEvents as a line strip. A second strip copies
 * each point at the fixed height mDropHeight. Both strips receive every vertex, but only the
 * iDropHeight constructor adds the dropped strip to the drawables.
 */
package sloc.inertial;

import sloc.IGenericListener;
import sloc.opengl.ColouredVertexF;
import sloc.opengl.GlCompoundDrawable;
import sloc.opengl.GlLineStrip;

public class GlTraceDrawable extends GlCompoundDrawable<GlLineStrip<ColouredVertexF>> 
		implements IGenericListener<RelPositionEvent>
{
	private float[] mColor = new float[] {0,0,0,0.6f};
	private float[] mDropColor = new float[]{ 0,0,0,0.3f};
	private float mDropHeight = 0;
	private GlLineStrip<ColouredVertexF> mTraceLine = new GlLineStrip<ColouredVertexF>();
	private GlLineStrip<ColouredVertexF> mDroppedTraceLine = new GlLineStrip<ColouredVertexF>();
	
	public GlTraceDrawable()
	{
		mTraceLine.setDrawPoints(false);
		mDroppedTraceLine.setDrawPoints(false);
		addDrawable(mTraceLine);
	}
	
	public GlTraceDrawable(float iDropHeight)
	{
		mDropHeight = iDropHeight;
		mTraceLine.setDrawPoints(false);
		mDroppedTraceLine.setDrawPoints(false);
		// The dropped strip is added before the trace line.
		addDrawable(mDroppedTraceLine);
		addDrawable(mTraceLine);
	}
	
	
	@Override
	public void newEvent(Object iSender, RelPositionEvent iEvent) 
	{
		float lPosition[] = new float[]{(float)iEvent.getGlobalDisplacement()[0],
									  (float)iEvent.getGlobalDisplacement()[1],
									  (float)iEvent.getGlobalDisplacement()[2]
		};
		mTraceLine.addVertex(new ColouredVertexF(lPosition, mColor));
		// Keeps x and y and replaces z with mDropHeight, which projects the point onto a flat
		// plane.
		mDroppedTraceLine.addVertex(new ColouredVertexF(
				new float[]{lPosition[0], lPosition[1], mDropHeight}, mDropColor));
	}
	
	/**
	 * Stippling applies only to the trace line, not to the dropped strip.
	 */
	public void setLineStipple(short iStipple)
	{
		mTraceLine.setLineStipple(iStipple);
	}
	
	/**
	 * mColor is used for vertices added after this call, and the strip's colour is set as well.
	 */
	public void setColor(float[] iColor)
	{
		mTraceLine.setColour(iColor);
		mColor = iColor;
	}
	
	public void setDropColor(float[] iDrop)
	{
		mDroppedTraceLine.setColour(iDrop);
		mDropColor = iDrop;
	}
	
	public void setTraceWidth(float iWidth)
	{
		mTraceLine.setLineWidth(iWidth);
		mDroppedTraceLine.setLineWidth(iWidth);
	}
}
