/*
 * Keys of a round's EnumMap. preSaveRoundResult sets round and the _before keys;
 * posSaveRoundResult sets the _after keys, advises and collective.
 */
package brilato.consensusmodel.definition;

/**
 * Values stored in the record of a round
 * */
public enum ERoundResult {
    round, preferences_before, visualize_values_before, consensus_degree_before,
    preferences_after, visualize_values_after, consensus_degree_after, advises, collective, clusters
}
