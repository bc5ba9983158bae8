/*
 * Checks how the hesitant linguistic preference relation stores reciprocal cells, that its clones
 * are independent, and how it aggregates experts into a group relation through rounded mean
 * bounds.
 */
package brilato.hlpr;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import org.junit.jupiter.api.Test;

import static brilato.Valuations.describe;
import static brilato.example.Labella2019Example.buildDomain;
import static brilato.example.Labella2019Example.buildHLPR;
import static brilato.example.Labella2019Example.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Tests of the hesitant linguistic preference relation
 * */
class HLPRTest {

    /** Domain of seven labels */
    private final FuzzySet domain = buildDomain(7);

    /**
     * Each form of valuation stores its reciprocal in the opposite cell
     * */
    @Test
    void setValueSymmetricallyStoresTheReciprocalOfEachForm() {
        // With seven labels, position p mirrors to 6 - p and one-sided relations flip direction.
        // For example, s1-s3 mirrors to s3-s5.
        String[][] reciprocals = {{"s1", "s5"}, {"<=s1", ">=s5"}, {"<s1", ">s5"}, {">=s2", "<=s4"}, {">s2", "<s4"}, {"s1-s3", "s3-s5"}};
        for(String[] pair: reciprocals){
            // With two alternatives the single given value fills (0, 1), and its reciprocal goes
            // to (1, 0).
            HLPR hlpr = buildHLPR(domain, 2, pair[0]);
            assertEquals(pair[0], describe(hlpr.getValue(0, 1)));
            assertEquals(pair[1], describe(hlpr.getValue(1, 0)), pair[0]);
        }
    }

    /**
     * Changes to a clone leave its original as it was
     * */
    @Test
    void cloneSharesNoValuationWithItsOriginal() throws CloneNotSupportedException {
        // The values fill (0, 1), (0, 2) and (1, 2) in that order. The reciprocal of s1-s2 at (1,
        // 2) appears at (2, 1) as s4-s5.
        HLPR original = buildHLPR(domain, 3, "s5", ">s4", "s1-s2");
        HLPR clone = original.clone();

        // These three changes cover a valuation changed in place, a reciprocal cell changed in
        // place and a cell replaced through the symmetric setter.
        clone.getValue(0, 1).setLabel(0);
        clone.getValue(2, 1).setBinaryRelation(2, 3);
        clone.setValueSymmetrically(0, 2, parse(domain, "s0"));

        assertEquals("s5", describe(original.getValue(0, 1)));
        assertEquals("s4-s5", describe(original.getValue(2, 1)));
        assertEquals(">s4", describe(original.getValue(0, 2)));
        assertEquals("s0", describe(clone.getValue(0, 1)));
    }

    /**
     * The group preference spans the rounded means of the experts' lowest and highest labels
     * */
    @Test
    void groupPreferencesSpansTheRoundedMeansOfTheExpertsBounds() {
        // Each expert's cell is reduced to its lowest and highest positions before averaging. For
        // (0, 1) these are [1, 3] and [4, 6].
        Structure[] experts = {buildHLPR(domain, 3, "s1-s3", "s2", "<s2"), buildHLPR(domain, 3, ">=s4", "s3", "s0")};

        HLPR group = (HLPR) experts[0].groupPreferences(2, 3, 1, experts);

        // (1 + 4) / 2 and (3 + 6) / 2 round up to s3 and s5; the cell's reciprocal follows.
        assertEquals("s3-s5", describe(group.getValue(0, 1)));
        assertEquals("s1-s3", describe(group.getValue(1, 0)));
        // Both bounds meet at s3: a single label.
        assertEquals("s3", describe(group.getValue(0, 2)));
        // Lowest positions 0 and 0, highest 1 and 0.
        assertEquals("s0-s1", describe(group.getValue(1, 2)));
        // The diagonal holds the middle label s3.
        assertEquals("s3", describe(group.getValue(1, 1)));
    }
}
