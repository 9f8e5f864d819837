// Stand-in for the control system client's MTStatusInfo: the friendly messages of a status parameter.
package com.miranda.icontrol.service;

public class MTStatusInfo {

    public Status[] status;

    public static class Status {

        // The value the entry stands for
        public final String value;

        private String friendlyMessage;

        public Status(String value, String friendlyMessage) {
            this.value = value;
            this.friendlyMessage = friendlyMessage;
        }

        public String getFriendlyMessage() {
            return friendlyMessage;
        }

        public void setFriendlyMessage(String friendlyMessage) {
            this.friendlyMessage = friendlyMessage;
        }
    }
}
