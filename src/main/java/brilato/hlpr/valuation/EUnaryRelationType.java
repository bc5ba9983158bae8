/*
 * Lists the four one-sided relations; describe relies on this declaration order when indexing its
 * symbols.
 */
package brilato.hlpr.valuation;

/**
 * Unary relations of a hesitant linguistic valuation on a term
 * */
public enum EUnaryRelationType {
    AtMost, LowerThan, AtLeast, GreaterThan
}
