package it.welledex.argmobpagamenti.task;

import android.os.AsyncTask;

import it.welledex.argmobpagamenti.GTCommunication;

import java.net.Socket;

/**
 *
 *         <p>
 *         This class create an instance of Socket connecting it with the GeT server
 */
public class ConnectTask extends AsyncTask<String, Void, Socket>{

    /**
     * Runs off the UI thread. It needs host and port as the first two strings; a non-numeric port
     * throws NumberFormatException.
     */
    @Override
    protected Socket doInBackground(String... params) {

        String serverip = params[0]; //first parameter in params[] = ip address
        int serverport = Integer.parseInt(params[1]); // second parameter in params[] = port

        // Whatever connect returns, including null, is handed unchanged to onPostExecute or get().
        return GTCommunication.connect(serverip, serverport);
    }

}
