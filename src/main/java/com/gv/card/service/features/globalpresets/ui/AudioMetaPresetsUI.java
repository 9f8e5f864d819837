/*
 * Builds the preset panel for one audio metadata path. It holds a generator group with the shared
 * preset combo and Load and Save buttons, a probe group with its own combo and Save button, a
 * current preset label and an edit-labels button. PresetsBaseUI handles load, save and label
 * editing. This class adds the probe save: after the user confirms, it writes the probe select
 * parameter's value to the probe save parameter. The path index appears only in the two group
 * titles.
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
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AudioMetaPresetsUI extends PresetsBaseUI {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(AudioMetaPresetsUI.class);

    private static final String LOAD_TITLE = "Load";
    private static final String SAVE_TITLE = "Save";
    
    private static final String GENERATOR_PRESETS_TITLE = "Generator %d Presets";
    private static final String SAVE_PROBE_TITLE = "Save Probe %d To";
    	
    private static final String EDIT_PRESETS_TITLE = "Edit Presets Labels...";

    private int pathIndex;

    private MTComboBox comboSelectProbe;
    private JButton btnSaveProbePreset;
    /**
     * Keys supplied by the caller: the select key backs comboSelectProbe, and its current proxy
     * value is what saveProbePreset writes to the save key.
     */
    private Key probePresetSelectKey;
    private Key probePresetSaveKey;

    public AudioMetaPresetsUI(MTGenericPanelInterface owner, int pathIndex, int numberOfConfigurablePresets, List<Key> presetNameKeys, Key currentPresetKey,
            Key probePresetSelectKey, Key probePresetSaveKey) {
        super(owner, numberOfConfigurablePresets, presetNameKeys, currentPresetKey);
        this.pathIndex = pathIndex;
        this.probePresetSelectKey = probePresetSelectKey;
        this.probePresetSaveKey = probePresetSaveKey;
        // This runs only after the fields above are set, because initComponents calls initUI,
        // which reads pathIndex and both probe keys; called from the base constructor, it would
        // see them unset.
        super.initComponents();
    }

    
    @Override
    protected void initUI() {
        setLayout(new MTGridLayout(13, 6));

        // Current user preset
        MTLabelStatus currentPresetLabel = (MTLabelStatus) owner.insertItem(this, currentPresetKey.name(), currentPresetKey.info(), 1, 1, 1, 4, 16);
        currentPresetLabel.setCellsForComponents(1, 1);
        currentPresetLabel.setHPosition(0);

        // Configurable user presets
        JPanel generatorGroup = MTGenericPanel.createGroupPane(this, String.format(GENERATOR_PRESETS_TITLE, pathIndex), 1, 7, 3, 1, 2, 4);

        // The owner supplies this combo for the shared USER_PRESET_SELECT key, whose value
        // PresetsBaseUI reads for load and save and watches to enable or disable Save.
        comboSelectPreset = (MTComboBox) owner.insertItem(generatorGroup, GlobalPresetsConstants.USER_PRESET_SELECT.name(), GlobalPresetsConstants.USER_PRESET_SELECT.info(), 0, 0, 1, 5, 7);
        comboSelectPreset.setUseInset(false);
        comboSelectPreset.setFramed(false);
        comboSelectPreset.setSendString(true);
        comboSelectPreset.setCellsForComponents(0, 1);

        Insets insets = new Insets(0, 0, 0, 0);

        btnLoadPreset = new JButton(LOAD_TITLE);
        btnLoadPreset.setFont(MTBeanConstants.fnt10);
        btnLoadPreset.setMargin(insets);
        btnLoadPreset.addActionListener(this);
        generatorGroup.add(btnLoadPreset, new MTGridLayoutConstraint(0, 5, 1, 1));

        btnSavePreset = new JButton(SAVE_TITLE);
        btnSavePreset.setFont(MTBeanConstants.fnt10);
        btnSavePreset.setMargin(insets);
        btnSavePreset.addActionListener(this);
        generatorGroup.add(btnSavePreset, new MTGridLayoutConstraint(0, 6, 1, 1));

        // Probe presets
        JPanel pnlProbingPreset = MTGenericPanel.createGroupPane(this, String.format(SAVE_PROBE_TITLE, pathIndex), 1, 7, 5, 1, 2, 4);

        // The probe combo uses the caller's key, not USER_PRESET_SELECT, so its selection affects
        // neither the Save button state nor the general load and save.
        comboSelectProbe = (MTComboBox) owner.insertItem(pnlProbingPreset, probePresetSelectKey.name(), probePresetSelectKey.info(), 0, 0, 1, 5, 7);
        comboSelectProbe.setFramed(false);
        comboSelectProbe.setUseInset(false);
        comboSelectProbe.setSendString(true);
        comboSelectProbe.setCellsForComponents(0, 1);

        btnSaveProbePreset = new JButton(SAVE_TITLE);
        btnSaveProbePreset.setMargin(insets);
        btnSaveProbePreset.setFont(MTBeanConstants.fnt10);
        pnlProbingPreset.add(btnSaveProbePreset, new MTGridLayoutConstraint(0, 5, 1, 1));
        btnSaveProbePreset.addActionListener(this);

        // Edit presets labels button
        btnEditPreset = new JButton(EDIT_PRESETS_TITLE);
        btnEditPreset.setFont(MTBeanConstants.fnt10);
        btnEditPreset.addActionListener(this);
        add(btnEditPreset, new MTGridLayoutConstraint(8, 2, 1, 2));

    }

    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The base dispatch runs first for load, save and edit; btnSaveProbePreset matches none of
        // those branches, so only this check handles it.
        super.actionPerformed(e);
        if (e.getSource() == btnSaveProbePreset) {
            saveProbePreset();
        }
    }

    // Saves the probe into the selected configurable preset after confirmation
    private void saveProbePreset() {
        // Returns without sending anything unless the user picks OK, whose code equals
        // JOptionPane.YES_OPTION; Cancel or closing the dialog gives another value.
        if (JOptionPane.showConfirmDialog(this, buildProbeSaveMessage(getProbePresetLabel()), "Load User Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            // Sends the probe select parameter's current string as the save value; if that
            // parameter is missing, an empty string is sent. Proxy failures are only logged.
            owner.getProxy().setParameter(probePresetSaveKey.name(), "SET", getSelectedUserValueFromProxy(probePresetSelectKey.name()));
        } catch (Exception e) {
            log.error("[saveProbePreset]", e);
        }
    }

    private String getProbePresetLabel() {
        try {
            // The probe combo's integer value indexes the configurable presets only. With two
            // factory presets, value 1 gives getConfigurablePresetList().get(1), which is
            // allPresetsList entry 3. Any failure, such as an out-of-range index, is logged and
            // the name is empty.
            int userIndex = comboSelectProbe.getIntValue();
            return getConfigurablePresetList().get(userIndex);
        } catch (Exception e) {
            log.error("[getProbePresetLabel]", e);
            return "";
        }
    }

    
    @Override
    protected String buildLoadMessage(String user) {
        return "<html><font size=3>Are you sure you want to load metadata preset " + user + " settings?</font></html>";
    }
    
    
    @Override
    protected String buildSaveMessage(String user) {
        return "<html><font size=3>Are you sure you want to save current metadata configuration in preset " + user + " settings?</font></html>";
    }

    private String buildProbeSaveMessage(String user) {
        return "<html><font size=3>Are you sure you want to save current metadata probe in preset " + user + " settings?</font></html>";
    }
}
