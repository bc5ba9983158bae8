package brilato.domain.fuzzyset.label;

import brilato.domain.fuzzyset.function.types.TrapezoidalFunction;

/**
 * Linguistic label: a name and its semantic
 * */
public class Label {

    /** Name of the label */
    private final String name;

    /** Semantic of the label (a triangular label has b = c) */
    private final TrapezoidalFunction semantic;

    /**
     * Build a label from its name and semantic
     * */
    public Label(String name, TrapezoidalFunction semantic) {
        this.name = name;
        this.semantic = semantic;
    }

    /**
     * Obtain the semantic of the label
     * */
    public TrapezoidalFunction getSemantic() {
        return semantic;
    }
}
