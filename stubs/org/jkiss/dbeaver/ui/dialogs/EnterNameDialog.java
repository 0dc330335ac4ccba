// Stand-in for the host platform's name prompt (the host can't be had here): a JFace input dialog.
package org.jkiss.dbeaver.ui.dialogs;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class EnterNameDialog {

    /**
     * Returns the typed name, or null on cancel.
     */
    public static String chooseName(Shell parentShell, String title, String value) {
        InputDialog dialog = new InputDialog(parentShell, title, "Name", value, null);
        return dialog.open() == Window.OK ? dialog.getValue() : null;
    }
}
