package sloc.opengl;

import java.nio.ByteBuffer;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;

/**
 * Renders through a SimpleEngine on an offscreen drawable and keeps the picture of the last frame.
 */
public class GlTestSupport implements GLEventListener {
	public static final int SIZE = 200;

	public final SimpleEngine mEngine = new SimpleEngine();
	public final SimpleCamera mCamera = new SimpleCamera();
	private GLAutoDrawable mDrawable;
	private ByteBuffer mPixels = ByteBuffer.allocateDirect(SIZE * SIZE * 4);

	/**
	 * A camera looking almost straight down at iCentre from iDistance, +x to the right.
	 */
	public GlTestSupport(float[] iCentre, float iDistance) {
		mCamera.lookAt(iCentre);
		mCamera.setAzimuth(-90);
		mCamera.setElevation(89.9f);
		mCamera.setCameraDistance(iDistance);
		mEngine.setCameraController(mCamera);
		GLProfile lProfile = GLProfile.get(GLProfile.GL2);
		mDrawable = GLDrawableFactory.getFactory(lProfile).createOffscreenAutoDrawable(null,
				new GLCapabilities(lProfile), null, SIZE, SIZE);
		mDrawable.addGLEventListener(mEngine);
		mDrawable.addGLEventListener(this);
	}

	public void render() {
		mDrawable.display();
	}

	/**
	 * RGB of the pixel at window position x, y (y down, as a mouse gives it).
	 */
	public int[] pixel(int iX, int iY) {
		int lIndex = ((SIZE - 1 - iY) * SIZE + iX) * 4;
		return new int[] { mPixels.get(lIndex) & 0xff, mPixels.get(lIndex + 1) & 0xff, mPixels.get(lIndex + 2) & 0xff };
	}

	/**
	 * Window position of a point of the plane looked at, for the camera above.
	 */
	public static int[] toWindow(float[] iCentre, float iDistance, float iX, float iY) {
		double lHalf = iDistance * Math.tan(Math.toRadians(22.5));
		return new int[] { (int) Math.round(SIZE / 2 * (1 + (iX - iCentre[0]) / lHalf)),
				(int) Math.round(SIZE / 2 * (1 - (iY - iCentre[1]) / lHalf)) };
	}

	public void destroy() {
		mDrawable.destroy();
	}

	@Override
	public void display(GLAutoDrawable iDrawable) {
		mPixels.clear();
		iDrawable.getGL().glReadPixels(0, 0, SIZE, SIZE, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, mPixels);
	}

	@Override
	public void init(GLAutoDrawable iDrawable) {
	}

	@Override
	public void dispose(GLAutoDrawable iDrawable) {
	}

	@Override
	public void reshape(GLAutoDrawable iDrawable, int iX, int iY, int iWidth, int iHeight) {
	}
}
