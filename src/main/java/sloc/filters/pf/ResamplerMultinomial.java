package sloc.filters.pf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * This implements multinomial re-sampling.
 *
 */
public class ResamplerMultinomial<T extends Particle> implements IParticleFilterComponent<T> {

    private Random mRandom = new Random();

    @Override
    public void applyModifier(ParticleStore<T> iFilter) {

        Iterator<? extends T> lIter = iFilter.iterator();
        ArrayList<T> lNewParticles = new ArrayList<T>();

        float lTotalWeight = 0;
        int lParticleIndex;
        float lRand;

        // Before re-sampling, we calculate the accumulated weights, since this is
        // necessary for step 1 in the algorithm.
        float[] lAccumulatedWeightIndex = new float[iFilter.size()];
        int lCount = 0;
        while (lIter.hasNext()) {
            T lParticle = lIter.next();
            lTotalWeight += lParticle.getWeight();
            lAccumulatedWeightIndex[lCount++] = lTotalWeight;
        }

        // Now I generate a list of all particles, and do step 2 as well.
        for (int li = 0; li < iFilter.size(); li++) {
            // This gives a point in [0, total) on the cumulative scale.
            lRand = mRandom.nextFloat() * lTotalWeight;
            // This returns the first index whose running sum exceeds the point, so a particle is
            // picked with probability weight / total. With weights 1 and 3 the sums are 1 and 4,
            // and a point of 2.5 picks index 1. With all weights zero no sum exceeds the point, so
            // every particle is then equally likely.
            lParticleIndex = lTotalWeight > 0 ? binarySearch(lAccumulatedWeightIndex, 0, lAccumulatedWeightIndex.length,
                                          lRand) : mRandom.nextInt(iFilter.size());

            T lClone = (T) iFilter.get(lParticleIndex).makeClone();
            // New particles all get weight 1, not 1 / n.
            lClone.setWeight(1);
            lNewParticles.add(lClone);
        }

        // Finally I simply set the structure of the particle filter to be the
        // re-sampled generation I've found.
        iFilter.setParticles(lNewParticles);

    }

    /**
     * This is some kind of search through sorted, where you get back the first
     * bigger matching index.
     *
     */
    private int binarySearch(float[] sorted, int first, int upto, float key) {
        int mid;
        // The range [first, upto) narrows until the entry at first is above the key.
        while (!(sorted[first] > key)) {
            mid = (first + upto) / 2;
            if (key < sorted[mid]) {
                upto = mid;
            } else {
                first = mid + 1;
            }
        }
        return first;
    }

}
