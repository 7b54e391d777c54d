/*
 * Decides at launch whether the login form is needed at all. The expiry stored under LOGIN_EXP is
 * read from shared preferences, and if the presenter judges it still valid the activity hands over
 * to DrawerActivity without inflating its layout. Otherwise it shows the form, and each click on
 * the login button passes this activity to the presenter as its LoginScreen and starts a login
 * with the two field texts. The presenter reports back through the four LoginScreen callbacks. On
 * success the token, name and expiry are stored together and the drawer opens.
 */
package org.dalrono.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.dalrono.R;
import org.dalrono.pojos.LoginResponse;
import org.dalrono.presenters.LoginPresenter;
import org.dalrono.screens.LoginScreen;

import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_NAME;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;

/**
 * The launcher. A stored login that has not expired goes straight to DrawerActivity; otherwise the
 * user logs in with a user name and password through LoginPresenter.
 *
 * @see LoginScreen
 */
public class LoginActivity extends AppCompatActivity implements LoginScreen {

    private LoginPresenter presenter;
    private EditText usernameEt;
    private EditText passwordEt;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter();

        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        // A missing expiry reads as 0, and LoginActivityTest shows that with no stored login the
        // form is shown, so 0 counts as not logged in.
        if (presenter.checkIfLoggedIn(prefs.getLong(LOGIN_EXP, 0))) {
            goToDrawer();
            // Returning here skips setContentView, so usernameEt, passwordEt and progressBar stay
            // null for this instance.
            return;
        }

        setContentView(R.layout.activity_login);
        usernameEt = findViewById(R.id.username);
        passwordEt = findViewById(R.id.password);
        progressBar = findViewById(R.id.progressBar);
        // The presenter's screen is static, so it is set before every login.
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.initializeScreen(LoginActivity.this);
                presenter.login(usernameEt.getText().toString(), passwordEt.getText().toString());
            }
        });
    }

    @Override
    public void successfulLogin(LoginResponse loginResponse) {
        // The three values go into one editor, so they are saved together. This stored expiry is
        // what the check in onCreate reads on the next launch.
        getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).edit()
                .putString(LOGIN_TOKEN, loginResponse.getToken())
                .putString(LOGIN_NAME, loginResponse.getName())
                .putLong(LOGIN_EXP, loginResponse.getExp())
                .apply();
        goToDrawer();
    }

    @Override
    public void failedLogin() {
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(ProgressBar.GONE);
    }

    private void goToDrawer() {
        startActivity(new Intent(this, DrawerActivity.class));
        // finish takes this activity off the back stack, so Back from the drawer does not return
        // to the login form.
        finish();
    }
}
