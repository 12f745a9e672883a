/*
 * Keeps profiling tasks keyed by request id so navigation can find a request's task. Each new
 * registration first prunes the tasks that report they are finished.
 */
package com.zendeno.integrations.idea.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

class HandlerRegistry {
    private final Map<String, ProfilerBaseTask> handlers = new HashMap<String, ProfilerBaseTask>();

    void register(ProfilerBaseTask task) {
        // Removal goes through the iterator, so the map can change during the walk. If abortFlag
        // is set while reading, the method returns before storing the new task. A check after a
        // removal only ends the sweep, and the task is still stored.
        for (Iterator<ProfilerBaseTask> iterator = this.handlers.values().iterator(); iterator.hasNext();) {
            ProfilerBaseTask handler = iterator.next();
            if (ProfilerBaseTask.abortFlag) return;

            if (handler.isFinished()) {
                iterator.remove();

                if (ProfilerBaseTask.abortFlag) break;
            }
        }
        // A task whose request id is already present replaces the earlier entry.
        this.handlers.put(task.getRequestId(), task);
    }

    @Nullable
    ProfilerBaseTask findHandler(String profilingRequestId) {
        // Gives null for an id never registered or one already pruned.
        return this.handlers.get(profilingRequestId);
    }
}
