// Stand-in for the control system client's MTGenericPanel: the host panel, over one proxy.
package com.miranda.icontrol.panel;

import com.miranda.icontrol.beans.GenericProxyProcessor;
import com.miranda.icontrol.beans.MTComboBox;
import com.miranda.icontrol.beans.MTGridLayout;
import com.miranda.icontrol.beans.MTGridLayoutConstraint;
import com.miranda.icontrol.beans.MTLabelStatus;
import com.miranda.icontrol.beans.ProxyProcessorListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * insertItem makes a combo box for type 7 and a status label for any other type, binds both of its
 * keys to the one shared proxy, and records it. bindItem hands that proxy to a processor, and
 * createGroupPane nests a titled grid group.
 */
public class MTGenericPanel extends JPanel implements MTGenericPanelInterface {

    private static final long serialVersionUID = 1L;

    private final MTPanelProxy proxy = new MTPanelProxy();
    private final List<Object> componentsList = new ArrayList<>();

    public static JPanel createGroupPane(JPanel parent, String title, int rows, int columns, int row, int column, int height, int width) {
        JPanel group = new JPanel(new MTGridLayout(rows, columns));
        group.setBorder(BorderFactory.createTitledBorder(title));
        parent.add(group, new MTGridLayoutConstraint(row, column, height, width));
        return group;
    }

    @Override
    public JComponent insertItem(JPanel parent, String key, String infoKey, int row, int column, int height, int width, int type) {
        JComponent bean = type == 7 ? new MTComboBox(proxy, key) : new MTLabelStatus();
        ProxyProcessorListener listener = (ProxyProcessorListener) bean;
        proxy.bind(key, value -> listener.newVal(key, value));
        proxy.bind(infoKey, info -> listener.newInfo(infoKey, info));
        componentsList.add(bean);
        parent.add(bean, new MTGridLayoutConstraint(row, column, height, width));
        return bean;
    }

    @Override
    public void bindItem(GenericProxyProcessor processor, String key, String infoKey, boolean flag) {
        processor.setProxy(proxy);
        componentsList.add(processor);
    }

    @Override
    public MTPanelProxy getProxy() {
        return proxy;
    }

    @Override
    public List<Object> getComponentsList() {
        return componentsList;
    }
}
