/*
 * Checks GlobalPresetsFeature from the card's side, through a handler on the tracker that
 * startCard builds. Each test reads the choice and status infos the feature publishes, sets name,
 * current-preset and select keys as the card would, and reads back what ends up stored. JUnit
 * creates a new instance for each test method, so every test starts from a fresh tracker whose
 * current preset is "User 1".
 */
package com.gv.card.service.features.globalpresets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gv.card.service.CardPresetsApp;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsConstants;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.miranda.icontrol.service.MTChoiceInfo;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatusInfo;

import java.util.Arrays;

import org.junit.Test;

/**
 * GlobalPresetsFeature on the real tracker, started as CardPresetsApp starts it (2 factory
 * presets, 4 user presets, prefix "User", probe path 1), seen by the card's own code.
 */
public class GlobalPresetsFeatureTest {

    /**
     * The card's handler is created after startCard and never adds interests, so it only sets and
     * reads stored values; CARD's callbacks do nothing.
     */
    private final StateHandler card = CardPresetsApp.startCard().createHandler(CardPresetsApp.CARD);

    /**
     * Sends one key as a one-parameter message. If another handler owns the key, the tracker does
     * not store it but passes it to that owner's requested().
     */
    private void set(Key key, String value) {
        RuntimeMessage message = new RuntimeMessage();
        message.addParameter(key.name(), value);
        card.set(message);
    }

    /**
     * A key with no value makes get return null, and the cast then fails with a
     * NullPointerException on getValue.
     */
    private MTChoiceInfo choices(String infoKey) {
        return (MTChoiceInfo) ((MTParameter) card.get(infoKey)).getValue();
    }

    /**
     * Friendly labels are what a renamed preset shows, such as "User 2 (Studio)", while each
     * choice's plain label stays "User 2".
     */
    private String[] friendlyLabels(String infoKey) {
        return Arrays.stream(choices(infoKey).choices).map(choice -> choice.getFriendlyLabel()).toArray(String[]::new);
    }

    /**
     * The status array is built in startCard with factory presets first, so index 2 is "User 1"
     * and index 3 is "User 2".
     */
    private String statusMessage(int index) {
        return ((MTStatusInfo) ((MTParameter) card.get(CardPresetsApp.CURRENT_PRESET.info())).getValue()).status[index].getFriendlyMessage();
    }

    @Test
    public void initPublishesFactoryThenUserPresetsAndSelectsTheFirstUserPreset() {
        MTChoiceInfo info = choices(GlobalPresetsConstants.USER_PRESET_SELECT.info());
        assertEquals("Card Preset Select", info.name);
        assertArrayEquals(new String[] { "Factory Default", "Factory Bypass", "User 1", "User 2", "User 3", "User 4" },
                Arrays.stream(info.choices).map(choice -> choice.label).toArray());
        assertEquals("User 1", card.get(GlobalPresetsConstants.USER_PRESET_SELECT.name()));
    }

    @Test
    public void initPublishesTheProbeSelectWithUserPresetsOnly() {
        MTChoiceInfo info = choices(CardPresetsApp.PROBE_SELECT.info());
        assertEquals("Save Probe 1 To", info.name);
        assertArrayEquals(new String[] { "User 1", "User 2", "User 3", "User 4" }, friendlyLabels(CardPresetsApp.PROBE_SELECT.info()));
        assertEquals("User 1", card.get(CardPresetsApp.PROBE_SELECT.name()));
    }

    @Test
    public void userPresetNameRenamesThePresetUnlessEmptyOrDefault() {
        set(CardPresetsApp.USER_PRESET_NAME_KEYS[1], "Studio");
        // Index 3 of the card select is "User 2" after the two factory presets. The probe list
        // holds only user presets, so there it is index 1.
        assertEquals("User 2 (Studio)", friendlyLabels(GlobalPresetsConstants.USER_PRESET_SELECT.info())[3]);
        assertEquals("User 2 (Studio)", friendlyLabels(CardPresetsApp.PROBE_SELECT.info())[1]);
        assertEquals("Studio", statusMessage(3));

        // Both an empty name and "user 2" must bring the default label back, so a name that
        // differs from the default only in case also counts as the default.
        for (String name : new String[] { "", "user 2" }) {
            set(CardPresetsApp.USER_PRESET_NAME_KEYS[1], name);
            assertEquals("User 2", friendlyLabels(GlobalPresetsConstants.USER_PRESET_SELECT.info())[3]);
            assertEquals("User 2", friendlyLabels(CardPresetsApp.PROBE_SELECT.info())[1]);
        }
    }

    @Test
    public void userPresetNameRenamesThePresetWithoutACurrentPresetKey() {
        StateTracker tracker = new StateTracker();
        // No current preset key and no factory list are given here, and the card's handler is
        // created only after init.
        new GlobalPresetsFeature(tracker::createHandler, CardPresetsApp.USER_PRESETS_NUMBER, null, "User", "User", CardPresetsApp.USER_PRESET_NAME_KEYS).init();
        StateHandler card = tracker.createHandler(CardPresetsApp.CARD);
        RuntimeMessage message = new RuntimeMessage();
        message.addParameter(CardPresetsApp.USER_PRESET_NAME_KEYS[0].name(), "Live");
        card.set(message);
        MTChoiceInfo info = (MTChoiceInfo) ((MTParameter) card.get(GlobalPresetsConstants.USER_PRESET_SELECT.info())).getValue();
        // With no factory presets set, the first choice is user preset 1.
        assertEquals("User 1 (Live)", info.choices[0].getFriendlyLabel());
    }

    @Test
    public void alarmHoldsTheCurrentUserPresetNameOrTheFactoryPreset() {
        set(CardPresetsApp.USER_PRESET_NAME_KEYS[1], "Studio");
        set(CardPresetsApp.CURRENT_PRESET, "User 2");
        assertEquals("Studio", card.get(CardPresetsApp.CURRENT_PRESET_ALARM.name()));

        set(CardPresetsApp.CURRENT_PRESET, "Factory Bypass");
        assertEquals("Factory Bypass", card.get(CardPresetsApp.CURRENT_PRESET_ALARM.name()));
    }

    /**
     * The selects are set from the card's handler. The stored values read back afterwards show
     * that the feature's answer reached the tracker.
     */
    @Test
    public void anotherObserversSelectionIsAnsweredAndStored() {
        set(GlobalPresetsConstants.USER_PRESET_SELECT, "User 3");
        set(CardPresetsApp.PROBE_SELECT, "User 4");
        assertEquals("User 3", card.get(GlobalPresetsConstants.USER_PRESET_SELECT.name()));
        assertEquals("User 4", card.get(CardPresetsApp.PROBE_SELECT.name()));
    }
}
