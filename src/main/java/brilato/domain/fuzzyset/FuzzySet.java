/*
 * Wraps the single label set from which valuations, envelopes and centroids take their label
 * positions and semantics. The set is held by reference, so labels added to it later are seen
 * here.
 */
package brilato.domain.fuzzyset;

import brilato.domain.fuzzyset.labelset.LabelSet;

/**
 * Fuzzy linguistic domain over one label set
 * */
public class FuzzySet {

    /** Labels of the domain */
    private final LabelSet labelSet;

    /**
     * Build the domain over a label set
     * */
    public FuzzySet(LabelSet labelSet) {
        this.labelSet = labelSet;
    }

    /**
     * Obtain the label set of the domain
     * */
    public LabelSet getLabelSet() {
        return labelSet;
    }
}
