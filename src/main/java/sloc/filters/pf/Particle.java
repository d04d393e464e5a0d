package sloc.filters.pf;

/**
 * Defines a base interface for Particles in a particle filter. The only fixed
 * thing that a particle must have, is a weight. After that, it can contain any
 * amount of info that you want to your application of the particle filter.
 *
 */
public abstract class Particle {

    /**
     * Resamplers clone one particle several times and set each clone's weight separately, so the
     * clone must not share mutable state.
     */
    public abstract Particle makeClone();

    /**
     * Weight determines how likely this particle is to actually be selected in the
     * next generation of particles. In the end, it will be reset to some sort of
     * constant value, before being modified again.
     */
    protected float mWeight;

    public Particle(float iWeight) {
        mWeight = iWeight;
    }

    public float getWeight() {
        return mWeight;
    }

    public void setWeight(float iWeight) {
        mWeight = iWeight;
    }

    /**
     * Normaliser uses this to scale all weights by one common factor.
     */
    public void multWeight(float iWeight) {
        mWeight *= iWeight;
    }


}
