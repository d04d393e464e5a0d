package sloc.inertial;

import java.util.Random;

import sloc.GenericReporter;
import sloc.IGenericListener;

/**
 * This INSNoiseSimulator listens to INS events and republishes them with noisy data. The
 * amount of noise is controlled in the following manner:
 * 
 * <ul>
 * 	<li> Accelerometer bias stability, white noise standard deviation
 *  <li> Gyro bias stability, white noise standard deviation
 * </ul>
 */
public class INSNoiseSimulator extends GenericReporter<INSEvent> 
	implements IGenericListener<INSEvent>
{
	/**
	 * One generator shared by every instance and never seeded, so noise differs from run to run
	 * and all simulators draw from the same sequence.
	 */
	private static Random mRand = new Random();
	
	// Accelerometer and Gyro biases
	private double[] mGyroBias		= {0,0,0};
	private double[] mAccelBias		= {0,0,0};
	
	// Accelerometer and Gyro noise params
	private double[] mAccelWhiteNoiseVals	= {0,0,0};
	private double[] mGyroWhiteNoiseVals	= {0,0,0};
	
	private double[] mGyroBiasStabilityVals	= {0,0,0};
	private double[] mAccelBiasStabilityVals= {0,0,0};
	
	public void setGyroBias( double iBiasX, double iBiasY, double iBiasZ )
	{
		mGyroBias[0] = iBiasX;
		mGyroBias[1] = iBiasY;
		mGyroBias[2] = iBiasZ;
	}
	
	/**
	 * Returns the live array, which drifts by a random step on every event and is what later
	 * samples keep building on.
	 */
	public double[] getGyroBias()
	{
		return mGyroBias;
	}

	/**
	 * Stores the caller's array itself, so later edits to it change the noise. It needs at least
	 * three entries, or each event throws.
	 */
	public void setGyroWhiteNoise( double[] iNoiseParams )
	{
		mGyroWhiteNoiseVals	= iNoiseParams;
	}
	
	public double[] getGyroWhiteNoise()
	{
		return mGyroWhiteNoiseVals;
	}
	
	public void setGyroBiasStability( double[] iNoiseParams )
	{
		mGyroBiasStabilityVals = iNoiseParams;
	}
	
	public double[] getGyroBiasStability()
	{
		return mGyroBiasStabilityVals;
	}
	
	public void setAccelBias( double iBiasX, double iBiasY, double iBiasZ )
	{
		mAccelBias[0]	= iBiasX;
		mAccelBias[1]	= iBiasY;
		mAccelBias[2]	= iBiasZ;
	}
	
	public double[] getAccelBias()
	{
		return mAccelBias;
	}
	
	public void setAccelWhiteNoise( double[] iNoiseParams )
	{
		mAccelWhiteNoiseVals = iNoiseParams;
	}
	
	public double[] getAccelWhiteNoise()
	{
		return mAccelWhiteNoiseVals;
	}
	
	public void setAccelBiasStability( double[] iNoiseParams )
	{
		mAccelBiasStabilityVals	= iNoiseParams;
	}
	
	public double[] getAccelBiasStability()
	{
		return mAccelBiasStabilityVals;
	}
	
	@Override
	public void newEvent( Object iSource, INSEvent iEvent )
	{
		// Java evaluates arguments left to right, so accelerometer draws always come before gyro
		// draws. The magnetic field is passed through without noise.
		INSEvent lNewEvent = new INSEvent(
			iEvent.getTimestamp(), 
			iEvent.getSamplingFrequency(), 
			accelNoise( iEvent.getSensorAccel() ),
			gyroNoise(  iEvent.getSensorAngularVelocity() ),
			iEvent.getSensorMagneticField() );
		
		notifyListeners( lNewEvent );
	}

	private double[] gyroNoise( double[] iNoiseFreeRotation )
	{
		// Random walk: the bias is moved before it is used in this sample. After N events its
		// spread is stability*sqrt(N), e.g. 0.01 over 100 events gives 0.1.
		mGyroBias[0] += mGyroBiasStabilityVals[0]*mRand.nextGaussian();
		double lErrorX = mGyroBias[0] + mRand.nextGaussian()*mGyroWhiteNoiseVals[0];
		
		mGyroBias[1] += mGyroBiasStabilityVals[1]*mRand.nextGaussian();
		double lErrorY = mGyroBias[1] + mRand.nextGaussian()*mGyroWhiteNoiseVals[1];
		
		mGyroBias[2] += mGyroBiasStabilityVals[2]*mRand.nextGaussian();
		double lErrorZ = mGyroBias[2] + mRand.nextGaussian()*mGyroWhiteNoiseVals[2];
		
		return new double[] {
				iNoiseFreeRotation[0] + lErrorX, 
				iNoiseFreeRotation[1] + lErrorY, 
				iNoiseFreeRotation[2] + lErrorZ };
	}
	
	/**
	 * Same random walk plus white noise as the gyro path, with its own per-axis parameters.
	 */
	private double[] accelNoise( double[] iTrueAccel )
	{	
		mAccelBias[0] += mAccelBiasStabilityVals[0]*mRand.nextGaussian();
		double lErrorX = mAccelBias[0] + mRand.nextGaussian()*mAccelWhiteNoiseVals[0];
		
		mAccelBias[1] += mAccelBiasStabilityVals[1]*mRand.nextGaussian();
		double lErrorY = mAccelBias[1] + mRand.nextGaussian()*mAccelWhiteNoiseVals[1];
		
		mAccelBias[2] += mAccelBiasStabilityVals[2]*mRand.nextGaussian();
		double lErrorZ = mAccelBias[2] + mRand.nextGaussian()*mAccelWhiteNoiseVals[2];
		
		return new double[] { 
				iTrueAccel[0] + lErrorX, 
				iTrueAccel[1] + lErrorY, 
				iTrueAccel[2] + lErrorZ };
	}
}
