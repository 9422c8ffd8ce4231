package AlveRia;

import DravoTix.XR5_Protocol;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import testkit.StandInLogger;

/** One Real Time session as a menu item of LogXR_Frame opens it: RealTime_Window on a new connection to the stand-in. */
public final class RealTimeRun {
    public final Socket socket;
    public final Window window;

    private RealTimeRun(Socket socket, Window window) {
        this.socket = socket;
        this.window = window;
    }

    /** Opens RealTime_Window and waits for the display of the given class to show. */
    public static RealTimeRun open(boolean writeToFile, boolean stripChart, Class<? extends Window> display) throws Exception {
        // The folders are created before the window opens.
        for (String folder : new String[] {"System", "Real Time"}) {
            new File(System.getProperty("user.home"), "Pace/" + folder).mkdirs();
        }
        Socket s = StandInLogger.connect();
        JFrame frame = new JFrame("LogXR");
        frame.setSize(1000, 700);
        // The window is built on the event thread. An exception there is rethrown on that thread,
        // not here, so it shows only as the wait below never ending.
        SwingUtilities.invokeLater(() -> {
            try {
                new RealTime_Window(frame, s.getInputStream(), s.getOutputStream(), writeToFile, stripChart);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Array so the lambda can store into it. If several windows match, the last one listed
        // wins.
        Window[] shown = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (display.isInstance(w) && w.isShowing()) shown[0] = w;
            }
            return shown[0] != null;
        });
        return new RealTimeRun(s, shown[0]);
    }

    /** Stops as the user does: the STOP button, or closing the window where there is none. */
    public void stop() throws Exception {
        // The button is looked up before the click is queued. With no STOP button, a
        // window-closing event stands in for the user.
        AbstractButton stop = find(window, AbstractButton.class, "STOP");
        SwingUtilities.invokeLater(() -> {
            if (stop != null) stop.doClick(0);
            else window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        });
        // No limit of its own here; the test's @Timeout ends a stop that never closes the window.
        waitFor(() -> !window.isShowing());
    }

    /** Whether the logger answers the next request on the same connection (a status request). */
    public boolean loggerAnswers() throws Exception {
        // Status request with code 2 and a 1536-byte block, on the connection the session used.
        XR5_Protocol status = new XR5_Protocol(null, "Status", socket.getInputStream(), socket.getOutputStream(), 2, null,
                StandInLogger.tempFile("status.bin"), 1536);
        return status.getSuccessState();
    }

    /** A private field of the display, such as its text field "ch1". */
    public Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared on the display's own class, not inherited
        // ones.
        java.lang.reflect.Field f = window.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(window);
    }

    /**
     * Depth-first; returns the first match, or null. A non-null text is compared with the trimmed
     * button text, so it may only be used with AbstractButton types.
     */
    public static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText().trim()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Approves the next file chooser with this file, as a user types its name. */
    public static void chooseFile(File file) {
        // Polls every 50 ms until a showing JDialog holds a JFileChooser, so it must be started
        // before the action that opens one. As a daemon, it does not keep the JVM alive if none
        // appears.
        Thread t = new Thread(() -> {
            try {
                waitFor(() -> {
                    boolean[] done = {false};
                    // The windows are read and the chooser approved on the event thread.
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            javax.swing.JFileChooser chooser = w instanceof JDialog && w.isShowing()
                                    ? find((Container) w, javax.swing.JFileChooser.class, null) : null;
                            if (chooser != null) {
                                chooser.setSelectedFile(file);
                                chooser.approveSelection();
                                done[0] = true;
                            }
                        }
                    });
                    return done[0];
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Polls every 50 ms with no limit. An exception from the condition ends the wait.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        while (!condition.call()) {
            Thread.sleep(50);
        }
    }
}
