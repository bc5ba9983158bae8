package brilato.consensusmodel.labella2019;

import brilato.cm.CM;
import brilato.consensusmodel.ConsensusEngine;
import brilato.consensusmodel.ConsensusModel;
import brilato.consensusmodel.EChangeType;
import brilato.consensusmodel.cluster.ClusterHLPR;
import brilato.consensusmodel.clustering.FuzzyCMeansHLPR;
import brilato.consensusmodel.definition.EResultElements;
import brilato.consensusmodel.definition.ERoundResult;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.domain.fuzzyset.labelset.LabelSet;
import brilato.hlpr.HLPR;
import brilato.hlpr.valuation.EUnaryRelationType;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;
import brilato.structure.pair.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Consensus Model based on fuzzy c-means cluster defined in the paper
 * Area of application: every problem in which decision-making is part of the process.
 * */

public class Labella2019 extends ConsensusModel {

    /** Name of the consensus model */
    private static final String CONSENSUS_MODEL_NAME = "Labella et al. (2019)";

    /** Change degree to obtain new preferences at individual and group levels */
    private static final int CHANGE_DEGREE = 3;

    /** Consensus threshold identifier */
    private static final String MU = "mu";

    /** Minimum consensus threshold to obtain new preferences at group level or individual level */
    private static final String DELTA = "delta";

    /** Maximum number of rounds identifier */
    private static final String MAX_ROUNDS = "h_max";

    /** Determines whether it is necessary an adjust in the preferences of a expert or not */
    private static final String EPSILON = "epsilon";

    /** Trapezoidal preferences obtained for each experts */
    private ArrayList<TrapezoidalFunction[][]> trapezoidalPreferences;

    /** Proximity matrices obtained from the centroids of the clusters */
    private ArrayList<Float[][]> proximityMatrices;

    /** Similarity matrices obtained from the trapezoidal preferences of the experts */
    private Map<Pair<Integer, Integer>, Float[][]> similarityMatrices;

    /** Original preferences without the collective preference */
    private HLPR[] preferencesWithoutCollective;

    /** Auxiliar preferences where the collective preference is added */
    private Structure[] preferencesAux;

    /** Clusters obtained in each consensus round */
    private List<ClusterHLPR> postClusters;

    /** Consensus matrix obtained from the similarity matrices */
    private CM cm;

    /** Consensus degree of the alternatives obtained from the consensus matrix */
    private Float[] consensusAlternatives;

    /** Collective preference */
    private TrapezoidalFunction[][] collective;

    /** Total number of advises given to each expert */
    private int[] advises;

    /** Number of changes given at individual or group level */
    private int numberOfChanges;

    /** Maximum number of rounds */
    private Integer h_max;

    /** Current round */
    private Integer round;

    /** Consensus degree */
    private Float cr;

    /** Minimum consensus threshold for obtaining the group advice process */
    private Float delta;

    /** Consensus threshold */
    private Float mu;

    /** Determines whether it is necessary an adjust in the preferences of a expert or not */
    private Float epsilon;

    /**
     * Set the model configuration
     * */
    protected void setModelConfiguration() {
        // No need additional configuration
    }

    /**
     * Obtain configuration values
     * */
    protected void obtainConfigurationValues() {
        // Obtain configuration values
        mu = (Float) configuration.getValue(MU);
        delta = (Float) configuration.getValue(DELTA);
        h_max = (Integer) configuration.getValue(MAX_ROUNDS);
        epsilon = (Float) configuration.getValue(EPSILON);

        // The last entry of preferences is the collective slot, so there is one entry per expert
        // and none for the collective.
        preferencesWithoutCollective = new HLPR[preferences.length - 1];
        // preferencesAux keeps the experts' preferences plus a final slot holding their group
        // preference. Every method that works on experts only drops that last slot.
        preferencesAux = clonePreferencesUnion(preferences, preferences[0].groupPreferences(numberOfExperts,
                numberOfAlternatives, numberOfCriteria, Arrays.copyOfRange(preferences, 0, preferences.length-1)));
        postClusters = new LinkedList<>();
        round = 0;
        numberOfChanges = 0;
        advises = null;

        computePreferencesWithoutCollective();
        initializeAdvises();
    }

    /**
     * Compute the preferences expressed by the experts without the collective preference
     * */
    private void computePreferencesWithoutCollective() {
        for(int i = 0; i < preferences.length - 1; i++){
            try {
                // Clustering works on copies taken after the changes. If cloning fails, that
                // expert's entry keeps its previous value, or stays null on the first call.
                preferencesWithoutCollective[i] = (HLPR)preferencesAux[i].clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Initialize the array of advices given to each expert
     * */
    private void initializeAdvises() {
        advises = new int[experts.length];
        for(int i = 0; i < advises.length; i++)
            advises[i] = 0;
    }

    /**
     * Pre-first save round results method
     * */
    protected void preFirstSaveRoundResults() {
        Structure[] auxPreferences = clonePreferencesUnion(preferencesAux, preferencesAux[0].groupPreferences(numberOfExperts,
                numberOfAlternatives, numberOfCriteria, Arrays.copyOfRange(preferencesAux, 0, preferencesAux.length-1)));
        // Uses a fuzzification parameter of 1, the same value as in later rounds.
        postClusters = generateClusters(alternatives, experts, preferencesWithoutCollective, 1);
        computeConsensusDegree();
        // The initial state is saved as round 1.
        preSaveRoundResult(1, auxPreferences, obtainVisualizeValues(), cr);

        // Stores the clusters in the last round result, where generateClusters reads them as the
        // starting clusters for later rounds.
        roundsResults.get(roundsResults.size()-1).put(ERoundResult.clusters, postClusters);

        result.put(EResultElements.initial_consensus_degree, cr);
        result.put(EResultElements.maxround, h_max);
        result.put(EResultElements.consensus_threshold, mu);
        result.put(EResultElements.consensus_model, CONSENSUS_MODEL_NAME);
    }


    /** Generates the clusters of the experts using the fuzzy c-means method for the REPGs
     * @param alternatives list of alternatives
     * @param experts list of experts
     * @param preferences list of the preferences of the experts
     * @param parameter fuzzification parameter of the fuzzy c-means method
     * @return clusters obtained from the fuzzy c-means method
     * */
    public List<ClusterHLPR> generateClusters(String[] alternatives, String[] experts, HLPR[] preferences, float parameter){
        // The first call passes no previous clusters. Later calls pass the clusters stored in the
        // last round result (see preFirstSaveRoundResults and preSaveRoundResults), so those must
        // be stored before clustering runs again.
        return roundsResults.isEmpty()?
                FuzzyCMeansHLPR.doClusteringFuzzyCMeansClusterForEachAlternative(alternatives, experts, preferences, null, parameter) :
                FuzzyCMeansHLPR.doClusteringFuzzyCMeansClusterForEachAlternative(alternatives, experts, preferences,
                        (List<ClusterHLPR>) roundsResults.get(roundsResults.size()-1).get(ERoundResult.clusters), parameter);
    }

    /**
     * Compute the consensus degree of the current round
     * */
    private void computeConsensusDegree() {
        // The order matters. Similarities need the trapezoids, the consensus matrix needs the
        // similarities, and the alternative consensus needs the matrix. The collective is rebuilt
        // last, from the current expert preferences.
        transformValuationsIntoTrapezoidalFunctions();
        computeSimilarityMatrices();

        computeConsensusMatrix();
        computeConsensusAlternatives();

        computeOverallConsensusDegree();
        computeCollective();
    }

    /**
     * Transform the REPG introduce by the experts into a matrix of trapezoidal functions
     * */
    private void transformValuationsIntoTrapezoidalFunctions() {
        // Drops the collective slot so that only experts are turned into trapezoids. List index
        // equals expert index.
        Structure[] auxPreferences = Arrays.copyOfRange(preferencesAux, 0, preferencesAux.length-1);

        trapezoidalPreferences = new ArrayList<>();

        for(Structure hlpr: auxPreferences){
            TrapezoidalFunction[][] trapezoidalMatrix = new TrapezoidalFunction[numberOfAlternatives][numberOfAlternatives];

            for(int row = 0; row < numberOfAlternatives; row++)
                for(int j = 0; j < numberOfAlternatives; j++)
                    trapezoidalMatrix[row][j] = ConsensusEngine.calculateFuzzyEnvelope(hlpr.getDomain(), (HesitantLinguisticValuation) hlpr.getValue(row, j));

            trapezoidalPreferences.add(trapezoidalMatrix);
        }
    }

    /**
     * Compute the similarity matrices among the trapezoidal preferences of each expert
     * */
    private void computeSimilarityMatrices() {
        similarityMatrices = new LinkedHashMap<>();

        // One matrix per unordered expert pair (i < t). For example, 4 experts give 6 pairs. The
        // diagonal cells stay null and are never read, because the consensus matrix sets its
        // diagonal to 1.
        for(int i = 0; i < numberOfExperts - 1; i++){
            for(int t = i + 1; t < numberOfExperts; t++){
                Float[][] similarityMatrix = new Float[numberOfAlternatives][numberOfAlternatives];
                Pair<Integer, Integer> pairExperts = new Pair<>(i, t);
                for(int l = 0; l < numberOfAlternatives - 1; l++){
                    for(int k = l + 1; k < numberOfAlternatives; k++){
                        Float similarityValue = computeSimilarity(trapezoidalPreferences.get(i)[l][k],
                                trapezoidalPreferences.get(t)[l][k]);
                        similarityMatrix[l][k] = similarityValue;
                        similarityMatrix[k][l] = similarityValue;
                    }
                }
                similarityMatrices.put(pairExperts, similarityMatrix);
            }
        }
    }

    /**
     * Compute the similarity based on the distance between two trapezoidal functions
     * */
    private Float computeSimilarity(TrapezoidalFunction trp1, TrapezoidalFunction trp2) {
        // Similarity is one minus the distance. For example, a distance of 0.25 gives a similarity
        // of 0.75.
        return (float) (1-trp1.distance(trp2, 1));
    }

    /**
     * Compute the consensus matrix
     * */
    private void computeConsensusMatrix() {
        List<Float> sim = new LinkedList<>();
        cm = new CM(numberOfAlternatives);

        for(int l = 0; l < numberOfAlternatives; l++)
            for(int k = 0; k < numberOfAlternatives; k++){
                sim.clear();
                if(l != k){
                    for (Pair<Integer, Integer> pairExperts : similarityMatrices.keySet())
                        sim.add(similarityMatrices.get(pairExperts)[l][k]);
                    cm.setValue(l,k, aggregateSIMValues(sim));
                }else
                    cm.setValue(l, k, 1F);
            }
    }

    /**
     * Compute the aggregation of the similarity values obtained from the trapezoidal preferences
     * */
    private Float aggregateSIMValues(List<Float> sim) {
        Float arithmeticMean = 0F;
        for(Float simValue: sim)
            arithmeticMean += simValue;
        // The mean over all expert pairs. With a single expert the list is empty and 0/0 gives
        // NaN.
        return arithmeticMean / sim.size();
    }

    /**
     * Compute the consensus degree of the alternatives
     * */
    private void computeConsensusAlternatives() {
        consensusAlternatives = ConsensusEngine.computeAlternativesConsensus(numberOfAlternatives, cm);
    }

    /**
     * Compute the consensus degree obtained in the current round
     * */
    private void computeOverallConsensusDegree() {
        // Rounds to four decimals. The float cast applies before the division, so the division is
        // not integer division. For example 0.876543 becomes 8765.43, rounds to 8765, and 8765 /
        // 10000 gives 0.8765.
        cr = (float) Math.round(ConsensusEngine.consensusBasedOnAlternativesConsensus(numberOfAlternatives, consensusAlternatives) * 10000) / 10000;
    }

    /**
     * Compute the collective preference by grouping the preferences of the experts
     * */
    private void computeCollective() {
        preferencesAux[preferencesAux.length - 1] = preferencesAux[0].groupPreferences(numberOfExperts, numberOfAlternatives,
                numberOfCriteria, Arrays.copyOfRange(preferencesAux, 0, preferencesAux.length-1));
    }

    /**
     * Store preferences, consensus degree and clusters after the current round
     * */
    protected void preSaveRoundResults() {
        preSaveRoundResult(round + 1, preferencesAux, obtainVisualizeValues(), cr);
        roundsResults.get(roundsResults.size()-1).put(ERoundResult.clusters, postClusters);
    }

    /**
     * Main method of this consensus model.
     * */
    protected void consensusRound() {
        // advises is reset so that a round with no changes passes null to posSaveRoundResult
        // instead of the previous round's counts.
        advises = null;

        computeConsensusDegree();
        // Uses the postClusters from the previous call to generateClusters, made in
        // preFirstSaveRoundResults or in the previous consensus round. New clusters are produced
        // only after the changes.
        computeTrapezoidalCollective();

        // Changes are made only below the consensus threshold mu. Below delta, whole clusters are
        // advised; otherwise single experts are. round advances only in rounds where changes were
        // made, so it counts change rounds.
        if(cr < mu){
            if(cr < delta)
                groupAdviceGeneration();
            else
                individualAdviceGeneration();

            computePreferencesWithoutCollective();
            postClusters = generateClusters(alternatives, experts, preferencesWithoutCollective, 1);

            round = round + 1;
        }
    }

    /**
     * Compute the collective preference in trapezoidal form
     * */
    private void computeTrapezoidalCollective() {
        collective = new TrapezoidalFunction[numberOfAlternatives][numberOfAlternatives];

        for(int l = 0; l < numberOfAlternatives; l++)
            for(int k = 0; k < numberOfAlternatives; k++){
                if(l != k){
                    collective[l][k] = new TrapezoidalFunction(new double[]{0, 0, 0, 0});

                    for(ClusterHLPR cluster: postClusters)
                        collective[l][k] = collective[l][k].addition(cluster.getCentroid()[l][k]);

                    // The off-diagonal collective is the mean of the cluster centroids. For
                    // example, two centroids give the sum divided by 2. There must be at least one
                    // cluster, since the diagonal reads postClusters.get(0).
                    collective[l][k] = collective[l][k].divisionScalar(postClusters.size());
                }else{
                    LabelSet labels = postClusters.get(0).getDomain().getLabelSet();
                    // The diagonal is not averaged. It takes the semantic of the label at
                    // (cardinality+1)/2 of the first cluster's label set, for example 4 for 7
                    // labels.
                    collective[l][k] = labels.getLabel((labels.getCardinality()+1)/2).getSemantic();
                }
            }
    }

    /**
     * Compute a group advice generation because the consensus degree is lower than the minimum consensus threshold
     * */
    private void groupAdviceGeneration() {
        computeProximityMatrices();
        computeGroupChanges();
    }

    /**
     * Compute a individual advice generation because the consensus degree is not lower than the minimum consensus threshold
     * */
    private void individualAdviceGeneration() {
        computeProximityMatrices();
        computeIndividualChanges();
    }

    /**
     * Compute the proximity between the centroid of each cluster and the collective preference
     * */
    private void computeProximityMatrices() {
        proximityMatrices = new ArrayList<>();

        for(int i = 0; i < postClusters.size(); i++){
            Float[][] proximityMatrix = new Float[numberOfAlternatives][numberOfAlternatives];

            for(int l = 0; l < numberOfAlternatives; l++)
                for(int k = 0; k < numberOfAlternatives; k++)
                    proximityMatrix[l][k] = computeSimilarity(postClusters.get(i).getCentroid()[l][k], collective[l][k]);

            proximityMatrices.add(proximityMatrix);
        }
    }

    /**
     * Identify and make the assessment changes that the clusters must carry out and count the advises given
     * at group level.
     * */
    private void computeGroupChanges() {
        Map<Integer, List<Pair<Integer, Integer>>> groupsToChange = identifyChangesToDoByGroup();
        EChangeType[][][] changesDirection = computeGroupChangesDirection(groupsToChange);
        makeChanges(changesDirection);
        computeNumberOfAdvises(changesDirection);
    }

    /**
     * Identify what clusters and what pairs of alternatives must change
     * */
    private Map<Integer, List<Pair<Integer, Integer>>> identifyChangesToDoByGroup() {
        Map<Integer, List<Pair<Integer, Integer>>> changes = new HashMap<>();
        List<Integer> alternativesToChange = identifyAlternativesToChange();
        Float[][] overallProximityMatrix = computeOverallProximityValues();

        for(ClusterHLPR cluster: postClusters)
            for(int alt: alternativesToChange)
                for(int j = 0; j < numberOfAlternatives; j++)
                    if(j > alt)
                        if(proximityMatrices.get(cluster.getId())[alt][j] < overallProximityMatrix[alt][j]){
                            Pair<Integer, Integer> pair = new Pair<>(alt, j);
                            if(changes.get(cluster.getId()) == null){
                                List<Pair<Integer, Integer>> pairsAlternatives = new LinkedList<>();
                                pairsAlternatives.add(pair);
                                changes.put(cluster.getId(), pairsAlternatives);
                            }else
                                changes.get(cluster.getId()).add(pair);
                        }

        return changes;
    }

    /**
     * Compute the alternatives whose consensus degree is lower than the consensus threshold
     * */
    private List<Integer> identifyAlternativesToChange() {
        List<Integer> alternativesToChange = new LinkedList<>();
        for(int l = 0; l < numberOfAlternatives; l++){
            if(consensusAlternatives[l] < mu)
                alternativesToChange.add(l);
        }
        return alternativesToChange;
    }

    /**
     * Compute the overall proximity values giving, for each alternative in the collective
     * preference, an overall value
     * */
    private Float[][] computeOverallProximityValues() {
        Float[][] overallProximityMatrix = new Float[numberOfAlternatives][numberOfAlternatives];

        for(int l = 0; l < numberOfAlternatives; l++)
            for(int j = 0; j < numberOfAlternatives; j++){
                float acum = 0;
                for(int u = 0; u < postClusters.size(); u++)
                    acum += proximityMatrices.get(u)[l][j];
                // Mean proximity over clusters, used as the bar each cluster or expert is compared
                // against.
                overallProximityMatrix[l][j] = acum / postClusters.size();
            }

        return overallProximityMatrix;
    }

    /**
     * Compute for each expert whether each label in the change preference must increase, decrease or not change
     * */
    private EChangeType[][][] computeGroupChangesDirection(Map<Integer, List<Pair<Integer, Integer>>> groupsToChange) {
        EChangeType[][][] result = initializeChanges();

        for(Integer group: groupsToChange.keySet()){
            List<Pair<Integer, Integer>> pairAlternativesToChange = groupsToChange.get(group);
            for(Pair<Integer, Integer> pairAlternatives: pairAlternativesToChange){
                int a1 = pairAlternatives.getLeft();
                int a2 = pairAlternatives.getRight();
                // Compares the defuzzified centroid with the defuzzified collective. A centroid
                // below the collective by more than epsilon is raised, one above it by more is
                // lowered, and one within epsilon is left unchanged.
                Float difference = (float) (postClusters.get(group).getCentroid()[a1][a2].getSimpleDefuzzifiedValue() - collective[a1][a2].getSimpleDefuzzifiedValue());

                if(difference < -epsilon){
                    for(Integer exp: postClusters.get(group).getExperts()){
                        result[exp][a1][a2] = EChangeType.Increase;
                        // Counts one change per expert in the cluster. makeChanges relies on this
                        // count.
                        numberOfChanges++;
                    }
                }else if(difference > epsilon){
                    for(Integer exp: postClusters.get(group).getExperts()){
                        result[exp][a1][a2] = EChangeType.Decrease;
                        numberOfChanges++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Initialize the matrix that represents the changes to make
     * */
    private EChangeType[][][] initializeChanges() {
        EChangeType[][][] result = new EChangeType[numberOfExperts][numberOfAlternatives][numberOfAlternatives];

        for(int i = 0; i < numberOfExperts; i++)
            for(int l = 0; l < numberOfAlternatives; l++)
                for(int k = 0; k < numberOfAlternatives; k++)
                    result[i][l][k] = EChangeType.NotChange;

        // Resets the counter so each round counts only its own changes.
        numberOfChanges = 0;

        return result;
    }

    /**
     * Make the changes needed for each expert in the auxiliar preferences.
     * */
    private void makeChanges(EChangeType[][][] changes) {
        // getNChanges yields one value per cell marked Increase or Decrease, and they are used up
        // in expert, row, column order. numberOfChanges must equal the number of marked cells, or
        // the index runs past or falls short of the array. A zero entry leaves that cell
        // unchanged.
        double[] changesToMake = getNChanges(numberOfChanges);

        int currentChange = 0;

        for(int i = 0; i < numberOfExperts; i++){
            for (int l = 0; l < numberOfAlternatives; l++)
                for (int k = 0; k < numberOfAlternatives; k++) {
                    if (l != k) {
                        EChangeType change = changes[i][l][k];
                        if (change != EChangeType.NotChange) {
                            float ch = (float) changesToMake[currentChange++];
                            if (ch != 0) {
                                HesitantLinguisticValuation value = (HesitantLinguisticValuation) preferencesAux[i].getValue(l, k);

                                if (change == EChangeType.Increase)
                                    value = increaseCase(i, l, k);
                                else if (change == EChangeType.Decrease)
                                    value = decreaseCase(i, l, k);

                                ((HLPR) preferencesAux[i]).setValueSymmetrically(l, k, value);
                            }
                        }
                    }
                }
        }
    }

    /**
     * Count the advises given to each expert
     * */
    private void computeNumberOfAdvises(EChangeType[][][] changesDirection) {
        // Counts the marked cells per expert. This uses the direction matrix, so cells whose drawn
        // change was zero still count as advice.
        advises = new int[numberOfExperts];

        for(int i = 0; i < numberOfExperts; i++){
            advises[i] = 0;
            for(int l = 0; l < numberOfAlternatives; l++)
                for(int k = 0; k < numberOfAlternatives; k++)
                    if(changesDirection[i][l][k] != EChangeType.NotChange)
                        advises[i] = advises[i]+1;
        }
    }

    /**
     * Identify and make the assessment changes (or preference changes) that the experts must commit and count the
     * advises given at individual level
     * */
    private void computeIndividualChanges() {
        Map<Integer, List<Pair<Integer, Integer>>> changesToDo = identifyChangesToDoByIndividual();
        EChangeType[][][] changesDirection = computeIndividualChangesDirection(changesToDo);
        makeChanges(changesDirection);
        computeNumberOfAdvises(changesDirection);
    }

    /**
     * Identify what experts in what pair of alternatives must change
     * */
    private Map<Integer, List<Pair<Integer, Integer>>> identifyChangesToDoByIndividual() {
        List<Integer> alternativesToChange = identifyAlternativesToChange();
        Float[][] overallProximityMatrix = computeOverallProximityValues();
        Map<Integer, List<Pair<Integer, Integer>>> expertsToChange = new HashMap<>();

        for(ClusterHLPR cluster: postClusters)
            for(Integer exp: cluster.getExperts())
                for(int alt: alternativesToChange)
                    for(int j = 0; j < numberOfAlternatives; j++){
                        // The individual path marks only the lower triangle (alt > j), unlike the
                        // group path, and uses <= so that ties with the average proximity are also
                        // marked.
                        if(alt > j){
                            Float similarity = computeSimilarity(collective[alt][j], trapezoidalPreferences.get(exp)[alt][j]);
                            if(similarity <= overallProximityMatrix[alt][j]){
                                if(expertsToChange.get(exp) == null){
                                    List<Pair<Integer, Integer>> pairAlternativesToChangeByExpert = new LinkedList<>();
                                    pairAlternativesToChangeByExpert.add(new Pair<>(alt, j));
                                    expertsToChange.put(exp, pairAlternativesToChangeByExpert);
                                }else
                                    expertsToChange.get(exp).add(new Pair<>(alt, j));
                            }
                        }
                    }

        return expertsToChange;
    }

    /**
     * Compute for each expert if each label in the change preference must increase, decrease or not change
     * */
    private EChangeType[][][] computeIndividualChangesDirection(Map<Integer, List<Pair<Integer, Integer>>> expertsToChange) {
        EChangeType[][][] result = initializeIndividualChanges();

        for(Integer i: expertsToChange.keySet()){
            List<Pair<Integer, Integer>> pairAlternativesToChange = expertsToChange.get(i);
            for(int l = 0; l < numberOfAlternatives; l++)
                for(int k = 0; k < numberOfAlternatives; k++)
                    if(l != k){
                        Pair<Integer, Integer> pairAlternatives = new Pair<>(l, k);
                        // contains finds a pair only if Pair compares by value, because a new Pair
                        // is built for every cell.
                        if(pairAlternativesToChange.contains(pairAlternatives)){
                            Float difference = (float) (
                                    trapezoidalPreferences.get(i)[l][k].getSimpleDefuzzifiedValue() - collective[l][k].getSimpleDefuzzifiedValue());
                            if(difference < -epsilon){
                                result[i][l][k] = EChangeType.Increase;
                                numberOfChanges++;
                            }else if(difference > epsilon){
                                result[i][l][k] = EChangeType.Decrease;
                                numberOfChanges++;
                            }else if(-epsilon <= difference && difference <= epsilon)
                                result[i][l][k] = EChangeType.NotChange;
                        }
                    }
        }

        return result;
    }

    /**
     * Initialize the matrix that represents the changes to committed
     * */
    private EChangeType[][][] initializeIndividualChanges() {
        EChangeType[][][] result = new EChangeType[numberOfExperts][numberOfAlternatives][numberOfAlternatives];

        for(int i = 0; i < numberOfExperts; i++)
            for(int l = 0; l < numberOfAlternatives; l++)
                for(int k = 0; k < numberOfAlternatives; k++)
                    result[i][l][k] = EChangeType.NotChange;

        numberOfChanges = 0;

        return result;
    }

    /**
     * Increase the value of an increase case depending on the configuration of the changes
     * */
    private HesitantLinguisticValuation increaseCase(int i, int l, int k) {
        HesitantLinguisticValuation hlv = (HesitantLinguisticValuation) preferencesAux[i].getValue(l, k);
        FuzzySet fuzzySet = hlv.getDomain();

        // A single label moves up by CHANGE_DEGREE only if it stays at or below the top
        // position. With 7 labels (0..6), position 3 goes to 6, and position 4 is left unchanged.
        if(hlv.isPrimary()){
            int posLabel = fuzzySet.getLabelSet().getPos(hlv.getLabel());

            if(posLabel + CHANGE_DEGREE <= fuzzySet.getLabelSet().getCardinality()-1)
                hlv.setLabel(posLabel + CHANGE_DEGREE);

        }else if(hlv.isUnary()){
            int posTerm = fuzzySet.getLabelSet().getPos(hlv.getTerm());
            int cardinality = fuzzySet.getLabelSet().getCardinality();

            // The unary term moves only if it stays at or below the top position.
            if(posTerm + CHANGE_DEGREE <= cardinality-1){
                // AtMost or LowerThan moved above (cardinality+1)/2 becomes a single label. For
                // example, with 7 labels, term 2 moves to 5, which is above 4. Otherwise the same
                // relation is kept on the shifted term.
                if((hlv.getUnaryRelation().equals(EUnaryRelationType.AtMost) ||
                        hlv.getUnaryRelation().equals(EUnaryRelationType.LowerThan)) &&
                        (posTerm + CHANGE_DEGREE > (cardinality+1)/2))
                    hlv.setLabel(posTerm + CHANGE_DEGREE);
                else if(posTerm + CHANGE_DEGREE == cardinality-1 && hlv.getUnaryRelation().equals(EUnaryRelationType.GreaterThan))
                    hlv.setLabel(cardinality-1);
                else
                    hlv.setUnaryRelation(hlv.getUnaryRelation(), posTerm + CHANGE_DEGREE);
            }

        }else{
            int posTerm1 = fuzzySet.getLabelSet().getPos(hlv.getLowerTerm());
            int posTerm2 = fuzzySet.getLabelSet().getPos(hlv.getUpperTerm());

            // The lower bound rises by CHANGE_DEGREE. It collapses to the upper label if the two
            // meet, narrows if it stays below, and leaves the value unchanged if it would pass the
            // upper bound. For example, [1,4] becomes label 4, [1,5] becomes [4,5], and [2,4] is
            // unchanged.
            if(posTerm1 + CHANGE_DEGREE == posTerm2)
                hlv.setLabel(posTerm2);
            else if(posTerm1 + CHANGE_DEGREE < posTerm2)
                hlv.setBinaryRelation(posTerm1 + CHANGE_DEGREE, posTerm2);
        }

        return hlv;
    }

    /**
     * Decrease the value of a decrease case depending on the configuration of the changes
     * */
    private HesitantLinguisticValuation decreaseCase(int i, int l, int k) {
        HesitantLinguisticValuation hlv = (HesitantLinguisticValuation) preferencesAux[i].getValue(l, k);
        FuzzySet fuzzySet = hlv.getDomain();

        if(hlv.isPrimary()){
            int posLabel = fuzzySet.getLabelSet().getPos(hlv.getLabel());

            // A single label moves down only if it stays at or above position 0. For example, 3
            // goes to 0 and 2 is unchanged.
            if(posLabel - CHANGE_DEGREE >= 0)
                hlv.setLabel(posLabel - CHANGE_DEGREE);

        }else if(hlv.isUnary()){
            int posTerm = fuzzySet.getLabelSet().getPos(hlv.getTerm());
            int cardinality = fuzzySet.getLabelSet().getCardinality();

            // The unary term moves down only if it stays at or above position 0.
            if(posTerm - CHANGE_DEGREE >= 0){
                // AtLeast or GreaterThan moved below (cardinality+1)/2 - 1 becomes a single label.
                // For example, with 7 labels term 5 moves to 2, which is below 3. LowerThan
                // reaching 0 becomes label 0.
                if((hlv.getUnaryRelation().equals(EUnaryRelationType.AtLeast) ||
                        hlv.getUnaryRelation().equals(EUnaryRelationType.GreaterThan)) &&
                        (posTerm - CHANGE_DEGREE < (cardinality+1)/2 - 1))
                    hlv.setLabel(posTerm - CHANGE_DEGREE);
                else if(posTerm - CHANGE_DEGREE == 0 && hlv.getUnaryRelation().equals(EUnaryRelationType.LowerThan))
                    hlv.setLabel(0);
                else
                    hlv.setUnaryRelation(hlv.getUnaryRelation(), posTerm - CHANGE_DEGREE);
            }

        }else{
            int posTerm1 = fuzzySet.getLabelSet().getPos(hlv.getLowerTerm());
            int posTerm2 = fuzzySet.getLabelSet().getPos(hlv.getUpperTerm());

            // The upper bound drops by CHANGE_DEGREE. It collapses to the lower label if the two
            // meet, narrows if it stays above, and leaves the value unchanged otherwise. For
            // example, [2,5] becomes label 2, [1,5] becomes [1,2], and [3,5] is unchanged.
            if(posTerm2 - CHANGE_DEGREE == posTerm1)
                hlv.setLabel(posTerm1);
            else if(posTerm2 - CHANGE_DEGREE >= posTerm1)
                hlv.setBinaryRelation(posTerm1, posTerm2 - CHANGE_DEGREE);
        }

        return hlv;
    }

    /**
     * Store the preferences, the consensus degree and the number of advises obtained after the current round.
     * */
    protected void posSaveRoundResults() {
        // Recomputes consensus after the changes, so the saved degree and the cr checked by
        // mustBeCarriedOutAnotherRound reflect the modified preferences.
        computeConsensusDegree();
        posSaveRoundResult(preferencesAux, obtainVisualizeValues(), cr, advises, preferencesAux[preferencesAux.length - 1]);
    }

    /**
     * Indicates whether it is necessary to perform another round.
     *
     * @return true if this consensus model must continue with the execution to reach a consensus or
     * false otherwise.
     */
    protected boolean mustBeCarriedOutAnotherRound() {
        // Stops once consensus reaches mu or h_max change rounds have been made.
        if(cr < mu && round < h_max)
            return true;
        return false;
    }

    /**
     * Method to visualize the preferences expressed by the experts with the collective preference.
     * */
    protected Float[][][] obtainVisualizeValues() {
        // Rebuilds the group preference from the current experts, so the last of the
        // numberOfExperts+1 rows is always up to date.
        Structure[] auxPreferences = clonePreferencesUnion(preferencesAux, preferencesAux[0].groupPreferences(numberOfExperts,
                numberOfAlternatives, numberOfCriteria, Arrays.copyOfRange(preferencesAux, 0, preferencesAux.length-1)));
        Float[][][] preferencesGroupVisualization = new Float[numberOfExperts+1][numberOfAlternatives][numberOfAlternatives];

        for(int i = 0; i < numberOfExperts+1; i++)
            preferencesGroupVisualization[i] = auxPreferences[i].obtainVisualizeValues();

        return preferencesGroupVisualization;
    }

    /**
     * Stores the prefereces expressed by the experts with the collective preference, the consensus degree obtained and
     * the number of rounds achieved.
     * */
    protected void saveExecutionResults() {
        configuration.setValue("preferences", preferencesAux);
        // round counts only the rounds in which changes were made.
        result.put(EResultElements.number_of_rounds_required, round);
        result.put(EResultElements.consensus_degree_achieved, cr);
    }
}
