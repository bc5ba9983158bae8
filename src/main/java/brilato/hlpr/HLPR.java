/*
 * Square matrix of hesitant valuations over the alternatives, kept reciprocal.
 * setValueSymmetrically writes a cell and its mirror around the middle label, and the constructor
 * fills the diagonal with the middle label. groupPreferences builds a collective relation of the
 * same shape from the experts' relations, obtainVisualizeValues reduces each cell to a number
 * through the fuzzy envelope, and clone deep-copies the valuations so snapshots stay independent.
 * Off-diagonal cells are null until set, and the envelope-based methods need every cell filled.
 */
package brilato.hlpr;

import brilato.consensusmodel.ConsensusEngine;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.hlpr.valuation.EUnaryRelationType;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;

/**
 * Hesitant linguistic preference relation: a matrix of hesitant linguistic valuations over the alternatives
 * */
public class HLPR extends Structure {

    /** Domain of the valuations */
    private final FuzzySet domain;

    /** Valuation of each alternative over each other */
    private HesitantLinguisticValuation[][] values;

    /**
     * Build a relation whose diagonal holds the middle label
     * */
    public HLPR(FuzzySet domain, int numberOfAlternatives) {
        this.domain = domain;
        values = new HesitantLinguisticValuation[numberOfAlternatives][numberOfAlternatives];
        for(int l = 0; l < numberOfAlternatives; l++){
            values[l][l] = new HesitantLinguisticValuation(domain);
            // Integer division picks the middle: with seven labels g = 6 and the diagonal is s3,
            // with six labels it is s2.
            values[l][l].setLabel((domain.getLabelSet().getCardinality() - 1) / 2);
        }
    }

    /**
     * Obtain the domain of the valuations
     * */
    @Override
    public FuzzySet getDomain() {
        return domain;
    }

    /**
     * Obtain the valuation of a row over a column
     * */
    @Override
    public HesitantLinguisticValuation getValue(int row, int column) {
        return values[row][column];
    }

    /**
     * Store a valuation at (l, k) and its reciprocal at (k, l)
     * */
    public void setValueSymmetrically(int l, int k, HesitantLinguisticValuation value) {
        // g is the highest position, so position p mirrors to g - p; with seven labels s2 becomes
        // s4.
        int g = domain.getLabelSet().getCardinality() - 1;
        int[] positions = value.getEnvelopePositions();
        HesitantLinguisticValuation reciprocal = new HesitantLinguisticValuation(domain);

        if(value.isPrimary())
            reciprocal.setLabel(g - positions[0]);
        else if(value.isUnary()){
            // Unary relations mirror their term rather than their envelope, and the relation flips
            // direction: with g = 6, at most s2 becomes at least s4.
            int term = domain.getLabelSet().getPos(value.getTerm());
            switch(value.getUnaryRelation()){
                case AtMost: reciprocal.setUnaryRelation(EUnaryRelationType.AtLeast, g - term); break;
                case LowerThan: reciprocal.setUnaryRelation(EUnaryRelationType.GreaterThan, g - term); break;
                case AtLeast: reciprocal.setUnaryRelation(EUnaryRelationType.AtMost, g - term); break;
                // Any other unary kind, such as GreaterThan, becomes LowerThan.
                default: reciprocal.setUnaryRelation(EUnaryRelationType.LowerThan, g - term);
            }
        }else
            reciprocal.setBinaryRelation(g - positions[1], g - positions[0]);

        // The given value is stored by reference, while the reciprocal is always a new valuation.
        values[l][k] = value;
        values[k][l] = reciprocal;
    }

    /**
     * Build the collective relation: above the diagonal, each cell spans from the rounded mean of the experts'
     * lowest label positions to the rounded mean of their highest
     * */
    @Override
    public Structure groupPreferences(int numberOfExperts, int numberOfAlternatives, int numberOfCriteria, Structure[] preferences) {
        // Only this relation's domain is used, and numberOfCriteria is not read. The first
        // numberOfExperts entries must be HLPRs with every cell above the diagonal set.
        HLPR group = new HLPR(domain, numberOfAlternatives);

        for(int l = 0; l < numberOfAlternatives - 1; l++)
            for(int k = l + 1; k < numberOfAlternatives; k++){
                float lower = 0, upper = 0;
                for(int i = 0; i < numberOfExperts; i++){
                    int[] positions = ((HLPR) preferences[i]).getValue(l, k).getEnvelopePositions();
                    lower += positions[0];
                    upper += positions[1];
                }
                int lowerPos = Math.round(lower / numberOfExperts);
                // Math.round on a float rounds halves up. Example with three experts: lower
                // positions 2, 3, 3 average 2.67 and round to 3, and upper positions 4, 4, 5
                // average 4.33 and round to 4, giving s3-s4; equal ends give a single label.
                int upperPos = Math.round(upper / numberOfExperts);

                HesitantLinguisticValuation value = new HesitantLinguisticValuation(domain);
                if(lowerPos == upperPos)
                    value.setLabel(lowerPos);
                else
                    value.setBinaryRelation(lowerPos, upperPos);
                // Going through setValueSymmetrically fills the cells below the diagonal with
                // reciprocals, while the diagonal keeps the constructor's middle label.
                group.setValueSymmetrically(l, k, value);
            }

        return group;
    }

    /**
     * Obtain the simple defuzzified value of the fuzzy envelope of each cell
     * */
    @Override
    public Float[][] obtainVisualizeValues() {
        Float[][] visualizeValues = new Float[values.length][values.length];
        for(int l = 0; l < values.length; l++)
            for(int k = 0; k < values.length; k++)
                visualizeValues[l][k] = (float) ConsensusEngine.calculateFuzzyEnvelope(domain, values[l][k]).getSimpleDefuzzifiedValue();
        return visualizeValues;
    }

    /**
     * Copy the relation and every valuation in it
     * */
    @Override
    public HLPR clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so the domain stays shared and the valuation
        // array is replaced next. Each valuation is cloned, so every cell must be set or this
        // throws.
        HLPR clone = (HLPR) super.clone();
        clone.values = new HesitantLinguisticValuation[values.length][values.length];
        for(int l = 0; l < values.length; l++)
            for(int k = 0; k < values.length; k++)
                clone.values[l][k] = values[l][k].clone();
        return clone;
    }
}
