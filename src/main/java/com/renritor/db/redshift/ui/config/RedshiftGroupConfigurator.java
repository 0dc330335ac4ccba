/*
 * Asks the user for a group name on the UI thread and applies it to the group object being
 * created. It returns that same object, or null when the prompt yields no name. execute() hands
 * back whatever runTask returned.
 */
package com.renritor.db.redshift.ui.config;

import com.renritor.db.redshift.RedshiftMessages;
import com.renritor.db.redshift.model.RedshiftGroup;

import java.util.Map;

import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.EnterNameDialog;
import org.jkiss.utils.CommonUtils;

/**
 * Group configurator
 */
public class RedshiftGroupConfigurator  implements DBEObjectConfigurator<RedshiftGroup> {
    @Override
    public RedshiftGroup configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, RedshiftGroup object, Map<String, Object> options) {
        return new UITask<RedshiftGroup>() {
            @Override
            protected RedshiftGroup runTask() {
                // The prompt opens with an empty name and the active workbench shell as its
                // parent.
                String groupName = EnterNameDialog.chooseName(
                        UIUtils.getActiveWorkbenchShell(),
                        RedshiftMessages.dialog_create_group_title,
                        "");
                // A null or empty result returns null before setName runs, so the group keeps its
                // previous name and is not returned.
                if (CommonUtils.isEmpty(groupName)) {
                    return null;
                }
                object.setName(groupName);
                return object;
            }
        }.execute();
    }
}
