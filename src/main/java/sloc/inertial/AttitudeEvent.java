/*
 * Adds a 3x3 sensor-to-global rotation matrix to an inertial reading, and getGlobalAccel applies
 * it to the sensor acceleration. Serialization appends the nine matrix entries after the fields
 * INSEvent writes, with no length prefix, so readEvent must read them back from the same place and
 * in the same count.
 */
package sloc.inertial;

import java.io.IOException;

import Jama.Matrix;

import sloc.io.FlatInputStream;
import sloc.io.FlatOutputStream;

/**
 * An inertial reading together with the attitude of the sensor, as the rotation matrix from the
 * sensor frame to the global frame.
 */
public class AttitudeEvent extends INSEvent {
	/**
	 * Set by a constructor or by readEvent, which always rebuilds it as three rows from nine
	 * column-packed values.
	 */
	private Matrix mSensorToGlobal;

	public AttitudeEvent() {
	}

	public AttitudeEvent(INSEvent iEvent, Matrix iSensorToGlobalRotationMatrix) {
		// Takes the reading fields of iEvent as they are, temperature included, through the
		// seven-argument constructor.
		this(iEvent.getTimestamp(), iEvent.getSamplingFrequency(), iEvent.getSensorAccel(),
				iEvent.getSensorAngularVelocity(), iEvent.getSensorMagneticField(), iEvent.getTemperature(),
				iSensorToGlobalRotationMatrix);
	}

	public AttitudeEvent(long iTime, int iSamplingFreq, double[] iSensorAccel, double[] iSensorAngularVelocity,
			double[] iSensorMagneticField, Matrix iSensorToGlobalRotationMatrix) {
		super(iTime, iSamplingFreq, iSensorAccel, iSensorAngularVelocity, iSensorMagneticField);
		mSensorToGlobal = iSensorToGlobalRotationMatrix;
	}

	public AttitudeEvent(long iTime, int iSamplingFreq, double[] iSensorAccel, double[] iSensorAngularVelocity,
			double[] iSensorMagneticField, double iTemp, Matrix iSensorToGlobalRotationMatrix) {
		super(iTime, iSamplingFreq, iSensorAccel, iSensorAngularVelocity, iSensorMagneticField, iTemp);
		mSensorToGlobal = iSensorToGlobalRotationMatrix;
	}

	public Matrix getSensorToGlobalRotationMatrix() {
		return mSensorToGlobal;
	}

	/**
	 * The sensor acceleration turned into the global frame, as a new array each call.
	 */
	public double[] getGlobalAccel() {
		// new Matrix(values, 3) makes a 3x1 column from the acceleration, so the product is also
		// 3x1 and its packed copy is the rotated vector.
		return mSensorToGlobal.times(new Matrix(getSensorAccel(), 3)).getColumnPackedCopy();
	}

	@Override
	public void writeEvent(FlatOutputStream iBuilder) throws IOException {
		super.writeEvent(iBuilder);
		// Column-packed order matches the column-wise rebuild in readEvent, and false leaves out
		// the length because readEvent reads exactly nine doubles.
		iBuilder.append(mSensorToGlobal.getColumnPackedCopy(), false);
	}

	@Override
	public void readEvent(FlatInputStream<?> iLine) throws IOException {
		super.readEvent(iLine);
		mSensorToGlobal = new Matrix(iLine.readDoubleAry(9), 3);
	}
}
