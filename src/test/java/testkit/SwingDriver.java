package testkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Drives the program's own (modal) dialogs as a user would: waits for one, fills it, presses its buttons. */
public final class SwingDriver {
    private SwingDriver() {
    }

    /** A user action run on the event thread; its modal dialogs keep it going until they are answered. */
    public static final class Action {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile Throwable failure;

        /** Waits for the action's end and passes on what it threw. */
        public void finish() throws Exception {
            if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the action did not end");
            if (failure != null) throw new AssertionError("the action threw " + failure, failure);
        }
    }

    public static Action start(Runnable action) {
        Action a = new Action();
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (RuntimeException | Error e) {
                a.failure = e;
            } finally {
                a.done.countDown();
            }
        });
        return a;
    }

    /** The showing window of this type, waited for. */
    public static <T extends Window> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Runs on the event thread and waits. */
    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The components of a type inside c, in layout order. */
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    /**
     * Closes w as its title bar's X does, with text typed into one cell of an empty row (90) of its table,
     * and tells whether w stayed open; then clears the cell and closes w again.
     */
    public static boolean staysOpenWithAHalfFilledRow(Window w, int column, String text) throws Exception {
        JTable table = all(w, JTable.class).get(0);
        edt(() -> table.setValueAt(text, 90, column));
        close(w);
        boolean open = w.isShowing();
        edt(() -> table.setValueAt(null, 90, column));
        close(w);
        return open;
    }

    /** Closes w as its title bar's X does, on the event thread, and waits. */
    public static void close(Window w) throws Exception {
        edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    /** Presses the button labelled text (trimmed) inside c, from the event thread, without waiting. */
    public static void press(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (b.getText().trim().equals(text)) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
