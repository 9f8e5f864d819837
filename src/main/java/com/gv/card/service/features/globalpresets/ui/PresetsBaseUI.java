/*
 * Gives every preset panel its shared behaviour. Subclasses build the preset combo and the Load,
 * Save and Edit buttons in initUI. This class confirms each action in a dialog, then writes the
 * selected preset value to the load or save parameter through the owner's proxy. It keeps
 * allPresetsList, with factory names first and configurable names after; proxy updates on the name
 * keys fill it, and the label dialog shows it. Subclass constructors call initComponents after
 * setting their own fields.
 */
package com.gv.card.service.features.globalpresets.ui;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsConstants;
import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.beans.MTComboBox;
import com.miranda.icontrol.beans.ProxyProcessorListener;
import com.miranda.icontrol.panel.MTGenericPanelInterface;
import com.miranda.icontrol.panel.tools.PresetNameDialog;
import com.miranda.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class PresetsBaseUI extends JPanel implements ActionListener, PresetNameDialog.PresetNameDialogParent {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(PresetsBaseUI.class);

    protected MTGenericPanelInterface owner;
    protected Key currentPresetKey;
    protected JButton btnLoadPreset;
    protected JButton btnSavePreset;
    protected JButton btnEditPreset;
    protected MTComboBox comboSelectPreset;

    /**
     * Parameter names of the configurable preset labels in preset order; a name's position here is
     * its configurable index.
     */
    private List<String> presetNameKeys;
    private ProxyProcessorImpl proxyProcessor;

    /**
     * Starts equal to numberOfConfigurablePresets and grows by the factory count in
     * setFactoryPresetsList.
     */
    private int numberOfAllPresets;
    private int numberOfConfigurablePresets;

    /**
     * Non-null only while the label dialog is open, so name updates refresh it; panelClosed clears
     * it again.
     */
    private PresetNameDialog presetNameDialog;

    // Names of all presets: factory presets first, then the configurable ones
    private List<String> allPresetsList = new ArrayList<>();

    // Names of the factory presets, which cannot be saved over
    private List<String> factoryPresetsList = Collections.emptyList();

    public PresetsBaseUI(MTGenericPanelInterface owner, int numberOfConfigurablePresets, List<Key> presetNameKeys, Key currentPresetKey) {
        this.owner = owner;
        this.numberOfConfigurablePresets = numberOfConfigurablePresets;
        // Only the key names are kept; they are matched against the key passed to newVal.
        this.presetNameKeys = presetNameKeys.stream().map(Key::name).collect(Collectors.toList());
        this.currentPresetKey = currentPresetKey;
    }

    protected void initComponents() {
        // Factory presets are not known yet, so the list starts with one empty name per
        // configurable preset.
        numberOfAllPresets = numberOfConfigurablePresets;
        initLabelList();
        // initUI runs before createProxyListener because an incoming select value calls
        // enableSaveButton, which needs the combo and Save button that initUI creates.
        initUI();
        createProxyListener();
    }

    // Sets the factory presets, placed before the configurable presets
    public void setFactoryPresetsList(List<String> factoryPresets) {
        factoryPresetsList = factoryPresets;
        numberOfAllPresets = numberOfConfigurablePresets + factoryPresetsList.size();
        // Example: with four configurable presets and factory names A and B, the list changes from
        // four empty names to A, B and the four names, and numberOfAllPresets becomes 6.
        allPresetsList.addAll(0, factoryPresetsList);
        // Rechecks Save against the new factory names, so this method needs the components that
        // initUI created.
        enableSaveButton();
    }

    private void initLabelList() {
        // Names the proxy has not reported yet show as empty strings.
        allPresetsList = Stream.generate(String::new).limit(numberOfAllPresets).collect(Collectors.toList());
    }

    // Subclasses create the preset combo box and the buttons and lay them out
    protected abstract void initUI();

    // Listens to preset name changes and to the selected preset
    private void createProxyListener() {
        proxyProcessor = new ProxyProcessorImpl();
        // Each name key gets its own processor bound through the owner; all share proxyProcessor,
        // which tells them apart by the key given to newVal.
        for (int index = 0; index < presetNameKeys.size(); index++) {
            String key = presetNameKeys.get(index);
            GenericProxyProcessor pp = new GenericProxyProcessor(key, proxyProcessor);
            owner.bindItem(pp, key, null, false);
        }
        // The select key's processor is not bound through bindItem; instead it gets the proxy and
        // is added to the owner's component list directly.
        GenericProxyProcessor pp = new GenericProxyProcessor(GlobalPresetsConstants.USER_PRESET_SELECT.name(), proxyProcessor);
        pp.setProxy(owner.getProxy());
        owner.getComponentsList().add(pp);
    }

    private String[] getConfigurablePresetArray() {
        return getConfigurablePresetList().toArray(new String[0]);
    }

    // Configurable presets, without the factory presets
    protected List<String> getConfigurablePresetList() {
        // Returns a view backed by allPresetsList that skips the factory entries; with two factory
        // names among six entries, it covers positions 2 to 5.
        return allPresetsList.subList(factoryPresetsList.size(), allPresetsList.size());
    }

    private class ProxyProcessorImpl implements ProxyProcessorListener {

        
        @Override
        public void newVal(String key, Object newValue) {
            if (GlobalPresetsConstants.USER_PRESET_SELECT.name().equals(key)) {
                // Selected preset has changed
                enableSaveButton();
            } else {
                int userIndex = presetNameKeys.indexOf(key);
                // Preset name has changed
                if (userIndex != -1) {
                    // Name keys count configurable presets only, so the factory count is added:
                    // name key 1 with two factory presets updates entry 3.
                    int presetIndex = userIndex + factoryPresetsList.size();
                    allPresetsList.set(presetIndex, newValue.toString());
                    if (presetNameDialog != null) {
                        presetNameDialog.setData(getConfigurablePresetArray());
                    }
                }
            }
        }

        
        @Override
        public void newInfo(String key, Object newValue) {
        }
    }

    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnLoadPreset) {
            loadPreset();
        } else if (e.getSource() == btnSavePreset) {
            savePreset();
        } else if (e.getSource() == btnEditPreset) {
            showPresetEditor();
        }
    }

    private String getUserPresetLabel() {
        try {
            // The combo's integer value indexes the full list, factory presets included. Any
            // failure, such as an out-of-range index, is logged and the dialog shows an empty
            // name.
            int presetIndex = comboSelectPreset.getIntValue();
            return allPresetsList.get(presetIndex);
        } catch (Exception e) {
            log.error("[getUserPresetLabel]", e);
            return "";
        }
    }

    protected String getSelectedUserValueFromProxy(String key) {
        try {
            // Gives an empty string when the proxy has no such parameter or the lookup throws, so
            // load or save then sends an empty value.
            MTParameter param = (MTParameter) owner.getProxy().getParameter(key);
            if (param == null) {
                return "";
            }
            return param.getStringValue();
        } catch (Exception e) {
            log.error("[getSelectedUserValueFromProxy]", e);
            return "";
        }
    }

    protected String buildLoadMessage(String user) {
        return "<html><font size=3>Are you sure you want to load " + user + " settings?</font></html>";
    }

    protected String buildSaveMessage(String user) {
        return "<html><font size=3>Are you sure you want to save current configuration in " + user + " settings?</font></html>";
    }

    /**
     * Saves the selected user preset after confirmation.
     */
    private void savePreset() {
        // Only OK proceeds, since its code equals JOptionPane.YES_OPTION.
        if (JOptionPane.showConfirmDialog(this, buildSaveMessage(getUserPresetLabel()), "Load User Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            // Send selected user preset to the save preset parameter
            owner.getProxy().setParameter(GlobalPresetsConstants.PRESET_SAVE.name(), "SET", getSelectedUserValueFromProxy(GlobalPresetsConstants.USER_PRESET_SELECT.name()));
        } catch (Exception e) {
            log.error("[savePreset]", e);
        }
    }

    /**
     * Loads the selected user preset after confirmation.
     */
    private void loadPreset() {
        if (JOptionPane.showConfirmDialog(this, buildLoadMessage(getUserPresetLabel()), "Load User Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            // Send selected user preset to the load preset parameter
            owner.getProxy().setParameter(GlobalPresetsConstants.PRESET_LOAD.name(), "SET", getSelectedUserValueFromProxy(GlobalPresetsConstants.USER_PRESET_SELECT.name()));
        } catch (Exception e) {
            log.error("[loadPreset]", e);
        }
    }

    private void showPresetEditor() {
        presetNameDialog = new PresetNameDialog(this, true, numberOfConfigurablePresets, 16);
        presetNameDialog.setPresetNameDialogParent(this);
        if (allPresetsList != null) {
            presetNameDialog.setData(getConfigurablePresetArray());
        }
        presetNameDialog.setVisible(true);
    }

    
    @Override
    public void setPresetName(int presetIndex, String name) {
        try {
            // presetIndex is taken as a position in presetNameKeys, the same order as the
            // configurable names handed to the dialog.
            owner.getProxy().setParameter(presetNameKeys.get(presetIndex), "SET", name);
        } catch (Exception ex) {
            log.error("[setPresetName]", ex);
        }
    }

    
    @Override
    public void panelClosed(PresetNameDialog panel) {
        presetNameDialog = null;
    }

    // Disables the Save button when a factory preset is selected
    private void enableSaveButton() {
        // Decided by matching the combo's string against the factory names, not by index; with no
        // factory presets, Save stays enabled.
        String comboValue = comboSelectPreset.getStringValue();
        btnSavePreset.setEnabled(!factoryPresetsList.contains(comboValue));
    }
}
