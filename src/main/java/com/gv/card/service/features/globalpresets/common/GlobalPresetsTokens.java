/*
 * Lists the token strings added to filters to build this feature's keys; tokenName() returns each
 * constant's string.
 */
package com.gv.card.service.features.globalpresets.common;

import com.gv.card.service.commons.key.Token;

public enum GlobalPresetsTokens implements Token {

    LOAD_CARD_PRESET("load_card_preset"),
    SAVE_CARD_PRESET("save_card_preset"),
    SELECT("Select");

    private String token;

    private GlobalPresetsTokens(String token) {
        this.token = token;
    }

    
    @Override
    public String tokenName() {
        return token;
    }

    
    /**
     * Compares case-sensitively with that string, not the constant name, so SELECT matches only
     * "Select".
     */
    public boolean equalsName(String name) {
        return token.equals(name);
    }

}
