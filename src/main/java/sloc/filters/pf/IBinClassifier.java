package sloc.filters.pf;

/**
 * This class provides the foundations for the binClassifier, which is typically
 * needed for the KldPrior class. It should simply return the bin that a
 * specific particle belongs to.
 *
 */
public interface IBinClassifier<T extends Particle> {

    /**
     * KldPrior keeps bins in a HashSet, so bins that count as equal must also be equal under
     * equals and hashCode.
     */
    public Object getBin(T iParticle);

}
