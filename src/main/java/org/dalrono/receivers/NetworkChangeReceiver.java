package org.dalrono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.mappers.VariablesMapper;
import org.dalrono.pojos.VariablesRequest;

import static org.dalrono.utils.Utils.CREATE_VARIABLES_URL;
import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;

/**
 * Class that listens whenever the network state changes.
 * Whever device is connected to the Internet after some time, this class will check if the user is logged in,
 * if it is, it will create a background task which will send the local data stored in the device to the server.
 * Also, if the data is successfully sent to the server it will also be deleted from the device's database.
 *
 *@see BroadcastReceiver
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * One shared client for every upload, so all SendDataTask instances reuse the same OkHttp
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Dates in request bodies are written as date only, in yyyy-MM-dd form, so any time of day is
     * dropped.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only broadcasts that find an active connection start an upload; losing the connection
        // does nothing.
        if (isConnected(context)) {
            PrepareDataTask prepareData = new PrepareDataTask();
            prepareData.execute(context);
        }

    }

    /**
     * A Background task which prepares neccesary data and call the background task which handles server connections.
     * PrepareDataTask get all the saved data from the local database, converts the data into VariablesRequest objects
     * and json and create neccesary SendDataTask objects.
     */
    private static class PrepareDataTask extends AsyncTask<Context, String, List<Variables>> {

        /**A reference to the current context each part of this task is executed in (prevents memory leaks)*/
        private WeakReference<Context> contextRef;

        @Override
        protected List<Variables> doInBackground(Context... context) {
            // The context is held weakly so this task does not keep it alive; onPostExecute reads
            // it back from this reference.
            contextRef = new WeakReference<>(context[0]);
            VariablesDatabase db = VariablesDatabase.getVariablesDatabase(contextRef.get());
            // Every stored row is loaded whether or not the user is logged in; the login check
            // happens per row in onPostExecute.
            return db.variablesDao().findAllVariables();
        }

        @Override
        protected void onPostExecute(List<Variables> variables) {
            VariablesMapper variablesMapper = new VariablesMapper();

            // An empty list starts no uploads. Each row gets its own SendDataTask, so rows are
            // posted and deleted independently.
            for (Variables v : variables) {
                VariablesRequest variablesRequest = variablesMapper.convertVariablesEntityToVariablesRequest(v);
                String token = getToken(contextRef.get());
                // Rows go out only with a stored token and an expiry still in the future;
                // otherwise they stay in the local database for a later connection.
                if (token != null && checkIfLoggedIn(contextRef.get())) {
                    String jsonBody = gson.toJson(variablesRequest);

                    // The id travels as a string because the task takes String parameters; it is
                    // parsed back to a long before the delete.
                    String id = String.valueOf(v.getId());
                    SendDataTask sendDataTask = new SendDataTask();
                    sendDataTask.setContextRef(contextRef.get());
                    // Parameter order is fixed: token, JSON body, row id. doInBackground reads
                    // them by index 0, 1 and 2.
                    sendDataTask.execute(token, jsonBody, id);
                }


            }

        }
    }

    /**
     * Background task that send the prepared data to the server.
     */
    private static class SendDataTask extends AsyncTask<String, String, String> {

        /**A reference to the current context each part of this task is executed in (prevents memory leaks)*/
        private WeakReference<Context> contextRef;

        private void setContextRef(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * After connecting to the server, creates a request with the data stored in the String[] passed.
         * If received data from the sever is 200_OK, delete that data from the local database.
         * @param params: A String[] containing these data: token, json data and the id of the local data stored in the device's database.
         * @return The response returned from the server or null if an I/O error occured.
         */
        @Override
        protected String doInBackground(String... params) {
            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
            RequestBody body = RequestBody.create(mediaType, params[1]);
            Request request = new Request.Builder()
                    .url(CREATE_VARIABLES_URL)
                    .header("Authorization", "Token " + params[0])
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Only an exact 200 deletes the row. Any other status, including other 2xx codes,
                // leaves it to be sent again on a later connection.
                if (response.code() == 200) {
                    VariablesDatabase db = VariablesDatabase.getVariablesDatabase(contextRef.get());
                    // A new entity carrying only the id identifies the row to delete.
                    Variables variables = new Variables();
                    variables.setId(Long.parseLong(params[2]));
                    db.variablesDao().deleteVariable(variables);
                }
                return response.body().string();
            } catch (IOException e) {
                // On a network failure nothing is deleted, so the row is sent again on the next
                // connectivity broadcast.
                return null;
            }
        }

    }

    /**
     * Retrieves the localy stored user's authentication token.
     * @param context: The current context of the app.
     * @return: The token or null if not found.
     */
    private static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Null if no login was ever stored, or after logout has removed the key.
        return prefs.getString(LOGIN_TOKEN, null);
    }

    /**
     * Checks if the current user is logged in.
     * @param context: The current context of the app.
     * @return: True if user is logged in, false otherwise.
     */
    private static boolean checkIfLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // 0 means no expiry is stored. The value is in seconds and is scaled to milliseconds
        // below.
        Long dateMillis = prefs.getLong(LOGIN_EXP, 0);

        // Seconds become milliseconds, e.g. exp 1000 becomes 1000000 ms. An expiry equal to or
        // before now counts as logged out.
        if (dateMillis == 0 || !new Date(dateMillis * 1000).after(new Date())) {
            return false;
        }

        return true;
    }

    /***
     * Checks is device is connected to the Internet or not.
     * @param context: The current context of the app.
     * @return: A boolean value to indicate if device is connected or not.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }
}
