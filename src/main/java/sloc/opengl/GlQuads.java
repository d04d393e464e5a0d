/*
 * Keeps a list of coloured vertices in groups of four and draws them as GL_QUADS every frame.
 * Edits and the draw synchronize on the instance. Quad index i covers list positions 4i to 4i+3.
 */
package sloc.opengl;

import java.util.ArrayList;
import java.util.Iterator;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

public class GlQuads extends AGlDrawable {

  // Vectors
  private ArrayList<AColouredVertex> mVertices = new ArrayList<AColouredVertex>();

  /**
   * Constructor
   */
  public GlQuads() {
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
    lGl.glBegin(GL2.GL_QUADS);
    while (lVertexIterator.hasNext()) {
      AColouredVertex lNext = lVertexIterator.next();
      lNext.glWriteColouredVertex(lGl);
    }
    lGl.glEnd();
  }

  public synchronized void clearQuads() {
    mVertices.clear();
  }

  public synchronized void addQuad(AColouredVertex iV1, AColouredVertex iV2, AColouredVertex iV3, AColouredVertex iV4) {
    mVertices.add(iV1);
    mVertices.add(iV2);
    mVertices.add(iV3);
    mVertices.add(iV4);
  }

  public synchronized void removeQuadAt(int iIndex) {
    // Four removals at the same position drop the whole quad, since each removal shifts the next
    // vertex down; e.g. quad 2 removes positions 8 to 11.
    int lIndex = iIndex * 4;
    mVertices.remove(lIndex);
    mVertices.remove(lIndex);
    mVertices.remove(lIndex);
    mVertices.remove(lIndex);
  }

  /**
   * Not synchronized, and it returns the live list's iterator, so callers must not iterate while
   * other threads add or remove quads.
   */
  public Iterator<AColouredVertex> iterator() {
    return mVertices.iterator();
  }

  public synchronized void setColour(float[] iColor){
    Iterator<AColouredVertex> lIter = mVertices.iterator();
    while (lIter.hasNext())  lIter.next().setColor(iColor);
  }

}
