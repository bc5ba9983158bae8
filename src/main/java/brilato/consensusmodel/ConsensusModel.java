/*
 * Template for a consensus reaching process: run loads the problem from a Configuration, calls the
 * subclass hooks in a fixed order and returns the result map the hooks filled. It runs one first
 * round, then more while the model asks for them. Subclasses record each round by calling
 * preSaveRoundResult before its changes and posSaveRoundResult after them, and both share the last
 * entry of roundsResults. The preferences array keeps the experts first and the collective in its
 * last slot, and clonePreferencesUnion snapshots it with that layout.
 */
package brilato.consensusmodel;

import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.structure.Structure;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Base of the consensus models: runs the consensus reaching process through the hooks of the model
 * */
public abstract class ConsensusModel {

    /** Configuration of the current run */
    protected Configuration configuration;

    /** Experts of the problem */
    protected String[] experts;

    /** Alternatives of the problem */
    protected String[] alternatives;

    /** Preferences of each expert followed by the collective slot */
    protected Structure[] preferences;

    /** Number of experts */
    protected int numberOfExperts;

    /** Number of alternatives */
    protected int numberOfAlternatives;

    /** Number of criteria */
    protected int numberOfCriteria;

    /** Result of the run */
    protected Map<EResultElements, Object> result = new EnumMap<>(EResultElements.class);

    /** Record of each round, in order */
    protected List<Map<ERoundResult, Object>> roundsResults = new ArrayList<>();

    /** Generator of the change amounts */
    private final Random random = new Random();

    /**
     * Run the consensus reaching process on a configuration and obtain its result
     * */
    public Map<EResultElements, Object> run(Configuration configuration) {
        // Missing keys make the casts or .length throw. "preferences" is kept by reference, so
        // changes made through this field reach the array the caller put in the configuration.
        this.configuration = configuration;
        experts = (String[]) configuration.getValue("experts");
        alternatives = (String[]) configuration.getValue("alternatives");
        preferences = (Structure[]) configuration.getValue("preferences");
        numberOfExperts = experts.length;
        numberOfAlternatives = alternatives.length;
        numberOfCriteria = ((String[]) configuration.getValue("criteria")).length;
        // Both collections start fresh, so a second run on the same model carries over nothing
        // from the first, and a list a caller already holds is left as it was.
        result = new EnumMap<>(EResultElements.class);
        roundsResults = new ArrayList<>();

        setModelConfiguration();
        obtainConfigurationValues();
        // The first round always runs before mustBeCarriedOutAnotherRound is asked, so a run has
        // at least one round. Later rounds open with preSaveRoundResults instead of
        // preFirstSaveRoundResults.
        preFirstSaveRoundResults();
        consensusRound();
        posSaveRoundResults();
        // The loop ends only when the hook returns false; this class sets no limit of its own on
        // the number of rounds.
        while(mustBeCarriedOutAnotherRound()){
            preSaveRoundResults();
            consensusRound();
            posSaveRoundResults();
        }
        saveExecutionResults();

        // The returned map is the same one the hooks filled, not a copy.
        return result;
    }

    /**
     * Obtain the record of each round of the last run
     * */
    public List<Map<ERoundResult, Object>> getRoundsResults() {
        return roundsResults;
    }

    /**
     * Copy every preference but the last one and put the collective as the last one
     * */
    protected Structure[] clonePreferencesUnion(Structure[] preferences, Structure collective) {
        // The union has the same length as the input. Slots 0 to length-2 are deep copies, so
        // later rounds cannot alter a stored snapshot of the experts, while the collective is
        // stored as given and shared by reference.
        Structure[] union = new Structure[preferences.length];
        try {
            // Example with six experts and a collective slot (length 7): indices 0 to 5 are cloned
            // and index 6 gets the collective. An array of length 0 makes index -1 throw.
            for(int i = 0; i < preferences.length - 1; i++)
                union[i] = preferences[i].clone();
        } catch (CloneNotSupportedException e) {
            // A failed clone becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        union[preferences.length - 1] = collective;
        return union;
    }

    /**
     * Open the record of a round with the state before its changes
     * */
    protected void preSaveRoundResult(int round, Structure[] preferences, Float[][][] visualizeValues, Float consensusDegree) {
        Map<ERoundResult, Object> roundResult = new EnumMap<>(ERoundResult.class);
        roundResult.put(ERoundResult.round, round);
        // The collective for the before-snapshot is the one already in the last slot of the array
        // passed in.
        roundResult.put(ERoundResult.preferences_before, clonePreferencesUnion(preferences, preferences[preferences.length - 1]));
        // The visualize values and the consensus degree are stored as given, without copying.
        roundResult.put(ERoundResult.visualize_values_before, visualizeValues);
        roundResult.put(ERoundResult.consensus_degree_before, consensusDegree);
        roundsResults.add(roundResult);
    }

    /**
     * Complete the record of the last round with the state after its changes
     * */
    protected void posSaveRoundResult(Structure[] preferences, Float[][][] visualizeValues, Float consensusDegree, int[] advises, Structure collective) {
        // Writes into the entry opened by the most recent preSaveRoundResult; with no open entry,
        // get(-1) throws.
        Map<ERoundResult, Object> roundResult = roundsResults.get(roundsResults.size() - 1);
        roundResult.put(ERoundResult.preferences_after, clonePreferencesUnion(preferences, collective));
        roundResult.put(ERoundResult.visualize_values_after, visualizeValues);
        roundResult.put(ERoundResult.consensus_degree_after, consensusDegree);
        roundResult.put(ERoundResult.advises, advises);
        roundResult.put(ERoundResult.collective, collective);
    }

    /**
     * Draw n change amounts uniformly from [0, 1)
     * */
    protected double[] getNChanges(int n) {
        // The generator is unseeded, so two runs on the same input can draw different changes, and
        // n of 0 yields an empty array.
        double[] changes = new double[n];
        for(int i = 0; i < n; i++)
            changes[i] = random.nextDouble();
        return changes;
    }

    /**
     * Set the model configuration
     * */
    protected abstract void setModelConfiguration();

    /**
     * Obtain configuration values
     * */
    protected abstract void obtainConfigurationValues();

    /**
     * Open the record of the first round
     * */
    protected abstract void preFirstSaveRoundResults();

    /**
     * Open the record of a later round
     * */
    protected abstract void preSaveRoundResults();

    /**
     * Carry out a consensus round
     * */
    protected abstract void consensusRound();

    /**
     * Complete the record of the round
     * */
    protected abstract void posSaveRoundResults();

    /**
     * Indicates whether another round must be carried out
     * */
    protected abstract boolean mustBeCarriedOutAnotherRound();

    /**
     * Obtain the values to visualize the preferences
     * */
    protected abstract Float[][][] obtainVisualizeValues();

    /**
     * Store the results of the run
     * */
    protected abstract void saveExecutionResults();
}
