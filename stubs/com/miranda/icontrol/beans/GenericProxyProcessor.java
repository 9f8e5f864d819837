// Stand-in for the control system client's GenericProxyProcessor: passes a key's new values to a listener.
package com.miranda.icontrol.beans;

import com.miranda.icontrol.panel.MTPanelProxy;

public class GenericProxyProcessor {

    private final String key;
    private final ProxyProcessorListener listener;

    public GenericProxyProcessor(String key, ProxyProcessorListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void setProxy(MTPanelProxy proxy) {
        proxy.bind(key, value -> listener.newVal(key, value));
    }
}
