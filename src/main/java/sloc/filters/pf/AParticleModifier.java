package sloc.filters.pf;

import java.util.Iterator;

/**
 * This is the parent class for anything that modifies something in the particle
 * filter. For instance, you might have a modifier that adds some noise to the
 * particles, or one that simulates the prediction step of the particle filter.
 *
 * In general, you will need both a re-sampler, and a predictor for your
 * particle filter.
 *
 * Important: Because there are other modifiers than resamplers, the method to
 * re-sample your particles is called applyModifier(ParticleStore<Particle>)
 *
 */
public abstract class AParticleModifier<T extends Particle> implements IParticleFilterComponent<T> {

    private long mTimestamp;

    /**
     * The timestamp is fixed at construction and only readable through getTimestamp.
     */
    public AParticleModifier(long iTimestamp) {
        mTimestamp = iTimestamp;
    }

    /**
     * Applies the per-particle modifier to every particle in the store.
     */
    @Override
    public void applyModifier(ParticleStore<T> iStore) {
        // Each particle is modified in place, in iterator order. The store keeps the same
        // particles, unlike the resamplers, which replace them.
        Iterator<T> lIterator = iStore.iterator();
        while (lIterator.hasNext()) {
            applyModifier(lIterator.next());
        }
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * This method is called on each element of the old particle filter.
     */
    public abstract void applyModifier(T iParticle);

}
