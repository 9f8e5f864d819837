// Stand-in for the control system client's MTChoice: one choice of a choice parameter.
package com.miranda.icontrol.service;

public class MTChoice {

    // The value the choice stands for
    public String label;

    private String friendlyLabel;

    public MTChoice(String label, boolean enabled, String friendlyLabel) {
        this.label = label;
        this.friendlyLabel = friendlyLabel;
    }

    public String getFriendlyLabel() {
        return friendlyLabel;
    }

    public void setFriendlyLabel(String friendlyLabel) {
        this.friendlyLabel = friendlyLabel;
    }
}
