/*
 * Square matrix of Float consensus values indexed by a pair of alternatives. setValue fills it and
 * getValue reads it back, and every cell starts null until set.
 */
package brilato.cm;

/**
 * Consensus matrix over the pairs of alternatives
 * */
public class CM {

    /** Consensus value of each pair of alternatives */
    private final Float[][] values;

    /**
     * Build the consensus matrix of n alternatives
     * */
    public CM(int numberOfAlternatives) {
        values = new Float[numberOfAlternatives][numberOfAlternatives];
    }

    /**
     * Store the consensus value of a pair of alternatives
     * */
    public void setValue(int l, int k, Float value) {
        values[l][k] = value;
    }

    /**
     * Obtain the consensus value of a pair of alternatives
     * */
    public Float getValue(int l, int k) {
        // An unset cell returns null, which throws when it is unboxed into a float sum.
        return values[l][k];
    }
}
