// Stand-in for the control system client's ProxyProcessorListener: hears a key's values and infos.
package com.miranda.icontrol.beans;

public interface ProxyProcessorListener {

    void newVal(String key, Object newValue);

    void newInfo(String key, Object newValue);
}
