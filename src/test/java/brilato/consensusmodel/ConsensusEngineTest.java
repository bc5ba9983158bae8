/*
 * Checks the fuzzy envelope computed for every valuation form, and the consensus degrees derived
 * from a consensus matrix.
 */
package brilato.consensusmodel;

import brilato.cm.CM;
import brilato.domain.fuzzyset.FuzzySet;
import org.junit.jupiter.api.Test;

import static brilato.example.Labella2019Example.buildDomain;
import static brilato.example.Labella2019Example.parse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Tests of the consensus engine
 * */
class ConsensusEngineTest {

    /**
     * The fuzzy envelope of each form spans its lowest and highest label
     * */
    @Test
    void fuzzyEnvelopeOfEachFormSpansItsLowestAndHighestLabel() {
        FuzzySet domain = buildDomain(7);
        // With seven labels on [0, 1], neighbouring label points are one sixth apart.
        double s = 1.0 / 6;
        // Each entry holds the four trapezoid limits. For example, s2 rises from 1/6 to 2/6 and
        // falls to 3/6, and <=s2 runs from 0 up to 3/6.
        Object[][] envelopes = {
                {"s2", new double[]{s, 2 * s, 2 * s, 3 * s}},
                {"<=s2", new double[]{0, 0, 2 * s, 3 * s}},
                {"<s2", new double[]{0, 0, s, 2 * s}},
                {">=s4", new double[]{3 * s, 4 * s, 1, 1}},
                {">s4", new double[]{4 * s, 5 * s, 1, 1}},
                {"s1-s3", new double[]{0, s, 3 * s, 4 * s}}};

        for(Object[] envelope: envelopes)
            assertArrayEquals((double[]) envelope[1],
                    ConsensusEngine.calculateFuzzyEnvelope(domain, parse(domain, (String) envelope[0])).getLimits(), 1e-9, (String) envelope[0]);
    }

    /**
     * The consensus of an alternative is the mean of its row off the diagonal, the overall one their mean
     * */
    @Test
    void consensusOfEachAlternativeIsTheMeanOfItsRowOffTheDiagonal() {
        CM cm = new CM(3);
        // The matrix is symmetric and has ones on the diagonal. Row 0 off the diagonal gives (0.5
        // + 0.7) / 2 = 0.6, row 1 gives 0.7 and row 2 gives 0.8.
        float[][] values = {{1, 0.5F, 0.7F}, {0.5F, 1, 0.9F}, {0.7F, 0.9F, 1}};
        for(int l = 0; l < 3; l++)
            for(int k = 0; k < 3; k++)
                cm.setValue(l, k, values[l][k]);

        Float[] alternativesConsensus = ConsensusEngine.computeAlternativesConsensus(3, cm);

        assertArrayEquals(new float[]{0.6F, 0.7F, 0.8F},
                new float[]{alternativesConsensus[0], alternativesConsensus[1], alternativesConsensus[2]}, 1e-6F);
        // The overall degree is (0.6 + 0.7 + 0.8) / 3 = 0.7.
        assertEquals(0.7F, ConsensusEngine.consensusBasedOnAlternativesConsensus(3, alternativesConsensus), 1e-6F);
    }
}
