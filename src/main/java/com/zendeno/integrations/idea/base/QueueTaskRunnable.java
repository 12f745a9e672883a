package com.zendeno.integrations.idea.base;

import com.intellij.openapi.progress.Task;

class QueueTaskRunnable
        implements Runnable
{
    final Task.Modal task;
    final TemplateCache cache;

    QueueTaskRunnable(TemplateCache cache, Task.Modal task)
    {
        this.cache = cache;
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.queue();
    }
}
