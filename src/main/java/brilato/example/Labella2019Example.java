/*
 * Builds a seven-label domain and parses six experts' valuations over four alternatives into
 * HLPRs. It puts them, with the problem names and model parameters, into a Configuration, runs
 * Labella2019, and prints the result map, one line per round and the collective relation. parse
 * turns the string notation into unary, binary or single-label valuations, and buildHLPR fills
 * each relation from the cells above its diagonal.
 */
package brilato.example;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.consensusmodel.labella2019.Labella2019;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.domain.fuzzyset.label.Label;
import brilato.domain.fuzzyset.labelset.LabelSet;
import brilato.hlpr.HLPR;
import brilato.hlpr.valuation.EUnaryRelationType;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Example that does the part of the application that loads the model: builds a problem, runs Labella2019 and prints
 * the result
 * */
public class Labella2019Example {

    /** Valuations of each expert over the pairs (0,1), (0,2), (0,3), (1,2), (1,3) and (2,3) */
    private static final String[][] VALUATIONS = {
            {"s6", ">=s5", "s5", "s4", ">s4", "s3"},
            {">s4", "s6", "s5-s6", "s4-s5", "s5", "<=s3"},
            {"s0", "<s2", "s1", "s2", "<=s1", "s3-s4"},
            {"<=s1", "s0-s1", "s0", "s1-s2", "s2", ">=s3"},
            {"s3", "s2-s4", ">=s4", "s6", "<s3", "s0"},
            {"s1-s3", "s5", "<s3", ">=s5", "s1", "s2"}
    };

    /**
     * Run the consensus reaching process on six experts and four alternatives
     * */
    public static void main(String[] args) {
        FuzzySet domain = buildDomain(7);
        String[] experts = {"e1", "e2", "e3", "e4", "e5", "e6"};
        String[] alternatives = {"x1", "x2", "x3", "x4"};

        // One slot beyond the experts is left empty for the collective, the layout ConsensusModel
        // expects with the collective last.
        Structure[] preferences = new Structure[experts.length + 1];
        for(int i = 0; i < experts.length; i++)
            preferences[i] = buildHLPR(domain, alternatives.length, VALUATIONS[i]);

        Configuration configuration = new Configuration();
        configuration.setValue("experts", experts);
        configuration.setValue("alternatives", alternatives);
        configuration.setValue("criteria", new String[]{"c1"});
        configuration.setValue("preferences", preferences);
        configuration.setValue("mu", 0.78F);
        configuration.setValue("delta", 0.7F);
        configuration.setValue("h_max", 10);
        configuration.setValue("epsilon", 0.05F);

        Labella2019 model = new Labella2019();
        Map<EResultElements, Object> result = model.run(configuration);

        for(EResultElements element: result.keySet())
            System.out.println(element + ": " + result.get(element));
        // Rounds print in the order the model recorded them. advises is cast to int[], so a round
        // without advises prints "null".
        for(Map<ERoundResult, Object> round: model.getRoundsResults())
            System.out.println("round " + round.get(ERoundResult.round) + ": consensus " + round.get(ERoundResult.consensus_degree_before)
                    + " -> " + round.get(ERoundResult.consensus_degree_after) + ", advises " + Arrays.toString((int[]) round.get(ERoundResult.advises)));

        // The model keeps this array by reference, so its last slot shows whatever collective the
        // run left there; an empty slot would throw at obtainVisualizeValues.
        Structure[] finalPreferences = (Structure[]) configuration.getValue("preferences");
        System.out.println("final collective preference:");
        for(Float[] row: finalPreferences[finalPreferences.length - 1].obtainVisualizeValues())
            System.out.println(Arrays.toString(row));
    }

    /**
     * Build a domain of triangular labels s0..s(g) evenly spread on [0,1]
     * */
    public static FuzzySet buildDomain(int cardinality) {
        LabelSet labels = new LabelSet();
        // Cardinality must be at least 2, or the step is infinite. With seven labels, step = 1/6,
        // s0 = [0, 0, 0, 1/6], s3 = [1/3, 1/2, 1/2, 2/3] and s6 = [5/6, 1, 1, 1]; the clamps keep
        // the end labels inside [0,1].
        double step = 1.0 / (cardinality - 1);
        for(int i = 0; i < cardinality; i++)
            labels.addLabel(new Label(new TrapezoidalFunction(new double[]{
                    Math.max(0, (i - 1) * step), i * step, i * step, Math.min(1, (i + 1) * step)})));
        return new FuzzySet(labels);
    }

    /**
     * Build an HLPR from the valuations above its diagonal, row by row
     * */
    public static HLPR buildHLPR(FuzzySet domain, int numberOfAlternatives, String... valuations) {
        HLPR hlpr = new HLPR(domain, numberOfAlternatives);
        int cell = 0;
        // With four alternatives the cells fill in the order (0,1), (0,2), (0,3), (1,2), (1,3),
        // (2,3). Fewer than n(n-1)/2 strings throws, and extra ones are ignored. Each call also
        // sets the reciprocal below the diagonal.
        for(int l = 0; l < numberOfAlternatives - 1; l++)
            for(int k = l + 1; k < numberOfAlternatives; k++)
                hlpr.setValueSymmetrically(l, k, parse(domain, valuations[cell++]));
        return hlpr;
    }

    /**
     * Read a valuation written as "s2", "<=s2", "<s2", ">=s2", ">s2" or "s1-s3"
     * */
    public static HesitantLinguisticValuation parse(FuzzySet domain, String text) {
        HesitantLinguisticValuation value = new HesitantLinguisticValuation(domain);
        // The position is read after the last 's', so "s1-s3" gives 3 and "<=s2" gives 2.
        int pos = Integer.parseInt(text.substring(text.lastIndexOf('s') + 1));

        // Two-character prefixes are tested before their one-character forms, since "<=s2" also
        // starts with "<".
        if(text.startsWith("<="))
            value.setUnaryRelation(EUnaryRelationType.AtMost, pos);
        else if(text.startsWith("<"))
            value.setUnaryRelation(EUnaryRelationType.LowerThan, pos);
        else if(text.startsWith(">="))
            value.setUnaryRelation(EUnaryRelationType.AtLeast, pos);
        else if(text.startsWith(">"))
            value.setUnaryRelation(EUnaryRelationType.GreaterThan, pos);
        else if(text.contains("-"))
            value.setBinaryRelation(Integer.parseInt(text.substring(1, text.indexOf('-'))), pos);
        else
            value.setLabel(pos);
        return value;
    }
}
