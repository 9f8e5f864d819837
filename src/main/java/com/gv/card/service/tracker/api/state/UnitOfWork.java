package com.gv.card.service.tracker.api.state;

import java.util.Collection;

/**
 * Keys that are owned or watched together. Events about them carry the unit's id.
 */
public class UnitOfWork {

    private final String id;
    private final Collection<String> keys;

    public UnitOfWork(String id, Collection<String> keys) {
        this.id = id;
        this.keys = keys;
    }

    public String getId() {
        return id;
    }

    public Collection<String> getKeys() {
        return keys;
    }
}
