// Stand-in for the maker's AWS authentication plug-in (it can't be had here): the IAM auth types.
package com.renritor.net.auth.iam;

public class IAMAuthType {

    public static final IAMAuthType DEFAULT = new IAMAuthType("default", "Default");
    public static final IAMAuthType PROFILE = new IAMAuthType("profile", "Profile");
    public static final IAMAuthType KEY = new IAMAuthType("key", "Access key");

    private final String id;
    private final String title;

    public IAMAuthType(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
