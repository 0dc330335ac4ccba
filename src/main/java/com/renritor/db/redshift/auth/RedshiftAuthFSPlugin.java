package com.renritor.db.redshift.auth;

import java.util.Set;

/**
 * Credentials-provider plugins of the Amazon Redshift JDBC driver, with the connection properties
 * each one reads. The id is the provider's class name.
 */
public enum RedshiftAuthFSPlugin {
    ADFS("AdfsCredentialsProvider", "ADFS", false, true, "idp_host", "idp_port", "preferred_role"),
    AZURE_AD("AzureCredentialsProvider", "Azure AD", true, true, "idp_tenant", "client_id", "client_secret", "preferred_role"),
    BROWSER_AZURE_AD("BrowserAzureCredentialsProvider", "Browser Azure AD", false, false, "idp_tenant", "client_id", "preferred_role"),
    BROWSER_AZURE_AD_OAUTH2("BrowserAzureOAuth2CredentialsProvider", "Browser Azure AD OAuth2", false, false, "idp_tenant", "client_id", "scope"),
    BROWSER_SAML("BrowserSamlCredentialsProvider", "Browser SAML", false, false, "preferred_role"),
    OKTA("OktaCredentialsProvider", "Okta", true, true, "idp_host", "app_id", "preferred_role"),
    PING_FEDERATE("PingCredentialsProvider", "PingFederate", true, true, "idp_host", "idp_port", "preferred_role");

    private final String id;
    private final String title;
    private final boolean needsCredentials;
    private final boolean supportsCredentials;
    private final Set<String> properties;

    RedshiftAuthFSPlugin(String className, String title, boolean needsCredentials, boolean supportsCredentials, String... properties) {
        this.id = "com.amazon.redshift.plugin." + className;
        this.title = title;
        this.needsCredentials = needsCredentials;
        this.supportsCredentials = supportsCredentials;
        this.properties = Set.of(properties);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The plugin can't sign in without a user name and password.
     */
    public boolean needsCredentials() {
        return needsCredentials;
    }

    /**
     * The plugin takes a user name and password when given (ADFS falls back to the Windows login).
     */
    public boolean supportsCredentials() {
        return supportsCredentials;
    }

    /**
     * Whether the plugin reads the connection property of this key.
     */
    public boolean supportsProperty(String key) {
        return properties.contains(key);
    }

    /**
     * Null when no plugin has this id.
     */
    public static RedshiftAuthFSPlugin getById(String id) {
        for (RedshiftAuthFSPlugin plugin : values()) {
            if (plugin.id.equals(id)) {
                return plugin;
            }
        }
        return null;
    }
}
