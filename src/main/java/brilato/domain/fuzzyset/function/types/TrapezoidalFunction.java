/*
 * Trapezoid stored as its four limits, copied in and out so no caller can change an instance after
 * it is built. Distance, addition, scaling and defuzzification each work limit by limit and return
 * new instances.
 */
package brilato.domain.fuzzyset.function.types;

/**
 * Trapezoidal membership function with limits a <= b <= c <= d
 * */
public class TrapezoidalFunction {

    /** Limits a, b, c and d of the function */
    private final double[] limits;

    /**
     * Build a trapezoidal function from its four limits
     * */
    public TrapezoidalFunction(double[] limits) {
        // The constructor does not check the order or number of limits. The other methods loop
        // over this instance's length, so the other function must have at least as many limits.
        this.limits = limits.clone();
    }

    /**
     * Obtain a copy of the four limits
     * */
    public double[] getLimits() {
        return limits.clone();
    }

    /**
     * Normalized Minkowski distance of order p between the limits of both functions
     * */
    public double distance(TrapezoidalFunction other, double p) {
        double sum = 0;
        for(int i = 0; i < limits.length; i++)
            sum += Math.pow(Math.abs(limits[i] - other.limits[i]), p);
        // Example with p = 1: [0, 0.5, 0.5, 1] against [0, 0.25, 0.25, 0.5] gives (0 + 0.25 + 0.25
        // + 0.5) / 4 = 0.25.
        return Math.pow(sum / limits.length, 1 / p);
    }

    /**
     * Add both functions limit by limit
     * */
    public TrapezoidalFunction addition(TrapezoidalFunction other) {
        double[] sum = new double[limits.length];
        for(int i = 0; i < limits.length; i++)
            sum[i] = limits[i] + other.limits[i];
        return new TrapezoidalFunction(sum);
    }

    /**
     * Divide every limit by a scalar
     * */
    public TrapezoidalFunction divisionScalar(double scalar) {
        double[] quotient = new double[limits.length];
        for(int i = 0; i < limits.length; i++)
            quotient[i] = limits[i] / scalar;
        return new TrapezoidalFunction(quotient);
    }

    /**
     * Defuzzify the function as the mean of its limits
     * */
    public double getSimpleDefuzzifiedValue() {
        double sum = 0;
        for(double limit: limits)
            sum += limit;
        // Example: s3 of seven labels, [1/3, 1/2, 1/2, 2/3], gives 0.5.
        return sum / limits.length;
    }
}
