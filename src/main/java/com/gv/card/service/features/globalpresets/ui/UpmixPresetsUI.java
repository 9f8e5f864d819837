/*
 * Lays out a titled group with the shared preset combo, Load, Save and Edit Labels buttons, and a
 * status label for the current preset key. Load, save and label editing are handled by
 * PresetsBaseUI.
 */
package com.gv.card.service.features.globalpresets.ui;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsConstants;
import com.miranda.icontrol.beans.MTBeanConstants;
import com.miranda.icontrol.beans.MTComboBox;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.beans.MTLabelStatus;
import com.miranda.icontrol.panel.MTGenericPanel;
import com.miranda.icontrol.panel.MTGenericPanelInterface;

import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UpmixPresetsUI extends PresetsBaseUI {

    private static final long serialVersionUID = 1L;

    private String title;

    public UpmixPresetsUI(MTGenericPanelInterface owner, String title, int numberOfConfigurablePresets, List<Key> presetNameKeys, Key currentPresetKey) {
        super(owner, numberOfConfigurablePresets, presetNameKeys, currentPresetKey);
        this.title = title;
        // initComponents comes last because initUI reads title and currentPresetKey, so both must
        // already be set.
        super.initComponents();
    }

    
    @Override
    protected void initUI() {
        setLayout(new MTGridLayout(1, 1));

        JPanel presetsGroup = MTGenericPanel.createGroupPane(this, title, 3, 24, 0, 0, 1, 1);

        // Bound to USER_PRESET_SELECT as in the other preset panels, so the base class reads this
        // combo's value for load and save and to decide whether Save stays enabled.
        comboSelectPreset = (MTComboBox) owner.insertItem(presetsGroup, GlobalPresetsConstants.USER_PRESET_SELECT.name(), GlobalPresetsConstants.USER_PRESET_SELECT.info(), 0, 0, 1, 24, 7);
        comboSelectPreset.setUseInset(false);
        comboSelectPreset.setFramed(false);
        comboSelectPreset.setSendString(true);
        comboSelectPreset.setCellsForComponents(4, 20);

        // Each button goes into an inherited field and registers this as its listener, so the base
        // actionPerformed can dispatch by identity.
        btnLoadPreset = new JButton("Load...");
        btnLoadPreset.setFont(MTBeanConstants.fnt10);
        btnLoadPreset.addActionListener(this);
        presetsGroup.add(btnLoadPreset, new MTGridLayoutConstraint(1, 4, 1, 10));

        btnSavePreset = new JButton("Save...");
        btnSavePreset.setFont(MTBeanConstants.fnt10);
        btnSavePreset.addActionListener(this);
        presetsGroup.add(btnSavePreset, new MTGridLayoutConstraint(1, 14, 1, 10));

        btnEditPreset = new JButton("Edit Labels...");
        btnEditPreset.setMargin(new Insets(1, 1, 1, 1));
        btnEditPreset.setFont(MTBeanConstants.fnt10);
        btnEditPreset.addActionListener(this);
        presetsGroup.add(btnEditPreset, new MTGridLayoutConstraint(2, 17, 1, 7));

        // Current user preset
        MTLabelStatus currentPresetLabel = (MTLabelStatus) owner.insertItem(presetsGroup, currentPresetKey.name(), currentPresetKey.info(), 2, 0, 1, 17, 16);
        currentPresetLabel.setCellsForComponents(4, 13);
        currentPresetLabel.setHPosition(0);
    }

}
