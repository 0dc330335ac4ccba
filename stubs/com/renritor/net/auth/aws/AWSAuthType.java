// Stand-in for the maker's AWS authentication plug-in (it can't be had here): the AWS auth types.
package com.renritor.net.auth.aws;

import com.renritor.net.auth.iam.IAMAuthType;

public class AWSAuthType extends IAMAuthType {

    public static final AWSAuthType DEFAULT = new AWSAuthType("default", "Default");
    public static final AWSAuthType PROFILE = new AWSAuthType("profile", "Profile");
    public static final AWSAuthType KEY = new AWSAuthType("key", "Access key");
    public static final AWSAuthType USER_PASSWORD = new AWSAuthType("user_password", "User/password");
    public static final AWSAuthType SESSION_CREDENTIALS = new AWSAuthType("session_credentials", "Session credentials");

    public AWSAuthType(String id, String title) {
        super(id, title);
    }
}
