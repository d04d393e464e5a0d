/*
 * Wires the inertial chain together through listeners, passing events from a simulated INS device
 * through a noise simulator and an attitude computer to a position computer. It checks dead
 * reckoning, the device scheduler's rate, pausing, late start and stop, the noise stage, the frame
 * change of acceleration, and the Allan deviation tool. The device runs on its own thread and the
 * test blocks on join. Scheduler checks count events over real sleeps, so they test ranges rather
 * than exact counts.
 */
package sloc.inertial;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import Jama.Matrix;
import sloc.AEventScheduler;

public class InertialTest {

	/**
	 * Runs the dead-reckoning chain for iEvents events at 100 Hz, with gravity as PositionComp
	 * takes it.
	 */
	private static PositionComp runChain(double[] iAccel, double[] iTurnRate, int iEvents, AttitudeComp iAttitude)
			throws Exception {
		VirtualINSDevice lDevice = new VirtualINSDevice();
		lDevice.setGlobalGravityVector(0, 0, 9.81);
		lDevice.setNoiseFreeAcceleration(iAccel[0], iAccel[1], iAccel[2]);
		lDevice.setNoiseFreeRotationVector(iTurnRate[0], iTurnRate[1], iTurnRate[2]);
		lDevice.setTimeMultiplier(100);
		INSNoiseSimulator lNoise = new INSNoiseSimulator();
		PositionComp lPosition = new PositionComp();
		lDevice.addListener(lNoise);
		lNoise.addListener(iAttitude);
		iAttitude.addListener(lPosition);
		// Timestamps step by 10 per event at 100 Hz and start at 0, so timestamp (iEvents-1)·10
		// marks the iEvents-th event, and the device is stopped once that event has passed through
		// the chain.
		lPosition.addListener((iSender, iEvent) -> {
			if (iEvent.getTimestamp() == (iEvents - 1) * 10)
				lDevice.stop();
		});
		// join blocks until the device has stopped, so the results are read only after the whole
		// run.
		lDevice.start();
		lDevice.join();
		return lPosition;
	}

	@Test(timeout = 20000)
	public void deadReckoningFollowsAccelerationAndTurn() throws Exception {
		PositionComp lPosition = runChain(new double[] { 1, 0, 0 }, new double[] { 0, 0, 0 }, 100, new AttitudeComp());
		// Euler sums: v_k = 0.01 k, d = 0.0001 * 100 * 101 / 2.
		assertArrayEquals(new double[] { 0.505, 0, 0 }, lPosition.getGlobalDisplacement(), 1e-5);
		assertArrayEquals(new double[] { 1, 0, 0 }, lPosition.getGlobalVelocity(), 1e-5);
		assertEquals(0.505, lPosition.getLatestEvent().getGlobalDisplacement()[0], 1e-5);

		AttitudeComp lAttitude = new AttitudeComp();
		// A rate of pi/2 rad/s about z gives a quarter turn, with the matrix below. Zero
		// acceleration must then leave the position at the origin.
		lPosition = runChain(new double[] { 0, 0, 0 }, new double[] { 0, 0, Math.PI / 2 }, 100, lAttitude);
		double[][] lQuarterTurn = { { 0, -1, 0 }, { 1, 0, 0 }, { 0, 0, 1 } };
		for (int li = 0; li < 3; li++)
			assertArrayEquals(lQuarterTurn[li], lAttitude.getAttitude().getArray()[li], 1e-9);
		assertArrayEquals(new double[] { 0, 0, 0 }, lPosition.getGlobalDisplacement(), 1e-5);
	}

	/**
	 * Events delivered by a 100 Hz device in iMillis of real time at the given multiplier.
	 */
	private static int countEvents(double iMultiplier, long iMillis) throws Exception {
		VirtualINSDevice lDevice = new VirtualINSDevice();
		ArrayList<INSEvent> lEvents = new ArrayList<INSEvent>();
		lDevice.addListener((iSender, iEvent) -> lEvents.add(iEvent));
		lDevice.setTimeMultiplier(iMultiplier);
		lDevice.start();
		Thread.sleep(iMillis);
		lDevice.stop();
		lDevice.join();
		return lEvents.size();
	}

	@Test(timeout = 20000)
	public void schedulerKeepsTheRateScaledByTheMultiplier() throws Exception {
		// At multiplier 1 and 100 Hz, 600 ms is about 60 events; more than 20 only shows the
		// device ran. Multiplier 3 should give about three times as many, and the 2.2 to 3.8 band
		// allows for thread start-up and timing jitter.
		int lSlow = countEvents(1, 600);
		int lFast = countEvents(3, 600);
		assertTrue(lSlow > 20);
		double lRatio = (double) lFast / lSlow;
		assertTrue("ratio " + lRatio, lRatio > 2.2 && lRatio < 3.8);
	}

	@Test(timeout = 20000)
	public void schedulerPausesResumesStartsLateAndStops() throws Exception {
		VirtualINSDevice lDevice = new VirtualINSDevice();
		ArrayList<INSEvent> lEvents = new ArrayList<INSEvent>();
		lDevice.addListener((iSender, iEvent) -> {
			// Events are added on the device thread, so the count taken on the test thread uses
			// the same lock.
			synchronized (lEvents) {
				lEvents.add(iEvent);
			}
		});
		// A start time of 500 makes the first event carry timestamp 500, which is checked after
		// the run.
		lDevice.setStartTime(500);
		lDevice.start();
		Thread.sleep(200);
		lDevice.togglePause();
		assertEquals(AEventScheduler.State.PAUSED, lDevice.getState());
		int lPaused;
		synchronized (lEvents) {
			lPaused = lEvents.size();
		}
		Thread.sleep(200);
		// No event arrives during the 200 ms pause, and calling start again resumes the device, as
		// the growth in the event count shows.
		assertEquals(lPaused, lEvents.size());
		lDevice.start();
		Thread.sleep(200);
		lDevice.stop();
		lDevice.join();
		assertTrue(lEvents.size() > lPaused);
		assertEquals(500, lEvents.get(0).getTimestamp());
		try {
			// A multiplier of zero is refused with IllegalArgumentException, here on a device that
			// has already stopped.
			lDevice.setTimeMultiplier(0);
			fail();
		} catch (IllegalArgumentException lE) {
		}

		// Starting and stopping straight away must still let join return, and the test asserts
		// nothing about events.
		lDevice = new VirtualINSDevice();
		lDevice.start();
		lDevice.stop();
		lDevice.join();
	}

	@Test
	public void noiseSimulatorKeepsTheMagneticField() {
		INSNoiseSimulator lNoise = new INSNoiseSimulator();
		ArrayList<INSEvent> lEvents = new ArrayList<INSEvent>();
		lNoise.addListener((iSender, iEvent) -> lEvents.add(iEvent));
		// The bias of 1 is added to x of the acceleration, while the magnetic field passes through
		// untouched; a tolerance of 0 shows that no other noise is added here.
		lNoise.setAccelBias(1, 0, 0);
		lNoise.newEvent(this, new INSEvent(3, 100, new double[] { 0, 0, 9.81 }, new double[] { 0, 0, 0 },
				new double[] { 0.2, -0.1, 0.4 }));
		assertArrayEquals(new double[] { 0.2, -0.1, 0.4 }, lEvents.get(0).getSensorMagneticField(), 0);
		assertArrayEquals(new double[] { 1, 0, 9.81 }, lEvents.get(0).getSensorAccel(), 0);
	}

	@Test
	public void attitudeTurnsAccelerationIntoTheGlobalFrame() {
		// The sensor acceleration is multiplied by the rotation: (1,2,3) through the quarter turn
		// about z gives (-2,1,3). The null angular velocity and field are not needed for this.
		AttitudeEvent lEvent = new AttitudeEvent(new INSEvent(0, 100, new double[] { 1, 2, 3 }, null, null),
				new Matrix(new double[][] { { 0, -1, 0 }, { 1, 0, 0 }, { 0, 0, 1 } }));
		assertArrayEquals(new double[] { -2, 1, 3 }, lEvent.getGlobalAccel(), 1e-12);
	}

	private static String allanDeviation(String iSamples, String iWindow) throws Exception {
		// AllanVariance.main reads a file and prints its result, so the samples go to a temporary
		// file and standard output is captured, then restored in finally even if main throws.
		File lFile = File.createTempFile("samples", ".txt");
		Files.write(lFile.toPath(), iSamples.getBytes());
		PrintStream lOut = System.out;
		ByteArrayOutputStream lBuffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lBuffer, true));
		try {
			AllanVariance.main(new String[] { lFile.getPath(), iWindow });
		} finally {
			System.setOut(lOut);
		}
		return lBuffer.toString().trim();
	}

	@Test
	public void allanDeviation() throws Exception {
		// Window means 0.5, 1.5, 0.5, ... over nine windows of two: eight squared differences of 1,
		// over 2 * 8.
		assertEquals(Math.sqrt(0.5), Double.parseDouble(allanDeviation("0 1 1 2 0 1 1 2 0 1 1 2 0 1 1 2 0 1\n", "2")), 1e-12);
		// Ten samples in windows of two are too few, and main prints a message starting with "Not
		// enough data" instead of a number.
		assertTrue(allanDeviation("0 1 0 1 0 1 0 1 0 1", "2").startsWith("Not enough data"));
	}
}
