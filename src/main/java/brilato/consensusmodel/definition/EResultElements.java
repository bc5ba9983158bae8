/*
 * Keys of the EnumMap that a run of ConsensusModel returns.
 */
package brilato.consensusmodel.definition;

/**
 * Elements of the result of a run of a consensus model
 * */
public enum EResultElements {
    initial_consensus_degree, maxround, consensus_threshold, consensus_model, number_of_rounds_required, consensus_degree_achieved
}
