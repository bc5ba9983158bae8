/*
 * Groups experts by fuzzy c-means over their preference relations, each turned into a matrix of
 * trapezoidal envelopes. Starting centroids are either one relation per alternative favouring it
 * or the centroids of earlier clusters. The loop alternates recomputing centroids from memberships
 * and memberships from centroids, until memberships move by at most TOLERANCE or MAX_ITERATIONS
 * passes end. Each expert then goes to the cluster of its highest membership, and clusters left
 * empty are dropped.
 */
package brilato.consensusmodel.clustering;

import brilato.consensusmodel.ConsensusEngine;
import brilato.consensusmodel.cluster.ClusterHLPR;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;
import brilato.domain.fuzzyset.labelset.LabelSet;
import brilato.hlpr.HLPR;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuzzy c-means clustering of the experts on the fuzzy envelopes of their hesitant linguistic preference relations
 * */
public class FuzzyCMeansHLPR {

    /** Largest move of a membership that ends the iterations */
    private static final double TOLERANCE = 1e-6;

    /** Maximum number of iterations */
    private static final int MAX_ITERATIONS = 100;

    /**
     * Cluster the experts starting from one cluster for each alternative, or from the previous clusters if any,
     * and put each expert in the cluster of its highest membership. Clusters left without experts are dropped.
     * */
    public static List<ClusterHLPR> doClusteringFuzzyCMeansClusterForEachAlternative(String[] alternatives, String[] experts,
            HLPR[] preferences, List<ClusterHLPR> previousClusters, float m) {
        // All relations must share this domain, taken from the first; an empty preferences array
        // throws here.
        FuzzySet domain = preferences[0].getDomain();
        int n = alternatives.length;

        // One envelope matrix per expert, diagonal included, in the order of preferences, so
        // envelope index i matches expert index i.
        List<TrapezoidalFunction[][]> envelopes = new ArrayList<>();
        for(HLPR hlpr: preferences){
            TrapezoidalFunction[][] envelope = new TrapezoidalFunction[n][n];
            for(int l = 0; l < n; l++)
                for(int k = 0; k < n; k++)
                    envelope[l][k] = ConsensusEngine.calculateFuzzyEnvelope(domain, hlpr.getValue(l, k));
            envelopes.add(envelope);
        }

        List<TrapezoidalFunction[][]> centroids = new ArrayList<>();
        // Without previous clusters there are n starting centroids, one per alternative. With
        // them, their count and centroids carry over, so the number of clusters never grows
        // between calls.
        if(previousClusters == null){
            for(int k = 0; k < n; k++)
                centroids.add(initialCentroid(domain.getLabelSet(), n, k));
        }else{
            for(ClusterHLPR cluster: previousClusters)
                centroids.add(cluster.getCentroid());
        }

        // Memberships are computed once before the loop so that the first centroid update has
        // weights to use.
        double[][] memberships = computeMemberships(envelopes, centroids, m);
        for(int iteration = 0; iteration < MAX_ITERATIONS; iteration++){
            centroids = computeCentroids(envelopes, memberships, centroids, m);
            double[][] previousMemberships = memberships;
            memberships = computeMemberships(envelopes, centroids, m);
            // Convergence is checked on memberships, not centroids. If the check never passes
            // within MAX_ITERATIONS, the last memberships are used as they are.
            if(maximumMove(previousMemberships, memberships) <= TOLERANCE)
                break;
        }

        List<ClusterHLPR> clusters = new ArrayList<>();
        for(int c = 0; c < centroids.size(); c++){
            List<Integer> members = new ArrayList<>();
            // Assumes experts has as many entries as preferences, since i indexes the rows of
            // memberships.
            for(int i = 0; i < experts.length; i++)
                if(highestMembership(memberships[i]) == c)
                    members.add(i);
            if(!members.isEmpty())
                clusters.add(new ClusterHLPR(clusters.size(), members, centroids.get(c), domain));
        }
        return clusters;
    }

    /**
     * Relation that prefers alternative k to every other: top label in row k, bottom label in column k and the
     * middle label elsewhere
     * */
    private static TrapezoidalFunction[][] initialCentroid(LabelSet labels, int n, int k) {
        TrapezoidalFunction[][] centroid = new TrapezoidalFunction[n][n];
        for(int l = 0; l < n; l++)
            for(int j = 0; j < n; j++)
                centroid[l][j] = labels.getLabel((labels.getCardinality() - 1) / 2).getSemantic();
        for(int j = 0; j < n; j++)
            if(j != k){
                centroid[k][j] = labels.getLabel(labels.getCardinality() - 1).getSemantic();
                centroid[j][k] = labels.getLabel(0).getSemantic();
            }
        return centroid;
    }

    /**
     * Mean over the cells of the distance between an expert and a centroid
     * */
    private static double distance(TrapezoidalFunction[][] envelope, TrapezoidalFunction[][] centroid) {
        double sum = 0;
        for(int l = 0; l < envelope.length; l++)
            for(int k = 0; k < envelope.length; k++)
                sum += envelope[l][k].distance(centroid[l][k], 1);
        // The centroid must be at least as large as the envelope. Dividing by n*n keeps the result
        // on the scale of a single cell.
        return sum / (envelope.length * envelope.length);
    }

    /**
     * Membership of each expert in each cluster. With m = 1, or at distance 0 from a centroid, an expert belongs
     * wholly to its nearest centroid, the lowest index on a tie.
     * */
    private static double[][] computeMemberships(List<TrapezoidalFunction[][]> envelopes, List<TrapezoidalFunction[][]> centroids, float m) {
        double[][] memberships = new double[envelopes.size()][centroids.size()];
        for(int i = 0; i < envelopes.size(); i++){
            double[] distances = new double[centroids.size()];
            int nearest = 0;
            for(int c = 0; c < centroids.size(); c++){
                distances[c] = distance(envelopes.get(i), centroids.get(c));
                // Strict less-than keeps the lowest index on a tie.
                if(distances[c] < distances[nearest])
                    nearest = c;
            }

            // The zero check on the nearest distance also guards the general formula: if the
            // nearest is nonzero, every distance is nonzero, so no division by zero occurs.
            if(m == 1 || distances[nearest] == 0)
                memberships[i][nearest] = 1;
            else
                for(int c = 0; c < centroids.size(); c++){
                    double sum = 0;
                    for(int j = 0; j < centroids.size(); j++)
                        sum += Math.pow(distances[c] / distances[j], 2 / (m - 1));
                    memberships[i][c] = 1 / sum;
                }
        }
        return memberships;
    }

    /**
     * Centroid of each cluster: the mean of the experts weighted by their membership to the power of m. A
     * centroid with no weight stays where it is.
     * */
    private static List<TrapezoidalFunction[][]> computeCentroids(List<TrapezoidalFunction[][]> envelopes, double[][] memberships,
            List<TrapezoidalFunction[][]> previousCentroids, float m) {
        int n = envelopes.get(0).length;
        List<TrapezoidalFunction[][]> centroids = new ArrayList<>();

        for(int c = 0; c < previousCentroids.size(); c++){
            double[][][] sum = new double[n][n][4];
            double totalWeight = 0;
            for(int i = 0; i < envelopes.size(); i++){
                // Raising the membership to m makes weak members weigh less. With m = 2,
                // memberships 0.9 and 0.1 weigh 0.81 and 0.01, so the centroid is (0.81*A +
                // 0.01*B) / 0.82.
                double weight = Math.pow(memberships[i][c], m);
                totalWeight += weight;
                for(int l = 0; l < n; l++)
                    for(int k = 0; k < n; k++){
                        double[] limits = envelopes.get(i)[l][k].getLimits();
                        for(int t = 0; t < limits.length; t++)
                            sum[l][k][t] += weight * limits[t];
                    }
            }

            // Keeping the previous centroid avoids dividing by zero when no expert has weight in
            // this cluster, as happens when m = 1 gives every expert to another cluster.
            if(totalWeight == 0){
                centroids.add(previousCentroids.get(c));
            }else{
                TrapezoidalFunction[][] centroid = new TrapezoidalFunction[n][n];
                for(int l = 0; l < n; l++)
                    for(int k = 0; k < n; k++)
                        centroid[l][k] = new TrapezoidalFunction(sum[l][k]).divisionScalar(totalWeight);
                centroids.add(centroid);
            }
        }
        return centroids;
    }

    /**
     * Largest difference between two membership matrices
     * */
    private static double maximumMove(double[][] previousMemberships, double[][] memberships) {
        double move = 0;
        for(int i = 0; i < memberships.length; i++)
            for(int c = 0; c < memberships[i].length; c++)
                move = Math.max(move, Math.abs(memberships[i][c] - previousMemberships[i][c]));
        return move;
    }

    /**
     * Position of the highest membership, the lowest on a tie
     * */
    private static int highestMembership(double[] memberships) {
        int highest = 0;
        for(int c = 1; c < memberships.length; c++)
            if(memberships[c] > memberships[highest])
                highest = c;
        return highest;
    }
}
