package com.gv.card.service.commons.key;

/**
 * Names the parameter that holds a value and the parameter that holds its info. Made by
 * KeyWorker.
 */
public class Key {

    private final String name;

    Key(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public String info() {
        return name + "_info";
    }
}
