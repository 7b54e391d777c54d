/*
 * Logs a user in by sending their name and password as HTTP Basic credentials to the login URL,
 * off the main thread. The reply is handed back to the LoginScreen. The screen is held in a static
 * field shared by every instance, so the screen passed last to initializeScreen receives all
 * results.
 */
package org.dalrono.presenters;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dalrono.pojos.LoginResponse;
import org.dalrono.screens.LoginScreen;

import static org.dalrono.utils.Utils.LOGIN_URL;

public class LoginPresenter {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * Static, so a later initializeScreen call replaces the screen for tasks that are still
     * running too.
     */
    private static LoginScreen screen;
    public LoginPresenter(){}

    public void initializeScreen(LoginScreen loginScreen){
        screen = loginScreen;
    }

    /**
     * Returns at once. The progress bar and the result callbacks run later on the main thread,
     * through the AsyncTask.
     */
    public void login(String username, String password){
        LoginTask task = new LoginTask();
        task.execute(username, password);
    }

    /**
     * The timestamp is in seconds since the epoch, so it is scaled to milliseconds. 0 means no
     * token. For example, a value one hour ahead gives true, and any past value gives false. The
     * Long must not be null, because the comparison unboxes it.
     */
    public boolean checkIfLoggedIn(Long timestamp) {
        return timestamp != 0L && new Date(timestamp * 1000).after(new Date());
    }

    private static class LoginTask extends AsyncTask<String, String, LoginResponse> {
        protected void onPreExecute(){
            screen.showProgressBar();
        }

        protected LoginResponse doInBackground(String... params) {
            String username = params[0];
            String password = params[1];

            // An empty body is still needed, because OkHttp requires a body for POST.
            RequestBody body = RequestBody.create(null, new byte[]{});

            Request request = new Request.Builder()
                    .url(LOGIN_URL)
                    .header("Authorization", Credentials.basic(username,password))
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                // Only status 200 counts as success. Any other code, including other 2xx codes, is
                // treated as a failed login.
                if (response.code() == 200) {
                    return gson.fromJson(response.body().string(), LoginResponse.class);
                } else {
                    response.close();
                    return null;
                }
            } catch (IOException e) {
                // A network error is reported to the screen the same way as wrong credentials.
                return null;
            }
        }

        protected void onPostExecute(LoginResponse loginResponse) {
            if(loginResponse != null) {
                screen.successfulLogin(loginResponse);
            }else{
                screen.failedLogin();
            }

            // Runs after both branches, so the progress bar never stays up after an attempt.
            screen.hideProgressBar();
        }
    }

}
