package sloc.inertial;

import sloc.AEventScheduler;

/**
 * <p>
 * A virtual INS device generates a series of accelerometer and gyro readings 
 * 	from numeric values provided by the user. 
 * 
 * 	The gravity vector is added to the noise free acceleration to produce 
 * 	the sensor acceleration reading.
 */

public class VirtualINSDevice 
	extends AEventScheduler<INSEvent>
{
	private long mCount	= 0;
	private long mTime	= 0;
	
	private double[] mRotVector;
	private double[] mLocalAccel = new double[3];
	                               
	private double[] mGravity	= {0,0,-9.81};
	private double[] mNoiseFreeRotVector	= {0,0,0}; 
	private double[] mNoiseFreeAccel		= {0,0,0};
	
	private int mSamplingFreq = 100;
	
	/**
	 * Only the time is reset, and no event is returned.
	 */
	protected INSEvent initEventLoad()
	{
		mTime = 0;
		
		return null;
	}

	/**
	 * Time is recomputed from the total count, so changing the rate mid-run makes it jump. 100
	 * events at 100 Hz is 1000 ms, and the next event at 50 Hz is 2020 ms.
	 */
	public void setSamplingFrequency( int iFreq )
	{
		mSamplingFreq = iFreq;
	}
	
	public void setGlobalGravityVector( double iX, double iY, double iZ )
	{
		mGravity = new double[] { iX, iY, iZ };
	}
	
	/**
	 * Gets the gravity vector 
	 * 
	 * @return The gravity vector {x, y, z} in M/S^2
	 */
	public double[] getGravity()
	{
		return mGravity;
	}
	
	/**
	 * Sets the noise free rotation vector reported by the device.
	 * 
	 * @param iRotX The x component of the rotation vector
	 * @param iRotY The y component of the rotation vector
	 * @param iRotZ The z component of the rotation vector
	 */
	public void setNoiseFreeRotationVector( 
		double iRotX, double iRotY, double iRotZ )
	{
		mNoiseFreeRotVector = new double[] { iRotX, iRotY, iRotZ };
	}
	
	/**
	 * Gets the noise free rotation vector reported by the device.
	 * 
	 * @return The rotation vector as {x, y, z}
	 */
	public double[] getNoiseFreeRotationVector()
	{
		return mNoiseFreeRotVector;
	}
	
	/**
	 * Sets the noise free acceleration vector. Gravity is added to it 
	 * 	to produce a reading.
	 * 
	 * @param iAccelX The x component of the acceleration vector
	 * @param iAccelY The y component of the acceleration vector
	 * @param iAccelZ The z component of the acceleration vector
	 */
	public void setNoiseFreeAcceleration( 
		double iAccelX, double iAccelY, double iAccelZ )
	{
		mNoiseFreeAccel = new double[] { iAccelX, iAccelY, iAccelZ };
	}
	
	/**
	 * Gets the noise free acceleration vector, without gravity.
	 * 
	 * @return The acceleration vector as {x, y, z} in M/S^2
	 */
	public double[] getNoiseFreeAcceleration()
	{
		return mNoiseFreeAccel;
	}
		
	private void nextGyro( double[] iNoiseFreeRotation )
	{
		mRotVector = new double[] {
			iNoiseFreeRotation[0], 
			iNoiseFreeRotation[1], 
			iNoiseFreeRotation[2] };
	}
	
	private void nextAccel( double[] iTrueAccel )
	{	
		mLocalAccel = new double[] { 
			iTrueAccel[0], 
			iTrueAccel[1], 
			iTrueAccel[2] };
	}
	
	@Override
	protected INSEvent fireNextEvent()
	{
		nextGyro( mNoiseFreeRotVector );
		// Gravity is added here, so a device at rest reports mGravity, by default 9.81 downward on
		// z.
		nextAccel( new double[] {
			mNoiseFreeAccel[0] + mGravity[0], 
			mNoiseFreeAccel[1] + mGravity[1],
			mNoiseFreeAccel[2] + mGravity[2] } );
		
		// Holds the arrays just built, which are replaced on the next call, so earlier events are
		// not altered.
		INSEvent lNewEvent = new INSEvent( 
			mTime, mSamplingFreq, mLocalAccel,  
			mRotVector, new double[] { 0, 0, 0 } );
		
		mCount++;
		// Integer milliseconds derived from the count, so rounding never builds up. At 300 Hz,
		// count 1 gives 3 and count 3 gives 10. A rate of 0 throws ArithmeticException.
		mTime = (mCount*1000)/mSamplingFreq;
		
		return lNewEvent;
	}
	
	@Override
	protected Long getNextEventTimestamp()
	{
		return mTime;
	}
	
	@Override
	protected void skipEvent()
	{
		// Advances time exactly as fireNextEvent does, but without building an event.
		mCount++;
		mTime = (mCount*1000)/mSamplingFreq;
	}
}
