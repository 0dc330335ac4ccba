// Stand-in for the host platform's command context (the host can't be had here).
package org.jkiss.dbeaver.model.edit;

public interface DBECommandContext {
}
