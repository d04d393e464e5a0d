/*
 * Exercises SerialPortHelper against a socat pseudo-terminal pair started once for the whole
 * class. The tests list ports, open one with line settings, write bytes that must appear at the
 * other end, close the port, and check that an unknown port is refused. The socat process is held
 * in a static field so that the after-class hook can destroy it.
 */
package sloc;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import gnu.io.NoSuchPortException;
import gnu.io.SerialPort;

/**
 * A socat pseudo-terminal pair stands in for the device: the port opened is /dev/ttyS90, its other
 * end /dev/ttyS91.
 */
public class SerialPortHelperTest {
	private static Process sSocat;

	@BeforeClass
	public static void startStandIn() throws Exception {
		sSocat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyS90", "pty,raw,echo=0,link=/dev/ttyS91").start();
		// Polls up to 100 times at 50 ms, about five seconds, for socat to create both links
		// before the port list is set.
		for (int li = 0; li < 100 && !(new File("/dev/ttyS90").exists() && new File("/dev/ttyS91").exists()); li++)
			Thread.sleep(50);
		// Names the pseudo-terminal in RXTX's port-list property before any test looks ports up.
		System.setProperty("gnu.io.rxtx.SerialPorts", "/dev/ttyS90");
	}

	@AfterClass
	public static void stopStandIn() {
		sSocat.destroy();
	}

	@Test(timeout = 20000)
	public void listsOpensCarriesAndCloses() throws Exception {
		assertTrue(SerialPortHelper.getAllPortNames().contains("/dev/ttyS90"));
		// The other end is opened as a plain file and closed by try-with-resources, so it is
		// released even when an assertion fails.
		try (FileInputStream lOtherEnd = new FileInputStream("/dev/ttyS91")) {
			SerialPort lPort = SerialPortHelper.openSerialPort("/dev/ttyS90", 9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			assertEquals(9600, lPort.getBaudRate());
			lPort.getOutputStream().write("sloc".getBytes());
			lPort.getOutputStream().flush();
			byte[] lBytes = new byte[4];
			for (int lRead = 0; lRead < 4;)
				lRead += lOtherEnd.read(lBytes, lRead, 4 - lRead);
			assertEquals("sloc", new String(lBytes));
			SerialPortHelper.closeSerialPort(lPort);
		}
		// Opening the port again right after closing it shows the close released the port; the 20
		// s timeout turns a hung open into a failure.
		SerialPortHelper.closeSerialPort(SerialPortHelper.openSerialPort("/dev/ttyS90", 9600, SerialPort.DATABITS_8,
				SerialPort.STOPBITS_1, SerialPort.PARITY_NONE));
	}

	@Test(expected = NoSuchPortException.class)
	public void unknownPortIsRefused() throws Exception {
		SerialPortHelper.openSerialPort("/dev/ttyS97", 9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
				SerialPort.PARITY_NONE);
	}
}
