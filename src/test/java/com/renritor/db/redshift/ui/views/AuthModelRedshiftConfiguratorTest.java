/*
 * Exercises the Redshift AWS and IAM auth screens through their widgets. Each test builds a screen
 * in a Shell with open, drives its auth-type and plugin combos with choose, and reads the result
 * through save, visibleLabels and isComplete. The visible fields follow the chosen plugin's
 * property set from RedshiftAuthFSPlugin. disposeShells clears the shared Display and the
 * distributed-mode property after each test, so no state carries into the next one.
 */
package com.renritor.db.redshift.ui.views;

import static com.renritor.db.redshift.SwtTestSupport.DISPLAY;
import static com.renritor.db.redshift.SwtTestSupport.choose;
import static com.renritor.db.redshift.SwtTestSupport.field;
import static com.renritor.db.redshift.SwtTestSupport.visibleLabels;
import static java.util.Map.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renritor.db.redshift.auth.RedshiftAuthFSPlugin;
import com.renritor.net.auth.iam.IAMAuthType;
import com.renritor.ui.auth.iam.AuthModelIAMConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AuthModelRedshiftConfiguratorTest {

    /**
     * Matches the title of RedshiftConstants.AUTH_TYPE_FS_PLUGIN; this is the combo item that
     * selects the plugin auth type.
     */
    private static final String FS_PLUGIN = "Federated service plugin";

    /**
     * Disposing every shell keeps visibleLabels and onDialog in later tests from seeing widgets
     * left over from this one.
     */
    @AfterEach
    void disposeShells() {
        for (Shell shell : DISPLAY.getShells()) {
            shell.dispose();
        }
        System.clearProperty("workbench.distributed");
    }

    /**
     * Creates the screen in a Shell, as the start does.
     */
    private static Shell open(AuthModelIAMConfigurator configurator) {
        Shell shell = new Shell(DISPLAY);
        shell.setLayout(new GridLayout());
        configurator.createControl(shell, () -> { });
        return shell;
    }

    private static Map<String, String> save(AuthModelIAMConfigurator configurator) {
        // The map starts empty, so it shows exactly the keys this screen writes.
        Map<String, String> props = new TreeMap<>();
        configurator.saveIAMAuthSettings(props);
        return props;
    }

    private static List<String> titles(IAMAuthType[] types) {
        return Arrays.stream(types).map(IAMAuthType::getTitle).toList();
    }

    @Test
    void awsScreenSavesTheChosenPluginAndItsFields() {
        AuthModelAWSRedshiftConfigurator aws = new AuthModelAWSRedshiftConfigurator();
        Shell shell = open(aws);
        choose(shell, FS_PLUGIN);
        choose(shell, "Azure AD");
        // Azure AD needs credentials, so Password is shown. Its properties idp_tenant, client_id,
        // client_secret and preferred_role appear as the four labelled fields.
        assertEquals(Set.of("Authentication", "FS Plugin", "Password", "Tenant ID", "Client ID", "Client Secret", "Preferred Role"), visibleLabels(shell));
        field(shell, "Password").setText("pw");
        field(shell, "Tenant ID").setText("tenant");
        field(shell, "Client ID").setText("client");
        field(shell, "Client Secret").setText("secret");
        field(shell, "Preferred Role").setText("analyst");
        // Saving writes every plugin field key, not only the chosen plugin's. Unused keys get
        // empty strings, and idp_port gets its default of 443.
        assertEquals(Map.ofEntries(
                entry("auth_type", "fs_plugin"),
                entry("redshift.fs_plugin_name", "com.amazon.redshift.plugin.AzureCredentialsProvider"),
                entry("password", "pw"),
                entry("idp_tenant", "tenant"),
                entry("client_id", "client"),
                entry("client_secret", "secret"),
                entry("idp_host", ""),
                entry("idp_port", "443"),
                entry("preferred_role", "analyst"),
                entry("app_id", ""),
                entry("scope", "")),
            save(aws));
        assertTrue(aws.isComplete());
    }

    @Test
    void iamScreenSavesTheChosenPluginAndItsFields() {
        AuthModelIAMRedshiftConfigurator iam = new AuthModelIAMRedshiftConfigurator();
        Shell shell = open(iam);
        choose(shell, FS_PLUGIN);
        choose(shell, "Okta");
        // Okta needs credentials and reads idp_host, app_id and preferred_role, so those rows
        // show, with IDP Host, Application and Preferred Role as their labels.
        assertEquals(Set.of("Authentication", "FS Plugin", "Password", "IDP Host", "Application", "Preferred Role"), visibleLabels(shell));
        field(shell, "Password").setText("pw");
        field(shell, "IDP Host").setText("example.okta.com");
        field(shell, "Application").setText("app");
        // The IAM screen's expected map has no scope key, unlike the AWS screen's.
        assertEquals(Map.ofEntries(
                entry("auth_type", "fs_plugin"),
                entry("redshift.fs_plugin_name", "com.amazon.redshift.plugin.OktaCredentialsProvider"),
                entry("password", "pw"),
                entry("idp_tenant", ""),
                entry("client_id", ""),
                entry("client_secret", ""),
                entry("idp_host", "example.okta.com"),
                entry("idp_port", "443"),
                entry("preferred_role", ""),
                entry("app_id", "app")),
            save(iam));
        // Preferred Role was left empty, yet the screen is complete, so completeness does not
        // depend on the plugin's fields being filled in.
        assertTrue(iam.isComplete());
    }

    @Test
    void supportedTypesPutSessionCredentialsFirstOnlyInDistributedMode() {
        // The AWS screen adds User/password after the three base types, and the plugin type comes
        // last on both screens.
        assertEquals(List.of("Default", "Profile", "Access key", "User/password", FS_PLUGIN),
            titles(new AuthModelAWSRedshiftConfigurator().getSupportedAuthTypes()));
        assertEquals(List.of("Default", "Profile", "Access key", FS_PLUGIN),
            titles(new AuthModelIAMRedshiftConfigurator().getSupportedAuthTypes()));
        // The property is cleared in disposeShells. Only the AWS screen is checked in distributed
        // mode, where Session credentials comes first.
        System.setProperty("workbench.distributed", "true");
        assertEquals(List.of("Session credentials", "Default", "Profile", "Access key", "User/password", FS_PLUGIN),
            titles(new AuthModelAWSRedshiftConfigurator().getSupportedAuthTypes()));
    }

    @Test
    void fieldsAndPasswordFollowTheChosenTypeAndPlugin() {
        Shell shell = open(new AuthModelAWSRedshiftConfigurator());
        choose(shell, FS_PLUGIN);
        // With the plugin type chosen but no plugin yet, only the two selectors show.
        assertEquals(Set.of("Authentication", "FS Plugin"), visibleLabels(shell));
        // Browser Azure AD OAuth2 neither needs nor supports credentials, so it shows no Password
        // row, only its three property fields.
        choose(shell, "Browser Azure AD OAuth2");
        assertEquals(Set.of("Authentication", "FS Plugin", "Tenant ID", "Client ID", "Scope"), visibleLabels(shell));
        choose(shell, "PingFederate");
        assertEquals(Set.of("Authentication", "FS Plugin", "Password", "IDP Host", "IDP Port", "Preferred Role"), visibleLabels(shell));
        // Leaving the plugin type hides the plugin combo and its fields. User/password shows just
        // the Password row.
        choose(shell, "User/password");
        assertEquals(Set.of("Authentication", "Password"), visibleLabels(shell));
        choose(shell, "Default");
        assertEquals(Set.of("Authentication"), visibleLabels(shell));
    }

    @Test
    void pluginThatOnlySupportsCredentialsNeitherAsksForNorSavesThePassword() {
        AuthModelAWSRedshiftConfigurator aws = new AuthModelAWSRedshiftConfigurator();
        Shell shell = open(aws);
        choose(shell, FS_PLUGIN);
        // ADFS supports credentials but does not need them. The Password field still accepts text,
        // yet the password is neither applicable nor saved.
        choose(shell, "ADFS");
        field(shell, "Password").setText("pw");
        assertFalse(aws.isPasswordApplicable());
        assertFalse(aws.isSavePasswordLocally());
        assertFalse(save(aws).containsKey("password"));
        choose(shell, "Okta");
        assertTrue(aws.isPasswordApplicable());
        assertTrue(aws.isSavePasswordLocally());
    }

    @Test
    void completeNeedsATypeAndWithThePluginTypeAPlugin() {
        AuthModelIAMRedshiftConfigurator iam = new AuthModelIAMRedshiftConfigurator();
        Shell shell = open(iam);
        // A new screen has no auth type chosen, so it is incomplete.
        assertFalse(iam.isComplete());
        choose(shell, FS_PLUGIN);
        assertFalse(iam.isComplete());
        // With no plugin chosen, save writes no plugin name key.
        assertFalse(save(iam).containsKey("redshift.fs_plugin_name"));
        choose(shell, "Profile");
        assertTrue(iam.isComplete());
    }

    @Test
    void savedSettingsLoadBackAndAnotherTypeDropsThePluginKeys() {
        AuthModelAWSRedshiftConfigurator first = new AuthModelAWSRedshiftConfigurator();
        Shell firstShell = open(first);
        choose(firstShell, FS_PLUGIN);
        choose(firstShell, "Browser Azure AD OAuth2");
        field(firstShell, "Tenant ID").setText("tenant");
        field(firstShell, "Scope").setText("api://redshift");
        // IDP Port is hidden for this plugin, but field still finds it, and the 8443 typed here is
        // saved and loaded back.
        field(firstShell, "IDP Port").setText("8443");
        Map<String, String> saved = save(first);

        AuthModelAWSRedshiftConfigurator loaded = new AuthModelAWSRedshiftConfigurator();
        Shell loadedShell = open(loaded);
        // loadSettings comes after open because loading writes into the screen's widgets.
        loaded.loadSettings(saved);
        assertEquals(saved, save(loaded));
        assertEquals(Set.of("Authentication", "FS Plugin", "Tenant ID", "Client ID", "Scope"), visibleLabels(loadedShell));
        assertTrue(loaded.isComplete());

        // After Access key is chosen, saving into a map that already holds the plugin keys removes
        // them and sets auth_type to key.
        choose(loadedShell, "Access key");
        Map<String, String> resaved = new TreeMap<>(saved);
        loaded.saveIAMAuthSettings(resaved);
        assertEquals("key", resaved.get("auth_type"));
        for (String key : List.of("redshift.fs_plugin_name", "idp_tenant", "client_id", "client_secret")) {
            assertFalse(resaved.containsKey(key), key);
        }
    }

    @Test
    void unknownPluginIdIsLoggedAndLeavesTheScreenIncomplete() {
        AuthModelIAMRedshiftConfigurator iam = new AuthModelIAMRedshiftConfigurator();
        Shell shell = open(iam);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured to check the log message and restored in finally, even if loading
        // throws.
        System.setErr(new PrintStream(log, true));
        try {
            // auth_type says key, but the test expects a plugin name entry to switch the type to
            // fs_plugin. Because the plugin id is unknown, no plugin is chosen, so only the
            // selectors show and the screen stays incomplete.
            iam.loadSettings(Map.of("auth_type", "key", "redshift.fs_plugin_name", "com.example.Unknown", "idp_host", "idp.example.com"));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Invalid Redshift authentication plugin 'com.example.Unknown'"), log.toString());
        assertEquals(Set.of("Authentication", "FS Plugin"), visibleLabels(shell));
        assertFalse(iam.isComplete());
        assertEquals("fs_plugin", save(iam).get("auth_type"));
        assertNull(RedshiftAuthFSPlugin.getById("com.example.Unknown"));
    }
}
