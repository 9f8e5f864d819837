package com.gv.card.service.commons.key;

/**
 * First part of a key: the group of parameters it belongs to.
 */
public interface Filter {

    String filterName();
}
