// Stand-in for the control system client's MTLabelStatus: shows the friendly message of the status
// entry for its key's value, else the value.
package com.miranda.icontrol.beans;

import com.miranda.icontrol.service.MTStatusInfo;

import javax.swing.JLabel;

public class MTLabelStatus extends JLabel implements ProxyProcessorListener {

    private static final long serialVersionUID = 1L;

    private String value = "";
    private MTStatusInfo.Status[] status = new MTStatusInfo.Status[0];

    @Override
    public void newVal(String key, Object newValue) {
        value = String.valueOf(newValue);
        refresh();
    }

    @Override
    public void newInfo(String key, Object newValue) {
        status = ((MTStatusInfo) newValue).status;
        refresh();
    }

    private void refresh() {
        setText(value);
        for (MTStatusInfo.Status entry : status) {
            if (entry.value.equals(value)) {
                setText(entry.getFriendlyMessage());
            }
        }
    }

    public void setCellsForComponents(int labelCells, int componentCells) {
    }

    public void setHPosition(int position) {
    }
}
