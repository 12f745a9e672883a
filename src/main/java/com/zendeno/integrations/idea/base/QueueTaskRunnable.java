/*
 * Runs a modal progress task by queueing it. This lets the queueing be handed to another thread as
 * a plain Runnable.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.progress.Task;

/**
 * Holds the queue reference alongside the task, although run uses only the task.
 */
class QueueTaskRunnable
        implements Runnable
{
    final Task.Modal task;
    final TaskQueue queue;

    QueueTaskRunnable(TaskQueue queue, Task.Modal task)
    {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run()
    {
        // Task.queue starts the modal task with its progress dialog.
        this.task.queue();
    }
}
