package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.UnitOfWork;

import java.util.Set;

/**
 * One observer's access to the card's state.
 */
public interface StateHandler {

    enum PushStrategyType {
        // Every set is pushed, even of an unchanged value
        FORCE_SET
    }

    void requestOwnership(Set<UnitOfWork> units, PushStrategyType pushStrategy);

    void addInterests(Set<UnitOfWork> units);

    void set(RuntimeMessage message);

    Object get(String key);
}
