package sloc.filters.pf;

import java.util.Iterator;

public class Normaliser<T extends Particle> implements IParticleFilterComponent<T> {

    @Override
    public void applyModifier(ParticleStore<T> iFilter) {
        // The sum is kept in a double to limit rounding over many particles.
        double lWeightAcc = 0;
        Iterator<T> lIter = iFilter.iterator();
        while (lIter.hasNext()) {
            lWeightAcc += lIter.next().getWeight();
        }

        // Now I iterate a second time over the particles and divide their weight by
        // the sum of all weights to normalise them, so that they add up to 1.
        lIter = iFilter.iterator();
        // Each weight is multiplied by 1 / sum. For example, weights 1 and 3 become 0.25 and 0.75.
        // Weights that are all zero become equal instead.
        float lWeightMult = (float) (1.0 / lWeightAcc);
        while (lIter.hasNext()) {
            T lCurrent = lIter.next();
            if (lWeightAcc == 0)
                lCurrent.setWeight(1.0f / iFilter.size());
            else
                lCurrent.multWeight(lWeightMult);
        }
    }

}
