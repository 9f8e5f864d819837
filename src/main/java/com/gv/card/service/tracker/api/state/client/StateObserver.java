package com.gv.card.service.tracker.api.state.client;

import com.gv.card.service.tracker.api.state.StateChangeEvent;

public interface StateObserver {

    /**
     * Keys of a watched unit of work were stored.
     */
    void updated(StateChangeEvent event);

    /**
     * Another observer asked to set keys of an owned unit of work.
     */
    void requested(StateChangeEvent event);
}
