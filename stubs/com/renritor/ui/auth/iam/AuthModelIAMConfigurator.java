// Stand-in for the maker's AWS authentication plug-in (it can't be had here): the IAM auth settings.
package com.renritor.ui.auth.iam;

import com.renritor.net.auth.iam.IAMAuthType;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Auth settings in a wide (4-column) group: an auth type combo, a Password row, and hooks where
 * subclasses add their own controls.
 */
public class AuthModelIAMConfigurator {

    protected IAMAuthType curConfigType;
    protected boolean isCloudProvided;

    private Composite iamGroup;
    private IAMAuthType[] authTypes;
    private Combo authTypeCombo;
    private Label passwordLabel;
    private Text passwordText;

    public void createControl(Composite parent, Runnable propertyChangeListener) {
        iamGroup = UIUtils.createTitledComposite(parent, "AWS IAM", 4, GridData.FILL_HORIZONTAL);
        authTypes = getSupportedAuthTypes();
        UIUtils.createControlLabel(iamGroup, "Authentication");
        authTypeCombo = new Combo(iamGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gd.horizontalSpan = 3;
        authTypeCombo.setLayoutData(gd);
        for (IAMAuthType type : authTypes) {
            authTypeCombo.add(type.getTitle());
        }
        authTypeCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            curConfigType = authTypes[authTypeCombo.getSelectionIndex()];
            propertyChangeListener.run();
            updateIAMSettingsVisibility();
        }));

        createExtraIAMAuthSelectors(iamGroup, propertyChangeListener, true);

        passwordLabel = UIUtils.createControlLabel(iamGroup, "Password");
        passwordText = new Text(iamGroup, SWT.BORDER | SWT.PASSWORD);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        passwordText.setLayoutData(gd);

        createExtraIAMAuthControls(iamGroup, propertyChangeListener, true);
        updateIAMSettingsVisibility();
    }

    protected IAMAuthType[] getSupportedAuthTypes() {
        return new IAMAuthType[] {IAMAuthType.DEFAULT, IAMAuthType.PROFILE, IAMAuthType.KEY};
    }

    protected boolean isPasswordApplicable() {
        return false;
    }

    protected boolean isSavePasswordLocally() {
        return true;
    }

    protected void createExtraIAMAuthSelectors(Composite iamGroup, Runnable propertyChangeListener, boolean isWide) {
    }

    protected void createExtraIAMAuthControls(Composite iamGroup, Runnable propertyChangeListener, boolean isWide) {
    }

    protected void updateExtraIAMSettingsVisibility() {
    }

    protected void updateIAMSettingsVisibility() {
        authTypeCombo.select(Arrays.asList(authTypes).indexOf(curConfigType));
        boolean passwordVisible = isPasswordApplicable();
        UIUtils.setControlVisible(passwordLabel, passwordVisible);
        UIUtils.setControlVisible(passwordText, passwordVisible);
        updateExtraIAMSettingsVisibility();
        iamGroup.getParent().layout(true, true);
    }

    /**
     * The host's call after createControl.
     */
    public void loadSettings(Map<String, String> authProperties) {
        loadIAMAuthSettings(authProperties);
        updateIAMSettingsVisibility();
    }

    public void loadIAMAuthSettings(Map<String, String> authProperties) {
        String typeId = authProperties.get("auth_type");
        for (IAMAuthType type : authTypes) {
            if (type.getId().equals(typeId)) {
                curConfigType = type;
            }
        }
        passwordText.setText(CommonUtils.toString(authProperties.get("password")));
    }

    public void saveIAMAuthSettings(Map<String, String> authProperties) {
        if (curConfigType != null) {
            authProperties.put("auth_type", curConfigType.getId());
        }
        if (isPasswordApplicable() && isSavePasswordLocally()) {
            authProperties.put("password", passwordText.getText());
        }
    }

    /**
     * Complete once an auth type is chosen.
     */
    public boolean isComplete() {
        return curConfigType != null;
    }
}
