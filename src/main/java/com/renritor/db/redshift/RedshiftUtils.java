package com.renritor.db.redshift;

import org.jkiss.dbeaver.ext.postgresql.model.impls.PostgreServerType;

public class RedshiftUtils {

    /**
     * The host's server type with id redshift, or null where the host has none.
     */
    public static PostgreServerType getRedshiftServerType() {
        return PostgreServerType.getById("redshift");
    }
}
