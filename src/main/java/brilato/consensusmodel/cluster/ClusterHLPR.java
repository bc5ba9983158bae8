/*
 * Holder for one cluster produced by FuzzyCMeansHLPR: its position in the returned list, the
 * indices of its experts in the preferences array, a centroid of one trapezoid per cell and the
 * domain those trapezoids come from. Nothing is copied, so the list and the centroid array it
 * returns are the ones passed in. FuzzyCMeansHLPR reuses the centroid as a starting point when
 * previous clusters are given.
 */
package brilato.consensusmodel.cluster;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;

import java.util.List;

/**
 * Cluster of experts whose preferences are hesitant linguistic preference relations
 * */
public class ClusterHLPR {

    /** Position of the cluster in the list of clusters */
    private final int id;

    /** Indices of the experts in the cluster */
    private final List<Integer> experts;

    /** Centroid of the cluster, one trapezoidal function per cell */
    private final TrapezoidalFunction[][] centroid;

    /** Domain of the clustered preferences */
    private final FuzzySet domain;

    /**
     * Build a cluster
     * */
    public ClusterHLPR(int id, List<Integer> experts, TrapezoidalFunction[][] centroid, FuzzySet domain) {
        // Ids are given consecutively over the kept clusters, so an id need not match the index of
        // the cluster's starting centroid.
        this.id = id;
        this.experts = experts;
        this.centroid = centroid;
        this.domain = domain;
    }

    /**
     * Obtain the position of the cluster in the list of clusters
     * */
    public int getId() {
        return id;
    }

    /**
     * Obtain the indices of the experts in the cluster
     * */
    public List<Integer> getExperts() {
        return experts;
    }

    /**
     * Obtain the centroid of the cluster
     * */
    public TrapezoidalFunction[][] getCentroid() {
        return centroid;
    }

    /**
     * Obtain the domain of the clustered preferences
     * */
    public FuzzySet getDomain() {
        return domain;
    }
}
