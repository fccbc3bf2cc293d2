/*
 * Stand-in for the push service SDK (not served here): a task that carries data.
 */
package com.igexin.push.base;

public abstract class BaseTask {
    protected Object data;

    public abstract void execute() throws Exception;
}
