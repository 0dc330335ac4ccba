// Stand-in for the host platform's PostgreSQL connection page (the host can't be had here).
package org.jkiss.dbeaver.ext.postgresql.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jkiss.dbeaver.ext.postgresql.model.impls.PostgreServerType;
import org.jkiss.dbeaver.model.connection.DBPDriver;
import org.jkiss.dbeaver.ui.UIUtils;

public class PostgreConnectionPage {

    public void createControl(Composite parent, DBPDriver driver) {
        Composite page = new Composite(parent, SWT.NONE);
        page.setLayout(new GridLayout(2, false));
        page.setLayoutData(new GridData(GridData.FILL_BOTH));
        UIUtils.createControlLabel(page, "Server type");
        UIUtils.createControlLabel(page, getServerType(driver).getName());
        if (isSessionRoleSupported()) {
            UIUtils.createLabelText(page, "Session role", "");
        }
    }

    protected boolean isSessionRoleSupported() {
        return true;
    }

    /**
     * The registry's type for the driver's id, else PostgreSQL.
     */
    public PostgreServerType getServerType(DBPDriver driver) {
        PostgreServerType type = PostgreServerType.getById(driver.getId());
        return type != null ? type : PostgreServerType.POSTGRESQL;
    }
}
