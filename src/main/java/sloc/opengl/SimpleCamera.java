package sloc.opengl;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.glu.GLU;

/**
 * Looks at a point from an azimuth and an elevation (degrees) at a distance, z up. Dragging the
 * mouse turns the view, the wheel zooms and the arrow keys move the point looked at.
 */
public class SimpleCamera implements ICamera, MouseWheelListener, MouseMotionListener, KeyListener {

	public static enum Projection { Perspective }

	private GLU mGlu = new GLU();
	private Projection mProjection = Projection.Perspective;
	private float[] mLookAt = { 0, 0, 0 };
	private float mAzimuth = 0;
	private float mElevation = 45;
	private float mDistance = 50;
	private int mLastX, mLastY;

	public void lookAt(float[] iPoint) {
		mLookAt = iPoint;
	}

	public void setAzimuth(float iAzimuth) {
		mAzimuth = iAzimuth;
	}

	public void setElevation(float iElevation) {
		mElevation = iElevation;
	}

	public void setCameraDistance(float iDistance) {
		mDistance = iDistance;
	}

	public void setProjection(Projection iProjection) {
		mProjection = iProjection;
	}

	@Override
	public void doCameraTransformation(GLAutoDrawable iDrawable, int iWindowWidth, int iWindowHeight) {
		GL2 lGl = iDrawable.getGL().getGL2();
		lGl.glMatrixMode(GL2.GL_PROJECTION);
		lGl.glLoadIdentity();
		setSPerspective(iDrawable, iWindowWidth, iWindowHeight);
	}

	/**
	 * Multiplies the current projection by the perspective for the window, then makes the
	 * modelview matrix current, holding the view.
	 */
	public void setSPerspective(GLAutoDrawable iDrawable, int iWindowWidth, int iWindowHeight) {
		GL2 lGl = iDrawable.getGL().getGL2();
		mGlu.gluPerspective(45, (double) iWindowWidth / Math.max(iWindowHeight, 1), mDistance / 100, mDistance * 100);
		lGl.glMatrixMode(GL2.GL_MODELVIEW);
		lGl.glLoadIdentity();
		double lAzimuth = Math.toRadians(mAzimuth);
		double lElevation = Math.toRadians(mElevation);
		mGlu.gluLookAt(mLookAt[0] + mDistance * Math.cos(lElevation) * Math.cos(lAzimuth),
				mLookAt[1] + mDistance * Math.cos(lElevation) * Math.sin(lAzimuth),
				mLookAt[2] + mDistance * Math.sin(lElevation),
				mLookAt[0], mLookAt[1], mLookAt[2], 0, 0, 1);
	}

	@Override
	public void mouseDragged(MouseEvent iEvent) {
		mAzimuth -= iEvent.getX() - mLastX;
		mElevation = Math.max(-89, Math.min(89, mElevation + iEvent.getY() - mLastY));
		mouseMoved(iEvent);
	}

	@Override
	public void mouseMoved(MouseEvent iEvent) {
		mLastX = iEvent.getX();
		mLastY = iEvent.getY();
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent iEvent) {
		mDistance *= (float) Math.pow(1.1, iEvent.getWheelRotation());
	}

	/**
	 * Up and down move the point looked at towards and away from the camera, left and right move
	 * it sideways, by a tenth of the distance.
	 */
	@Override
	public void keyPressed(KeyEvent iEvent) {
		double lAzimuth = Math.toRadians(mAzimuth);
		float lStep = mDistance / 10;
		float[] lForward = { (float) -Math.cos(lAzimuth) * lStep, (float) -Math.sin(lAzimuth) * lStep };
		float[] lMove = { 0, 0 };
		switch (iEvent.getKeyCode()) {
		case KeyEvent.VK_UP: lMove = lForward; break;
		case KeyEvent.VK_DOWN: lMove = new float[] { -lForward[0], -lForward[1] }; break;
		case KeyEvent.VK_LEFT: lMove = new float[] { -lForward[1], lForward[0] }; break;
		case KeyEvent.VK_RIGHT: lMove = new float[] { lForward[1], -lForward[0] }; break;
		}
		mLookAt = new float[] { mLookAt[0] + lMove[0], mLookAt[1] + lMove[1], mLookAt[2] };
	}

	@Override
	public void keyReleased(KeyEvent iEvent) {
	}

	@Override
	public void keyTyped(KeyEvent iEvent) {
	}
}
