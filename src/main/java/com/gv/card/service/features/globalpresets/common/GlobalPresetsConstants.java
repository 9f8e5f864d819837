/*
 * Holds the keys and label strings shared by the global preset panels. Each Key is built by
 * KeyWorker from a GlobalPresetsFilters value plus a GlobalPresetsTokens value, and the panels
 * read its name() and info().
 */
package com.gv.card.service.features.globalpresets.common;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyWorker;

public class GlobalPresetsConstants {

    public static final Key USER_PRESET_SELECT = KeyWorker.filter(GlobalPresetsFilters.CARD_USER_PRESET, null).token(GlobalPresetsTokens.SELECT);
    public static final Key PRESET_LOAD = KeyWorker.filter(GlobalPresetsFilters.SIGNAL, null).token(GlobalPresetsTokens.LOAD_CARD_PRESET);
    public static final Key PRESET_SAVE = KeyWorker.filter(GlobalPresetsFilters.SIGNAL, null).token(GlobalPresetsTokens.SAVE_CARD_PRESET);

    public static final String USER_PRESET_SELECT_LABEL = "Card Preset Select";
    /**
     * Format string with one %s placeholder.
     */
    public static final String PROBE_SELECT_LABEL = "Save Probe %s To";

}
