package sloc.inertial;

import java.nio.file.Files;
import java.nio.file.Paths;

import sloc.SlocMath;

/*
* Class for computing the Allan variance of data.
*/
public class AllanVariance
{
	/*
	 * Compute the Allan variance for a given set of samples and a width of window.
	 * The number of samples needs to be at least 9x the width of the window.
	 * @param iSamples The samples to compute the Allan variance for.
	 * @param iWindowLength The width of the window to perform sampling over.
	 * @return The square root of the Allan variance of the data (the Allan deviation).
	 */
	private double computeAllanVariance(double[] iSamples, int iWindowLength) throws Exception
	{
		//First we need to know how many windows we have
		int lNumberOfWindows = iSamples.length / iWindowLength;
		
		if(lNumberOfWindows < 9)
		{
			throw new Exception("Not enough data. "
					+ "There must be enough sample data for at least 9 windows.");
		}
		
		//To calculate the Allan variance, we must first calculate the average over the window for each sample.
		double[] lBinAverages = new double[lNumberOfWindows];
		
		for(int li = 0; li < lNumberOfWindows; li++)
		{
			lBinAverages[li] = SlocMath.mean(iSamples, li * iWindowLength, iWindowLength);
		}
		
		//We now need the sum of the difference of each window and the one preceding it.
		double lAcc = 0;
		// There are k - 1 consecutive pairs for k windows.
		for(int li = 0; li < lNumberOfWindows - 1; li++)
		{
			lAcc += Math.pow(lBinAverages[li + 1] - lBinAverages[li], 2);
		}
		
		//Now divide by 2(k -1). 
		lAcc /= (2 * (lNumberOfWindows - 1));
		
		return Math.sqrt(lAcc);
	}
	
	/*
	 * Prints the Allan deviation of the samples in the file iArgs[0] (numbers separated by
	 * white space) for the window length iArgs[1].
	 */
	public static void main(String[] iArgs) throws Exception
	{
		String[] lTokens = new String(Files.readAllBytes(Paths.get(iArgs[0]))).trim().split("\\s+");
		double[] lSamples = new double[lTokens.length];
		for(int li = 0; li < lTokens.length; li++)
		{
			lSamples[li] = Double.parseDouble(lTokens[li]);
		}
		try
		{
			System.out.println(new AllanVariance().computeAllanVariance(lSamples, Integer.parseInt(iArgs[1])));
		}
		catch(Exception lE)
		{
			System.out.println(lE.getMessage());
		}
	}
}
