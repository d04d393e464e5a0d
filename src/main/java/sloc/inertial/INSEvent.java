/*
 * Holds one inertial sample and writes it to, or reads it from, a flat stream field by field,
 * after the fields ATimedEvent handles. writeEvent and readEvent keep the same order and counts:
 * frequency, then three acceleration, three angular velocity and three magnetic field values, then
 * temperature, with no length prefixes. Subclasses call super first and then append their own
 * fields after these.
 */
package sloc.inertial;

import java.io.IOException;

import sloc.ATimedEvent;
import sloc.io.FlatInputStream;
import sloc.io.FlatOutputStream;

/**
 * One reading of an inertial sensor: acceleration, angular velocity and magnetic field in the
 * sensor frame, taken at the sampling frequency (Hz).
 */
public class INSEvent extends ATimedEvent {
	private int mSamplingFrequency;
	private double[] mAccel;
	private double[] mAngularVelocity;
	private double[] mMagneticField;
	private double mTemperature;

	/**
	 * Leaves every field at its default until readEvent fills it.
	 */
	public INSEvent() {
	}

	public INSEvent(long iTime, int iSamplingFrequency, double[] iAccel, double[] iAngularVelocity,
			double[] iMagneticField) {
		// The temperature is 0 when none is given.
		this(iTime, iSamplingFrequency, iAccel, iAngularVelocity, iMagneticField, 0);
	}

	public INSEvent(long iTime, int iSamplingFrequency, double[] iAccel, double[] iAngularVelocity,
			double[] iMagneticField, double iTemperature) {
		super(iTime);
		mSamplingFrequency = iSamplingFrequency;
		// The arrays are stored as given, so later changes made by the caller show through the
		// getters.
		mAccel = iAccel;
		mAngularVelocity = iAngularVelocity;
		mMagneticField = iMagneticField;
		mTemperature = iTemperature;
	}

	public int getSamplingFrequency() {
		return mSamplingFrequency;
	}

	public double[] getSensorAccel() {
		return mAccel;
	}

	public double[] getSensorAngularVelocity() {
		return mAngularVelocity;
	}

	public double[] getSensorMagneticField() {
		return mMagneticField;
	}

	public double getTemperature() {
		return mTemperature;
	}

	@Override
	public void writeEvent(FlatOutputStream iBuilder) throws IOException {
		super.writeEvent(iBuilder);
		iBuilder.append(mSamplingFrequency);
		// Lengths are not written, so readEvent reads three values each; an array of any other
		// length would shift every later field when read back.
		iBuilder.append(mAccel, false);
		iBuilder.append(mAngularVelocity, false);
		iBuilder.append(mMagneticField, false);
		// Written as a one-element array so that readDoubleAry(1)[0] in readEvent reads it back.
		iBuilder.append(new double[] { mTemperature }, false);
	}

	@Override
	public void readEvent(FlatInputStream<?> iLine) throws IOException {
		super.readEvent(iLine);
		mSamplingFrequency = iLine.readInt();
		mAccel = iLine.readDoubleAry(3);
		mAngularVelocity = iLine.readDoubleAry(3);
		mMagneticField = iLine.readDoubleAry(3);
		mTemperature = iLine.readDoubleAry(1)[0];
	}
}
