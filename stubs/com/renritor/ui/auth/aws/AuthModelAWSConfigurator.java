// Stand-in for the maker's AWS authentication plug-in (it can't be had here): the AWS auth settings.
package com.renritor.ui.auth.aws;

import com.renritor.net.auth.aws.AWSAuthType;
import com.renritor.ui.auth.iam.AuthModelIAMConfigurator;

public class AuthModelAWSConfigurator extends AuthModelIAMConfigurator {

    @Override
    protected boolean isPasswordApplicable() {
        return curConfigType == AWSAuthType.USER_PASSWORD;
    }
}
