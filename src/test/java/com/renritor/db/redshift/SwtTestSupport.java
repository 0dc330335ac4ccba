/*
 * Helpers that let the tests run the screens through their own widgets. find walks the widget
 * tree, and the other lookups (visibleLabels, field, choose, button, press) are built on it.
 * onDialog queues an action for a modal dialog that opens later, so a test calls it first and then
 * makes the blocking call that opens the dialog. All of these work on the one shared Display, on
 * the thread that created it.
 */
package com.renritor.db.redshift;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Drives the screens by their own widgets, as a user would.
 */
public final class SwtTestSupport {

    /**
     * Display.getDefault binds the Display to the thread that first calls it, so every test must
     * use the widgets from that thread.
     */
    public static final Display DISPLAY = Display.getDefault();

    private SwtTestSupport() {
    }

    /**
     * Runs the action on the open dialog once its event loop runs; a dialog the action leaves
     * open is closed, so a failing action can't hang the test.
     */
    public static void onDialog(Consumer<Shell> action) {
        // asyncExec only queues the action. It runs when the dialog's own modal loop dispatches
        // events, after the dialog is already showing.
        DISPLAY.asyncExec(() -> {
            // The first visible shell is taken as the dialog. If none is visible, orElseThrow
            // raises NoSuchElementException inside the event loop.
            Shell dialog = Arrays.stream(DISPLAY.getShells()).filter(Shell::isVisible).findFirst().orElseThrow();
            try {
                action.accept(dialog);
            } finally {
                if (!dialog.isDisposed()) {
                    dialog.close();
                }
            }
        });
    }

    /**
     * Depth-first and pre-order, so a parent comes before its children. root itself is never
     * included, and hidden widgets are found as well.
     */
    public static <T extends Control> List<T> find(Composite root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control child : root.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite) {
                found.addAll(find((Composite) child, type));
            }
        }
        return found;
    }

    public static Set<String> visibleLabels(Composite root) {
        // A TreeSet sorts the texts and merges duplicates, so the tests compare them as sets.
        // Hidden labels and empty labels are left out.
        Set<String> labels = new TreeSet<>();
        for (Label label : find(root, Label.class)) {
            if (label.getVisible() && !label.getText().isEmpty()) {
                labels.add(label.getText());
            }
        }
        return labels;
    }

    /**
     * The text field right after the label.
     */
    public static Text field(Composite root, String label) {
        for (Label candidate : find(root, Label.class)) {
            if (candidate.getText().equals(label)) {
                List<Control> siblings = Arrays.asList(candidate.getParent().getChildren());
                // This relies on each field being created right after its label under the same
                // parent. If the next sibling is not a Text, the cast throws ClassCastException,
                // and if the label is the last child, get throws IndexOutOfBoundsException.
                // Visibility is not checked, so hidden fields are returned too.
                return (Text) siblings.get(siblings.indexOf(candidate) + 1);
            }
        }
        throw new AssertionError("no field " + label);
    }

    /**
     * Selects the item in the combo that lists it, as a user's choice.
     */
    public static void choose(Composite root, String item) {
        // The first combo that lists the item wins, even a hidden one.
        for (Combo combo : find(root, Combo.class)) {
            if (combo.indexOf(item) >= 0) {
                combo.select(combo.indexOf(item));
                // Combo.select sends no Selection event, so the event is fired by hand for the
                // screen's listeners to see the choice.
                combo.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no combo lists " + item);
    }

    public static Button button(Composite root, String text) {
        return find(root, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    public static void press(Composite root, String text) {
        // The Selection event is sent even if the button is disabled, so check enablement with
        // button before pressing.
        button(root, text).notifyListeners(SWT.Selection, new Event());
    }
}
