/*
 * Holds a trapezoidal semantic by reference. Label does not override equals, so LabelSet.getPos
 * finds a label only by identity.
 */
package brilato.domain.fuzzyset.label;

import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;

/**
 * Linguistic label, known by its position in the label set and its semantic
 * */
public class Label {

    /** Semantic of the label (a triangular label has b = c) */
    private final TrapezoidalFunction semantic;

    /**
     * Build a label from its semantic
     * */
    public Label(TrapezoidalFunction semantic) {
        this.semantic = semantic;
    }

    /**
     * Obtain the semantic of the label
     * */
    public TrapezoidalFunction getSemantic() {
        return semantic;
    }
}
