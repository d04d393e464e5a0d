/*
 * Draws a list of coloured vertices as one GL_TRIANGLE_FAN, where the first vertex is the shared
 * centre and each later vertex adds a triangle with its predecessor. The editing methods and the
 * draw synchronize on the instance.
 */
package sloc.opengl;

import java.util.ArrayList;
import java.util.Iterator;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

public class GlTriangleFan extends AGlDrawable {

  // Vectors
  private ArrayList<AColouredVertex> mVertices = new ArrayList<AColouredVertex>();

  /**
   * Constructor
   */
  public GlTriangleFan() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see sloc.opengl.AGlDrawable#glDrawInternal(com.jogamp.opengl.GLAutoDrawable)
   */
  @Override
  protected synchronized void glDrawInternal(GLAutoDrawable iDrawable) {
    GL2 lGl = iDrawable.getGL().getGL2();
    Iterator<AColouredVertex> lVertexIterator = mVertices.iterator();
    lGl.glBegin(GL2.GL_TRIANGLE_FAN);
    while (lVertexIterator.hasNext()) {
      AColouredVertex lVertex = lVertexIterator.next();
      lVertex.glWriteColouredVertex(lGl);
    }
    lGl.glEnd();
  }

  public synchronized void addVertex(AColouredVertex iPoint) {
    mVertices.add(iPoint);
  }

  /**
   * Removing the first vertex makes the next one the fan centre, which changes every triangle.
   */
  public synchronized void removeVertexAt(int iIndex) {
    mVertices.remove(iIndex);
  }

  public synchronized void clearVertices() {
    mVertices.clear();
  }

  /**
   * Unsynchronized, and it iterates the live list, so it must not overlap with edits from other
   * threads.
   */
  public Iterator<AColouredVertex> vertexIterator() {
    return mVertices.iterator();
  }
  
  public synchronized void setColour(float[] iColor){
    Iterator<AColouredVertex> lIter = mVertices.iterator();
    while (lIter.hasNext())  lIter.next().setColor(iColor);
  }

}
