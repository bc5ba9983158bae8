/*
 * Abstract preference structure of one expert over the alternatives. A cell is addressed by row
 * and column, and its valuations are taken over one shared domain. groupPreferences folds the
 * experts' structures into a collective one, and obtainVisualizeValues turns a structure into
 * numbers for display. Subclasses decide what a cell holds, which is why getValue returns Object.
 */
package brilato.structure;

import brilato.domain.fuzzyset.FuzzySet;

/**
 * Preference structure of an expert
 * */
public abstract class Structure implements Cloneable {

    /**
     * Obtain the domain of the valuations
     * */
    public abstract FuzzySet getDomain();

    /**
     * Obtain the valuation of a row over a column
     * */
    public abstract Object getValue(int row, int column);

    /**
     * Build the group's structure from the structures of the experts
     * */
    public abstract Structure groupPreferences(int numberOfExperts, int numberOfAlternatives, int numberOfCriteria, Structure[] preferences);

    /**
     * Obtain the values to visualize the structure
     * */
    public abstract Float[][] obtainVisualizeValues();

    /**
     * Copy the structure
     * */
    @Override
    public Structure clone() throws CloneNotSupportedException {
        // This is a shallow field copy; subclasses that hold mutable cells must copy them
        // themselves.
        return (Structure) super.clone();
    }
}
