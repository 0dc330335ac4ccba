package com.renritor.db.redshift;

import com.renritor.net.auth.aws.AWSAuthType;

public class RedshiftConstants {

    /**
     * Authentication through a federated-service plugin of the Redshift JDBC driver.
     */
    public static final AWSAuthType AUTH_TYPE_FS_PLUGIN = new AWSAuthType("fs_plugin", "Federated service plugin");
}
