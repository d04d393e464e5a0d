package sloc.filters.pf;

import java.util.HashSet;

public class KldPrior<T extends Particle> {

    // Some initial definitions of bounds etc.
    private float mNormalDistZ = 2.33f;
    private float mEpsilon = 0.01f;

    private HashSet<Object> mNonEmptyBins = new HashSet<Object>();
    private int mMaxNoParticles = 20000;
    private int mMinNoParticles = 50;

    private IBinClassifier<T> mBinClassifier;

    private double mRequiredN;

    private int mNonEmptyBinCount = 0;
    private int mNumberGenerated = 0;

    private boolean mDrawnEnough = false;
    private IPrior<T> mPrior;

    public KldPrior(IPrior<T> iPrior, IBinClassifier<T> iClassifier, int iMinParticles,
                    int iMaxParticles) {
        mPrior = iPrior;
        mBinClassifier = iClassifier;
        mMaxNoParticles = iMaxParticles;
        mMinNoParticles = iMinParticles;

        // Until a bound has been computed, only the maximum count can stop drawing.
        mRequiredN = Double.MAX_VALUE;
    }

    /**
     * Call this before each new sampling round. Otherwise getDrawnEnough stays true.
     */
    public void reset() {
        mNonEmptyBins.clear();
        mNonEmptyBinCount = 0;
        mNumberGenerated = 0;
        mDrawnEnough = false;
        mRequiredN = Double.MAX_VALUE;

    }

    public boolean getDrawnEnough() {
        return mDrawnEnough;
    }

    /**
     * This method draws a particle from the prior, and determines whether enough
     * particles have been drawn. It should be used until \c getDrawnEnough
     * returns true.
     */
    public T drawFromPrior() {
        T lNewParticle = mPrior.drawFromPrior();
        // Every particle drawn here has weight 1, whatever the prior set.
        lNewParticle.setWeight(1);

        // We must check what bin this new particle is in, and if this is a
        // new bin we need to re-calculate our N.
        mNumberGenerated++;
        Object lBin = mBinClassifier.getBin(lNewParticle);
        // Only a bin not seen before raises the count, so the count equals the set size.
        if (!mNonEmptyBins.contains(lBin)) {
            mNonEmptyBins.add(lBin);
            mNonEmptyBinCount++;
        }

        // The bound is computed only after more than the minimum number has been drawn and at
        // least two bins are filled. This keeps k - 1 above zero.
        if (mNumberGenerated > mMinNoParticles && mNonEmptyBinCount > 1) {
            // This is the Wilson-Hilferty form of the chi-square quantile. For k = 11 bins: 10 /
            // 0.02 = 500; 1 - 0.0222 + 0.1491 * 2.33 = 1.3251; 1.3251^3 = 2.327; N is about 1163.
            mRequiredN = (mNonEmptyBinCount - 1) / (2 * mEpsilon);
            double lTemp = 1 - (double) 2 / (9 * (mNonEmptyBinCount - 1)) + Math
                    .sqrt((double) 2 / (9 * (mNonEmptyBinCount - 1))) * mNormalDistZ;
            mRequiredN *= Math.pow(lTemp, 3.0);
        }

        // Once set, mDrawnEnough stays true until reset is called.
        if (mNumberGenerated >= mRequiredN || mNumberGenerated >= mMaxNoParticles) {
            mDrawnEnough = true;
        }

        return lNewParticle;
    }


}
