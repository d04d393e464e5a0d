package sloc.filters.pf;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The particles of a filter, which its components work on in turn.
 */
public class ParticleStore<T extends Particle> {

    private ArrayList<T> mParticles;

    public ParticleStore(ArrayList<T> iParticles) {
        mParticles = iParticles;
    }

    public Iterator<T> iterator() {
        return mParticles.iterator();
    }

    public int size() {
        return mParticles.size();
    }

    public T get(int iIndex) {
        return mParticles.get(iIndex);
    }

    /**
     * Replaces the whole generation, as the resamplers do.
     */
    public void setParticles(ArrayList<T> iParticles) {
        mParticles = iParticles;
    }
}
