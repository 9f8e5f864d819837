// Stand-in for the control system client's panel proxy: holds the card's parameters for a panel,
// sends the panel's changes to the card side and tells bound components of new values.
package com.miranda.icontrol.panel;

import com.miranda.icontrol.service.MTParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class MTPanelProxy {

    private final Map<String, MTParameter> parameters = new HashMap<>();
    private final Map<String, List<Consumer<Object>>> listeners = new LinkedHashMap<>();
    private BiConsumer<String, Object> cardSide = (key, value) -> { };

    public MTParameter getParameter(String key) {
        return parameters.get(key);
    }

    public void setParameter(String key, String command, Object value) {
        System.out.println(key + " " + command + " " + value);
        cardSide.accept(key, value);
    }

    public void setCardSide(BiConsumer<String, Object> cardSide) {
        this.cardSide = cardSide;
    }

    // A new value from the card side: each component bound to the key hears it
    public void push(String key, MTParameter parameter) {
        parameters.put(key, parameter);
        for (Consumer<Object> listener : new ArrayList<>(listeners.getOrDefault(key, new ArrayList<>()))) {
            listener.accept(parameter.getValue());
        }
    }

    public void bind(String key, Consumer<Object> listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    public Set<String> getBoundKeys() {
        return listeners.keySet();
    }
}
