/*
 * Extends the generic AWS authentication panel with a Redshift federated-service plugin option. It
 * adds the plugin type to the offered auth types, builds a plugin combo plus eight text inputs,
 * and shows each input only when the selected plugin supports the matching property key. Settings
 * flow into the widgets through loadIAMAuthSettings and back out through saveIAMAuthSettings,
 * using the same property names that drive visibility. The shared curConfigType field decides
 * whether the password, completeness and save logic take the plugin path. The create methods must
 * run before load, save or visibility updates, because those read the widgets the create methods
 * build.
 */
package com.renritor.db.redshift.ui.views;

import com.renritor.db.redshift.RedshiftConstants;
import com.renritor.db.redshift.auth.RedshiftAuthFSPlugin;
import com.renritor.net.auth.aws.AWSAuthType;
import com.renritor.ui.auth.aws.AuthModelAWSConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

public class AuthModelAWSRedshiftConfigurator extends AuthModelAWSConfigurator
{
    private static final Log log = Log.getLog(AuthModelAWSRedshiftConfigurator.class);

    /**
     * Each plugin input is a label and a control, plus a filler label in wide layouts only.
     * Fillers stay null otherwise, which is why the visibility code checks them before use.
     */
    private Label fsPluginNameLabel;
    private Combo fsPluginNameCombo;
    private Control fsPluginFiller;

    private Label fsIdpTenantLabel;
    private Text fsIdpTenantText;
    private Control fsIdpTenantFiller;

    private Label fsClientIdLabel;
    private Text fsClientIdText;
    private Control fsClientIdFiller;

    private Label fsClientSecretLabel;
    private Text fsClientSecretText;
    private Control fsClientSecretFiller;

    /**
     * The IDP host and port pairs have no filler controls, unlike the other inputs.
     */
    private Label fsIdpHostLabel;
    private Text fsIdpHostText;
    private Label fsIdpPortLabel;
    private Text fsIdpPortText;

    private Label fsIdpPreferredRoleLabel;
    private Text fsIdpPreferredRoleText;
    private Control fsIdpPreferredRoleFiller;

    private Label fsIdpAppIdLabel;
    private Text fsIdpAppIdText;
    private Control fsIdpAppIdFiller;

    private Label fsIdpScopeLabel;
    private Text fsIdpScopeText;
    private Control fsIdpScopeFiller;


    /**
     * The array lists types in the order they are offered. SESSION_CREDENTIALS comes first, but
     * only when the workbench runs distributed. The five fixed types follow, ending with the FS
     * plugin type.
     */
    protected AWSAuthType[] getSupportedAuthTypes()
    {
        List<AWSAuthType> authTypes = new ArrayList<>();
        if (DBWorkbench.isDistributed()) {
            authTypes.add(AWSAuthType.SESSION_CREDENTIALS);
        }
        Collections.addAll(authTypes,
            AWSAuthType.DEFAULT,
            AWSAuthType.PROFILE,
            AWSAuthType.KEY,
            AWSAuthType.USER_PASSWORD,
            RedshiftConstants.AUTH_TYPE_FS_PLUGIN
        );
        return authTypes.toArray(new AWSAuthType[0]);
    }

    @Override
    protected boolean isPasswordApplicable()
    {
        // For the FS plugin type, the password field applies only when a plugin is selected and
        // that plugin's needsCredentials returns true. With no selection this returns false
        // without consulting the base class.
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            RedshiftAuthFSPlugin selectedPlugin = getSelectedPlugin();
            return (selectedPlugin != null && selectedPlugin.needsCredentials());
        }
        return super.isPasswordApplicable();
    }

    @Override
    protected boolean isSavePasswordLocally()
    {
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            RedshiftAuthFSPlugin selectedPlugin = getSelectedPlugin();
            if (selectedPlugin != null) {
                // A plugin that supports credentials but does not need them turns local password
                // saving off. Every other case, including no selection, defers to the base class.
                if (!selectedPlugin.needsCredentials() && selectedPlugin.supportsCredentials()) {
                    return false;
                }
            }
        }
        return super.isSavePasswordLocally();
    }

    protected void createExtraIAMAuthSelectors(Composite iamGroup, Runnable propertyChangeListener, boolean isWide)
    {
        fsPluginNameLabel = UIUtils.createControlLabel(iamGroup, "FS Plugin");
        fsPluginNameCombo = new Combo(iamGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
        final GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fsPluginNameCombo.setLayoutData(gd);
        fsPluginNameCombo.setToolTipText("AWS federated service plugin");
        // Combo items are added in enum declaration order, so a combo index equals the plugin's
        // ordinal. getSelectedPlugin relies on this.
        for (RedshiftAuthFSPlugin plugin : RedshiftAuthFSPlugin.values()) {
            fsPluginNameCombo.add(plugin.getTitle());
        }

        // Notifies the page of the change first, then re-evaluates which plugin-specific inputs
        // are shown for the new plugin.
        SelectionListener selChangelistener = SelectionListener.widgetSelectedAdapter(e -> {
            propertyChangeListener.run();
            updateIAMSettingsVisibility();
        });
        fsPluginNameCombo.addSelectionListener(selChangelistener);
        if (isWide) {
            this.fsPluginFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }
    }

    /**
     * Maps the combo selection index back to the enum by ordinal; for example, index 0 yields the
     * first declared plugin. Returns null when nothing is selected, which is index -1.
     */
    private RedshiftAuthFSPlugin getSelectedPlugin() {
        int pIndex = fsPluginNameCombo.getSelectionIndex();
        if (pIndex < 0) {
            return null;
        }
        return CommonUtils.fromOrdinal(RedshiftAuthFSPlugin.class, pIndex);
    }

    /**
     * Builds the eight plugin inputs in a fixed order inside the IAM group. Whether each one is
     * shown is decided later by updateExtraIAMSettingsVisibility.
     */
    protected void createExtraIAMAuthControls(Composite iamGroup, Runnable propertyChangeListener, boolean isWide)
    {
        fsIdpTenantLabel = UIUtils.createControlLabel(iamGroup, "Tenant ID");
        fsIdpTenantText = new Text(iamGroup, SWT.BORDER);
        fsIdpTenantText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpTenantFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

        fsClientIdLabel = UIUtils.createControlLabel(iamGroup, "Client ID");
        fsClientIdText = new Text(iamGroup, SWT.BORDER);
        fsClientIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsClientIdFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

        fsClientSecretLabel = UIUtils.createControlLabel(iamGroup, "Client Secret");
        // SWT.PASSWORD masks the client secret as it is typed.
        fsClientSecretText = new Text(iamGroup, SWT.BORDER | SWT.PASSWORD);
        fsClientSecretText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsClientSecretFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

        fsIdpHostLabel = UIUtils.createControlLabel(iamGroup, "IDP Host");
        fsIdpHostText = new Text(iamGroup, SWT.BORDER);
        fsIdpHostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fsIdpPortLabel = UIUtils.createControlLabel(iamGroup, "IDP Port");
        fsIdpPortText = new Text(iamGroup, SWT.BORDER);
        fsIdpPortText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The port starts at 443, and loadIAMAuthSettings applies the same value when no idp_port
        // is stored.
        fsIdpPortText.setText(String.valueOf(443));

        fsIdpPreferredRoleLabel = UIUtils.createControlLabel(iamGroup, "Preferred Role");
        fsIdpPreferredRoleText = new Text(iamGroup, SWT.BORDER);
        fsIdpPreferredRoleText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpPreferredRoleFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

        fsIdpAppIdLabel = UIUtils.createControlLabel(iamGroup, "Application");
        fsIdpAppIdText = new Text(iamGroup, SWT.BORDER);
        fsIdpAppIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpAppIdFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

        fsIdpScopeLabel = UIUtils.createControlLabel(iamGroup, "Scope");
        fsIdpScopeText = new Text(iamGroup, SWT.BORDER);
        fsIdpScopeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpScopeFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }
    }

    protected void updateExtraIAMSettingsVisibility()
    {
        // The plugin selector is hidden for cloud-provided configurations and for every auth type
        // other than the FS plugin.
        boolean pluginVisible = (!isCloudProvided) && (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN);
        UIUtils.setControlVisible(fsPluginNameLabel, pluginVisible);
        UIUtils.setControlVisible(fsPluginNameCombo, pluginVisible);
        if (this.fsPluginFiller != null) {
            UIUtils.setControlVisible(fsPluginFiller, pluginVisible);
        }

        // While the selector is hidden, selectedPlugin stays null. That hides every input below,
        // even if a combo selection is left over from before.
        RedshiftAuthFSPlugin selectedPlugin = null;
        if (pluginVisible) {
            selectedPlugin = getSelectedPlugin();
        }

        // Each input is shown only when the selected plugin supports its property key. These keys
        // must match the ones used in loadIAMAuthSettings and saveIAMAuthSettings.
        boolean tennantVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("idp_tenant");
        UIUtils.setControlVisible(fsIdpTenantLabel, tennantVisible);
        UIUtils.setControlVisible(fsIdpTenantText, tennantVisible);
        if (this.fsIdpTenantFiller != null) {
            UIUtils.setControlVisible(fsIdpTenantFiller, tennantVisible);
        }

        boolean clientIdVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("client_id");
        UIUtils.setControlVisible(fsClientIdLabel, clientIdVisible);
        UIUtils.setControlVisible(fsClientIdText, clientIdVisible);
        if (this.fsClientIdFiller != null) {
            UIUtils.setControlVisible(fsClientIdFiller, clientIdVisible);
        }

        boolean clientSecretVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("client_secret");
        UIUtils.setControlVisible(fsClientSecretLabel, clientSecretVisible);
        UIUtils.setControlVisible(fsClientSecretText, clientSecretVisible);
        if (this.fsClientSecretFiller != null) {
            UIUtils.setControlVisible(fsClientSecretFiller, clientSecretVisible);
        }

        // Host and port are toggled separately, so a plugin that supports idp_host but not
        // idp_port shows the host field alone.
        boolean idpHostVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("idp_host");
        UIUtils.setControlVisible(fsIdpHostLabel, idpHostVisible);
        UIUtils.setControlVisible(fsIdpHostText, idpHostVisible);

        boolean idpPortVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("idp_port");
        UIUtils.setControlVisible(fsIdpPortLabel, idpPortVisible);
        UIUtils.setControlVisible(fsIdpPortText, idpPortVisible);

        boolean prefRoleVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("preferred_role");
        UIUtils.setControlVisible(fsIdpPreferredRoleLabel, prefRoleVisible);
        UIUtils.setControlVisible(fsIdpPreferredRoleText, prefRoleVisible);
        if (this.fsIdpPreferredRoleFiller != null) {
            UIUtils.setControlVisible(fsIdpPreferredRoleFiller, prefRoleVisible);
        }

        boolean appIdVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("app_id");
        UIUtils.setControlVisible(fsIdpAppIdLabel, appIdVisible);
        UIUtils.setControlVisible(fsIdpAppIdText, appIdVisible);
        if (this.fsIdpAppIdFiller != null) {
            UIUtils.setControlVisible(fsIdpAppIdFiller, appIdVisible);
        }

        boolean scopeVisible = (selectedPlugin != null) && selectedPlugin.supportsProperty("scope");
        UIUtils.setControlVisible(fsIdpScopeLabel, scopeVisible);
        UIUtils.setControlVisible(fsIdpScopeText, scopeVisible);
        if (this.fsIdpScopeFiller != null) {
            UIUtils.setControlVisible(fsIdpScopeFiller, scopeVisible);
        }
    }

    @Override
    public void loadIAMAuthSettings(Map<String, String> authProperties)
    {
        // The base class loads its own settings first. Plugin state is applied afterwards, and
        // only when a plugin id is stored.
        super.loadIAMAuthSettings(authProperties);

        String pluginId = CommonUtils.toString(authProperties.get("redshift.fs_plugin_name"));
        // A stored plugin id switches the panel to the FS plugin type, even if the base class
        // chose another type. Without an id, curConfigType and the plugin inputs are left as they
        // were.
        if (!CommonUtils.isEmpty(pluginId)) {
            curConfigType = RedshiftConstants.AUTH_TYPE_FS_PLUGIN;
            RedshiftAuthFSPlugin rap = RedshiftAuthFSPlugin.getById(pluginId);
            // An unknown id is logged and leaves the combo selection unchanged, but the remaining
            // fields are still filled in.
            if (rap == null) {
                log.error("Invalid Redshift authentication plugin '" + pluginId + "'");
            } else {
                fsPluginNameCombo.setText(rap.getTitle());
            }

            // Each stored value is turned into field text; only idp_port has an explicit fallback,
            // which is 443.
            fsIdpTenantText.setText(CommonUtils.toString(authProperties.get("idp_tenant")));
            fsClientIdText.setText(CommonUtils.toString(authProperties.get("client_id")));
            fsClientSecretText.setText(CommonUtils.toString(authProperties.get("client_secret")));
            fsIdpHostText.setText(CommonUtils.toString(authProperties.get("idp_host")));
            fsIdpPortText.setText(CommonUtils.toString(authProperties.get("idp_port"), String.valueOf(443)));
            fsIdpPreferredRoleText.setText(CommonUtils.toString(authProperties.get("preferred_role")));
            fsIdpAppIdText.setText(CommonUtils.toString(authProperties.get("app_id")));
            fsIdpScopeText.setText(CommonUtils.toString(authProperties.get("scope")));
        }
    }

    @Override
    public void saveIAMAuthSettings(Map<String, String> props)
    {
        // The base class writes its settings first, so these keys are added to, or removed from,
        // the map it has already filled.
        super.saveIAMAuthSettings(props);
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            RedshiftAuthFSPlugin selectedPlugin = getSelectedPlugin();
            // With no plugin selected, the plugin id key is not written and any value already in
            // the map stays. The eight field values are saved from the widgets whether or not they
            // are currently visible.
            if (selectedPlugin != null) {
                props.put("redshift.fs_plugin_name", selectedPlugin.getId());
            }
            // Values are stored exactly as typed, untrimmed, and idp_port is stored as text.
            props.put("idp_tenant", fsIdpTenantText.getText());
            props.put("client_id", fsClientIdText.getText());
            props.put("client_secret", fsClientSecretText.getText());
            props.put("idp_host", fsIdpHostText.getText());
            props.put("idp_port", fsIdpPortText.getText());
            props.put("preferred_role", fsIdpPreferredRoleText.getText());
            props.put("app_id", fsIdpAppIdText.getText());
            props.put("scope", fsIdpScopeText.getText());
        } else {
            // Any other auth type drops the plugin id and all plugin field keys.
            props.remove("redshift.fs_plugin_name");
            props.remove("idp_tenant");
            props.remove("client_id");
            props.remove("client_secret");
            props.remove("idp_host");
            props.remove("idp_port");
            props.remove("preferred_role");
            props.remove("app_id");
            props.remove("scope");
        }
    }

    @Override
    public boolean isComplete()
    {
        // For the FS plugin type, the page counts as complete once any plugin is chosen. The
        // plugin's individual fields are not checked here.
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            return fsPluginNameCombo.getSelectionIndex() >= 0;
        }
        return super.isComplete();
    }

}
