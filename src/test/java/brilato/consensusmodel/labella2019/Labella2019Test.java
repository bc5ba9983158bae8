/*
 * Runs the Labella2019 consensus model on small groups of seven-label preference relations over
 * three alternatives. Each run is set up through a Configuration whose preferences entry holds the
 * experts' relations followed by one empty collective slot. The tests then check the result map,
 * the per-round records, whether the caller's input was changed, and which experts or clusters
 * were advised. Displayed values are compared deeply, so the tests check content rather than
 * identity.
 */
package brilato.consensusmodel.labella2019;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.cluster.ClusterHLPR;
import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.hlpr.HLPR;
import brilato.structure.Structure;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static brilato.Valuations.describe;
import static brilato.example.Labella2019Example.buildDomain;
import static brilato.example.Labella2019Example.buildHLPR;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tests of the consensus reaching process and the clustering of Labella2019
 * */
class Labella2019Test {

    /** Domain of seven labels */
    private final FuzzySet domain = buildDomain(7);

    /** Five experts over three alternatives who disagree; experts 0 and 1, and 2 and 3, are clustered together */
    private final String[][] disagreeing = {{"s6", ">=s5", "s4"}, {">s4", "s5-s6", "s5"}, {"s0", "<s2", "s2"}, {"<=s1", "s1", "s1-s3"}, {"s3", "s2-s4", ">=s4"}};

    /**
     * Build the preferences of the experts over three alternatives, with an empty collective slot
     * */
    private Structure[] preferences(String[]... valuations) {
        // The array has one more slot than there are experts. The last slot stays null and marks
        // the collective position that the configuration expects.
        Structure[] preferences = new Structure[valuations.length + 1];
        for(int i = 0; i < valuations.length; i++)
            preferences[i] = buildHLPR(domain, 3, valuations[i]);
        return preferences;
    }

    /**
     * Build the configuration of a run
     * */
    private Configuration configuration(Structure[] preferences, float mu, float delta, int h_max) {
        Configuration configuration = new Configuration();
        // Expert names are built from the preferences length minus the collective slot, so e0 to
        // e4 for five experts.
        String[] experts = new String[preferences.length - 1];
        Arrays.setAll(experts, i -> "e" + i);
        configuration.setValue("experts", experts);
        configuration.setValue("alternatives", new String[]{"x1", "x2", "x3"});
        configuration.setValue("criteria", new String[]{"c1"});
        configuration.setValue("preferences", preferences);
        configuration.setValue("mu", mu);
        configuration.setValue("delta", delta);
        configuration.setValue("h_max", h_max);
        // Every run uses the same epsilon; the tests only vary mu, delta and h_max.
        configuration.setValue("epsilon", 0.05F);
        return configuration;
    }

    /**
     * Obtain the visualize values of the experts' preferences
     * */
    private static Float[][][] visualize(Structure[] preferences, int numberOfExperts) {
        // Only the experts' slots are read, because the trailing collective slot may be null.
        Float[][][] values = new Float[numberOfExperts][][];
        for(int i = 0; i < numberOfExperts; i++)
            values[i] = preferences[i].obtainVisualizeValues();
        return values;
    }

    /**
     * A run on a group that disagrees raises the consensus within h_max rounds and leaves its input unchanged
     * */
    @Test
    void runReachesAHigherConsensusWithinTheMaximumRounds() {
        Structure[] input = preferences(disagreeing);
        // The display values are taken before the run, so later comparisons can tell whether the
        // input was changed.
        Float[][][] inputValues = visualize(input, 5);
        Configuration configuration = configuration(input, 0.85F, 0.5F, 5);
        Labella2019 model = new Labella2019();

        Map<EResultElements, Object> result = model.run(configuration);

        // Every result element must be present in the map, even those a test does not check.
        assertEquals(EResultElements.values().length, result.size());
        assertEquals("Labella et al. (2019)", result.get(EResultElements.consensus_model));
        float initial = (Float) result.get(EResultElements.initial_consensus_degree);
        assertTrue((Float) result.get(EResultElements.consensus_degree_achieved) >= initial);
        int rounds = (Integer) result.get(EResultElements.number_of_rounds_required);
        // The model ran at least one round here and never more than h_max, which is 5.
        assertTrue(rounds >= 1 && rounds <= 5);
        List<Map<ERoundResult, Object>> records = model.getRoundsResults();
        for(int r = 0; r < records.size(); r++)
            assertEquals(r + 1, records.get(r).get(ERoundResult.round));
        assertEquals(initial, records.get(0).get(ERoundResult.consensus_degree_before));
        // The caller's array must be unchanged after the run.
        assertTrue(Arrays.deepEquals(inputValues, visualize(input, 5)));
        // The configuration's preferences must differ from the input afterwards, which shows the
        // model wrote changed copies back into the configuration.
        assertFalse(Arrays.deepEquals(inputValues, visualize((Structure[]) configuration.getValue("preferences"), 5)));
    }

    /**
     * A group already in consensus goes through no round of changes
     * */
    @Test
    void groupAlreadyInConsensusIsNotChanged() {
        // Three identical experts give full agreement in every cell, so consensus is 1 from the
        // start.
        String[] same = {"s5", "<=s2", "s1-s3"};
        Structure[] input = preferences(same, same, same);
        Configuration configuration = configuration(input, 0.85F, 0.5F, 5);
        Labella2019 model = new Labella2019();

        Map<EResultElements, Object> result = model.run(configuration);

        assertEquals(1F, result.get(EResultElements.consensus_degree_achieved));
        assertEquals(0, result.get(EResultElements.number_of_rounds_required));
        // Even with zero rounds, a single record is kept, and it holds no advises.
        assertEquals(1, model.getRoundsResults().size());
        assertNull(model.getRoundsResults().get(0).get(ERoundResult.advises));
        assertTrue(Arrays.deepEquals(visualize(input, 3), visualize((Structure[]) configuration.getValue("preferences"), 3)));
    }

    /**
     * Run one round on the disagreeing group and obtain its advises
     * */
    private int[] advisesOfOneRound(float delta) {
        Structure[] input = preferences(disagreeing);
        // An h_max of 1 limits the run to one round, so the advises returned belong to that round
        // alone.
        Configuration configuration = configuration(input, 0.85F, delta, 1);
        Labella2019 model = new Labella2019();
        model.run(configuration);
        // The single round must have changed the preferences, otherwise the advises would be
        // meaningless.
        assertFalse(Arrays.deepEquals(visualize(input, 5), visualize((Structure[]) configuration.getValue("preferences"), 5)));
        return (int[]) model.getRoundsResults().get(0).get(ERoundResult.advises);
    }

    /**
     * Below delta whole clusters are advised, above it single experts
     * */
    @Test
    void belowDeltaClustersAreAdvisedAndAboveItSingleExperts() {
        // The initial consensus is 0.575; the clusters are {0, 1}, {4} and {2, 3}.
        // Cluster advice gives every member of an advised cluster the same cells.
        assertArrayEquals(new int[]{2, 2, 3, 3, 0}, advisesOfOneRound(0.99F));
        // Advice to single experts tells experts 0 and 1 apart.
        assertArrayEquals(new int[]{2, 3, 3, 3, 0}, advisesOfOneRound(0F));
    }

    /**
     * An advised increase may reach the top label
     * */
    @Test
    void advisedIncreaseMayReachTheTopLabel() {
        // Expert 0 holds s3, greater than s3 or at least s3 on (x2, x1) while the others hold s6.
        String[][] raised = {{"s3", "s6"}, {"<s3", "s6"}, {"<=s3", ">=s6"}};
        // Each entry pairs expert 0's value on (x1, x2) with its expected (x2, x1) cell
        // afterwards. The reciprocals of s3, <s3 and <=s3 are s3, >s3 and >=s3.
        for(String[] raise: raised){
            // Experts 1 and 2 hold s0 on (x1, x2), so their (x2, x1) cell is s6, the top label.
            Structure[] input = preferences(new String[]{raise[0], "s3", "s3"}, new String[]{"s0", "s3", "s3"}, new String[]{"s0", "s3", "s3"});
            // A mu of 0.99 is out of reach, so advice is given. A delta of 0 sends the advice to
            // single experts, as the previous test shows, and h_max 1 limits the run to one round.
            Configuration configuration = configuration(input, 0.99F, 0F, 1);

            new Labella2019().run(configuration);

            HLPR expert = (HLPR) ((Structure[]) configuration.getValue("preferences"))[0];
            // A raised single label lands on s6, while a raised one-sided relation keeps its form
            // and becomes >=s6.
            assertEquals(raise[1], describe(expert.getValue(1, 0)), raise[0]);
        }
    }

    /**
     * Two separate groups of experts end in two clusters, with m = 1 and with m = 2
     * */
    @Test
    void generateClustersSeparatesTwoGroupsOfExperts() {
        // Experts 0 and 1 sit near the top labels and experts 2 and 3 near the bottom, so their
        // relations differ strongly between the two groups.
        HLPR[] experts = {buildHLPR(domain, 3, "s6", "s6", "s3"), buildHLPR(domain, 3, "s5", ">=s5", "s3"),
                buildHLPR(domain, 3, "s3", "s0", "s0"), buildHLPR(domain, 3, "s3", "<=s1", "s1")};
        String[] alternatives = {"x1", "x2", "x3"};
        String[] names = {"e1", "e2", "e3", "e4"};

        // Both values of m must give the same two clusters, with ids 0 and 1 in order and members
        // listed by expert index.
        for(float m: new float[]{1, 2}){
            List<ClusterHLPR> clusters = new Labella2019().generateClusters(alternatives, names, experts, m);

            assertEquals(2, clusters.size(), "m = " + m);
            assertEquals(0, clusters.get(0).getId());
            assertEquals(List.of(0, 1), clusters.get(0).getExperts(), "m = " + m);
            assertEquals(1, clusters.get(1).getId());
            assertEquals(List.of(2, 3), clusters.get(1).getExperts(), "m = " + m);
        }
    }
}
