/*
 * Supplies fresh particles; KldPrior draws from it repeatedly and resets each drawn particle's
 * weight to 1.
 */
package sloc.filters.pf;

public interface IPrior<T extends Particle> {

    public T drawFromPrior();

}
