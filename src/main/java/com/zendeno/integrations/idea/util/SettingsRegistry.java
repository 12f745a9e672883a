package com.zendeno.integrations.idea.util;

import com.intellij.execution.configurations.RunnerSettings;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Numbers settings objects: each gets its own id, from 1, and keeps it.
 */
public class SettingsRegistry {
    private final Map<RunnerSettings, Integer> ids = new IdentityHashMap<RunnerSettings, Integer>();

    public int getId(RunnerSettings settings) {
        Integer id = ids.get(settings);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(settings, id);
        }
        return id;
    }
}
