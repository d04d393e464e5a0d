/*
 * Checks the particle-filter building blocks on stores of one-dimensional FloatParticles whose
 * state is their starting index. It covers weight normalisation, multinomial and systematic
 * resampling, the KLD-bounded prior sampler, and a modifier applied across a whole store. A helper
 * builds each store from a list of weights, so every test starts from a known distribution.
 */
package sloc.filters.pf;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class ParticleFilterTest {

	/**
	 * Particle li gets state {li} and weight iWeights[li], so after resampling the state shows
	 * which particle a copy came from.
	 */
	private static ParticleStore<FloatParticle> store(float... iWeights) {
		ArrayList<FloatParticle> lParticles = new ArrayList<FloatParticle>();
		for (int li = 0; li < iWeights.length; li++)
			lParticles.add(new FloatParticle(new float[] { li }, iWeights[li]));
		return new ParticleStore<FloatParticle>(lParticles);
	}

	@Test
	public void normaliserScalesWeightsToSumToOne() {
		ParticleStore<FloatParticle> lStore = store(1, 3, 4);
		new Normaliser<FloatParticle>().applyModifier(lStore);
		assertEquals(0.125, lStore.get(0).getWeight(), 1e-6);
		assertEquals(0.375, lStore.get(1).getWeight(), 1e-6);
		assertEquals(0.5, lStore.get(2).getWeight(), 1e-6);

		// Weights that sum to zero cannot be divided by their sum; the normaliser instead gives
		// each of the n particles 1/n, here 0.25.
		lStore = store(0, 0, 0, 0);
		new Normaliser<FloatParticle>().applyModifier(lStore);
		for (int li = 0; li < 4; li++)
			assertEquals(0.25, lStore.get(li).getWeight(), 1e-6);
	}

	private static void assertAllCopiesOfTheHeavyOne(ParticleStore<FloatParticle> iStore, float iWeight) {
		assertEquals(4, iStore.size());
		// Arrays do not override equals, so this set compares by identity. Four entries mean four
		// separate state arrays: copies do not share the heavy particle's state.
		HashSet<float[]> lStates = new HashSet<float[]>();
		for (Iterator<FloatParticle> lIter = iStore.iterator(); lIter.hasNext();) {
			FloatParticle lParticle = lIter.next();
			assertEquals(2, lParticle.getState()[0], 0);
			assertEquals(iWeight, lParticle.getWeight(), 1e-6);
			lStates.add(lParticle.getState());
		}
		assertEquals(4, lStates.size());
	}

	@Test
	public void resamplersCloneTheParticleHoldingAllTheWeight() {
		// Repeated 20 times because multinomial resampling is random; with all the weight on
		// particle 2, every draw must still pick it.
		for (int li = 0; li < 20; li++) {
			ParticleStore<FloatParticle> lStore = store(0, 0, 5, 0);
			FloatParticle lHeavy = lStore.get(2);
			new ResamplerMultinomial<FloatParticle>().applyModifier(lStore);
			// Multinomial copies carry weight 1, while systematic copies carry 1/n, here 0.25.
			assertAllCopiesOfTheHeavyOne(lStore, 1);
			assertNotSame(lHeavy, lStore.get(0));

			lStore = store(0, 0, 5, 0);
			new ResamplerSystematic<FloatParticle>().applyModifier(lStore);
			assertAllCopiesOfTheHeavyOne(lStore, 0.25f);
		}
		// With all weights zero, the multinomial resampler still returns four particles rather
		// than an empty store or an exception.
		ParticleStore<FloatParticle> lStore = store(0, 0, 0, 0);
		new ResamplerMultinomial<FloatParticle>().applyModifier(lStore);
		assertEquals(4, lStore.size());
	}

	@Test
	public void kldPriorStopsAtItsBoundOrAtTheMaximum() {
		int[] lNext = { 0 };
		// The prior cycles states 0 to 10, giving eleven distinct bin keys, and gives each
		// particle weight 0.3; the assertion below shows that drawFromPrior hands it back with
		// weight 1.
		IPrior<FloatParticle> lPrior = () -> new FloatParticle(new float[] { lNext[0]++ % 11 }, 0.3f);
		KldPrior<FloatParticle> lKld = new KldPrior<FloatParticle>(lPrior, iParticle -> iParticle.getState()[0], 50, 20000);
		int lDrawn = 0;
		while (!lKld.getDrawnEnough()) {
			assertEquals(1, lKld.drawFromPrior().getWeight(), 0);
			lDrawn++;
		}
		// Eleven bins: 10 / 0.02 * (1 - 2/90 + sqrt(2/90) * 2.33)^3.
		double lBound = 500 * Math.pow(1 - 2.0 / 90 + Math.sqrt(2.0 / 90) * 2.33, 3);
		assertEquals((int) Math.ceil(lBound), lDrawn);

		// A cap of 300, below the 1164 the bound calls for, makes the last argument end the
		// drawing instead.
		lKld = new KldPrior<FloatParticle>(lPrior, iParticle -> iParticle.getState()[0], 50, 300);
		lDrawn = 0;
		while (!lKld.getDrawnEnough()) {
			lKld.drawFromPrior();
			lDrawn++;
		}
		assertEquals(300, lDrawn);
	}

	@Test
	public void modifierReachesEveryParticle() {
		ParticleStore<FloatParticle> lStore = store(1, 1, 1);
		// The anonymous modifier overrides only the per-particle method. Calling the store
		// overload shows that it visits each particle and changes its state in place.
		new AParticleModifier<FloatParticle>(7) {
			@Override
			public void applyModifier(FloatParticle iParticle) {
				iParticle.getState()[0] += 10;
			}
		}.applyModifier(lStore);
		for (int li = 0; li < 3; li++)
			assertEquals(li + 10, lStore.get(li).getState()[0], 0);
	}
}
