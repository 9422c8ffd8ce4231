package DravoTix;

import javax.swing.SwingUtilities;

/**
 * The classic worker: construct() runs on its own thread, then finished() runs on
 * the event dispatching thread. Shared by DravoTix, RalvoZo and SelleRia.
 */
public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    //Computes the value to be returned by get(), on the worker thread.
    public abstract Object construct();

    //Called on the event dispatching thread after construct() has returned.
    public void finished() {
    }

    //Returns the value made by construct(), waiting for it if need be; null if interrupted.
    public Object get() {
        Thread t = thread;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }

    //Interrupts the worker thread.
    public void interrupt() {
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }

    //Starts the worker thread.
    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    value = construct();
                } finally {
                    thread = null;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
        thread.start();
    }
}
