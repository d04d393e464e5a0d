/*
 * Renders each kind of drawable alone into a shared offscreen context centred at the origin from
 * distance 20, and checks pixel colours at world points mapped to window positions. render clears
 * the engine's list before adding its drawable, so each picture shows one drawable on white. The
 * tests cover quads, lines, a tessellated concave polygon, a wire sphere, display-list
 * compilation, and a trace built from position events.
 */
package sloc.opengl;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Test;

import sloc.inertial.GlTraceDrawable;
import sloc.inertial.RelPositionEvent;

/**
 * Draws through SimpleEngine and SimpleCamera on an offscreen drawable, looking down at the origin.
 */
public class DrawablesTest {
	private static final float[] CENTRE = { 0, 0, 0 };
	private static GlTestSupport sGl = new GlTestSupport(CENTRE, 20);
	/**
	 * GREEN has three components while RED and BLUE have four, so both colour lengths are
	 * exercised.
	 */
	private static final float[] RED = { 1, 0, 0, 1 }, GREEN = { 0, 1, 0 }, BLUE = { 0, 0, 1, 1 };
	private static final int[] WHITE = { 255, 255, 255 };

	@AfterClass
	public static void tearDown() {
		sGl.destroy();
	}

	private static void render(IGlDrawable iDrawable) {
		sGl.mEngine.clearDrawables();
		sGl.mEngine.addDrawable(iDrawable);
		sGl.render();
	}

	private static int[] pixelAt(float iX, float iY) {
		int[] lWindow = GlTestSupport.toWindow(CENTRE, 20, iX, iY);
		return sGl.pixel(lWindow[0], lWindow[1]);
	}

	private static ColouredVertexF vertex(float iX, float iY, float[] iColour) {
		return new ColouredVertexF(new float[] { iX, iY, 0 }, iColour);
	}

	private static GlQuads square() {
		GlQuads lQuads = new GlQuads();
		// The square spans -2..2 on both axes: the origin lies inside it and (4,4) lies outside.
		lQuads.addQuad(vertex(-2, -2, RED), vertex(2, -2, RED), vertex(2, 2, RED), vertex(-2, 2, RED));
		return lQuads;
	}

	@Test
	public void primitivesPutTheirColourWhereTheyShould() {
		render(square());
		assertArrayEquals(new int[] { 255, 0, 0 }, pixelAt(0, 0));
		assertArrayEquals(WHITE, pixelAt(4, 4));

		GlLines<ColouredVertexF> lLines = new GlLines<ColouredVertexF>();
		lLines.addLine(vertex(-6, 3, GREEN), vertex(6, 3, GREEN));
		// A width of 3 pixels makes the line wide enough for the pixel sampled at y 3 to fall on
		// it.
		lLines.setLineWidth(3);
		render(lLines);
		assertArrayEquals(new int[] { 0, 255, 0 }, pixelAt(0, 3));
		assertArrayEquals(WHITE, pixelAt(0, 0));

		// An L shape: the tessellator must leave its notch empty.
		GlPoly lPoly = new GlPoly(new AColouredVertex[] { vertex(-4, -4, BLUE), vertex(4, -4, BLUE), vertex(4, 0, BLUE),
				vertex(0, 0, BLUE), vertex(0, 4, BLUE), vertex(-4, 4, BLUE) });
		render(lPoly);
		assertArrayEquals(new int[] { 0, 0, 255 }, pixelAt(2, -2));
		assertArrayEquals(new int[] { 0, 0, 255 }, pixelAt(-2, 2));
		assertArrayEquals(WHITE, pixelAt(2, 2));

		render(new GlWireSphere(new float[] { 2, 0, 0 }, 3, RED));
		int lDrawn = 0;
		// Scans every window pixel and counts one as drawn when its green channel is below 200;
		// the sphere is red with no green, and the background is white at 255.
		for (int lX = 0; lX < GlTestSupport.SIZE; lX++) {
			for (int lY = 0; lY < GlTestSupport.SIZE; lY++) {
				if (sGl.pixel(lX, lY)[1] < 200) {
					lDrawn++;
					int[] lCentre = GlTestSupport.toWindow(CENTRE, 20, 2, 0);
					// The bound converts 3.3 world units into pixels: at distance 20, half the
					// window (SIZE/2 pixels) spans 20·tan(22.5°) units. A drawn pixel must
					// therefore lie within 3.3 units of the centre (2,0), just outside the radius
					// of 3.
					assertTrue(Math.hypot(lX - lCentre[0], lY - lCentre[1]) < 3.3 * GlTestSupport.SIZE / 2 / (20 * Math.tan(Math.toRadians(22.5))));
				}
			}
		}
		assertTrue(lDrawn > 100);
	}

	@Test
	public void compiledDrawableGivesTheSamePictureFromItsList() {
		GlCompilableDrawable lCompiled = new GlCompilableDrawable(square());
		// The first render after this call compiles the child into a display list and also draws
		// it.
		lCompiled.compileOnNextRender(true);
		render(lCompiled);
		assertTrue(lCompiled.isCompiled());
		assertArrayEquals(new int[] { 255, 0, 0 }, pixelAt(0, 0));
		// The child was released, so this frame comes from the display list alone.
		sGl.render();
		assertArrayEquals(new int[] { 255, 0, 0 }, pixelAt(0, 0));
		assertArrayEquals(WHITE, pixelAt(4, 4));

		// A child set before the first compile is the one compiled, and its list is kept.
		lCompiled = new GlCompilableDrawable(null);
		lCompiled.setChild(square());
		lCompiled.compileOnNextRender(true);
		render(lCompiled);
		// The second render draws from the list compiled from the child set by setChild.
		sGl.render();
		assertArrayEquals(new int[] { 255, 0, 0 }, pixelAt(0, 0));
	}

	@Test
	public void traceGainsAVertexPerPositionEvent() {
		// The -1 becomes the z of the dropped copy of the trace, as the vertex checks below show.
		GlTraceDrawable lTrace = new GlTraceDrawable(-1);
		for (int li = 0; li < 3; li++) {
			lTrace.newEvent(this, new RelPositionEvent(li, 100, null, null, null, null, null,
					new double[] { 2 * li, li, 5 }));
		}
		// Child 0 is the trace dropped to z -1 and child 1 the trace at true positions; each event
		// adds one vertex to both, so index 2 holds the third event, (4,2,5).
		GlLineStrip<ColouredVertexF> lDropped = lTrace.mChildren.get(0), lLine = lTrace.mChildren.get(1);
		assertArrayEquals(new double[] { 4, 2, 5 }, lLine.getVertexAt(2).getPosition(), 0);
		assertArrayEquals(new double[] { 4, 2, -1 }, lDropped.getVertexAt(2).getPosition(), 0);
		lTrace.setTraceWidth(3);
		render(lTrace);
		// At (2,1), the position of the second event, the widened trace must leave a pixel whose
		// red channel is below white's.
		assertTrue(pixelAt(2, 1)[0] < 200);
	}
}
