// Stand-in for the host platform's PostgreSQL server types (the host can't be had here).
package org.jkiss.dbeaver.ext.postgresql.model.impls;

/**
 * The server types the host knows, looked up by id.
 */
public enum PostgreServerType {
    POSTGRESQL("postgresql", "PostgreSQL"),
    REDSHIFT("redshift", "Redshift");

    private final String id;
    private final String name;

    PostgreServerType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the host has no type of that id.
     */
    public static PostgreServerType getById(String id) {
        for (PostgreServerType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
