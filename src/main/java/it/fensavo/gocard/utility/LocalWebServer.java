/*
 * Runs an embedded NanoHTTPD server that takes a magnetic-stripe track from a local client and
 * hands it to the main activity. serve merges the query or form parameters with the action and
 * track2 fields of a JSON POST or PUT body. When action is "read-card" and track2 is non-empty, it
 * posts the track to MainActivity.onMagStripeRead on the UI thread. The reply is a small HTML
 * page, wrapped as JSON in a GoCardResponse when the request's content type was JSON.
 */
package it.fensavo.gocard.utility;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import fi.iki.elonen.NanoHTTPD;

import it.fensavo.gocard.App;
import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.model.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementazione di un webServer per ricevere una chiamata GET in locale
 */
public class LocalWebServer extends NanoHTTPD {

    /**
     * Used both to parse the request body and to serialize the JSON reply.
     */
    private Gson gson = new Gson();

    public LocalWebServer(int port) {
        super(port);
    }

    public LocalWebServer(String hostname, int port) {
        super(hostname, port);
    }


    @Override
    public Response serve(IHTTPSession session) {

        // NanoHTTPD stores header names in lower case, so the lookup uses "content-type".
        String contentType = session.getHeaders().get("content-type");
        // JSON also when the header names a charset ("application/json; charset=utf-8")
        boolean json = contentType != null && contentType.startsWith("application/json");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        GoCardRequest request = null;

        Method method = session.getMethod();
        String uri = session.getUri();
        uri = uri.substring(uri.indexOf("/") + 1);

        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            try {
                if(json) {
                    // For a POST body that is not form-encoded, NanoHTTPD puts the raw text in the
                    // map under "postData".
                    session.parseBody(hashMap);
                    String postData =  hashMap.get("postData");
                    request = gson.fromJson(postData, GoCardRequest.class);
                }
            } catch (Exception ioe) {
                // A bad body is only logged; request stays null and the URL and form parameters
                // are used alone.
                Logger.e(ioe, ioe.getMessage());
            }
        }

        String msg = "<html><body>\n";
        Map<String, String> parms = session.getParms();
        if(request != null) {
            // JSON values override query parameters with the same name.
            parms.put("action", request.getAction());
            parms.put("track2", request.getTrack2());
        }
        try {
            // Only action "read-card" with a non-empty track2 starts a read; anything else gets
            // the no-track message.
            if ((parms.get("action") != null) && parms.get("action").equals("read-card") && (parms.get("track2") != null) && !parms.get("track2").isEmpty()) {

                final String track2 = parms.get("track2");

                msg = "<html><body>\n";
                // The track is HTML-escaped before it goes into the page.
                msg += "<p>" + "Traccia2: " + TextUtils.htmlEncode(parms.get("track2")) + "</p>";

                // serve runs on NanoHTTPD's request thread, so the activity call is posted to the
                // main looper. The response doesn't wait for it, and this catch does not cover
                // failures inside the runnable.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)App.getCurrentContext()).onMagStripeRead(track2);
                    }
                };
                mainHandler.post(myRunnable);

            } else {
                msg += "<p>" + "Nessuna traccia letta!" + "</p>";
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
        msg += "</body></html>\n";


        // The JSON reply always carries code 0 and "OK", even when no track was read; the HTML
        // page becomes its data payload.
        if(json) {

            GoCardResponse goCardResponse = new GoCardResponse(0);
            goCardResponse.setDescription("OK");
            Data data = new Data(msg);
            goCardResponse.setData(data);
            String jsonResponse = gson.toJson(goCardResponse);

            return newFixedLengthResponse(Response.Status.OK, "application/json", jsonResponse);

        } else {
            //html
            return newFixedLengthResponse(msg);
        }

    }
}
