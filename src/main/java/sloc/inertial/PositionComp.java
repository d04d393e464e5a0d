package sloc.inertial;

import sloc.GenericReporter;
import sloc.IGenericListener;

/**
 * <p> 
 * This listener performs simple position dead reckoning:
 * 
 * <ol>
 * <li> Gravity is removed from the global acceleration readings
 * <li> Global velocity is calculated by a simple Euler integration
 * <li> Displacement is computed by a simple Euler integration
 * </ol>
 */

public class PositionComp 
	extends GenericReporter<RelPositionEvent> 
	implements IGenericListener<AttitudeEvent>
{
	private RelPositionEvent mLatest;
	
	private double[] mGlobalAccel;
	
	private double[] mGlobalVelocity = new double[] {0,0,0};
	private double[] mGlobalDisplacement = new double[3];
	
	// TODO: confirm this value or use some better estimate 
	private double[] mGravity = new double[] {0,0,9.81f};
	
	@Override
	public void newEvent( Object iSender, AttitudeEvent iEvent )
	{
		// At 100 Hz this gives 0.01 s. A frequency of 0 gives Infinity, not an exception, and the
		// sums become infinite or NaN.
		double lSamplePeriod = 1 / ((double)iEvent.getSamplingFrequency() );
		
		// Linear acceleration is a vector value with just the 
		//	dynamic forces applied to it (ie: no gravity)
		
		mGlobalAccel = iEvent.getGlobalAccel();
		// Writes the result back into the array returned by getGlobalAccel(). A reading equal to
		// mGravity integrates to zero motion.
		mGlobalAccel[0] = mGlobalAccel[0] - mGravity[0];
		mGlobalAccel[1] = mGlobalAccel[1] - mGravity[1];
		mGlobalAccel[2] = mGlobalAccel[2] - mGravity[2];
		
		// Velocity is the time integral of acceleration
		mGlobalVelocity[0] += mGlobalAccel[0] * lSamplePeriod;
		// Velocity is updated first and displacement then uses the new value. At 100 Hz with 1
		// m/s^2 from rest, v = 0.01 m/s and d = 0.0001 m after one sample.
		mGlobalVelocity[1] += mGlobalAccel[1] * lSamplePeriod;
		mGlobalVelocity[2] += mGlobalAccel[2] * lSamplePeriod;
			
		// Position is the time integral of velocity
		mGlobalDisplacement[0] += mGlobalVelocity[0] * lSamplePeriod;
		mGlobalDisplacement[1] += mGlobalVelocity[1] * lSamplePeriod;
		mGlobalDisplacement[2] += mGlobalVelocity[2] * lSamplePeriod;
		
		// Copies are passed so published events keep their values while integration continues.
		RelPositionEvent lEvent = new RelPositionEvent( iEvent, 
			new double[] {mGlobalVelocity[0], mGlobalVelocity[1], mGlobalVelocity[2]}, 
			new double[] {mGlobalDisplacement[0], mGlobalDisplacement[1], mGlobalDisplacement[2]} );
		
		// Stays null until the first event arrives.
		mLatest = lEvent;
		
		notifyListeners( lEvent );
	}
	
	/**
	 * Gets the recent global velocity of the device in M/S
	 * 
	 * @return An array of size 3 (x, y, z) denoting the 
	 * 		global velocity of the device.
	 */	
	public double[] getGlobalVelocity()
	{
		// Live array, which changes on the next event.
		return mGlobalVelocity;
	}
	
	/**
	 * Sets the global velocity reading of the device
	 * 
	 * @param iX The global x velocity component 
	 * @param iY The global y velocity component
	 * @param iZ The global z velocity component
	 */
	public void setGlobalVelocity( double iX, double iY, double iZ )
	{
		// Replaces the array, so references obtained earlier from the getter stop tracking the
		// state.
		mGlobalVelocity = new double[] { iX, iY, iZ };
	}
	
	/**
	 * Gets the recent global displacement of the device in M
	 * 
	 * @return An array of size 3 (x, y, z) denoting the 
	 * 		global displacement of the device.
	 */	
	public double[] getGlobalDisplacement()
	{
		return mGlobalDisplacement;
	}
	
	/**
	 * Sets the global position reading of the device
	 * 
	 * @param iX The global x position coordinate 
	 * @param iY The global y position coordinate
	 * @param iZ The global z position coordinate
	 */
	public void setGlobalDisplacement( double iX, double iY, double iZ )
	{
		mGlobalDisplacement = new double[] { iX, iY, iZ };
	}
	
	/**
	 * Sets the global gravity vector
	 * 
	 * @param iX The global x acceleration vector 
	 * @param iY The global y acceleration vector
	 * @param iZ The global z acceleration vector
	 */
	public void setGlobalGravityVector( double iX, double iY, double iZ )
	{
		mGravity = new double[] { iX, iY, iZ };
	}
	
	/**
	 * Gets the global gravity vector in M/S^2
	 * 
	 * @return An array of size 3 (x, y, z) denoting the 
	 * 		global gravity vector.
	 */
	public double[] getGlobalGravityVector()
	{
		return mGravity;
	}
	
	public RelPositionEvent getLatestEvent()
	{
		return mLatest;
	}
}
