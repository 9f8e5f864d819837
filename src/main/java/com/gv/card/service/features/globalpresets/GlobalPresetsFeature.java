/*
 * Publishes a user preset choice list (factory entries first, then numbered user entries) and an
 * optional probe preset choice list (user entries only) into shared state, and keeps their
 * friendly labels in step with user-edited preset names. init claims ownership of the list info
 * and value keys, publishes defaults and subscribes to each user name key. updated() routes name
 * changes to label rewrites and current-preset changes to the alarm value. requested() accepts
 * selection requests by writing the requested value back. setFactoryPresetsList and
 * setProbePresetSelectKey only take effect if called before init.
 */
package com.gv.card.service.features.globalpresets;

import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.features.globalpresets.common.GlobalPresetsConstants;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.MTChoice;
import com.miranda.icontrol.service.MTChoiceInfo;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class GlobalPresetsFeature extends AbstractFeature {
	private static final Logger log = Logger.getLogger(GlobalPresetsFeature.class);
	/**
	 * Returned by getIndex when the unit-of-work id suffix is not an integer, so updateUserName
	 * drops that event.
	 */
	private static final int INVALID_INDEX = -1;
	/**
	 * Prefix plus 1-based number, e.g. prefix "User" and 3 give "User 3"; used for both internal
	 * values and friendly labels.
	 */
	private static final String SHORT_USER_NAME_FORMAT = "%s %d";
	/**
	 * Appends the custom name to the short name, e.g. "User 3 (News)".
	 */
	private static final String FULL_USER_NAME_FORMAT = "%s (%s)";
	/**
	 * Prefix of the per-user interest ids; requestInterest appends the 0-based index ("USERNAME0",
	 * "USERNAME1", ...) and getIndex parses it back.
	 */
	private static final String USER_NAME_ID = "USERNAME";
	private static final String USER_SELECT_INFO_ID = "UserSelectInfoId";
	private static final String USER_SELECT_VALUE_ID = "UserSelectValueId";
	private static final String CURRENT_USER_PRESET_ID = "CurrentUserPresetId";
	/**
	 * Id of the interest registered in setCurrentPresetAlarmKey; updated() routes events with it
	 * to updateUserPresetAlarm.
	 */
	private static final String CURRENT_PRESET_UNIT_OF_WORK = "Current preset unit of work";
	private static final String PROBE_SELECT_INFO_ID = "ProbeSelectInfoId";
	private static final String PROBE_SELECT_VALUE_ID = "ProbeSelectValueId";
	

	/**
	 * Sizes the user part of both choice lists and the number of name interests; requestInterest
	 * reads that many entries of userPresetNameKeys, so the key array must be at least this long.
	 */
	private int userPresetsNumber;
	private Key currentUserPresetKey;
	private List<Key> userPresetNameKeys;
	/**
	 * Its size is the offset of the first user entry in the user preset choice list and is used
	 * for that in every index conversion.
	 */
	private List<String> factoryPresetsList = Collections.emptyList(); //by default factory presets list is empty
	private String userValuePrefix;
	private String userFriendlyValuePrefix;
	private Key probePresetSelectKey;
	private String probePresetSelectLabel;
	private Key currentPresetAlarmKey;

	public GlobalPresetsFeature(Function<StateObserver, StateHandler> stateHandler,
							    int userPresetsNumber,
	                            Key currentUserPresetKey,
	                            String userValuePrefix,
							    String userFriendlyValuePrefix,
	                            Key[] userPresetNameKeys) {
		super(stateHandler);
		this.userPresetsNumber = userPresetsNumber;
		// Arrays.asList gives a fixed-size list view over the given array.
		this.userPresetNameKeys = Arrays.asList(userPresetNameKeys);
		this.currentUserPresetKey = currentUserPresetKey;
		this.userValuePrefix = userValuePrefix;
		this.userFriendlyValuePrefix = userFriendlyValuePrefix;
	}

	/**
	 * Claims the alarm key and subscribes to the current-preset key, the select info and every
	 * user name key as one unit of work, so a change to any of them reruns updateUserPresetAlarm;
	 * currentUserPresetKey must be non-null whenever a non-null alarm key is passed.
	 */
	public void setCurrentPresetAlarmKey(Key currentPresetAlarmKey) {
		this.currentPresetAlarmKey  = currentPresetAlarmKey;
		if (currentPresetAlarmKey != null) {
			getStateHandler().requestOwnership(Collections.singleton(new UnitOfWork("Current preset alarm value unit of work",
					Collections.singletonList(currentPresetAlarmKey.name()))), StateHandler.PushStrategyType.FORCE_SET);

			Set<UnitOfWork> interests = new HashSet<>();
			List<String> interestList = new ArrayList<>();
			interestList.add(currentUserPresetKey.name());
			interestList.add(GlobalPresetsConstants.USER_PRESET_SELECT.info());
			for (Key userPresetNameKey : userPresetNameKeys) {
				interestList.add(userPresetNameKey.name());
			}
			interests.add(new UnitOfWork(CURRENT_PRESET_UNIT_OF_WORK, interestList));
			getStateHandler().addInterests(interests);
		}
	}

	public void setFactoryPresetsList(List<String> factoryPresets) {
		this.factoryPresetsList = factoryPresets;
	}
	
	public void setProbePresetSelectKey(Key probePresetSelectKey, int pathIndex){
		this.probePresetSelectKey=probePresetSelectKey;
		this.probePresetSelectLabel=String.format(GlobalPresetsConstants.PROBE_SELECT_LABEL, pathIndex);
	}

	public void init() {
		requestOwnership();
		requestProbeSelectOwnership();
		requestInterest();
	}

	/**
	 * Choice i is the user preset i + 1, with no factory entries, so its indexes match user preset
	 * indexes directly.
	 */
	private void requestProbeSelectOwnership() {
		if (probePresetSelectKey==null) return;
		RuntimeMessage infoMessage = new RuntimeMessage();
		StateHandler stateHandler = getStateHandler();
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = probePresetSelectLabel;
		chInfo.choices = new MTChoice[userPresetsNumber];
		for (int i = 0; i < userPresetsNumber; i++) {
			chInfo.choices[i] = new MTChoice(String.format(SHORT_USER_NAME_FORMAT, this.userValuePrefix,  i + 1), true, String.format(SHORT_USER_NAME_FORMAT, this.userFriendlyValuePrefix,  i + 1));
		}
		infoMessage.addParameter(probePresetSelectKey.info(), new MTParameter(chInfo, 22, true, 2));
		// Ownership of the info key is requested before it is set, and the value key gets its own
		// unit of work below.
		stateHandler.requestOwnership(Collections.singleton(new UnitOfWork(PROBE_SELECT_INFO_ID, infoMessage.getAllParameters().keySet())), StateHandler.PushStrategyType.FORCE_SET);
		stateHandler.set(infoMessage);
		RuntimeMessage valueMessage = new RuntimeMessage();
		// The default selection is the first user preset's value string, e.g. "User 1".
		valueMessage.addParameter(probePresetSelectKey.name(), String.format(SHORT_USER_NAME_FORMAT, this.userValuePrefix, 1));
		stateHandler.requestOwnership(Collections.singleton(new UnitOfWork(PROBE_SELECT_VALUE_ID, valueMessage.getAllParameters().keySet())), StateHandler.PushStrategyType.FORCE_SET);
		stateHandler.set(valueMessage);

	}

	private void requestOwnership() {
		StateHandler stateHandler = getStateHandler();
		RuntimeMessage infoMessage = new RuntimeMessage();
		MTChoiceInfo chInfo = new MTChoiceInfo();

		chInfo.name = GlobalPresetsConstants.USER_PRESET_SELECT_LABEL;
		// With 2 factory and 4 user presets the array has 6 entries: factory at 0 to 1, user
		// presets 1 to 4 at 2 to 5.
		chInfo.choices = new MTChoice[userPresetsNumber + factoryPresetsList.size()];
		for (int i = 0; i < factoryPresetsList.size(); i++) {
			chInfo.choices[i] = new MTChoice(factoryPresetsList.get(i), true, factoryPresetsList.get(i));
		}
		// j numbers the user presets from 1 while i continues after the factory entries.
		for (int i = factoryPresetsList.size(), j = 1; i < chInfo.choices.length; i++, j++) {
			chInfo.choices[i] = new MTChoice(String.format(SHORT_USER_NAME_FORMAT, this.userValuePrefix, j), true, String.format(SHORT_USER_NAME_FORMAT, userFriendlyValuePrefix, j));
		}
		infoMessage.addParameter(GlobalPresetsConstants.USER_PRESET_SELECT.info(), new MTParameter(chInfo, 22, true, 2));
		stateHandler.requestOwnership(Collections.singleton(new UnitOfWork(USER_SELECT_INFO_ID, infoMessage.getAllParameters().keySet())), StateHandler.PushStrategyType.FORCE_SET);
		stateHandler.set(infoMessage);

		RuntimeMessage valueMessage = new RuntimeMessage();
		// Defaults to the first user preset even when factory presets come first in the list.
		valueMessage.addParameter(GlobalPresetsConstants.USER_PRESET_SELECT.name(), String.format(SHORT_USER_NAME_FORMAT, this.userValuePrefix, 1));
		stateHandler.requestOwnership(Collections.singleton(new UnitOfWork(USER_SELECT_VALUE_ID, valueMessage.getAllParameters().keySet())), StateHandler.PushStrategyType.FORCE_SET);
		stateHandler.set(valueMessage);

		// Only ownership of the current-preset info is claimed here; nothing is set, so
		// updateCurrentUserPresetKeyInfo works on whatever status info is present.
		if (currentUserPresetKey != null) {
			stateHandler.requestOwnership(Collections.singleton(new UnitOfWork(CURRENT_USER_PRESET_ID, Arrays.asList(this.currentUserPresetKey.info()))), StateHandler.PushStrategyType.FORCE_SET);
		}
	}

	/**
	 * One unit of work per user preset so that an event id alone identifies the preset, e.g.
	 * "USERNAME2" means index 2.
	 */
	private void requestInterest() {
		Set<UnitOfWork> interests = new HashSet<>();
		for (int userIndex = 0; userIndex < this.userPresetsNumber; userIndex++) {
			interests.add(new UnitOfWork(USER_NAME_ID + userIndex, Arrays.asList(userPresetNameKeys.get(userIndex).name())));
		}
		getStateHandler().addInterests(interests);
	}

	@Override
	public void updated(StateChangeEvent event) {
		String id = event.getId();
		if (id.startsWith(USER_NAME_ID)) {
			updateUserName(event);
		} else if (id.equals(CURRENT_PRESET_UNIT_OF_WORK)) {
			updateUserPresetAlarm(event.getState());
		}
	}

	@Override
	public String getInfo() {
		return "GlobalPresetsFeature";
	}

	@Override
	public String toString() {
		return "GlobalPresetsFeature";
	}

	/**
	 * Strips the prefix and parses the rest, e.g. "USERNAME3" gives 3; updated() has already
	 * checked the prefix, so substring gets a valid start.
	 */
	private int getIndex(String id, String prefix) {
		int index = INVALID_INDEX;
		try {
			index = Integer.parseInt(id.substring(prefix.length()));
		} catch (NumberFormatException e) {
			log.error("[getIndex]", e);
		}
		return index;
	}

	/**
	 * Matches the current preset string against the choice values (label), not the friendly
	 * labels. A user entry publishes that user's custom name as the alarm value; a factory entry
	 * or no match publishes the current preset string itself. Example: 2 factory presets, match at
	 * index 3 gives nameIndex 1, the second name key.
	 */
	private void updateUserPresetAlarm(RuntimeMessage state) {
		String currentUserPresetName = state.getStringParameter(currentUserPresetKey.name()).trim();

		MTParameter param = (MTParameter) getStateHandler().get(GlobalPresetsConstants.USER_PRESET_SELECT.info());

		MTChoiceInfo choiceInfo = (MTChoiceInfo)param.getValue();

		RuntimeMessage update = new RuntimeMessage();

		for (int choiceIndex = 0; choiceIndex < choiceInfo.choices.length; choiceIndex++) {
			if (choiceInfo.choices[choiceIndex].label.equals(currentUserPresetName)) {
				// user presets follow the factory presets in the choice list
				int nameIndex = choiceIndex - factoryPresetsList.size();
				// A negative nameIndex means a factory entry matched; both bounds checks send it
				// to the fallback after the loop.
				if (nameIndex >= 0 && nameIndex < userPresetNameKeys.size()) {
					Key userNameKey = userPresetNameKeys.get(nameIndex);
					String userPresetName = state.getStringParameter(userNameKey.name()).trim();
					update.addParameter(currentPresetAlarmKey.name(), userPresetName);
					getStateHandler().set(update);
					return;
				}
			}
		}
		update.addParameter(currentPresetAlarmKey.name(), currentUserPresetName);
		getStateHandler().set(update);
	}

	private void updateUserName(StateChangeEvent event) {
		String id = event.getId();
		RuntimeMessage stateEvent = event.getState();

		if (userPresetNameKeys.isEmpty()) {
			log.warn("updateUserName - userPresetNameKeys is empty!");
			// something went wrong
			return;
		}
		// An unparsable suffix has already been logged by getIndex.
		int index = getIndex(id, USER_NAME_ID);
		if (index == INVALID_INDEX) {
			return;
		}

		Key userNameKey = userPresetNameKeys.get(index);
		String userPresetName = stateEvent.getStringParameter(userNameKey.name()).trim();

		// The full name is used only when the custom name is non-empty and differs from the short
		// name ignoring case, e.g. index 0 with "News" gives "User 1 (News)", while "user 1" or ""
		// leave "User 1".
		String shortUserName = String.format(SHORT_USER_NAME_FORMAT, this.userFriendlyValuePrefix, index + 1);
		String fullUserName = shortUserName;
		if (!shortUserName.equalsIgnoreCase(userPresetName) && userPresetName.length() > 0) {
			fullUserName = String.format(FULL_USER_NAME_FORMAT, shortUserName, userPresetName);
		}
		updateUserPresetSelectKeyInfo(index, fullUserName);
		updateProbePresetSelectKeyInfo(index, fullUserName);
		// The current-preset status gets the bare custom name, not the combined label.
		updateCurrentUserPresetKeyInfo(index, userPresetName);
	}

	/**
	 * Edits the cached choice info in place and republishes the same parameter only when the label
	 * actually changed, so repeated name events cause no redundant sets.
	 */
	private void updateUserPresetSelectKeyInfo(int presetIndex, String fullUserName) {
		MTParameter param = (MTParameter) getStateHandler().get(GlobalPresetsConstants.USER_PRESET_SELECT.info());

		MTChoiceInfo choiceInfo = (MTChoiceInfo)param.getValue();

		// Shifts past the factory entries, e.g. user index 1 with 2 factory presets is choice 3.
		int choiceInfoIndex = presetIndex + factoryPresetsList.size();
		if (!choiceInfo.choices[choiceInfoIndex].getFriendlyLabel().equals(fullUserName)) {
			choiceInfo.choices[choiceInfoIndex].setFriendlyLabel(fullUserName);

			RuntimeMessage updates = new RuntimeMessage();
			updates.addParameter(GlobalPresetsConstants.USER_PRESET_SELECT.info(), param);

			getStateHandler().set(updates);
		}
	}

	private void updateProbePresetSelectKeyInfo(int presetIndex, String fullUserName){
		if (probePresetSelectKey==null) return;
		MTParameter param = (MTParameter) getStateHandler().get(probePresetSelectKey.info());

		MTChoiceInfo choiceInfo = (MTChoiceInfo)param.getValue();
		// The probe list holds no factory entries, so presetIndex is used without offset.
		if (!choiceInfo.choices[presetIndex].getFriendlyLabel().equals(fullUserName)) {
			choiceInfo.choices[presetIndex].setFriendlyLabel(fullUserName);

			RuntimeMessage updates = new RuntimeMessage();
			updates.addParameter(probePresetSelectKey.info(), param);

			getStateHandler().set(updates);
		}
	}
	private void updateCurrentUserPresetKeyInfo(int presetIndex, String presetName) {
		if (currentUserPresetKey==null) return;
		MTParameter paramCurrentUser = (MTParameter) getStateHandler().get(currentUserPresetKey.info());
		if (paramCurrentUser != null) {
			// Any other value type leaves the status untouched.
			if (!(paramCurrentUser.getValue() instanceof MTStatusInfo)) {
				return;
			}
			MTStatusInfo statusInfo = (MTStatusInfo) paramCurrentUser.getValue();
			// User presets are taken to be the last userPresetsNumber entries of the status array.
			// With 10 entries and 4 user presets, presetIndex 1 maps to 10 - 4 + 1 = 7.
			int statusInfoIndex = statusInfo.status.length - userPresetsNumber + presetIndex;

			if (!statusInfo.status[statusInfoIndex].getFriendlyMessage().equals(presetName)) {
				statusInfo.status[statusInfoIndex].setFriendlyMessage(presetName);
				RuntimeMessage updates = new RuntimeMessage();
				updates.addParameter(currentUserPresetKey.info(), paramCurrentUser);
				getStateHandler().set(updates);
			}
		}
	}

	/**
	 * Accepts a selection on either select value key by setting the requested value unchanged;
	 * other request ids are ignored.
	 */
	@Override
	public void requested(StateChangeEvent event) {
		String id = event.getId();
		if (id.equals(USER_SELECT_VALUE_ID)){
			processSelectPresetRequest(event, GlobalPresetsConstants.USER_PRESET_SELECT);
		}else if (id.equals(PROBE_SELECT_VALUE_ID)){
			processSelectPresetRequest(event, probePresetSelectKey);
		}
	}
	
	private void processSelectPresetRequest(StateChangeEvent event, Key key){
		RuntimeMessage state = event.getState();
		String selectedPreset = state.getStringParameter(key.name());
		
		RuntimeMessage updates = new RuntimeMessage();
		updates.addParameter(key.name(), selectedPreset);
		getStateHandler().set(updates);
	}
}
