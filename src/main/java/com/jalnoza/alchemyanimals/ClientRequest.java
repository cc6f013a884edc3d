package com.jalnoza.alchemyanimals;

import android.os.AsyncTask;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the body of the URL given to execute, as text; "" when the request fails.
 */
public class ClientRequest extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return StreamUtils.copyStreamToString(in, 8192, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
