package com.gv.card.service.commons.key;

/**
 * Builds keys as "filter.qualifier.token". A null qualifier, for example no path index, leaves
 * its part out: "filter.token".
 */
public class KeyWorker {

    private final String prefix;

    private KeyWorker(String prefix) {
        this.prefix = prefix;
    }

    public static KeyWorker filter(Filter filter, Object qualifier) {
        return new KeyWorker(qualifier == null ? filter.filterName() : filter.filterName() + "." + qualifier);
    }

    public Key token(Token token) {
        return new Key(prefix + "." + token.tokenName());
    }
}
