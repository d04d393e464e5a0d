/*
 * Fills a polygon given as an array of coloured vertices by passing it through the GLU
 * tessellator. The tessellator splits the polygon into primitives and hands each vertex back to an
 * inner callback, which emits it with its own colour. A new tessellator is created, fed and
 * deleted on every draw. The vertex array is kept by reference, so setColour changes what the next
 * draw shows.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUtessellator;
import com.jogamp.opengl.glu.GLUtessellatorCallbackAdapter;

public class GlPoly extends AGlDrawable {

  private AColouredVertex[] mVertices;

  public GlPoly(AColouredVertex[] iVertices) {
    mVertices = iVertices;
  }


  /**
   * Forwards tessellator output straight to GL: begin and end wrap each primitive the tessellator
   * chooses, and vertex writes the user data object that was given to gluTessVertex.
   */
  private class TessCallback extends GLUtessellatorCallbackAdapter {
    GL2 mGl;
    GLU mGlu;

    public TessCallback(GL2 gl, GLU iGlu) {
      mGl = gl;
      mGlu = iGlu;
    }

    public void begin(int type) {
      mGl.glBegin(type);
    }

    public void end() {
      mGl.glEnd();
    }

    public void vertex(Object iData) {
      if (iData instanceof AColouredVertex) {
        AColouredVertex lVertex = (AColouredVertex) iData;
        lVertex.glWriteColouredVertex(mGl);
      }
    }

    /**
     * Prints the GLU message and then throws, which aborts tessellation; glDrawInternal catches
     * the exception and prints its trace.
     */
    public void error(int errnum) {
      String estring;
      estring = mGlu.gluErrorString(errnum);
      System.out.println("Tessellation Error: " + estring);
      throw new RuntimeException();
    }
  }

  @Override
  protected void glDrawInternal(GLAutoDrawable iDrawable) {
    try {

      GL2 gl = iDrawable.getGL().getGL2();

      // / set color yellow
      gl.glColor4f(1.0f, 1.0f, 0.0f,1.0f);
      
      // / setup GLU tesellator
      GLU lGlu = new GLU();
      GLUtessellator tobj = lGlu.gluNewTess();
  
      TessCallback tessCallback = new TessCallback(gl,lGlu);
      lGlu.gluTessCallback(tobj, GLU.GLU_TESS_BEGIN, tessCallback);
      lGlu.gluTessCallback(tobj, GLU.GLU_TESS_VERTEX, tessCallback);
      lGlu.gluTessCallback(tobj, GLU.GLU_TESS_END, tessCallback);
      lGlu.gluTessCallback(tobj, GLU.GLU_TESS_ERROR, tessCallback);
  
      // Positive winding fills only regions whose winding number is above zero, so the order of
      // the vertices affects which parts are filled.
      lGlu.gluTessProperty(tobj, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_POSITIVE);

      // / prepare for tessellation
      lGlu.gluBeginPolygon(tobj);
  
      for (int li = 0; li < mVertices.length; li++) {
        // The vertex itself is passed as the data argument so the vertex callback can write its
        // colour as well as its position.
        lGlu.gluTessVertex(tobj, mVertices[li].getPosition(), 0, mVertices[li]);
      }
  
      lGlu.gluEndPolygon(tobj);
      lGlu.gluDeleteTess(tobj);
    } catch (Exception lE) {
      lE.printStackTrace();
    }

  }


  public void setColour(float[] iColor){
    for (int li = 0; li < mVertices.length; li++) {
      mVertices[li].setColor(iColor);
    }
  }


}
