// Stand-in for the control system client's MTGenericPanelInterface: a host panel whose beans are
// bound to the card's parameters through one proxy.
package com.miranda.icontrol.panel;

import com.miranda.icontrol.beans.GenericProxyProcessor;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public interface MTGenericPanelInterface {

    // Creates the bean for the type (7 a combo box, 16 a status label), binds it and adds it to parent
    JComponent insertItem(JPanel parent, String key, String infoKey, int row, int column, int height, int width, int type);

    void bindItem(GenericProxyProcessor processor, String key, String infoKey, boolean flag);

    MTPanelProxy getProxy();

    List<Object> getComponentsList();
}
