package sloc;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.util.ArrayList;
import java.util.Enumeration;

public class SerialPortHelper {
	/**
	 * Only serial ports are listed; other port types are skipped.
	 */
	public static ArrayList<String> getAllPortNames(){
		Enumeration<?> portIdentifiers= CommPortIdentifier.getPortIdentifiers();
		ArrayList<String> lNames= new ArrayList<String>();
		while(portIdentifiers.hasMoreElements()){
			CommPortIdentifier pid= (CommPortIdentifier) portIdentifiers.nextElement();
			if(pid.getPortType()==CommPortIdentifier.PORT_SERIAL){
				lNames.add(pid.getName());
			}

		}
		return lNames;
	}

	/**
	 * Be VERY careful how you use and release a serial port. If run() were to grant you one (if it couldn't be opened) then return, and you
	 * either try to open it again it won't work because it was never released, or destroy application state.
	 *
	 * Open a serial port, and return an instance to it. Throws exceptions for various reasons. If exception is
	 * thrown, then do not use the SerialPort, as it is undefined.
	 * @param iPortName
	 * @throws NoSuchPortException
	 * @throws PortInUseException
	 * @throws UnsupportedCommOperationException in a catastrophic way, meaning that the program improperly configured serial communication
	 */
	public static SerialPort openSerialPort(String iPortName,int iBaudRate,int iDataBits,int iStopBits,int iParity) throws NoSuchPortException,PortInUseException,UnsupportedCommOperationException {
		// Declared outside the try so the catch blocks can close a port opened before a failure.
		SerialPort lPort=null;
		try{
			CommPortIdentifier lPortId= CommPortIdentifier.getPortIdentifier(iPortName);
			if(lPortId==null)
				throw new NoSuchPortException();

			//last argument is timeout in milliseconds
			lPort=(SerialPort) lPortId.open("sloc",1000);
			// If these parameters are rejected the port is already open, and the catch below
			// closes it before rethrowing.
			lPort.setSerialPortParams(iBaudRate,iDataBits,iStopBits,iParity);

			return lPort;
		} catch(UnsupportedCommOperationException lE) {
			// Closing here lets the same port name be opened again later; when open itself failed,
			// lPort is still null.
			if(lPort!=null)
				lPort.close();
			throw lE;
		} catch (PortInUseException lE) {
			if(lPort!=null)
				lPort.close();
			throw lE;
		} catch (NoSuchPortException lE) {
			if(lPort!=null)
				lPort.close();
			throw lE;
		}
	}

	/**
	 * Call once per opened port so later opens of the same name can succeed.
	 */
	public static void closeSerialPort(SerialPort iPort) {
		iPort.close();
	}

}
