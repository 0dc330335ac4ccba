/*
 * Holds the name that the group configurator fills in from its prompt.
 */
package com.renritor.db.redshift.model;

public class RedshiftGroup {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
