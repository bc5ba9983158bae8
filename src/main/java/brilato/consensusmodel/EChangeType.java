/*
 * Three directions for a valuation change, with NotChange for a valuation left as it is.
 */
package brilato.consensusmodel;

/**
 * Direction in which a valuation must change
 * */
public enum EChangeType {
    Increase, Decrease, NotChange
}
