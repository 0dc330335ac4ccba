/*
 * Binds each public static String field below to the same-named key of the RedshiftResources
 * bundle when the class loads. The dialogs and configurators in this package take their localized
 * titles and labels from these fields.
 */
package com.renritor.db.redshift;

import org.eclipse.osgi.util.NLS;

/**
 * Resource bundle setup for NLS support in Redshift plugin.
 */
public class RedshiftMessages extends NLS {
	private static final String BUNDLE_NAME = "com.renritor.db.redshift.RedshiftResources"; //$NON-NLS-1$

	/**
	 * Each field name must match a bundle key, because NLS fills the fields by name.
	 */
	public static String dialog_create_user_title;
	public static String dialog_create_user_group_general;
	public static String dialog_create_user_label_user_name;
	public static String dialog_create_user_label_user_password;

	public static String dialog_create_group_title;
	public static String dialog_create_role_title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RedshiftMessages.class);
	}

	private RedshiftMessages() {
	}

}
