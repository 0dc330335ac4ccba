// Stand-in for the host platform's UI helpers (the host can't be had here): only the members called.
package org.jkiss.dbeaver.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UIUtils {

    public static Composite createTitledComposite(Composite parent, String title, int columns, int gdStyle) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title);
        group.setLayout(new GridLayout(columns, false));
        group.setLayoutData(new GridData(gdStyle));
        return group;
    }

    public static Text createLabelText(Composite parent, String label, String value) {
        return createLabelText(parent, label, value, SWT.BORDER);
    }

    public static Text createLabelText(Composite parent, String label, String value, int style) {
        createControlLabel(parent, label);
        Text text = new Text(parent, style);
        text.setText(value);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    public static Label createControlLabel(Composite parent, String label) {
        Label control = new Label(parent, SWT.NONE);
        control.setText(label);
        return control;
    }

    public static Label createEmptyLabel(Composite parent, int horizontalSpan, int verticalSpan) {
        Label label = new Label(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.horizontalSpan = horizontalSpan;
        gd.verticalSpan = verticalSpan;
        label.setLayoutData(gd);
        return label;
    }

    /**
     * Hides a control and excludes it from its grid layout.
     */
    public static void setControlVisible(Control control, boolean visible) {
        control.setVisible(visible);
        if (!(control.getLayoutData() instanceof GridData)) {
            control.setLayoutData(new GridData());
        }
        ((GridData) control.getLayoutData()).exclude = !visible;
    }

    /**
     * The display's active shell; null when none has focus.
     */
    public static Shell getActiveWorkbenchShell() {
        // In this stub the shell comes only from the SWT display, which gives null whenever no
        // shell of the application is active, while the platform's helper looks first to the
        // active workbench window's shell.
        return Display.getDefault().getActiveShell();
    }
}
