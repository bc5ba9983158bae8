/*
 * Name-to-object map that carries the inputs of a run. Values come back as Object, and callers
 * cast them to the type they stored.
 */
package brilato.consensusmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values that configure a run of a consensus model
 * */
public class Configuration {

    /** Values by name */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Obtain the value stored under a name
     * */
    public Object getValue(String name) {
        // A name never set yields null, and setting a name again replaces its value.
        return values.get(name);
    }

    /**
     * Store a value under a name
     * */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}
