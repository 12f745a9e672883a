package com.zendeno.integrations.idea.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

class HandlerRegistry {
    private final Map<String, ProfilerBaseTask> handlers = new HashMap();

    void register(ProfilerBaseTask task) {
        for (Iterator iterator = this.handlers.values().iterator(); iterator.hasNext();) {
            ProfilerBaseTask handler = (ProfilerBaseTask) iterator.next();
            if (ProfilerBaseTask.abortFlag) return;

            if (handler.isFinished()) {
                iterator.remove();

                if (ProfilerBaseTask.abortFlag) break;
            }
        }
        this.handlers.put(task.getRequestId(), task);
    }

    @Nullable
    ProfilerBaseTask findHandler(String profilingRequestId) {
        return (ProfilerBaseTask) this.handlers.get(profilingRequestId);
    }
}
