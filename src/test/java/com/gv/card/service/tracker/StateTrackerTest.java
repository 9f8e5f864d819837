/*
 * Exercises StateTracker directly with Recorder observers that log each callback as a string,
 * checking how owned keys are routed and when unchanged values are pushed. The expected strings
 * depend on RuntimeMessage keeping insertion order, so a map prints as "{a=1, b=2}".
 */
package com.gv.card.service.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StateTrackerTest {

    private final StateTracker tracker = new StateTracker();

    // Records each event as "updated|requested id {values}"
    private static class Recorder implements StateObserver {
        final List<String> events = new ArrayList<>();

        @Override
        public void updated(StateChangeEvent event) {
            events.add("updated " + event.getId() + " " + event.getState().getAllParameters());
        }

        @Override
        public void requested(StateChangeEvent event) {
            events.add("requested " + event.getId() + " " + event.getState().getAllParameters());
        }
    }

    private static RuntimeMessage message(String key, Object value) {
        RuntimeMessage message = new RuntimeMessage();
        message.addParameter(key, value);
        return message;
    }

    private static UnitOfWork unit(String id, String... keys) {
        return new UnitOfWork(id, Arrays.asList(keys));
    }

    @Test
    public void ownedKeyGoesToItsOwnerUnstored() {
        Recorder owner = new Recorder();
        // One unit owns both keys, so a set of both arrives as a single requested event carrying
        // that unit's id.
        tracker.createHandler(owner).requestOwnership(Collections.singleton(unit("owned", "a", "b")), StateHandler.PushStrategyType.FORCE_SET);
        StateHandler other = tracker.createHandler(new Recorder());

        RuntimeMessage request = message("a", "1");
        request.addParameter("b", "2");
        other.set(request);

        assertEquals(Collections.singletonList("requested owned {a=1, b=2}"), owner.events);
        // Owned keys set by another handler are never stored, so get returns null.
        assertNull(other.get("a"));
    }

    @Test
    public void unchangedValueIsPushedOnlyWhenForced() {
        Recorder watcher = new Recorder();
        StateHandler setter = tracker.createHandler(watcher);
        // The setter owns f itself, so its own sets of f are stored, and FORCE_SET applies to
        // them.
        setter.requestOwnership(Collections.singleton(unit("forced", "f")), StateHandler.PushStrategyType.FORCE_SET);
        setter.set(message("plain", "x"));
        setter.set(message("f", "y"));
        // plain and f already hold values, so this call sends the first event at once. "none" has
        // no value and is left out of it.
        setter.addInterests(Collections.singleton(unit("watched", "plain", "f", "none")));

        setter.set(message("plain", "x"));
        // Re-setting plain to "x" pushes nothing, but re-setting f to "y" is forced. That gives
        // exactly one more event, and it carries both current values.
        setter.set(message("f", "y"));

        assertEquals(Arrays.asList("updated watched {plain=x, f=y}", "updated watched {plain=x, f=y}"), watcher.events);
    }
}
