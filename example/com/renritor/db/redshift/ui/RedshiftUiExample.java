// The host's part, done by hand: creates a Display and the project's real classes, and opens one
// screen by its first argument (user, group, role, aws [FILE], iam [FILE], connection).
package com.renritor.db.redshift.ui;

import com.renritor.db.redshift.model.RedshiftGroup;
import com.renritor.db.redshift.model.RedshiftRole;
import com.renritor.db.redshift.model.RedshiftUser;
import com.renritor.db.redshift.ui.config.RedshiftGroupConfigurator;
import com.renritor.db.redshift.ui.config.RedshiftRoleConfigurator;
import com.renritor.db.redshift.ui.config.RedshiftUserConfigurator;
import com.renritor.db.redshift.ui.views.AuthModelAWSRedshiftConfigurator;
import com.renritor.db.redshift.ui.views.AuthModelIAMRedshiftConfigurator;
import com.renritor.db.redshift.ui.views.RedshiftConnectionPage;
import com.renritor.ui.auth.iam.AuthModelIAMConfigurator;

import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class RedshiftUiExample {

    /**
     * Each command builds its screen, waits until the user closes it, and then prints what was
     * entered. The user, group and role commands run their own dialogs and create no Shell here.
     * Any unknown or missing command prints the usage text and does nothing else.
     */
    public static void main(String[] args) throws IOException {
        // With no arguments the command is the empty string, which matches no case and reaches the
        // usage message.
        String command = args.length > 0 ? args[0] : "";
        Display display = Display.getDefault();
        switch (command) {
            case "user": {
                // configureObject blocks until its dialog closes. It returns null when the dialog
                // is cancelled, so the null check below tells a cancel apart from a confirmed
                // user.
                RedshiftUser user = new RedshiftUserConfigurator().configureObject(null, null, null, new RedshiftUser(), Map.of());
                System.out.println(user == null ? "cancelled" : "name=" + user.getName() + " password=" + user.getPassword());
                break;
            }
            case "group": {
                RedshiftGroup group = new RedshiftGroupConfigurator().configureObject(null, null, null, new RedshiftGroup(), Map.of());
                System.out.println(group == null ? "cancelled" : "name=" + group.getName());
                break;
            }
            case "role": {
                RedshiftRole role = new RedshiftRoleConfigurator().configureObject(null, null, null, new RedshiftRole(), Map.of());
                System.out.println(role == null ? "cancelled" : "name=" + role.getName());
                break;
            }
            case "aws":
            case "iam": {
                // Both screens share the AuthModelIAMConfigurator API, so the rest of this case
                // serves either one.
                AuthModelIAMConfigurator configurator = command.equals("aws") ? new AuthModelAWSRedshiftConfigurator() : new AuthModelIAMRedshiftConfigurator();
                Shell shell = newShell(display, "Redshift " + command.toUpperCase() + " authentication");
                // The controls must exist before loadSettings, because loading writes into the
                // widgets.
                configurator.createControl(shell, () -> { });
                if (args.length > 1) {
                    Properties file = new Properties();
                    // The file is read with the platform default charset. A missing file ends main
                    // with an IOException before the shell opens.
                    try (FileReader reader = new FileReader(args[1])) {
                        file.load(reader);
                    }
                    Map<String, String> settings = new TreeMap<>();
                    // Copying into a TreeMap keeps the keys sorted; only string-valued properties
                    // are copied.
                    file.stringPropertyNames().forEach(key -> settings.put(key, file.getProperty(key)));
                    configurator.loadSettings(settings);
                }
                // SWT sends Close before it disposes the shell, so the configurator's widgets can
                // still be read in this listener.
                shell.addListener(SWT.Close, e -> {
                    Map<String, String> saved = new TreeMap<>();
                    configurator.saveIAMAuthSettings(saved);
                    saved.forEach((key, value) -> System.out.println(key + "=" + value));
                    System.out.println("complete=" + configurator.isComplete());
                });
                run(shell);
                break;
            }
            case "connection": {
                Shell shell = newShell(display, "Redshift connection");
                // The supplier hands the page the driver id redshift.
                new RedshiftConnectionPage().createControl(shell, () -> "redshift");
                run(shell);
                break;
            }
            default:
                System.err.println("usage: user | group | role | aws [FILE] | iam [FILE] | connection");
        }
        // Runs after every case, including the usage case, so the Display is always released.
        display.dispose();
    }

    /**
     * The GridLayout lets the configurator's horizontally filling group take the shell's width.
     */
    private static Shell newShell(Display display, String title) {
        Shell shell = new Shell(display);
        shell.setText(title);
        shell.setLayout(new GridLayout());
        return shell;
    }

    /**
     * Opens the shell at a fixed 640 by 480 size and blocks until it is disposed. readAndDispatch
     * returns false when no event is waiting, and sleep then parks the thread until one arrives,
     * so the loop doesn't spin.
     */
    private static void run(Shell shell) {
        shell.setSize(640, 480);
        shell.open();
        while (!shell.isDisposed()) {
            if (!shell.getDisplay().readAndDispatch()) {
                shell.getDisplay().sleep();
            }
        }
    }
}
