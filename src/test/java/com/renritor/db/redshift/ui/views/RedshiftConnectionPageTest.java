/*
 * Builds the connection page for driver id redshift and checks that it shows only the server type
 * row, set to Redshift. It also checks that a driver id the registry does not know still resolves
 * to the Redshift server type.
 */
package com.renritor.db.redshift.ui.views;

import static com.renritor.db.redshift.SwtTestSupport.DISPLAY;
import static com.renritor.db.redshift.SwtTestSupport.visibleLabels;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class RedshiftConnectionPageTest {

    @Test
    void pageShowsRedshiftWithoutSessionRole() {
        Shell shell = new Shell(DISPLAY);
        try {
            RedshiftConnectionPage page = new RedshiftConnectionPage();
            page.createControl(shell, () -> "redshift");
            assertEquals(Set.of("Server type", "Redshift"), visibleLabels(shell));
            // A driver id the registry doesn't know still gives Redshift.
            assertEquals("Redshift", page.getServerType(() -> "redshift-jdbc42").getName());
        } finally {
            // Disposing in finally keeps a failed assertion from leaving a shell open on the
            // shared Display.
            shell.dispose();
        }
    }
}
