/*
 * Draws a list of coloured vertices as a connected line strip and as points, and each pass can be
 * turned off. Line width, stipple and point size are applied on every draw. Stipple is enabled
 * only around the line pass, while the width and point size stay set in GL afterwards. The
 * synchronized methods keep edits from landing in the middle of a draw.
 */
package sloc.opengl;

import java.util.ArrayList;
import java.util.Iterator;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

public class GlLineStrip<T extends AColouredVertex> extends AGlDrawable {

	private ArrayList<T> mVertices 	= new ArrayList<T>(); 
	
	// Drawing
	private boolean mDrawLines 		= true;
	private boolean mDrawPoints 	= true;
	
	// Appearance
	private short mLineStipple 		= (short) Integer.parseInt("ffff", 16);
	private float mLineThickness 	= 1.0f;
	private float mPointSize 		= 5.0f;
	
	@Override
	protected synchronized void glDrawInternal(GLAutoDrawable iDrawable) {
		GL2 gl = iDrawable.getGL().getGL2();

		if(getDrawLines()) {
			gl.glLineWidth(mLineThickness);
			gl.glEnable(GL2.GL_LINE_STIPPLE);     
			// A repeat factor of 1 uses each pattern bit for one pixel.
			gl.glLineStipple(1, mLineStipple);
			
			Iterator<T> lVertexIterator = iterator();

			gl.glBegin(GL2.GL_LINE_STRIP);
			while(lVertexIterator.hasNext()) 
			{
				AColouredVertex lVertex = lVertexIterator.next();
				lVertex.glWriteColouredVertex(gl);
			}
			gl.glEnd();
			gl.glDisable(GL2.GL_LINE_STIPPLE); 
		}
		
		// The points reuse the same vertices, marking each one on top of the line.
		if(getDrawPoints()) {
			gl.glPointSize(mPointSize);
	        
			Iterator<T> lVertexIterator = iterator();

			gl.glBegin(GL2.GL_POINTS);
			while(lVertexIterator.hasNext()) 
			{
				AColouredVertex lVertex = lVertexIterator.next();
				lVertex.glWriteColouredVertex(gl);
			}
			gl.glEnd();
		}
	}
	
	public synchronized void addVertex(T iPoint) {
		mVertices.add(iPoint);
	}
	
	public synchronized void removeVertexAt(int iIndex) {
		mVertices.remove(iIndex);
	}
	
	public synchronized void clearVertices() {
		mVertices.clear();
	}
	
	/**
	 * Not synchronized; throws IndexOutOfBoundsException for a bad index.
	 */
	public T getVertexAt(int iIndex) {
		return mVertices.get(iIndex);
	}
	
	public void setDrawLines(boolean iBool) {
		mDrawLines = iBool;
	}
	
	public boolean getDrawLines() {
		return mDrawLines;
	}
	
	public void setDrawPoints(boolean iBool) {
		mDrawPoints = iBool;
	}
	
	public boolean getDrawPoints() {
		return mDrawPoints;
	}
	
	/**
	 * Every vertex gets the same array, so later changes to that array recolour them all; vertices
	 * added afterwards keep their own colour.
	 */
	public synchronized void setColour(float[] iColor) {
		
		Iterator<T> lIter = mVertices.iterator();
		
		while(lIter.hasNext()) {
			lIter.next().setColor(iColor);
		}
		
	}
	
	public void setLineStipple(short iStipplePattern) {
		mLineStipple = iStipplePattern;
	}
	
	public short getLineStipple() {
		return mLineStipple;
	}
	
	public void setPointSize(float iSize) {
		mPointSize = iSize;
	}
	
	public float getPointSize() {
		return mPointSize;
	}
	
	public void setLineWidth(float iThickness) {
		mLineThickness = iThickness;
	}
	
	public float getLineWidth() {
		return mLineThickness;
	}
	
	/**
	 * Returns the live list's iterator without locking, so adding or removing vertices while
	 * iterating may throw ConcurrentModificationException.
	 */
	public Iterator<T> iterator() {
		return mVertices.iterator();
	}
}
