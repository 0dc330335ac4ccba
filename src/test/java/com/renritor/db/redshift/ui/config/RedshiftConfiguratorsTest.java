/*
 * Runs the user, group and role configurators against their real dialogs. Each test queues a
 * dialog action through onDialog before the blocking configureObject call, and the action records
 * the dialog title in titles. The checks show that OK fills in and returns the object it was
 * given, while Cancel or an empty name returns null and leaves the object untouched.
 */
package com.renritor.db.redshift.ui.config;

import static com.renritor.db.redshift.SwtTestSupport.button;
import static com.renritor.db.redshift.SwtTestSupport.find;
import static com.renritor.db.redshift.SwtTestSupport.onDialog;
import static com.renritor.db.redshift.SwtTestSupport.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renritor.db.redshift.model.RedshiftGroup;
import com.renritor.db.redshift.model.RedshiftRole;
import com.renritor.db.redshift.model.RedshiftUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class RedshiftConfiguratorsTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> titles = new ArrayList<>();

    /**
     * Types the name into the prompt and presses OK, or presses Cancel where name is null.
     */
    private void answerNamePrompt(String name) {
        onDialog(dialog -> {
            titles.add(dialog.getText());
            if (name == null) {
                press(dialog, IDialogConstants.CANCEL_LABEL);
                return;
            }
            // The name prompt's first Text is taken as its input field.
            find(dialog, Text.class).get(0).setText(name);
            press(dialog, IDialogConstants.OK_LABEL);
        });
    }

    @Test
    void createUserStoresTrimmedNameAndPassword() {
        // The two fields hold the name and then the password; the padding checks that the
        // configurator trims both.
        onDialog(dialog -> {
            titles.add(dialog.getText());
            List<Text> fields = find(dialog, Text.class);
            fields.get(0).setText("  alice ");
            fields.get(1).setText(" s3cret ");
            press(dialog, IDialogConstants.OK_LABEL);
        });
        RedshiftUser user = new RedshiftUser();
        // assertSame shows that the configurator fills in the object it was passed and returns
        // that same object.
        assertSame(user, new RedshiftUserConfigurator().configureObject(null, null, null, user, Map.of()));
        assertEquals(List.of("Create user"), titles);
        assertEquals("alice", user.getName());
        assertEquals("s3cret", user.getPassword());
    }

    @Test
    void okNeedsANameAndCancelLeavesTheUserUnchanged() {
        // Records whether OK is enabled after each edit. pw alone gives false; bob with pw gives
        // true; bob with a password of spaces gives false; a name of one space gives false with
        // either password. So OK needs a non-blank name and a non-blank password.
        List<Boolean> okEnabled = new ArrayList<>();
        onDialog(dialog -> {
            Button ok = button(dialog, IDialogConstants.OK_LABEL);
            List<Text> fields = find(dialog, Text.class);
            okEnabled.add(ok.getEnabled());
            fields.get(1).setText("pw");
            okEnabled.add(ok.getEnabled());
            fields.get(0).setText("bob");
            okEnabled.add(ok.getEnabled());
            fields.get(1).setText("   ");
            okEnabled.add(ok.getEnabled());
            fields.get(0).setText(" ");
            okEnabled.add(ok.getEnabled());
            fields.get(1).setText("pw");
            okEnabled.add(ok.getEnabled());
            press(dialog, IDialogConstants.CANCEL_LABEL);
        });
        RedshiftUser user = new RedshiftUser();
        assertNull(new RedshiftUserConfigurator().configureObject(null, null, null, user, Map.of()));
        // The first value is read before any edit, when both fields are still empty.
        assertEquals(List.of(false, false, true, false, false, false), okEnabled);
        assertNull(user.getName());
        assertNull(user.getPassword());
    }

    @Test
    void createGroupNamesTheGroup() {
        answerNamePrompt("analysts");
        RedshiftGroup group = new RedshiftGroup();
        assertSame(group, new RedshiftGroupConfigurator().configureObject(null, null, null, group, Map.of()));
        assertEquals(List.of("Create group"), titles);
        assertEquals("analysts", group.getName());
    }

    @Test
    void createRoleNamesTheRole() {
        answerNamePrompt("auditor");
        RedshiftRole role = new RedshiftRole();
        assertSame(role, new RedshiftRoleConfigurator().configureObject(null, null, null, role, Map.of()));
        assertEquals(List.of("Create role"), titles);
        assertEquals("auditor", role.getName());
    }

    @Test
    void emptyOrCancelledNameReturnsNullAndLeavesTheObjectUnnamed() {
        // An empty name confirmed with OK counts the same as a cancel: the result is null and the
        // object keeps no name.
        answerNamePrompt("");
        RedshiftGroup group = new RedshiftGroup();
        assertNull(new RedshiftGroupConfigurator().configureObject(null, null, null, group, Map.of()));
        assertNull(group.getName());

        // The second action is queued only after the first configureObject has returned, so each
        // one answers its own dialog.
        answerNamePrompt(null);
        RedshiftRole role = new RedshiftRole();
        assertNull(new RedshiftRoleConfigurator().configureObject(null, null, null, role, Map.of()));
        assertNull(role.getName());
        assertEquals(List.of("Create group", "Create role"), titles);
    }
}
