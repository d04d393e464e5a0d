/*
 * Draws a planar polygon, given as a flat x,y,z float array, as a translucent fill and a stippled
 * outline. The constructor copies every three floats into a double vertex with one fill colour and
 * wraps them in a GlPoly. Each draw first draws that fill through its glDraw, then a line loop
 * over the raw floats in the outline colour.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

import sloc.geom.PlanarPoly;

public class GlPoly25DDrawable extends AGlDrawable {
  
  // Outline
  private short mOutlineStipple = (short) Integer.parseInt("ffff", 16); // Line stipple pattern
  private float mOutlineWidth = 1.0f; // Line width
  private float[] mOutlineColour = new float[] { 1.0f, 0.0f, 1.0f, .5f }; // Line colour
  private boolean mShowOutline = true; // Show or hide the line

 
  /**
   * Built once in the constructor, so later changes to mVertices do not reach the fill.
   */
  private GlPoly mFilledPoly;
  private boolean mShowFill = true;
  
  /** Vertices (Local frame)*/
  protected float[] mVertices;
  
  
   

  /**
   * Constructor
   * 
   * @param iPoly
   */
  public GlPoly25DDrawable(PlanarPoly iPoly) {
    mVertices = iPoly.getVertices();

    // The array is read as consecutive x, y, z triples; e.g. 12 floats give 4 vertices.
    ColouredVertexD[] lPolyVertices = new ColouredVertexD[mVertices.length / 3];
    // Blue at 0.15 alpha is the starting fill colour; setFillColour later replaces it on every
    // vertex.
    float[] lFillColour = { 0, 0, 1, .15f };
    for (int li = 0; li < mVertices.length; li += 3) {
      double[] lVertex = new double[] { mVertices[li], mVertices[li + 1], mVertices[li + 2] };
      lPolyVertices[li / 3] = new ColouredVertexD(lVertex, lFillColour);
    }
    mFilledPoly = new GlPoly(lPolyVertices);

  }

  /*
   * (non-Javadoc)
   * 
   * @see sloc.opengl.AGlDrawable#glDrawInternal(com.jogamp.opengl.GLAutoDrawable)
   */
  @Override
  protected void glDrawInternal(GLAutoDrawable iDrawable) {
    int li;
    GL2 lGl = iDrawable.getGL().getGL2();

 
    // Fill first and then draw stuff
    if (mShowFill) mFilledPoly.glDraw(iDrawable);
    if (mShowOutline) {

      // ///////////
      // / Edges
      lGl.glEnable(GL2.GL_LINE_STIPPLE);
      lGl.glLineStipple(1, mOutlineStipple);
      lGl.glLineWidth(mOutlineWidth);
      lGl.glBegin(GL2.GL_LINE_LOOP);
      // The colour is set once inside glBegin, so it applies to every outline vertex.
      lGl.glColor4fv(mOutlineColour, 0);
      for (li = 0; li < mVertices.length; li += 3) {
        // Reads three floats starting at offset li directly from the array.
        lGl.glVertex3fv(mVertices, li);
      }
      lGl.glEnd();
      lGl.glDisable(GL2.GL_LINE_STIPPLE);
    }
  }

 
  public void setFillColour(float[] iColour) {
    mFilledPoly.setColour(iColour);
  }

  public void setShowOutline(boolean iShow) {
    mShowOutline = iShow;
  }

  /**
   * Stored by reference; glColor4fv reads four elements from it at draw time.
   */
  public void setOutlineColour(float[] iColour) {
    mOutlineColour = iColour;
  }

  public void setOutlineStipple(short iStipple) {
    mOutlineStipple = iStipple;
  }

  public void setOutlineWidth(float iWidth) {
    mOutlineWidth = iWidth;
  }

  public void setShowFill(boolean iShow) {
    this.mShowFill = iShow;

  }
}
