/*
 * Lays out a titled group holding the shared preset combo and the Save, Load and Edit Label
 * buttons. All behaviour comes from PresetsBaseUI; this class only creates and places the
 * components.
 */
package com.gv.card.service.features.globalpresets.ui;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsConstants;
import com.miranda.icontrol.beans.MTBeanConstants;
import com.miranda.icontrol.beans.MTComboBox;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.panel.MTGenericPanelInterface;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CardPresetsUI extends PresetsBaseUI {

    private static final long serialVersionUID = 1L;

    private String title;

    public CardPresetsUI(MTGenericPanelInterface owner, String title, int numberOfConfigurablePresets, List<Key> presetNameKeys, Key currentPresetKey) {
        super(owner, numberOfConfigurablePresets, presetNameKeys, currentPresetKey);
        this.title = title;
        // This runs after title is set, because initComponents calls initUI, which passes title to
        // the group pane.
        super.initComponents();
    }

    
    @Override
    protected void initUI() {
        setLayout(new MTGridLayout(1, 1));

        JPanel presetsGroup = MTGenericPanel.createGroupPane(this, title, 7, 40, 0, 0, 1, 1);
        
        // The owner supplies this combo for USER_PRESET_SELECT, the key PresetsBaseUI reads for
        // load and save. Its incoming values trigger enableSaveButton, which uses this combo, so
        // it must exist before initComponents installs the listener.
        comboSelectPreset = (MTComboBox) owner.insertItem(presetsGroup, GlobalPresetsConstants.USER_PRESET_SELECT.name(), GlobalPresetsConstants.USER_PRESET_SELECT.info(), 1, 2, 1, 28, 7);
        comboSelectPreset.setUseInset(false);
        comboSelectPreset.setFramed(false);
        comboSelectPreset.setSendString(true);
        comboSelectPreset.setCellsForComponents(11, 17);

        // Each button goes into an inherited field. The base actionPerformed matches these fields
        // by identity, and enableSaveButton toggles btnSavePreset.
        btnSavePreset = new JButton("Save...");
        btnSavePreset.setFont(MTBeanConstants.fnt10);
        btnSavePreset.addActionListener(this);
        presetsGroup.add(btnSavePreset, new MTGridLayoutConstraint(3, 13, 1, 6));

        btnLoadPreset = new JButton("Load...");
        btnLoadPreset.setFont(MTBeanConstants.fnt10);
        btnLoadPreset.addActionListener(this);
        presetsGroup.add(btnLoadPreset, new MTGridLayoutConstraint(3, 24, 1, 6));

        btnEditPreset = new JButton("Edit Presets Label...");
        btnEditPreset.setFont(MTBeanConstants.fnt10);
        btnEditPreset.addActionListener(this);
        presetsGroup.add(btnEditPreset, new MTGridLayoutConstraint(5, 13, 1, 17));
    }
}
