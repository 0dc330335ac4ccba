/*
 * Extends the generic IAM authentication configurator with a Redshift federated-service plugin
 * mode, made of a read-only plugin combo plus text fields for tenant, client ID, client secret,
 * IdP host and port, preferred role and application. The two create overrides build these widgets,
 * and every other method here reads or writes them, so the widgets must exist before any other
 * method runs. updateExtraIAMSettingsVisibility shows only the fields whose property key the
 * selected plugin reports as supported. loadIAMAuthSettings and saveIAMAuthSettings move values
 * between the property map and the widgets using the same keys. The inherited curConfigType and
 * isCloudProvided decide whether plugin mode is active.
 */
package com.renritor.db.redshift.ui.views;

import com.renritor.db.redshift.RedshiftConstants;
import com.renritor.db.redshift.auth.RedshiftAuthFSPlugin;
import com.renritor.net.auth.iam.IAMAuthType;
import com.renritor.ui.auth.iam.AuthModelIAMConfigurator;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

public class AuthModelIAMRedshiftConfigurator extends AuthModelIAMConfigurator {

    private static final Log log = Log.getLog(AuthModelIAMRedshiftConfigurator.class);

    private Label fsPluginNameLabel;
    private Combo fsPluginNameCombo;
    /**
     * Filler controls are created only in the wide layout and stay null otherwise, which is why
     * the visibility code null-checks each one before toggling it.
     */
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

    private Label fsIdpHostLabel;
    private Text fsIdpHostText;
    /**
     * The IdP host and port rows get no filler control, unlike the other rows, even in the wide
     * layout.
     */
    private Label fsIdpPortLabel;
    private Text fsIdpPortText;
    private Label fsIdpPreferredRoleLabel;
    private Text fsIdpPreferredRoleText;
    private Control fsIdpPreferredRoleFiller;
    private Label fsIdpAppIdLabel;
    private Text fsIdpAppIdText;
    private Control fsIdpAppIdFiller;


    @Override
    protected IAMAuthType[] getSupportedAuthTypes() {
        // The first three types are inherited IAM modes; the fourth is the Redshift plugin mode
        // that enables every control declared above.
        return new IAMAuthType[] {IAMAuthType.DEFAULT, IAMAuthType.PROFILE, IAMAuthType.KEY, RedshiftConstants.AUTH_TYPE_FS_PLUGIN};
    }

    @Override
    protected boolean isPasswordApplicable() {
        // Returns true only in plugin mode when a plugin is selected and that plugin needs
        // credentials. Every other case returns false, including all the inherited auth types and
        // plugin mode with nothing selected.
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            RedshiftAuthFSPlugin selectedPlugin = getSelectedPlugin();
            if (selectedPlugin != null && selectedPlugin.needsCredentials()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected boolean isSavePasswordLocally() {
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            RedshiftAuthFSPlugin selectedPlugin = getSelectedPlugin();
            // A plugin that supports credentials but does not require them turns off local
            // password saving. In every other case, including no selection, the base class
            // decides.
            if (selectedPlugin != null && !selectedPlugin.needsCredentials() && selectedPlugin.supportsCredentials()) {
                return false;
            }
        }
        return super.isSavePasswordLocally();
    }

    @Override
    protected void createExtraIAMAuthSelectors(Composite iamGroup, Runnable propertyChangeListener, boolean isWide) {

        this.fsPluginNameLabel = UIUtils.createControlLabel(iamGroup, "FS Plugin");

        // READ_ONLY keeps the combo text limited to plugin titles, so setText in
        // loadIAMAuthSettings can only select an existing entry.
        this.fsPluginNameCombo = new Combo(iamGroup, SWT.READ_ONLY | SWT.DROP_DOWN);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.fsPluginNameCombo.setLayoutData(gd);
        this.fsPluginNameCombo.setToolTipText("AWS federated service plugin");
        // Combo items follow the enum order, so the selection index is the plugin ordinal
        for (RedshiftAuthFSPlugin plugin : RedshiftAuthFSPlugin.values()) {
            this.fsPluginNameCombo.add(plugin.getTitle());
        }
        SelectionAdapter selChangelistener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Listeners are notified before the visibility refresh, so the new selection is
                // already in the combo when the field set changes.
                propertyChangeListener.run();
                updateIAMSettingsVisibility();
            }
        };
        fsPluginNameCombo.addSelectionListener(selChangelistener);
        // The two-column empty label fills out the row in the wide grid so that the next label
        // starts on a fresh line.
        if (isWide) {
            this.fsPluginFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

    }

    @Nullable
    private RedshiftAuthFSPlugin getSelectedPlugin() {
        // getSelectionIndex returns -1 when nothing is chosen, which becomes null. Otherwise the
        // index is the enum ordinal; for example, index 2 yields the third RedshiftAuthFSPlugin
        // constant.
        int pIndex = this.fsPluginNameCombo.getSelectionIndex();
        if (pIndex < 0) {
            return null;
        }
        return CommonUtils.fromOrdinal(RedshiftAuthFSPlugin.class, pIndex);
    }

    @Override
    protected void createExtraIAMAuthControls(Composite iamGroup, Runnable propertyChangeListener, boolean isWide) {
        this.fsIdpTenantLabel = UIUtils.createControlLabel(iamGroup, "Tenant ID");
        this.fsIdpTenantText = new Text(iamGroup, SWT.BORDER);
        this.fsIdpTenantText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpTenantFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }
        this.fsClientIdLabel = UIUtils.createControlLabel(iamGroup, "Client ID");
        this.fsClientIdText = new Text(iamGroup, SWT.BORDER);
        this.fsClientIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsClientIdFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }
        this.fsClientSecretLabel = UIUtils.createControlLabel(iamGroup, "Client Secret");
        // SWT.PASSWORD masks the client secret as it is typed; the value is still saved in plain
        // form under the client_secret key.
        this.fsClientSecretText = new Text(iamGroup, SWT.BORDER | SWT.PASSWORD);
        this.fsClientSecretText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsClientSecretFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }

        this.fsIdpHostLabel = UIUtils.createControlLabel(iamGroup, "IDP Host");
        this.fsIdpHostText = new Text(iamGroup, SWT.BORDER);
        this.fsIdpHostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        this.fsIdpPortLabel = UIUtils.createControlLabel(iamGroup, "IDP Port");
        this.fsIdpPortText = new Text(iamGroup, SWT.BORDER);
        this.fsIdpPortText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The port starts at 443, the same fallback loadIAMAuthSettings uses when idp_port is
        // absent.
        this.fsIdpPortText.setText(String.valueOf(443));
        this.fsIdpPreferredRoleLabel = UIUtils.createControlLabel(iamGroup, "Preferred Role");
        this.fsIdpPreferredRoleText = new Text(iamGroup, SWT.BORDER);
        this.fsIdpPreferredRoleText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpPreferredRoleFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }
        this.fsIdpAppIdLabel = UIUtils.createControlLabel(iamGroup, "Application");
        this.fsIdpAppIdText = new Text(iamGroup, SWT.BORDER);
        this.fsIdpAppIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (isWide) {
            this.fsIdpAppIdFiller = UIUtils.createEmptyLabel(iamGroup, 2, 1);
        }
    }

    @Override
    protected void updateExtraIAMSettingsVisibility() {
        // When the form is cloud-provided or another auth type is active, selectedPlugin stays
        // null below, so every plugin-specific field is hidden as well.
        boolean pluginVisible = !this.isCloudProvided && this.curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN;
        UIUtils.setControlVisible(this.fsPluginNameLabel, pluginVisible);
        UIUtils.setControlVisible(this.fsPluginNameCombo, pluginVisible);
        if (fsPluginFiller != null) {
            UIUtils.setControlVisible(this.fsPluginFiller, pluginVisible);
        }

        RedshiftAuthFSPlugin selectedPlugin = null;
        if (pluginVisible) {
            selectedPlugin = getSelectedPlugin();
        }
        // Each supportsProperty key here matches the property-map key written in
        // saveIAMAuthSettings, so a field is visible exactly when its stored key matters to that
        // plugin.
        boolean tennantVisible = selectedPlugin != null && selectedPlugin.supportsProperty("idp_tenant");
        UIUtils.setControlVisible(this.fsIdpTenantLabel, tennantVisible);
        UIUtils.setControlVisible(this.fsIdpTenantText, tennantVisible);
        if (fsIdpTenantFiller != null) {
            UIUtils.setControlVisible(this.fsIdpTenantFiller, tennantVisible);
        }

        boolean clientIdVisible = selectedPlugin != null && selectedPlugin.supportsProperty("client_id");
        UIUtils.setControlVisible(this.fsClientIdLabel, clientIdVisible);
        UIUtils.setControlVisible(this.fsClientIdText, clientIdVisible);
        if (fsClientIdFiller != null) {
            UIUtils.setControlVisible(this.fsClientIdFiller, clientIdVisible);
        }
        boolean clientSecretVisible = selectedPlugin != null && selectedPlugin.supportsProperty("client_secret");
        UIUtils.setControlVisible(this.fsClientSecretLabel, clientSecretVisible);
        UIUtils.setControlVisible(this.fsClientSecretText, clientSecretVisible);
        if (fsClientSecretFiller != null) {
            UIUtils.setControlVisible(this.fsClientSecretFiller, clientSecretVisible);
        }

        boolean idpHostVisible = selectedPlugin != null && selectedPlugin.supportsProperty("idp_host");
        UIUtils.setControlVisible(this.fsIdpHostLabel, idpHostVisible);
        UIUtils.setControlVisible(this.fsIdpHostText, idpHostVisible);
        boolean idpPortVisible = selectedPlugin != null && selectedPlugin.supportsProperty("idp_port");
        UIUtils.setControlVisible(this.fsIdpPortLabel, idpPortVisible);
        UIUtils.setControlVisible(this.fsIdpPortText, idpPortVisible);
        boolean prefRoleVisible = selectedPlugin != null && selectedPlugin.supportsProperty("preferred_role");
        UIUtils.setControlVisible(this.fsIdpPreferredRoleLabel, prefRoleVisible);
        UIUtils.setControlVisible(this.fsIdpPreferredRoleText, prefRoleVisible);
        if (fsIdpPreferredRoleFiller != null) {
            UIUtils.setControlVisible(this.fsIdpPreferredRoleFiller, prefRoleVisible);
        }
        boolean appIdVisible = selectedPlugin != null && selectedPlugin.supportsProperty("app_id");
        UIUtils.setControlVisible(this.fsIdpAppIdLabel, appIdVisible);
        UIUtils.setControlVisible(this.fsIdpAppIdText, appIdVisible);
        if (fsIdpAppIdFiller != null) {
            UIUtils.setControlVisible(this.fsIdpAppIdFiller, appIdVisible);
        }

    }

    @Override
    public void loadIAMAuthSettings(Map<String, String> authProperties) {
        super.loadIAMAuthSettings(authProperties);

        // A non-empty plugin name forces plugin mode, overriding whatever type the base load
        // chose. An empty or missing name leaves the plugin widgets untouched.
        String pluginId = CommonUtils.toString(authProperties.get("redshift.fs_plugin_name"));
        if (!CommonUtils.isEmpty(pluginId)) {
            curConfigType = RedshiftConstants.AUTH_TYPE_FS_PLUGIN;
            RedshiftAuthFSPlugin rap = RedshiftAuthFSPlugin.getById(pluginId);
            // An unknown plugin id is only logged; the combo keeps its current selection and the
            // field values below are still loaded.
            if (rap == null) {
                log.error("Invalid Redshift authentication plugin '" + pluginId + "'");
            } else {
                this.fsPluginNameCombo.setText(rap.getTitle());
            }

            this.fsIdpTenantText.setText(CommonUtils.toString(authProperties.get("idp_tenant")));
            this.fsClientIdText.setText(CommonUtils.toString(authProperties.get("client_id")));
            this.fsClientSecretText.setText(CommonUtils.toString(authProperties.get("client_secret")));
            this.fsIdpHostText.setText(CommonUtils.toString(authProperties.get("idp_host")));
            // A missing idp_port falls back to "443"; the other missing keys become empty text
            // through CommonUtils.toString.
            this.fsIdpPortText.setText(CommonUtils.toString(authProperties.get("idp_port"), String.valueOf(443)));
            this.fsIdpPreferredRoleText.setText(CommonUtils.toString(authProperties.get("preferred_role")));
            this.fsIdpAppIdText.setText(CommonUtils.toString(authProperties.get("app_id")));
        }
    }

    @Override
    public void saveIAMAuthSettings(Map<String, String> props) {
        super.saveIAMAuthSettings(props);
        // In plugin mode all seven fields are written, even ones hidden for the selected plugin,
        // so unused keys may be saved as empty strings.
        if (this.curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            RedshiftAuthFSPlugin selectedPlugin = getSelectedPlugin();
            if (selectedPlugin != null) {
                // The plugin id is stored, not its title; getById turns it back into a plugin on
                // load. With no selection, any earlier plugin name already in props is left as it
                // was.
                props.put("redshift.fs_plugin_name", selectedPlugin.getId());
            }

            props.put("idp_tenant", this.fsIdpTenantText.getText());
            props.put("client_id", this.fsClientIdText.getText());
            props.put("client_secret", this.fsClientSecretText.getText());
            props.put("idp_host", this.fsIdpHostText.getText());
            props.put("idp_port", this.fsIdpPortText.getText());
            props.put("preferred_role", this.fsIdpPreferredRoleText.getText());
            props.put("app_id", this.fsIdpAppIdText.getText());
        } else {
            // Leaving plugin mode removes every plugin key, so an old redshift.fs_plugin_name
            // cannot switch the form back to plugin mode on the next load.
            props.remove("redshift.fs_plugin_name");
            props.remove("idp_tenant");
            props.remove("client_id");
            props.remove("client_secret");
            props.remove("idp_host");
            props.remove("idp_port");
            props.remove("preferred_role");
            props.remove("app_id");
        }
    }

    @Override
    public boolean isComplete() {
        if (curConfigType == RedshiftConstants.AUTH_TYPE_FS_PLUGIN) {
            // Plugin mode counts as complete as soon as any plugin is selected; the text fields
            // are not checked, so empty tenant or host values still pass.
            if (fsPluginNameCombo.getSelectionIndex() >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // Every inherited auth type is checked by the base class's rules alone.
            return super.isComplete();
        }
    }
}
