package org.dalrono.pojos;

/**
 * The backend's reply to a successful login, parsed by LoginPresenter with Gson. Its fields are
 * stored under Utils' LOGIN_TOKEN, LOGIN_NAME and LOGIN_EXP.
 */
public class LoginResponse {
    private String token;
    private String name;
    /**
     * Expiry in seconds since the epoch.
     */
    private Long exp;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public Long getExp() {
        return exp;
    }
}
