/*
 * Reuses the PostgreSQL connection page but turns off session roles. It reports the Redshift
 * server type whenever RedshiftUtils supplies one, and otherwise falls back to the parent's choice
 * for the driver.
 */
package com.renritor.db.redshift.ui.views;

import com.renritor.db.redshift.RedshiftUtils;

import org.jkiss.dbeaver.ext.postgresql.model.impls.PostgreServerType;
import org.jkiss.dbeaver.ext.postgresql.ui.PostgreConnectionPage;
import org.jkiss.dbeaver.model.connection.DBPDriver;

public class RedshiftConnectionPage extends PostgreConnectionPage {

    protected boolean isSessionRoleSupported()
    {
        return false;
    }

    @Override
    public PostgreServerType getServerType(DBPDriver driver)
    {
        PostgreServerType redshift = RedshiftUtils.getRedshiftServerType();
        if (redshift != null) {
            return redshift;
        }
        return super.getServerType(driver);
    }

}
