// Stand-in for the host platform's progress monitor (the host can't be had here).
package org.jkiss.dbeaver.model.runtime;

public interface DBRProgressMonitor {
}
