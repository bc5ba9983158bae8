/*
 * Holds one of three forms over a domain's labels: a single label, a one-sided relation on a term,
 * or the closed range between two terms. The setters switch the form by resetting the primary flag
 * and the relation. The getters and getEnvelopePositions then read the same two positions
 * according to that form. Positions index the domain's label set, so they are only meaningful
 * against that domain.
 */
package brilato.hlpr.valuation;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.label.Label;

/**
 * Hesitant linguistic valuation: a single label, a unary relation on a term or the labels between two terms
 * */
public class HesitantLinguisticValuation implements Cloneable {

    /** Domain of the valuation */
    private final FuzzySet domain;

    /** Whether the valuation is a single label */
    private boolean primary;

    /** Unary relation, null unless the valuation is unary */
    private EUnaryRelationType unaryRelation;

    /** Position of the label, of the term or of the lower term */
    private int first;

    /** Position of the upper term */
    private int second;

    /**
     * Build a valuation on a domain
     * */
    public HesitantLinguisticValuation(FuzzySet domain) {
        this.domain = domain;
    }

    /**
     * Obtain the domain of the valuation
     * */
    public FuzzySet getDomain() {
        return domain;
    }

    /**
     * Indicates whether the valuation is a single label
     * */
    public boolean isPrimary() {
        return primary;
    }

    /**
     * Indicates whether the valuation is a unary relation
     * */
    public boolean isUnary() {
        // Unary is recognised only by a non-null relation, so setLabel and setBinaryRelation must
        // clear it.
        return unaryRelation != null;
    }

    /**
     * Obtain the single label
     * */
    public Label getLabel() {
        // The label, the unary term and the lower term all share the first position, so these
        // three getters return the same label whatever the form.
        return domain.getLabelSet().getLabel(first);
    }

    /**
     * Obtain the term of the unary relation
     * */
    public Label getTerm() {
        return domain.getLabelSet().getLabel(first);
    }

    /**
     * Obtain the lower term of the binary relation
     * */
    public Label getLowerTerm() {
        return domain.getLabelSet().getLabel(first);
    }

    /**
     * Obtain the upper term of the binary relation
     * */
    public Label getUpperTerm() {
        // The second position is only written by setBinaryRelation, so for other forms it still
        // holds whatever an earlier binary form left or zero.
        return domain.getLabelSet().getLabel(second);
    }

    /**
     * Obtain the unary relation
     * */
    public EUnaryRelationType getUnaryRelation() {
        return unaryRelation;
    }

    /**
     * Turn the valuation into the single label at a position
     * */
    public void setLabel(int pos) {
        // Clearing the relation keeps isUnary false after a unary form is replaced by a single
        // label.
        primary = true;
        unaryRelation = null;
        first = pos;
    }

    /**
     * Turn the valuation into a unary relation on the term at a position
     * */
    public void setUnaryRelation(EUnaryRelationType relation, int pos) {
        primary = false;
        unaryRelation = relation;
        first = pos;
    }

    /**
     * Turn the valuation into the labels between two positions
     * */
    public void setBinaryRelation(int lowerPos, int upperPos) {
        // The lower and upper positions are stored as given; nothing here orders them.
        primary = false;
        unaryRelation = null;
        first = lowerPos;
        second = upperPos;
    }

    /**
     * Obtain the positions of the lowest and the highest label that the valuation stands for
     * */
    public int[] getEnvelopePositions() {
        // The highest position is g. With seven labels g is 6, so AtLeast on s4 spans [4, 6] and
        // GreaterThan on s4 spans [5, 6].
        int g = domain.getLabelSet().getCardinality() - 1;
        // The primary check comes first because a single label also has a null relation and would
        // otherwise be read as the binary range.
        if(primary)
            return new int[]{first, first};
        if(unaryRelation == null)
            return new int[]{first, second};
        switch(unaryRelation){
            case AtMost: return new int[]{0, first};
            // Strict relations step one position past the term: LowerThan on s2 spans [0, 1].
            case LowerThan: return new int[]{0, first - 1};
            case AtLeast: return new int[]{first, g};
            // Only GreaterThan reaches the default branch.
            default: return new int[]{first + 1, g};
        }
    }

    /**
     * Copy the valuation
     * */
    @Override
    public HesitantLinguisticValuation clone() throws CloneNotSupportedException {
        // The field-by-field copy shares the domain and copies the form and both positions, so
        // later setter calls on the copy leave the original as it was.
        return (HesitantLinguisticValuation) super.clone();
    }
}
