/*
 * Asks the user for a role name on the UI thread and applies it to the role object being created.
 * It returns that same object, or null when the prompt yields no name. execute() hands back
 * whatever runTask returned.
 */
package com.renritor.db.redshift.ui.config;

import com.renritor.db.redshift.RedshiftMessages;
import com.renritor.db.redshift.model.RedshiftRole;

import java.util.Map;

import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.EnterNameDialog;
import org.jkiss.utils.CommonUtils;

/**
 * Redshift role configurator
 */
public class RedshiftRoleConfigurator implements DBEObjectConfigurator<RedshiftRole> {
    @Override
    public RedshiftRole configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, RedshiftRole object, Map<String, Object> options) {
        return new UITask<RedshiftRole>() {
            @Override
            protected RedshiftRole runTask() {
                // The prompt opens with an empty name and the active workbench shell as its
                // parent.
                String roleName = EnterNameDialog.chooseName(
                    UIUtils.getActiveWorkbenchShell(),
                    RedshiftMessages.dialog_create_role_title,
                    "");
                // A null or empty result returns null before setName runs, so the role is left
                // unnamed and not returned.
                if (CommonUtils.isEmpty(roleName)) {
                    return null;
                }
                object.setName(roleName);
                return object;
            }
        }.execute();
    }
}
