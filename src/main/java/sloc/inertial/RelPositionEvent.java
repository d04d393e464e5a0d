/*
 * Adds global velocity and displacement vectors to an attitude event, taking the base fields
 * either from an existing attitude event or as raw values. Both arrays are kept as given, not
 * copied. Serialization writes the base fields first, then velocity, then position, and reading
 * consumes them in that same order.
 */
package sloc.inertial;

import Jama.Matrix;

import java.io.IOException;

import sloc.io.FlatInputStream;
import sloc.io.FlatOutputStream;

/**
 * <p>
 * This is a relative position event. That is, given some start position it 
 * 	moves the device accordingly. 
 */

public class RelPositionEvent 
	extends AttitudeEvent
{
	/**
	 * Holds the displacement that getGlobalDisplacement returns; PositionComp fills it with its
	 * integrated displacement.
	 */
	private double[] mGlobalPosition;
	private double[] mGlobalVelocity;
	
	/**
	 * Leaves both vectors null until readEvent fills them.
	 */
	public RelPositionEvent()	
	{	
	}
	
	public RelPositionEvent( AttitudeEvent iBaseEvent, 
		double[] iGlobalVelocity, double[] iGlobalPosition )	
	{
		// The timestamp, sampling rate, sensor readings and rotation matrix all come from the base
		// event's getters.
		super( iBaseEvent.getTimestamp(), iBaseEvent.getSamplingFrequency(), 
			iBaseEvent.getSensorAccel(), 
			iBaseEvent.getSensorAngularVelocity(), 
			iBaseEvent.getSensorMagneticField(), 
			iBaseEvent.getTemperature(), 
			iBaseEvent.getSensorToGlobalRotationMatrix() );
		
		mGlobalPosition = iGlobalPosition;
		mGlobalVelocity = iGlobalVelocity;
	}
	
	public RelPositionEvent( long iTime, int iSamplingFreq, 
		double[] iSensorAccel, double[] iSensorAngularVelocity, 
		double[] iSensorMagneticField, double iTemp, 
		Matrix iSensorToGlobalRotationMatrix,
		double[] iGlobalVelocity, double[] iGlobalPosition )
	{
		super( iTime, iSamplingFreq, iSensorAccel, iSensorAngularVelocity, 
			iSensorMagneticField, iTemp, iSensorToGlobalRotationMatrix );
		
		mGlobalPosition = iGlobalPosition;
		mGlobalVelocity = iGlobalVelocity;
		
	}
	
	public RelPositionEvent( long iTime, int iSamplingFreq, 
		double[] iSensorAccel, double[] iSensorAngularVelocity, 
		double[] iSensorMagneticField, Matrix iSensorToGlobalRotationMatrix,
		double[] iGlobalVelocity, double[] iGlobalPosition )
	{
		super( iTime, iSamplingFreq, iSensorAccel, iSensorAngularVelocity, 
			iSensorMagneticField, iSensorToGlobalRotationMatrix );
		
		mGlobalPosition = iGlobalPosition;
		mGlobalVelocity = iGlobalVelocity;
	
	}
	
	public double[] getGlobalVelocity()
	{
		return mGlobalVelocity;
	}
	
	public double[] getGlobalDisplacement()
	{
		return mGlobalPosition;
	}
	
	@Override
	public void writeEvent( FlatOutputStream iBuilder ) throws IOException
	{
		super.writeEvent( iBuilder );
		
		// Velocity must be written before position so that readEvent reads them back in the same
		// order.
		iBuilder.append( mGlobalVelocity, false );
		iBuilder.append( mGlobalPosition, false );
	}
	
	@Override
	public void readEvent( FlatInputStream<?> iLine ) throws IOException
	{
		super.readEvent( iLine );
		
		// Reads exactly three doubles per vector, so the written arrays must hold three elements
		// each.
		mGlobalVelocity	= iLine.readDoubleAry( 3 );
		mGlobalPosition	= iLine.readDoubleAry( 3 );
	}	
}
