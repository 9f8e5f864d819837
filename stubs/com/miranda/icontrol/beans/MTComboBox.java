// Stand-in for the control system client's MTComboBox: lists the friendly labels of the choices its
// info key holds, selects the choice whose label is its key's value, and sends the user's pick
// through the proxy.
package com.miranda.icontrol.beans;

import com.miranda.icontrol.panel.MTPanelProxy;
import com.miranda.icontrol.service.MTChoice;
import com.miranda.icontrol.service.MTChoiceInfo;

import javax.swing.JComboBox;

public class MTComboBox extends JComboBox<String> implements ProxyProcessorListener {

    private static final long serialVersionUID = 1L;

    private MTChoice[] choices = new MTChoice[0];
    private Object value;
    private boolean sendString;
    // Set while values from the proxy are shown, so that they are not sent back
    private boolean updating;

    public MTComboBox(MTPanelProxy proxy, String key) {
        addActionListener(e -> {
            if (!updating && getSelectedIndex() >= 0) {
                proxy.setParameter(key, "SET", sendString ? getStringValue() : getIntValue());
            }
        });
    }

    @Override
    public void newVal(String key, Object newValue) {
        value = newValue;
        refresh();
    }

    @Override
    public void newInfo(String key, Object newValue) {
        choices = ((MTChoiceInfo) newValue).choices;
        refresh();
    }

    private void refresh() {
        updating = true;
        removeAllItems();
        int selected = -1;
        for (int i = 0; i < choices.length; i++) {
            addItem(choices[i].getFriendlyLabel());
            if (choices[i].label.equals(String.valueOf(value))) {
                selected = i;
            }
        }
        setSelectedIndex(selected);
        updating = false;
    }

    public int getIntValue() {
        return getSelectedIndex();
    }

    public String getStringValue() {
        return getSelectedIndex() < 0 ? "" : choices[getSelectedIndex()].label;
    }

    public void setSendString(boolean sendString) {
        this.sendString = sendString;
    }

    public void setUseInset(boolean useInset) {
    }

    public void setFramed(boolean framed) {
    }

    public void setCellsForComponents(int labelCells, int componentCells) {
    }
}
