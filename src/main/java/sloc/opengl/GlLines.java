/*
 * Stores vertices in pairs, each pair being one line segment, and draws them every frame as
 * stippled GL_LINES. When the points flag is set, it draws the same vertices again as GL_POINTS.
 * The vertex list is shared by the draw pass and the editing methods, which all synchronize on the
 * instance so a list change cannot run during a draw. The display flags and sizes are plain fields
 * read at draw time. Line index i maps to list positions 2i and 2i+1.
 */
package sloc.opengl;

import java.util.ArrayList;
import java.util.Iterator;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

public class GlLines<T extends AColouredVertex> extends AGlDrawable {


  // vectors
  private ArrayList<T> mVertices = new ArrayList<T>();

  // display
  private boolean mDrawLines = true;
  private boolean mDrawPoints = false;
  private float mLineThickness = 1.0f;
  private float mPointSize = 5.0f;
  /**
   * The pattern "ffff" parses to 65535, and the cast to short keeps all sixteen bits set, giving a
   * solid line.
   */
  private short mLineStipple = (short) Integer.parseInt("ffff", 16);

 
  
  /**
   * Constructor
   */
  public GlLines() {
    
  }
  
  
  /*********************************************
   * Draw Method
   *********************************************/

  /* (non-Javadoc)
   * @see sloc.opengl.AGlDrawable#glDrawInternal(com.jogamp.opengl.GLAutoDrawable)
   */
  @Override
  protected synchronized void glDrawInternal(GLAutoDrawable iDrawable) {

    AColouredVertex lVertex;
    GL2 gl = iDrawable.getGL().getGL2();

    if (this.getDrawLines()) {
      gl.glLineWidth(mLineThickness);
      // Stipple is enabled only for the line pass and disabled after glEnd, so the point pass and
      // later drawables are not stippled.
      gl.glEnable(GL2.GL_LINE_STIPPLE);
      gl.glLineStipple(1, mLineStipple);
      Iterator<T> lVertexIterator = mVertices.iterator();
      gl.glBegin(GL2.GL_LINES);
      while (lVertexIterator.hasNext()) {
        lVertex = lVertexIterator.next();
        lVertex.glWriteColouredVertex(gl);
      }
      gl.glEnd();
      gl.glDisable(GL2.GL_LINE_STIPPLE);
    }
    if (this.getDrawPoints()) {
      gl.glPointSize(mPointSize);
      Iterator<T> lVertexIterator = mVertices.iterator();
      gl.glBegin(GL2.GL_POINTS);
      while (lVertexIterator.hasNext()) {
        lVertex = lVertexIterator.next();
        lVertex.glWriteColouredVertex(gl);
      }
      gl.glEnd();
    }


  }

  /*********************************************
   * Adaptor methods
   *********************************************/

  public synchronized void clearLines() {
    mVertices.clear();
  }

  /**
   * Appending vertices as a pair keeps the list length even, which GL_LINES needs to pair vertices
   * into segments.
   */
  public synchronized void addLine(T iV1, T iV2) {
    mVertices.add(iV1);
    mVertices.add(iV2);
  }

  public synchronized void removeLineAt(int iIndex) {
    int lIndex = iIndex * 2;
    mVertices.remove(lIndex);
    mVertices.remove(lIndex);
  }

  /*********************************************
   * GL Parameter Methods
   *********************************************/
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

  public synchronized void setColour(float[] iColor){
    Iterator<T> lIter = mVertices.iterator();
    while (lIter.hasNext())  lIter.next().setColor(iColor);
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
   * Returns an iterator over the live list without locking, so changing lines while iterating can
   * make the iterator throw ConcurrentModificationException.
   */
  public Iterator<T> vertexIterator() {
    return mVertices.iterator();
  }

}
