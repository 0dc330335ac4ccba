/*
 * Opens the create-user dialog on the UI thread. When the dialog closes with OK, it copies the
 * entered name and password onto the passed-in user and returns that user. Any other close result
 * returns null.
 */
package com.renritor.db.redshift.ui.config;

import com.renritor.db.redshift.model.RedshiftUser;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;

public class RedshiftUserConfigurator implements DBEObjectConfigurator<RedshiftUser> {
    @Override
    public RedshiftUser configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, RedshiftUser user, Map<String, Object> options) {
        return new UITask<RedshiftUser>() {
            @Override
            protected RedshiftUser runTask() {
                RedshiftCreateUserDialog dialog = new RedshiftCreateUserDialog(UIUtils.getActiveWorkbenchShell());
                if (dialog.open() != IDialogConstants.OK_ID) {
                    return null;
                }
                // The dialog's getters hold trimmed text, so the user gets its name and password
                // without surrounding spaces.
                user.setName( dialog.getName() );
                user.setPassword( dialog.getPassword() );
                return user;
            }
        }.execute();
    }
}
