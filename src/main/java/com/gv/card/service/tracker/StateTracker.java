package com.gv.card.service.tracker;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The card service's state: one value per key, the owner of each owned key and the units each
 * observer watches. There is one per card service, and each observer gets its own handler from
 * createHandler. Everything runs on the caller's thread, so an observer may set from inside
 * updated() or requested().
 */
public class StateTracker {

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Handler> owners = new HashMap<>();
    private final Map<String, String> ownerUnits = new HashMap<>();
    private final Map<String, StateHandler.PushStrategyType> pushStrategies = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public StateHandler createHandler(StateObserver observer) {
        Handler handler = new Handler(observer);
        handlers.add(handler);
        return handler;
    }

    // Current values of the unit's keys that hold one
    private StateChangeEvent currentState(UnitOfWork unit) {
        RuntimeMessage state = new RuntimeMessage();
        for (String key : unit.getKeys()) {
            if (values.containsKey(key)) {
                state.addParameter(key, values.get(key));
            }
        }
        return new StateChangeEvent(unit.getId(), state);
    }

    private class Handler implements StateHandler {

        private final StateObserver observer;
        private final List<UnitOfWork> interests = new ArrayList<>();

        Handler(StateObserver observer) {
            this.observer = observer;
        }

        @Override
        public void requestOwnership(Set<UnitOfWork> units, PushStrategyType pushStrategy) {
            for (UnitOfWork unit : units) {
                for (String key : unit.getKeys()) {
                    owners.put(key, this);
                    ownerUnits.put(key, unit.getId());
                    pushStrategies.put(key, pushStrategy);
                }
            }
        }

        @Override
        public void addInterests(Set<UnitOfWork> units) {
            for (UnitOfWork unit : units) {
                interests.add(unit);
                // A unit that already holds a value hears it at once
                if (unit.getKeys().stream().anyMatch(values::containsKey)) {
                    observer.updated(currentState(unit));
                }
            }
        }

        /**
         * Keys owned by another observer are not stored: they go to that owner's requested(),
         * grouped by its units. Other keys are stored, and every unit that watches a changed key,
         * or a FORCE_SET key, hears its current values.
         */
        @Override
        public void set(RuntimeMessage message) {
            Map<Handler, Map<String, RuntimeMessage>> requests = new LinkedHashMap<>();
            Set<String> pushed = new HashSet<>();
            message.getAllParameters().forEach((key, value) -> {
                Handler owner = owners.get(key);
                if (owner != null && owner != this) {
                    requests.computeIfAbsent(owner, o -> new LinkedHashMap<>())
                            .computeIfAbsent(ownerUnits.get(key), id -> new RuntimeMessage()).addParameter(key, value);
                } else if (!Objects.equals(values.put(key, value), value) || pushStrategies.get(key) == PushStrategyType.FORCE_SET) {
                    pushed.add(key);
                }
            });
            for (Handler handler : new ArrayList<>(handlers)) {
                for (UnitOfWork unit : new ArrayList<>(handler.interests)) {
                    if (!Collections.disjoint(unit.getKeys(), pushed)) {
                        handler.observer.updated(currentState(unit));
                    }
                }
            }
            requests.forEach((owner, units) -> units.forEach((id, state) -> owner.observer.requested(new StateChangeEvent(id, state))));
        }

        @Override
        public Object get(String key) {
            return values.get(key);
        }
    }
}
