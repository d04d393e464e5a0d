package sloc;

public class RandomWalk implements INoiseSource {
	private GaussianWhiteNoise mNoise;
	private double mValue;

	/**
	 * Build a random walk
	 * @param iWhiteNoiseSd standard deviation of Gaussian white noise
	 */
	public RandomWalk(double iWhiteNoiseSd, double iStartPos) {
		mValue=iStartPos;
		mNoise=new GaussianWhiteNoise(iWhiteNoiseSd);
	}

	@Override
	public double nextValue() {
		// Each call adds one white-noise step to the running value, so results drift from the
		// start position.
		mValue+=mNoise.nextValue();
		return mValue;
	}
}
