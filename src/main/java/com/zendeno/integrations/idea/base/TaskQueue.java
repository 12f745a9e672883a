/*
 * Queues a modal task by posting a QueueTaskRunnable for it to the application's invokeLater.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.Task;

public class TaskQueue {

    public void queue(Task.Modal task) {
        ApplicationManager.getApplication().invokeLater(new QueueTaskRunnable(this, task));
    }
}
