package sloc.inertial;

import Jama.Matrix;

import sloc.GenericReporter;
import sloc.IGenericListener;
import sloc.SlocMath;

public class AttitudeComp extends GenericReporter<AttitudeEvent> implements
		IGenericListener<INSEvent> {

	/**
	 * How much to integrate the attitude before reporting an event.
	 */
	public enum eProportionToIntegrateBeforeEvent {
		/**
		 * Integrate for the whole period between events before reporting.
		 */
		All,
		
		/**
		 * Integrate for half the period between events before reporting. (local average)
		 */
		Half,
		
		/**
		 * Do not integrate before reporting.
		 */
		None
	}
	
	/**
	 * The DCM mapping from sensor frame to global frame.
	 */
	private Matrix mRotationMatrix;

	/**
	 * How much to integrate before reporting the event.
	 */
	private eProportionToIntegrateBeforeEvent mMode = eProportionToIntegrateBeforeEvent.Half;

	public AttitudeComp() {
		mRotationMatrix = Matrix.identity(3, 3);
	}

	@Override
	public void newEvent(Object iSender, INSEvent iEvent) {

		// At 100 Hz the period is 0.01 s. Half mode integrates 0.005 s before reporting and 0.005
		// s after, so the reported attitude sits mid-sample.
		double lSamplePeriod = (double)1 / iEvent.getSamplingFrequency();

		if (mMode == eProportionToIntegrateBeforeEvent.All) {
			updateMatrix(iEvent.getSensorAngularVelocity(), lSamplePeriod);
		} else if (mMode == eProportionToIntegrateBeforeEvent.Half) {
			updateMatrix(iEvent.getSensorAngularVelocity(), lSamplePeriod
					* 0.5);
		}

		// Report the event
		AttitudeEvent lEvent = new AttitudeEvent(iEvent,
				mRotationMatrix.copy());
		notifyListeners(lEvent);

		// In None mode the reported attitude does not yet include this sample.
		if (mMode == eProportionToIntegrateBeforeEvent.None) {
			// Integrate once the event has been delivered
			updateMatrix(iEvent.getSensorAngularVelocity(), lSamplePeriod);
		} else if (mMode == eProportionToIntegrateBeforeEvent.Half) {
			updateMatrix(iEvent.getSensorAngularVelocity(), lSamplePeriod
					* 0.5);
		}
	}

	/**
	 * Integrate the rotation matrix over the given period.
	 * 
	 * @param iAngularVelocity
	 *            Sensor's angular velocity.
	 * @param iPeriod
	 *            Integration period.
	 */
	private void updateMatrix(double[] iAngularVelocity,
			double iPeriod) {
		// Rotation vector over the period
		double[] lRot = new double[] {
				iAngularVelocity[0] * iPeriod,
				iAngularVelocity[1] * iPeriod,
				iAngularVelocity[2] * iPeriod };

		double lRotMagnitude = SlocMath.length(lRot);

		// At zero rotation both factors would be 0/0, and the matrix is unchanged anyway.
		if (lRotMagnitude > 0) {
			// Rodrigues form: I + (sin θ / θ) K + ((1 - cos θ) / θ²) K², where K is the skew
			// matrix of the rotation vector.
			double lSigmaMult = Math.sin(lRotMagnitude) / lRotMagnitude;
			double lSigmaSqMult = (1 - Math.cos(lRotMagnitude))
					/ (lRotMagnitude * lRotMagnitude);

			// Incremental rotation matrix, packed by columns
			double[] lA = new double[] {
					1 + lSigmaSqMult * -(lRot[1] * lRot[1] + lRot[2] * lRot[2]),
					lSigmaMult * lRot[2] + lSigmaSqMult * (lRot[0] * lRot[1]),
					lSigmaMult * -lRot[1] + lSigmaSqMult * (lRot[0] * lRot[2]),

					lSigmaMult * -lRot[2] + lSigmaSqMult * (lRot[0] * lRot[1]),
					1 + lSigmaSqMult * -(lRot[0] * lRot[0] + lRot[2] * lRot[2]),
					lSigmaMult * lRot[0] + lSigmaSqMult * (lRot[1] * lRot[2]),

					lSigmaMult * lRot[1] + lSigmaSqMult * (lRot[0] * lRot[2]),
					lSigmaMult * -lRot[0] + lSigmaSqMult * (lRot[1] * lRot[2]),
					1 + lSigmaSqMult * -(lRot[0] * lRot[0] + lRot[1] * lRot[1]) };

			// Jama reads the packed array column by column into 3 rows.
			Matrix lIncrement = new Matrix(lA, 3);

			// Post-multiplying applies the increment in the sensor frame, since the matrix maps
			// sensor to global.
			mRotationMatrix = mRotationMatrix.times(lIncrement);
		}
	}

	/**
	 * Allows for manual adjustment of the rotation matrix.
	 * 
	 * @param iRotationMatrix
	 *            The new rotation matrix.
	 */
	public void setAttitude(Matrix iRotationMatrix) {
		// A copy is kept so that later changes to the argument do not alter the attitude.
		this.mRotationMatrix = iRotationMatrix.copy();
	}

	/**
	 * This returns the held instance, not a copy.
	 */
	public Matrix getAttitude() {
		return mRotationMatrix;
	}

	/**
	 * How much to integrate before reporting the event.
	 * 
	 * @param iMode
	 *            Full, local or none.
	 */
	public void setProportionToIntegrateBeforeEvent(eProportionToIntegrateBeforeEvent iMode) {
		mMode = iMode;
	}
}
