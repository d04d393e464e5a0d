package sloc.filters.pf;

/**
 * The simplest possible particle, contains nothing but a state for the particle.
 * If you need for instance a hypothesis of the state for the previous timestep
 * as well, you need a more advanced particle.
 *
 */
public class FloatParticle extends Particle {

    /**
     * A simple representation of a state / hypothesis of what is correct, e.g. the
     * actual value of a variable x, during the timestep.
     */
    private float mState[];

    public FloatParticle(int iNoDimensions, float iWeight) {
        super(iWeight);
        mState = new float[iNoDimensions];
    }

    public FloatParticle(float[] iInitialState, float iWeight) {
        super(iWeight);
        // The given array becomes the state itself, so later writes to it by the caller change
        // this particle.
        mState = iInitialState;
    }

    @Override
    public FloatParticle makeClone() {
        // The state is copied so that clones made by resampling never share one array. The weight
        // is carried over unchanged.
        float[] lStateCopy = new float[mState.length];
        System.arraycopy(mState, 0, lStateCopy, 0, mState.length);
        return new FloatParticle(lStateCopy, mWeight);
    }

    /**
     * This returns the live array, so writing to it alters the particle.
     */
    public float[] getState() {
        return mState;
    }

}
