// Stand-in for the control system client's MTParameter: a parameter's value as the proxy holds it.
package com.miranda.icontrol.service;

public class MTParameter {

    private final Object value;

    public MTParameter(Object value, int type, boolean flag, int n) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return String.valueOf(value);
    }
}
