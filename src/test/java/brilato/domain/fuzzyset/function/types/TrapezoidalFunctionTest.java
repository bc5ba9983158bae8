/*
 * Checks the distance between trapezoidal functions for orders 1 and 2, and that a function is at
 * distance zero from itself.
 */
package brilato.domain.fuzzyset.function.types;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Tests of the trapezoidal membership function
 * */
class TrapezoidalFunctionTest {

    /**
     * The distance is the normalized Minkowski distance of the four limits
     * */
    @Test
    void distanceIsTheNormalizedMinkowskiDistanceOfTheLimits() {
        TrapezoidalFunction first = new TrapezoidalFunction(new double[]{0, 0, 0, 0});
        TrapezoidalFunction second = new TrapezoidalFunction(new double[]{0.4, 0.4, 0, 0});

        // The order 1 distance is (0.4 + 0.4 + 0 + 0) / 4 = 0.2.
        assertEquals(0.2, first.distance(second, 1), 1e-9);
        // The order 2 distance is the square root of (0.16 + 0.16) / 4, which is 0.08 under the
        // root.
        assertEquals(Math.sqrt(0.08), first.distance(second, 2), 1e-9);
        assertEquals(0, second.distance(second, 1), 1e-9);
    }
}
