package sloc;

public class SlocMath {

	/**
	 * Mean of iLength samples starting at iOffset.
	 */
	public static double mean(double[] iSamples, int iOffset, int iLength) {
		double lSum = 0;
		for (int li = iOffset; li < iOffset + iLength; li++) {
			lSum += iSamples[li];
		}
		return lSum / iLength;
	}

	/**
	 * Euclidean length of a vector.
	 */
	public static double length(double[] iVector) {
		double lSum = 0;
		for (double lValue : iVector) {
			lSum += lValue * lValue;
		}
		return Math.sqrt(lSum);
	}
}
