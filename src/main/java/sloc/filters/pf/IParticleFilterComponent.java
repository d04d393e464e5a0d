/*
 * Shared step type: each implementation changes a ParticleStore in place, such as normalising,
 * per-particle modifying or resampling.
 */
package sloc.filters.pf;

public interface IParticleFilterComponent<T extends Particle> {
    public void applyModifier(ParticleStore<T> iStore);
}
