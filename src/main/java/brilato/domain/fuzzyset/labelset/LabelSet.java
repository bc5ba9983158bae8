/*
 * Keeps labels in insertion order, so a label's position is the order it was added in; valuations
 * and relations refer to labels by these positions.
 */
package brilato.domain.fuzzyset.labelset;

import brilato.domain.fuzzyset.label.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered set of linguistic labels
 * */
public class LabelSet {

    /** Labels in their order */
    private final List<Label> labels = new ArrayList<>();

    /**
     * Add a label after the last one
     * */
    public void addLabel(Label label) {
        labels.add(label);
    }

    /**
     * Obtain the label at a position
     * */
    public Label getLabel(int pos) {
        // A position outside 0 to cardinality-1 throws IndexOutOfBoundsException.
        return labels.get(pos);
    }

    /**
     * Obtain the position of a label
     * */
    public int getPos(Label label) {
        // Matches only the same instance and returns -1 for any other.
        return labels.indexOf(label);
    }

    /**
     * Obtain the number of labels
     * */
    public int getCardinality() {
        return labels.size();
    }
}
