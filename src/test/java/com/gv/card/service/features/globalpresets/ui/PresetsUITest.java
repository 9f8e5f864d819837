/*
 * Drives the three presets panels as a user would, on the Swing event thread, while a card-side
 * handler on the same tracker sets values and reads what the panels sent. Dialogs are modal, so
 * they are opened with invokeLater and polled from the test thread. Needs a display.
 */
package com.gv.card.service.features.globalpresets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.gv.card.service.CardPresetsApp;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsConstants;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.miranda.icontrol.beans.MTComboBox;
import com.miranda.icontrol.beans.MTLabelStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The three panels as CardPresetsApp joins them to the card, used as a user would: picks,
 * clicks and answers to the dialogs. Needs a display.
 */
public class PresetsUITest {

    private StateHandler card;
    private CardPresetsUI cardPanel;
    private UpmixPresetsUI upmixPanel;
    private AudioMetaPresetsUI audioPanel;

    @Before
    public void start() throws Exception {
        // invokeAndWait builds everything on the event thread and returns only when all four
        // fields are set.
        onEdt(() -> {
            StateTracker tracker = CardPresetsApp.startCard();
            card = tracker.createHandler(CardPresetsApp.CARD);
            // createHostPanel adds only the tabbed pane, so it is component 0, and its tabs follow
            // the order of the panels array.
            JTabbedPane tabs = (JTabbedPane) CardPresetsApp.createHostPanel(tracker).getComponent(0);
            cardPanel = (CardPresetsUI) tabs.getComponentAt(0);
            upmixPanel = (UpmixPresetsUI) tabs.getComponentAt(1);
            audioPanel = (AudioMetaPresetsUI) tabs.getComponentAt(2);
        });
    }

    private static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Depth-first over nested containers, in component order, so get(0) is the first match in
     * layout order.
     */
    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    // The card's own code sets a value
    private void set(Key key, String value) throws Exception {
        RuntimeMessage message = new RuntimeMessage();
        message.addParameter(key.name(), value);
        // The set runs on the event thread because it calls the proxy observer's updated(), which
        // pushes the values into Swing components.
        onEdt(() -> card.set(message));
    }

    // Clicks a button and waits for the modal dialog it opens
    private static JDialog open(JButton button) throws Exception {
        // invokeLater is needed because doClick blocks inside the modal dialog's show;
        // invokeAndWait would hang the test thread. The loop polls every 50 ms, up to 100 times,
        // which is about 5 seconds.
        SwingUtilities.invokeLater(button::doClick);
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    // Clicks the dialog's button and waits until the click's work is done
    private static void answer(JDialog dialog, String buttonText) throws Exception {
        // findFirst().get() throws NoSuchElementException if no button has that text.
        onEdt(() -> find(dialog, JButton.class).stream().filter(button -> buttonText.equals(button.getText())).findFirst().get().doClick());
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        // Two empty round trips to the event thread let events posted after the dialog closed, and
        // events those post in turn, run before the test asserts.
        onEdt(() -> { });
        onEdt(() -> { });
    }

    @Test
    public void cardPanelSelectsLoadsAndSavesThroughTheFeature() throws Exception {
        // Index 3 is "User 2" after the two factory presets; the combo's listener sends the pick
        // through the proxy.
        onEdt(() -> cardPanel.comboSelectPreset.setSelectedIndex(3));
        assertEquals("User 2", card.get(GlobalPresetsConstants.USER_PRESET_SELECT.name()));

        answer(open(cardPanel.btnLoadPreset), "Cancel");
        // Cancel sends nothing, so the load key still holds no value.
        assertNull(card.get(GlobalPresetsConstants.PRESET_LOAD.name()));
        answer(open(cardPanel.btnLoadPreset), "OK");
        assertEquals("User 2", card.get(GlobalPresetsConstants.PRESET_LOAD.name()));
        answer(open(cardPanel.btnSavePreset), "OK");
        assertEquals("User 2", card.get(GlobalPresetsConstants.PRESET_SAVE.name()));

        // Index 0 is "Factory Default", for which the test expects saving to be disabled.
        onEdt(() -> cardPanel.comboSelectPreset.setSelectedIndex(0));
        assertFalse(cardPanel.btnSavePreset.isEnabled());
    }

    @Test
    public void upmixReadoutShowsTheCurrentPresetsNewName() throws Exception {
        set(CardPresetsApp.USER_PRESET_NAME_KEYS[0], "Studio");
        // The current preset is "User 1", so renaming it changes the upmix readout.
        assertEquals("Studio", find(upmixPanel, MTLabelStatus.class).get(0).getText());
    }

    @Test
    public void probeSaveSendsTheProbeSelection() throws Exception {
        // The probe combo is the audio panel's combo other than its preset select. It lists only
        // user presets, so index 2 is "User 3".
        MTComboBox probeSelect = find(audioPanel, MTComboBox.class).stream().filter(combo -> combo != audioPanel.comboSelectPreset).findFirst().get();
        onEdt(() -> probeSelect.setSelectedIndex(2));
        JButton probeSave = find(audioPanel, JButton.class).stream().filter(button -> "Save".equals(button.getText()) && button != audioPanel.btnSavePreset)
                .findFirst().get();
        answer(open(probeSave), "OK");
        assertEquals("User 3", card.get(CardPresetsApp.PROBE_SAVE.name()));
    }

    @Test
    public void editLabelsRenamesThePreset() throws Exception {
        set(CardPresetsApp.USER_PRESET_NAME_KEYS[0], "Live");
        JDialog dialog = open(cardPanel.btnEditPreset);
        List<JTextField> fields = find(dialog, JTextField.class);
        // The first text field is user preset 1's name, filled from the value set just before.
        assertEquals("Live", fields.get(0).getText());

        onEdt(() -> fields.get(1).setText("Studio"));
        answer(dialog, "OK");
        assertEquals("Studio", card.get(CardPresetsApp.USER_PRESET_NAME_KEYS[1].name()));
        // Index 3 is "User 2" in both panels' combos, now shown with its new name.
        assertEquals("User 2 (Studio)", cardPanel.comboSelectPreset.getItemAt(3));
        assertEquals("User 2 (Studio)", upmixPanel.comboSelectPreset.getItemAt(3));
    }
}
