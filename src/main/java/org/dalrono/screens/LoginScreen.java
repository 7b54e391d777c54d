package org.dalrono.screens;

import org.dalrono.pojos.LoginResponse;

/**
 * Interface that other login screens has to implement.
 */
public interface LoginScreen {
    /**
     * Receives the server's login result; failedLogin covers the rejected case.
     */
    public void successfulLogin(LoginResponse loginResponse);
    public void failedLogin();
    public void showProgressBar();
    public void hideProgressBar();
}
