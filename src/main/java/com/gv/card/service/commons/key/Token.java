package com.gv.card.service.commons.key;

/**
 * Last part of a key: the parameter within its filter.
 */
public interface Token {

    String tokenName();
}
