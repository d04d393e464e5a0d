/*
 * Produces independent zero-mean normal samples, each a standard normal draw times the given
 * deviation.
 */
package sloc;

import java.util.Random;

public class GaussianWhiteNoise implements INoiseSource{
	private Random mRand=new Random();
	private double mSigma;
	
	public GaussianWhiteNoise(double iStandardDeviation) {
		mSigma=iStandardDeviation;
	}
	
	@Override
	public double nextValue() {
		return mRand.nextGaussian()*mSigma;
	}
}
