package org.dalrono.screens;

/**
 * Interface that other main screens has to implement. It is used to communicate with the SpeechRecognitionPresenter Presenter.
 * @see org.dalrono.presenters.SpeechRecognitionPresenter
 */
public interface MainScreen {
    void showAnswer(String answer);
    boolean isConnected();
    String getToken();
    /**
     * Seconds since the epoch, read from LOGIN_EXP; 0 when no expiry is stored.
     */
    Long getTokenExpireDate();
    void goToLogin();
    void showProgressBar();
    void hideProgressBar();
    void initializeSpeechRecognizer();
}
