// Stand-in for the host platform's UI task (the host can't be had here).
package org.jkiss.dbeaver.ui;

import org.eclipse.swt.widgets.Display;

/**
 * Runs a task on the display thread and hands back its result.
 */
public abstract class UITask<T> {

    private T result;

    protected abstract T runTask();

    public T execute() {
        Display.getDefault().syncExec(() -> result = runTask());
        return result;
    }
}
