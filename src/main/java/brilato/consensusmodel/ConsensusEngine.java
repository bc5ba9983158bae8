/*
 * Static helpers: one turns a hesitant valuation into a trapezoid through the label semantics of
 * its domain. The other two reduce a consensus matrix to a mean per alternative and then those
 * means to one overall mean, so the second's output feeds the third.
 */
package brilato.consensusmodel;

import brilato.cm.CM;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.hlpr.valuation.HesitantLinguisticValuation;

/**
 * Computations shared by the consensus models
 * */
public class ConsensusEngine {

    /**
     * Fuzzy envelope of a valuation: the first two limits of its lowest label and the last two of its highest
     * */
    public static TrapezoidalFunction calculateFuzzyEnvelope(FuzzySet domain, HesitantLinguisticValuation value) {
        int[] positions = value.getEnvelopePositions();
        double[] lower = domain.getLabelSet().getLabel(positions[0]).getSemantic().getLimits();
        // Example with seven labels on [0,1] and positions [1, 3]: s1 gives [0, 1/6, 1/6, 1/3] and
        // s3 gives [1/3, 1/2, 1/2, 2/3], so the envelope is [0, 1/6, 1/2, 2/3].
        double[] upper = domain.getLabelSet().getLabel(positions[1]).getSemantic().getLimits();
        return new TrapezoidalFunction(new double[]{lower[0], lower[1], upper[2], upper[3]});
    }

    /**
     * Consensus of each alternative: the mean of its row of the consensus matrix off the diagonal
     * */
    public static Float[] computeAlternativesConsensus(int numberOfAlternatives, CM cm) {
        Float[] alternativesConsensus = new Float[numberOfAlternatives];
        for(int l = 0; l < numberOfAlternatives; l++){
            float sum = 0;
            for(int k = 0; k < numberOfAlternatives; k++)
                if(k != l)
                    sum += cm.getValue(l, k);
            // Needs at least two alternatives and every off-diagonal cell set. For example, a row
            // with 0.8 and 0.6 off the diagonal gives 0.7.
            alternativesConsensus[l] = sum / (numberOfAlternatives - 1);
        }
        return alternativesConsensus;
    }

    /**
     * Overall consensus: the mean of the consensus of the alternatives
     * */
    public static Float consensusBasedOnAlternativesConsensus(int numberOfAlternatives, Float[] alternativesConsensus) {
        float sum = 0;
        for(int l = 0; l < numberOfAlternatives; l++)
            sum += alternativesConsensus[l];
        // The array must hold at least numberOfAlternatives entries. For example, [0.8, 0.6, 0.7]
        // gives 0.7, and a count of 0 divides 0 by 0 and yields NaN.
        return sum / numberOfAlternatives;
    }
}
