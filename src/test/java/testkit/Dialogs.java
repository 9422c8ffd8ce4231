/*
 * Answers the dialogs a running job opens, from a daemon watcher thread that answer starts once.
 * Every 150 ms the watcher handles one showing JDialog on the event thread. It approves a file
 * chooser with its current selection; otherwise it records an option pane's message and presses
 * the preferred button. Tests read the recorded texts through messages or last.
 */
package testkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's message and option dialogs as a user would, and keeps their messages;
 * file choosers are approved with the file they propose.
 */
public final class Dialogs {
    /**
     * A synchronized list filled on the event thread; iterating it must hold its lock, as last
     * does.
     */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replaced whole by answer on a test thread and read on the event thread, hence volatile.
     */
    private static volatile List<String> answers = new ArrayList<>();
    private static Thread watcher;

    private Dialogs() {
    }

    /** From now on, press the first button whose text is one of these (else the first button) in each option pane. */
    public static synchronized void answer(String... buttons) {
        answers = List.of(buttons);
        // Only one watcher is ever started; later calls just change the labels.
        if (watcher == null) {
            watcher = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(150);
                        // The event thread keeps dispatching while a modal dialog is up, so this
                        // reaches dialogs that block a running job.
                        SwingUtilities.invokeAndWait(Dialogs::pressOne);
                    } catch (Exception e) {
                        // Any exception, including an interrupt, ends the watcher for good.
                        return;
                    }
                }
            });
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    /** The last message shown that contains the text, or null. */
    public static String last(String text) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).contains(text)) return messages.get(i);
            }
        }
        return null;
    }

    private static void pressOne() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            JFileChooser chooser = find((Container) w, JFileChooser.class);
            if (chooser != null) {
                chooser.approveSelection();
                return;
            }
            JOptionPane pane = find((Container) w, JOptionPane.class);
            if (pane == null) continue;
            messages.add(String.valueOf(pane.getMessage()));
            List<AbstractButton> buttons = new ArrayList<>();
            collect(pane, buttons);
            // Buttons are tried in layout order, not in the order of the answers. With answers Yes
            // and OK and buttons No then Yes, Yes is pressed; with no match, the first button is
            // pressed.
            AbstractButton press = buttons.isEmpty() ? null : buttons.get(0);
            for (AbstractButton b : buttons) {
                if (answers.contains(b.getText().trim())) {
                    press = b;
                    break;
                }
            }
            if (press != null) press.doClick();
            // Only one dialog is handled per pass; the next pass comes 150 ms later.
            return;
        }
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(Container c, List<AbstractButton> buttons) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) buttons.add((AbstractButton) child);
            else if (child instanceof Container) collect((Container) child, buttons);
        }
    }
}
