// Stand-in for the host platform's workbench (the host can't be had here).
package org.jkiss.dbeaver.runtime;

public class DBWorkbench {

    /**
     * Distributed mode is a setting: the system property workbench.distributed.
     */
    public static boolean isDistributed() {
        return Boolean.getBoolean("workbench.distributed");
    }
}
