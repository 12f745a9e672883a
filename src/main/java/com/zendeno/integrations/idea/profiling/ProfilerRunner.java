/*
 * Runner state for the profiling run settings type. It identifies itself with a fixed id from its
 * string table and accepts only ProfilerRunSettings. It creates fresh settings and a
 * RunConfigEditor to edit them, and leaves per-settings ids to the injected SettingsRegistry.
 * Before a run, checkConfiguration rejects settings whose JVM path is not a Java home candidate.
 * buildCommand then resolves the Java home from the SDK and project and asks the ProfilerService
 * singleton for the agent settings string.
 */
package com.zendeno.integrations.idea.profiling;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.runner.RunnerConfiguration;
import com.zendeno.integrations.idea.runner.RunnerState;
import com.zendeno.integrations.idea.util.Messages;
import com.zendeno.integrations.idea.util.SettingsRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProfilerRunner extends RunnerState<ProfilerRunSettings> {

	/**
	 * Ten strings, filled once by the static initializer below and read by index; slot 0 is the
	 * runner id and slot 1 the message key for an invalid JVM.
	 */
	private static final String[] strings;
	// Decodes the string table.
	static {
		// Each pass of the outer loop turns the current text into a char array. It XORs every
		// character with one of five keys picked by its position modulo 5, so position 7 uses the
		// third key. It then interns the result and stores it in the current slot. The switch on
		// state advances the slot, so slots 0 to 9 fill in order, and the state-8 pass stores slot
		// 9 and publishes the table to strings.
		String decoded;
		String[] table = new String[10];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int state = -1;
		L1: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int pos = 0;
			int length = chars.length;
			char[] buffer = chars;
			int count = chars.length;
			int mode;
			if (count == 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				int key;
				int targetSlot;
				int cursor;
				int limit;
				char ch;
				if (mode == 0) {
					limit = length;
					cursor = pos;
					while (true) {
						ch = buffer[cursor];
						switch (pos % 5) {
						case 0:
							key = 25;
							break;
						case 1:
							key = 67;
							break;
						case 2:
							key = 90;
							break;
						case 3:
							key = 6;
							break;
						default:
							key = 31;
						}
						buffer[cursor] = (char) (ch ^ key);
						pos++;
						if ((length = limit) != 0) {
							break;
						}
						limit = length;
						cursor = pos;
					}
					mode = 1;
					continue;
				}
				if ((limit = length) <= pos) {
					decoded = new String(buffer).intern();
					switch (current) {
					default:
						targetSlot = slot;
						cursor = 1;
						break;
					case 0:
						targetSlot = slot;
						cursor = 2;
						break;
					case 1:
						targetSlot = slot;
						cursor = 3;
						break;
					case 2:
						targetSlot = slot;
						cursor = 4;
						break;
					case 3:
						targetSlot = slot;
						cursor = 5;
						break;
					case 4:
						targetSlot = slot;
						cursor = 6;
						break;
					case 5:
						targetSlot = slot;
						cursor = 7;
						break;
					case 6:
						targetSlot = slot;
						cursor = 8;
						break;
					case 7:
						targetSlot = slot;
						cursor = 9;
						break;
					case 8:
						target[slot] = decoded;
						strings = table;
						break L1;
					}
					target[targetSlot] = decoded;
					target = table;
					slot = cursor;
					encoded = "";
					state = cursor - 1;
					continue L1;
				}
				mode = 0;
			}
		}
	};
	
	private final SettingsRegistry settingsHelper;
	public static boolean enabled;

	public ProfilerRunner(SettingsRegistry settingsHelper) {
		this.settingsHelper = settingsHelper;
	}

	@Override
	protected String getRunnerId(RunProfile runProfile) {
		return strings[0];
	}

	@Override
	protected int getSettingsId(ProfilerRunSettings runnerSettings) {
		return settingsHelper.getId(runnerSettings);
	}

	@Override
	public boolean isSupported(RunnerSettings settings) {
		return settings instanceof ProfilerRunSettings;
	}

	@Override
	public RunnerConfiguration<?> createConfiguration() {
		return new ProfilerRunSettings();
	}

	@Override
	public SettingsEditor<ProfilerRunSettings> getSettingsEditor(@NotNull Project project) {
		return new RunConfigEditor(project);
	}

	@Override
	public void checkConfiguration(ProfilerRunSettings settings) throws RuntimeConfigurationException {
		// Validation happens here rather than in the editor, so an invalid path typed into the
		// form is only reported when the configuration is checked.
		if (!ConfigUtil.isJavaHomeCandidate(settings.JVM)) {
			throw new RuntimeConfigurationException(
					Messages.get(strings[1]));
		}
	}

	@Override
	public String buildCommand(@Nullable Sdk sdk, @NotNull Project project, ProfilerRunSettings settings) {
		String javaHome = settings.getJavaHome(sdk, project).getValue();
		return ProfilerService.getInstance().agentSettingsString(javaHome);
	}

}
