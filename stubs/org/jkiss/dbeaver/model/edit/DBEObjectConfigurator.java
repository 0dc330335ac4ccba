// Stand-in for the host platform's object configurator (the host can't be had here).
package org.jkiss.dbeaver.model.edit;

import java.util.Map;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Fills a new object before the host creates it; returns null when the user cancels.
 */
public interface DBEObjectConfigurator<T> {

    T configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, T object, Map<String, Object> options);
}
