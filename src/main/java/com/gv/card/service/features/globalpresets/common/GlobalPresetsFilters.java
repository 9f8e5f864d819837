/*
 * Lists the filter strings that KeyWorker.filter combines with tokens to build this feature's
 * keys; filterName() returns each constant's string.
 */
package com.gv.card.service.features.globalpresets.common;

import com.gv.card.service.commons.key.Filter;

public enum GlobalPresetsFilters implements Filter {
    SIGNAL("SIGNAL::signal"),
    CARD_USER_PRESET("CardUserPreset"),
    AUDIO_METADATA_PROBE_PRESET("AudioMetadataProbePreset");

    private String filter;

    private GlobalPresetsFilters(String filter) {
        this.filter = filter;
    }

    
    @Override
    public String filterName() {
        return filter;
    }

}
