package com.gv.card.service;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyWorker;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.globalpresets.GlobalPresetsFeature;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsFilters;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsTokens;
import com.gv.card.service.features.globalpresets.ui.AudioMetaPresetsUI;
import com.gv.card.service.features.globalpresets.ui.CardPresetsUI;
import com.gv.card.service.features.globalpresets.ui.PresetsBaseUI;
import com.gv.card.service.features.globalpresets.ui.UpmixPresetsUI;
import com.gv.card.service.tracker.StateTracker;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.panel.MTPanelProxy;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatusInfo;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Starts the card presets: the card's state tracker with GlobalPresetsFeature on it, and a window
 * with the card, upmix and audio-metadata presets panels, whose host panel's proxy is joined to the
 * tracker.
 */
public class CardPresetsApp {

    public static final int USER_PRESETS_NUMBER = 4;
    public static final List<String> FACTORY_PRESETS = Arrays.asList("Factory Default", "Factory Bypass");
    public static final Key[] USER_PRESET_NAME_KEYS = new Key[USER_PRESETS_NUMBER];
    public static final Key CURRENT_PRESET = KeyWorker.filter(GlobalPresetsFilters.CARD_USER_PRESET, null).token(() -> "Current");
    public static final Key CURRENT_PRESET_ALARM = KeyWorker.filter(GlobalPresetsFilters.CARD_USER_PRESET, null).token(() -> "CurrentAlarm");
    public static final Key PROBE_SELECT = KeyWorker.filter(GlobalPresetsFilters.AUDIO_METADATA_PROBE_PRESET, 1).token(GlobalPresetsTokens.SELECT);
    public static final Key PROBE_SAVE = KeyWorker.filter(GlobalPresetsFilters.SIGNAL, 1).token(() -> "save_probe_preset");

    static {
        for (int i = 0; i < USER_PRESETS_NUMBER; i++) {
            USER_PRESET_NAME_KEYS[i] = KeyWorker.filter(GlobalPresetsFilters.CARD_USER_PRESET, i + 1).token(() -> "Name");
        }
    }

    // The card's own code, which here only holds its current preset
    public static final StateObserver CARD = new StateObserver() {
        @Override
        public void updated(StateChangeEvent event) {
        }

        @Override
        public void requested(StateChangeEvent event) {
        }
    };

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Card Presets");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(createHostPanel(startCard()));
            frame.pack();
            frame.setVisible(true);
        });
    }

    /**
     * The card service side: the tracker with the card's current preset, "User 1", and its status
     * entries, factory presets first, then GlobalPresetsFeature started on it.
     */
    public static StateTracker startCard() {
        StateTracker tracker = new StateTracker();
        List<String> presets = new ArrayList<>(FACTORY_PRESETS);
        for (int i = 1; i <= USER_PRESETS_NUMBER; i++) {
            presets.add("User " + i);
        }
        MTStatusInfo statusInfo = new MTStatusInfo();
        statusInfo.status = presets.stream().map(preset -> new MTStatusInfo.Status(preset, preset)).toArray(MTStatusInfo.Status[]::new);
        RuntimeMessage state = new RuntimeMessage();
        state.addParameter(CURRENT_PRESET.name(), "User 1");
        state.addParameter(CURRENT_PRESET.info(), new MTParameter(statusInfo, 0, true, 0));
        tracker.createHandler(CARD).set(state);

        GlobalPresetsFeature feature = new GlobalPresetsFeature(tracker::createHandler, USER_PRESETS_NUMBER, CURRENT_PRESET, "User", "User", USER_PRESET_NAME_KEYS);
        feature.setFactoryPresetsList(FACTORY_PRESETS);
        feature.setProbePresetSelectKey(PROBE_SELECT, 1);
        feature.init();
        feature.setCurrentPresetAlarmKey(CURRENT_PRESET_ALARM);
        return tracker;
    }

    /**
     * The client side: a host panel with the three presets panels in tabs, its proxy joined to the
     * tracker.
     */
    public static MTGenericPanel createHostPanel(StateTracker tracker) {
        MTGenericPanel host = new MTGenericPanel();
        List<Key> nameKeys = Arrays.asList(USER_PRESET_NAME_KEYS);
        PresetsBaseUI[] panels = {
                new CardPresetsUI(host, "Card Presets", USER_PRESETS_NUMBER, nameKeys, CURRENT_PRESET),
                new UpmixPresetsUI(host, "Upmix Presets", USER_PRESETS_NUMBER, nameKeys, CURRENT_PRESET),
                new AudioMetaPresetsUI(host, 1, USER_PRESETS_NUMBER, nameKeys, CURRENT_PRESET, PROBE_SELECT, PROBE_SAVE) };
        JTabbedPane tabs = new JTabbedPane();
        for (PresetsBaseUI panel : panels) {
            panel.setFactoryPresetsList(FACTORY_PRESETS);
            tabs.addTab(panel.getClass().getSimpleName(), panel);
        }
        host.setLayout(new BorderLayout());
        host.add(tabs);
        join(tracker, host.getProxy());
        return host;
    }

    /**
     * Joins the proxy to the tracker as one more observer: what the proxy sends is set through the
     * observer's handler, and each change of a key that the panels bind is pushed into the proxy,
     * the values already there once now.
     */
    private static void join(StateTracker tracker, MTPanelProxy proxy) {
        StateHandler handler = tracker.createHandler(new StateObserver() {
            @Override
            public void updated(StateChangeEvent event) {
                event.getState().getAllParameters().forEach((key, value) ->
                        proxy.push(key, value instanceof MTParameter ? (MTParameter) value : new MTParameter(value, 0, true, 0)));
            }

            @Override
            public void requested(StateChangeEvent event) {
            }
        });
        proxy.setCardSide((key, value) -> {
            RuntimeMessage message = new RuntimeMessage();
            message.addParameter(key, value);
            handler.set(message);
        });
        handler.addInterests(proxy.getBoundKeys().stream().map(key -> new UnitOfWork(key, Collections.singletonList(key))).collect(Collectors.toSet()));
    }
}
