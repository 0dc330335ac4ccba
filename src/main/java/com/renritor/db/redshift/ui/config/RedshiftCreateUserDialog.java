/*
 * Modal dialog that collects a new user's name and password and hands both back as trimmed strings
 * through its getters after it closes. Modify listeners on the two text fields write straight into
 * the name and password fields and enable or disable the OK button as the user types.
 */
package com.renritor.db.redshift.ui.config;

import com.renritor.db.redshift.RedshiftMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.BaseDialog;
import org.jkiss.utils.CommonUtils;

public class RedshiftCreateUserDialog extends BaseDialog {

    /**
     * Each value stays null until its text field is first edited.
     */
    private String name;
    private String password;

    public RedshiftCreateUserDialog(Shell parentShell) {
        super(parentShell, RedshiftMessages.dialog_create_user_title, null);
    }

    @Override
    protected Composite createDialogArea(Composite parent) {
        Composite composite = super.createDialogArea(parent);
        Composite groupGeneral = UIUtils.createTitledComposite(composite, RedshiftMessages.dialog_create_user_group_general, 2, GridData.FILL_HORIZONTAL);
        {
            Text nameText = UIUtils.createLabelText(groupGeneral, RedshiftMessages.dialog_create_user_label_user_name, "");
            nameText.addModifyListener(e -> {
                this.name = nameText.getText().trim();
                // Name edits look at the name alone: typing "  bob " stores "bob" and enables OK.
                getButton(IDialogConstants.OK_ID).setEnabled(!name.isEmpty());
            });
        }
        {
            Text passwordText = UIUtils.createLabelText(groupGeneral, RedshiftMessages.dialog_create_user_label_user_password, "", SWT.BORDER | SWT.PASSWORD);
            passwordText.addModifyListener(e -> {
                this.password = passwordText.getText().trim();
                // Each edit of the password re-evaluates OK, so an empty name or password disables it.
                getButton(IDialogConstants.OK_ID).setEnabled(!CommonUtils.isEmpty(this.name) && !this.password.isEmpty());
            });
        }

        return composite;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // Disables OK as soon as the buttons exist, because the listeners only run on edits.
        // Without this, an untouched dialog could be confirmed.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }
}
