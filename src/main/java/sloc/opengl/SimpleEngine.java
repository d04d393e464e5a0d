/*
 * Renders a list of shapes with JOGL and supports picking the shape under a pixel. JOGL calls init
 * once, reshape whenever the size changes, and display for each frame. display applies the camera
 * and then draws every shape in mShapes. doSelect only records a pixel and raises mSelect, so the
 * selection pass runs inside the next display call, where the GL context is usable. That pass
 * prints the hit records and then a normal frame is drawn. The shape list and the pick fields are
 * shared through synchronized methods.
 */
package sloc.opengl;

import com.jogamp.common.nio.Buffers;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.nio.IntBuffer;
import java.util.ArrayList;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.glu.GLU;

public class SimpleEngine extends KeyAdapter implements GLEventListener
{
    // CAMERA control
    private SimpleCamera mCamera = new SimpleCamera();
    /**
     * Shapes are drawn in insertion order. Changes go through synchronized methods, so they never
     * overlap a display or selection pass.
     */
    private ArrayList<IGlDrawable> mShapes = new ArrayList<IGlDrawable>();
    /**
     * Holds the latest size from reshape and is passed to the camera in both the render and
     * selection passes. It is 100x100 until the first reshape.
     */
    private Dimension mWindowSize = new Dimension(100, 100);

    public void setCameraController(SimpleCamera iControl)
    {
        // Not synchronized: the new camera is used from the next display onward.
        mCamera = iControl;
    }

    public synchronized void addDrawable(IGlDrawable iShape)
    {
        mShapes.add(iShape);
    }

    public synchronized void removeDrawable(IGlDrawable iShape)
    {
        mShapes.remove(iShape);
    }

    public synchronized void clearDrawables()
    {
        mShapes.clear();
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h)
    {
        mWindowSize = new Dimension(w, h);
    }

    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged)
    {
    }

    public void dispose(GLAutoDrawable drawable)
    {
    }

    public void init(GLAutoDrawable drawable)
    {
        GL2 gl = drawable.getGL().getGL2();
        // Blending uses source alpha, and depth testing is off, so later shapes paint over earlier
        // ones in list order on a white background.
        gl.glEnable(GL2.GL_BLEND);
        gl.glShadeModel(GL2.GL_SMOOTH);
        gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL2.GL_POINT_SMOOTH);
        gl.glEnable(GL2.GL_LINE_SMOOTH);
        gl.glDisable(GL2.GL_DEPTH_TEST);
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public synchronized void display(GLAutoDrawable drawable)
    {
        // The selection pass runs here, not in doSelect, because GL calls need the context that is
        // current during this callback.
        if(mSelect)
        {
            GL2 gl = drawable.getGL().getGL2();
            gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

            doSelectInt(drawable, mX, mY);
        }

        GL2 gl = drawable.getGL().getGL2();
        // Clears again after any selection pass, so the visible frame is drawn the same either
        // way.
        gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

        mCamera.doCameraTransformation(drawable, mWindowSize.width, mWindowSize.height);
        drawShapes(drawable);
    }

    /**
     * Pick pixel in window coordinates with y counted from the top, which doSelectInt flips
     * against the viewport height.
     */
    int mX, mY;

    public synchronized void doSelect(int iX, int iY)
    {
        mX = iX;
        mY = iY;
        mSelect = true;
    }

    boolean mSelect = false;

    private final static int BUFSIZE = 512;

    /**
     * Runs one selection-mode draw of all shapes and prints the hits. It uses the stored mX and
     * mY, sets the -10 name as the default name on the stack, and restores the projection matrix
     * afterwards.
     */
    public synchronized void doSelectInt(GLAutoDrawable drawable, int iX, int iY)
    {

        GL2 gl = drawable.getGL().getGL2();
        int[] selectBuf = new int[BUFSIZE];
        IntBuffer selectBuffer = Buffers.newDirectIntBuffer(BUFSIZE);
        int hits;

        int viewport[] = new int[4];

        gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport, 0);

        gl.glSelectBuffer(BUFSIZE, selectBuffer);
        gl.glRenderMode(GL2.GL_SELECT);

        gl.glInitNames();
        gl.glPushName(-10);

        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        /*  create 2x2 pixel picking region near cursor location      */
        GLU glu = new GLU();
        // Limits the projection to 2x2 pixels around the cursor, flipping y into GL's bottom-up
        // space. For example, a viewport height of 480 and mY of 100 gives 380.
        glu.gluPickMatrix(mX, viewport[3] - mY,
                2.0, 2.0, viewport, 0);
        // The camera's perspective setup is called while the pick matrix is on the projection
        // stack.
        mCamera.setSPerspective(drawable, mWindowSize.width, mWindowSize.height);
        drawShapes(drawable);

        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glFlush();

        // Leaving select mode returns the number of hit records, and the direct buffer is then
        // copied into the int array.
        hits = gl.glRenderMode(GL2.GL_RENDER);
        selectBuffer.get(selectBuf);
        System.out.println("HIS\t" + hits);
        processHits(hits, selectBuf);

        // Clears the request, so later frames are plain renders until doSelect is called again.
        mSelect = false;
    }

    /**
     * Each record holds a name count, the min z, the max z, then that many names, so ptr advances
     * 3 + names per record. For example, one hit carrying only the -10 name reads [1, z1, z2, -10]
     * and leaves ptr at 4.
     */
    private void processHits(int hits, int buffer[]) //hits is the number of hit records   buffer contains a copy of the select buffer (the array of names)
    {
        int i, j;
        int ptr = 0;

        System.out.println("hits = " + hits);

        for (i = 0; i < hits; i++)
        {
            int names = buffer[ptr];
            System.out.println(" number of names for hit = " + names);
            ptr++;
            System.out.println("  z1 is " + buffer[ptr]);
            ptr++;
            System.out.println(" z2 is " + buffer[ptr]);

            ptr++;
            System.out.print("\n   the name is ");
            for (j = 0; j < names; j++)
            {
                System.out.println(buffer[ptr] + "");
                ptr++;
            }
            System.out.println();
        }
    }

    private void drawShapes(GLAutoDrawable drawable)
    {
        for (int li = 0; li < mShapes.size(); li++)
        {
            IGlDrawable lShape = mShapes.get(li);
            lShape.glDraw(drawable);
        }
    }
}
