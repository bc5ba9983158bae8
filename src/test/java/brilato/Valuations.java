/*
 * Renders a valuation back into the text form that parse accepts, so tests can compare valuations
 * as strings. The primary check comes before the unary one, and the remaining case is a range.
 */
package brilato;

import brilato.domain.fuzzyset.labelset.LabelSet;
import brilato.hlpr.valuation.HesitantLinguisticValuation;

/**
 * Test helper: writes a valuation the way Labella2019Example.parse reads it
 * */
public class Valuations {

    /**
     * Write a valuation as "s2", "<=s2", "<s2", ">=s2", ">s2" or "s1-s3"
     * */
    public static String describe(HesitantLinguisticValuation value) {
        LabelSet labels = value.getDomain().getLabelSet();
        if(value.isPrimary())
            return "s" + labels.getPos(value.getLabel());
        if(value.isUnary()){
            // The index comes from the relation's ordinal, so this order must follow the enum:
            // AtMost, LowerThan, AtLeast, GreaterThan.
            String[] symbols = {"<=", "<", ">=", ">"};
            return symbols[value.getUnaryRelation().ordinal()] + "s" + labels.getPos(value.getTerm());
        }
        return "s" + labels.getPos(value.getLowerTerm()) + "-s" + labels.getPos(value.getUpperTerm());
    }
}
