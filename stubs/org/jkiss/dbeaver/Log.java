// Stand-in for the host platform's log (the host can't be had here): errors go to stderr.
package org.jkiss.dbeaver;

public class Log {

    private final String name;

    private Log(String name) {
        this.name = name;
    }

    public static Log getLog(Class<?> forClass) {
        return new Log(forClass.getName());
    }

    public void error(Object message) {
        System.err.println("ERROR " + name + " - " + message);
    }
}
