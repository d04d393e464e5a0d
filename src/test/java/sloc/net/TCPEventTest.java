/*
 * Sends events over loopback TCP and checks that they arrive whole and in order, that a receiver
 * can be stopped and restarted on the same port, and that a malformed raw stream is refused. A
 * listener gathers received events into a list that also serves as the monitor. Delivery happens
 * on the receiver's thread, so the test thread waits on that list until the expected count
 * arrives.
 */
package sloc.net;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.util.ArrayList;

import org.junit.Test;

import Jama.Matrix;
import sloc.PositionEvent;
import sloc.inertial.RelPositionEvent;
import sloc.io.FlatSerializable;
import sloc.io.RawInputStream;
import sloc.io.RawOutputStream;
import sloc.wifi.WiFiApSighting;
import sloc.wifi.WiFiScanMeasurement;

public class TCPEventTest {

	/**
	 * Retries every 50 ms while the connection is refused, since the receiver may not be listening
	 * yet; the test's timeout bounds the loop.
	 */
	private static TCPEventSender<FlatSerializable> connect(int iPort) throws Exception {
		while (true) {
			try {
				return new TCPEventSender<FlatSerializable>("127.0.0.1", iPort);
			} catch (ConnectException lE) {
				Thread.sleep(50);
			}
		}
	}

	private static ArrayList<FlatSerializable> collect(TCPEventReceiver<FlatSerializable> iReceiver) {
		ArrayList<FlatSerializable> lReceived = new ArrayList<FlatSerializable>();
		iReceiver.addListener((iSender, iEvent) -> {
			synchronized (lReceived) {
				// The add and notifyAll happen under the list's lock, so a thread in await cannot
				// miss an event between its size check and wait.
				lReceived.add(iEvent);
				lReceived.notifyAll();
			}
		});
		return lReceived;
	}

	private static void await(ArrayList<FlatSerializable> iReceived, int iCount) throws InterruptedException {
		synchronized (iReceived) {
			// Waiting in a loop covers spurious wakeups and wakeups for earlier events that leave
			// the count still short.
			while (iReceived.size() < iCount)
				iReceived.wait();
		}
	}

	@Test(timeout = 20000)
	public void stoppingFreesThePortForTheNextStart() throws Exception {
		TCPEventReceiver<FlatSerializable> lReceiver = new TCPEventReceiver<FlatSerializable>(47312);
		ArrayList<FlatSerializable> lReceived = collect(lReceiver);
		// A first start and stop with no client checks that a later start can bind port 47312
		// again.
		lReceiver.startReceiving(true);
		lReceiver.stopReceiving();
		for (int li = 0; li < 2; li++) {
			lReceiver.startReceiving(true);
			TCPEventSender<FlatSerializable> lSender = connect(47312);
			lSender.newEvent(this, new PositionEvent(li, "tag", 0, 0, 0));
			// The count is cumulative across rounds, so round li waits for li + 1 events, one from
			// each round's new sender.
			await(lReceived, li + 1);
			lReceiver.stopReceiving();
			lSender.close();
		}
	}

	@Test(timeout = 20000)
	public void eventsArriveWholeAndInOrder() throws Exception {
		// Each test uses its own port, so one test's receiver never takes another's connection.
		TCPEventReceiver<FlatSerializable> lReceiver = new TCPEventReceiver<FlatSerializable>(47311);
		ArrayList<FlatSerializable> lReceived = collect(lReceiver);
		lReceiver.startReceiving(true);
		TCPEventSender<FlatSerializable> lSender = connect(47311);
		lSender.newEvent(this, new PositionEvent(5, "tag", 1.5f, -2, 3));
		lSender.newEvent(this, new WiFiScanMeasurement(6, new WiFiApSighting[] {
				new WiFiApSighting("00:11:22:33:44:51", "net", -60, 40), new WiFiApSighting("aa", "", 0, 0) }));
		lSender.newEvent(this, new RelPositionEvent(7, 100, new double[] { 1, 2, 3 }, new double[] { 4, 5, 6 },
				new double[] { 7, 8, 9 }, 21.5, Matrix.identity(3, 3).times(2), new double[] { .1, .2, .3 },
				new double[] { -1, -2, -3 }));
		await(lReceived, 3);
		lReceiver.stopReceiving();
		lSender.close();

		PositionEvent lPosition = (PositionEvent) lReceived.get(0);
		assertEquals(5, lPosition.getTimestamp());
		assertEquals("tag", lPosition.getName());
		assertArrayEquals(new float[] { 1.5f, -2, 3 }, lPosition.getPosition(), 0);

		WiFiScanMeasurement lScan = (WiFiScanMeasurement) lReceived.get(1);
		assertEquals(6, lScan.getTimestamp());
		assertEquals(2, lScan.visibleApCount());
		WiFiApSighting lSighting = lScan.getApSightings()[0];
		assertEquals("00:11:22:33:44:51", lSighting.getMac());
		assertEquals("net", lSighting.getSsid());
		assertEquals(-60, lSighting.getRssi());
		assertEquals(40, lSighting.getNormalisedSignalStrength());
		assertEquals("", lScan.getApSightings()[1].getSsid());

		RelPositionEvent lRel = (RelPositionEvent) lReceived.get(2);
		assertEquals(7, lRel.getTimestamp());
		assertEquals(100, lRel.getSamplingFrequency());
		assertArrayEquals(new double[] { 1, 2, 3 }, lRel.getSensorAccel(), 0);
		assertArrayEquals(new double[] { 4, 5, 6 }, lRel.getSensorAngularVelocity(), 0);
		assertArrayEquals(new double[] { 7, 8, 9 }, lRel.getSensorMagneticField(), 0);
		assertEquals(21.5, lRel.getTemperature(), 0);
		// Only the middle row is compared, which for twice the identity is (0,2,0).
		assertArrayEquals(Matrix.identity(3, 3).times(2).getArray()[1], lRel.getSensorToGlobalRotationMatrix().getArray()[1], 0);
		assertArrayEquals(new double[] { .1, .2, .3 }, lRel.getGlobalVelocity(), 0);
		assertArrayEquals(new double[] { -1, -2, -3 }, lRel.getGlobalDisplacement(), 0);
	}

	@Test(expected = IOException.class)
	public void negativeSightingCountIsRefused() throws Exception {
		// Builds by hand a stream that names WiFiScanMeasurement and holds a long followed by a
		// sighting count of -1; reading it back must throw IOException.
		ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
		ObjectOutputStream lOut = new ObjectOutputStream(lBytes);
		RawOutputStream lRaw = new RawOutputStream(lOut);
		lOut.writeUTF(WiFiScanMeasurement.class.getName());
		lRaw.append(1L);
		lRaw.append(-1);
		lRaw.close();
		new RawInputStream<WiFiScanMeasurement>(new ObjectInputStream(new ByteArrayInputStream(lBytes.toByteArray()))).next();
	}
}
