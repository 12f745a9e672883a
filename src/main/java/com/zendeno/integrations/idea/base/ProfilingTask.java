/*
 * A profiling task, registered by ProfilerService.startTask, that counts as finished once cancel
 * has set its flag.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

class ProfilingTask extends ProfilerBaseTask {
    private boolean cancelled;

    ProfilingTask(String requestId, Project project) {
        super(requestId, project);
    }

    @Override
    protected boolean isFinished() {
        return cancelled;
    }

    @Override
    protected void cancel() {
        cancelled = true;
    }
}
