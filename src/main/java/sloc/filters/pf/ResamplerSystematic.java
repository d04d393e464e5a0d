package sloc.filters.pf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Implements systematic resampling of the particles
 *
 */
public class ResamplerSystematic<T extends Particle> implements IParticleFilterComponent<T> {


    private Random mRandom = new Random();

    @Override
    public void applyModifier(ParticleStore<T> iFilter) {
        // Before re-sampling, we calculate the accumulated weights, since this is
        // necessary for step 1 in the algorithm. I also calculate the total weight
        // here since the weights aren't necessarily normalised to one.
        Iterator<? extends T> lIter = iFilter.iterator();
        ArrayList<T> lNewParticles = new ArrayList<T>();
        float lTotalWeight = 0;
        // These running sums end at the total, so the weights need not be normalised.
        float[] lAccumulatedWeightIndex = new float[iFilter.size()];
        int lCount = 0;
        while (lIter.hasNext()) {
            T lParticle = lIter.next();
            lTotalWeight += lParticle.getWeight();
            lAccumulatedWeightIndex[lCount++] = lTotalWeight;
        }

        // This is step 1 in the algorithm
        float lRand = mRandom.nextFloat() / iFilter.size();
        int lIndex = 0;
        for (int lj = 0; lj < iFilter.size(); lj++) {

            // This is step 2
            float lUj = lTotalWeight * (lRand + (float) lj / iFilter.size());
            // This is step 3. As you can see, we do not search from the beginning
            // for every small j, instead we simply continue the search from the old
            // value, since it is sorted.
            while (lUj > lAccumulatedWeightIndex[lIndex]) {
                lIndex++;
            }

            // This is step 4
            T lClone = (T) iFilter.get(lIndex).makeClone();
            // Each new weight is 1 / n, so the new set sums to 1.
            lClone.setWeight(1.0f / iFilter.size());
            lNewParticles.add(lClone);
        }

        // Finally I simply set the structure of the particle filter to be the
        // re-sampled generation I've found.
        iFilter.setParticles(lNewParticles);

    }

}
