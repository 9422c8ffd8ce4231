package SyraVel;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

// The normal listener that looks for a successful socket connection to
// the host IP and Port. When it receives a connect request, it generates
// a new ClientThread and passes the established socket handle to it.
// This keeps the listener process ever running to handle overlapping connections
// from other hosts 
class ServerListener extends Thread
{
    private static boolean keepRunning = true;
    private int port = 2048;
    private JDialog parent;
    private ServerSocket ss;
    private Dial_Out_Monitor notifyWindow;
    
    ServerListener(JDialog parent, Dial_Out_Monitor dial, int portNumber) 
    {
        this.parent = parent;
        this.port = portNumber;
        this.notifyWindow = dial;
    }
    
    @Override
    public void run() 
    {
        try 
        {
            System.err.println("Local host name: " + InetAddress.getLocalHost().getHostAddress() + ", " + InetAddress.getLocalHost().getHostName());

            // Binds only to the address of InetAddress.getLocalHost(), not every interface, with a
            // backlog of 1000 pending connections.
            ss = new ServerSocket(port,1000,InetAddress.getLocalHost()); // set-up listener and backlog queue value
            // accept now throws SocketTimeoutException every second. The empty catch swallows it,
            // so the loop rechecks getWindowClosed about once a second.
            ss.setSoTimeout(1000);
            notifyWindow.appendToDialog("Started listening on: " + DateFormat.getDateTimeInstance().format(new Date()));
            System.err.println("Started listening on Network: " + DateFormat.getDateTimeInstance().format(new Date()));
            //Show the server name among other things
            notifyWindow.appendToDialog("\nLocal host name: " + ss.getInetAddress().getHostName());
	    notifyWindow.appendToDialog("\nLocal inet address: " + ss.getInetAddress().getHostAddress());
	    notifyWindow.appendToDialog("\nLocal port: " + ss.getLocalPort());
        }
        catch (Exception e) 
        {
            JOptionPane.showMessageDialog(parent, "Unable to create a Server Socket.", "Error", JOptionPane.ERROR_MESSAGE);
            System.err.println(e.getMessage());
            e.printStackTrace();
            // With no server socket, the thread ends without listening.
            return;
        }
       
        while (!notifyWindow.getWindowClosed()) 
        {   
            try 
            {
                Socket client = ss.accept();
                if (client == null)
                    continue;
                // Received a connection request; open communications
                notifyWindow.appendToDialog("\nAccepted connection: " + client.getInetAddress().getHostAddress() + " on " + DateFormat.getDateTimeInstance().format(new Date()));
                //                 
                // Start processing the connection in a new thread and return to listening
                //
                ClientThread listen = new ClientThread(client);
		// Client threads do not keep the JVM alive, and closing the listener does not stop them.
		listen.setDaemon(true);
                listen.start();      
            } 
            catch(Exception e) {;} 
        }
        try 
        {
            // Only stops new connections; ClientThreads already started keep running.
            ss.close();
        } 
        catch(Exception e) {;}
        
        System.err.println("Stopped listening on Network: " + DateFormat.getDateTimeInstance().format(new Date()));
    }
}
