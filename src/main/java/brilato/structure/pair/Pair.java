/*
 * Immutable two-value holder whose equality and hash depend only on the values it holds, so a pair
 * can be used as a map key or a set member.
 */
package brilato.structure.pair;

import java.util.Objects;

/**
 * Pair of values compared by value
 * */
public class Pair<L, R> {

    /** Left value */
    private final L left;

    /** Right value */
    private final R right;

    /**
     * Build a pair
     * */
    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Obtain the left value
     * */
    public L getLeft() {
        return left;
    }

    /**
     * Obtain the right value
     * */
    public R getRight() {
        return right;
    }

    /**
     * Indicates whether both pairs hold equal values
     * */
    @Override
    public boolean equals(Object other) {
        // A pair is never equal to a non-pair. Because the generic types are erased, pairs of
        // different declared types holding equal values compare equal.
        if(!(other instanceof Pair))
            return false;
        Pair<?, ?> pair = (Pair<?, ?>) other;
        // Null values are allowed and equal each other.
        return Objects.equals(left, pair.left) && Objects.equals(right, pair.right);
    }

    /**
     * Hash code from both values
     * */
    @Override
    public int hashCode() {
        // Equal pairs always produce the same hash because both methods read the same two values.
        return Objects.hash(left, right);
    }
}
