package com.gv.card.service.commons.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters by key, in the order they were added.
 */
public class RuntimeMessage {

    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public void addParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public Map<String, Object> getAllParameters() {
        return parameters;
    }

    /**
     * Returns an empty string, never null, when the message lacks the key.
     */
    public String getStringParameter(String key) {
        Object value = parameters.get(key);
        return value == null ? "" : value.toString();
    }
}
