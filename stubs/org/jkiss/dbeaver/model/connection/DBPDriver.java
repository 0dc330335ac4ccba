// Stand-in for the host platform's driver descriptor (the host can't be had here).
package org.jkiss.dbeaver.model.connection;

public interface DBPDriver {

    String getId();
}
