package DravoTix;

/**
 * The classic worker: construct() runs on its own thread. Shared by DravoTix, RalvoZo
 * and SelleRia.
 */
public abstract class SwingWorker {

    //The work, done on the worker thread; its callers return null.
    public abstract Object construct();

    //Starts the worker thread.
    public void start() {
        new Thread(new Runnable() {
            public void run() {
                construct();
            }
        }).start();
    }
}
