package org.dalrono.utils;

public class Utils {
    /**
     * Every endpoint is appended to this base, so it must keep its trailing slash.
     */
    private static final String BASE_URL = "https://app-server.example/backend/api/v1/";
    public static final String LOGIN_URL = BASE_URL + "login/";
    public static final String CREATE_VARIABLES_URL = BASE_URL + "variables/create/";
    public static final String DATABASE_NAME = "variables_db";
    public static final String SHARED_PREFS_NAME = "dalrono_prefs";
    /**
     * These keys live in SHARED_PREFS_NAME. Logout removes token, name and exp together.
     */
    public static final String LOGIN_TOKEN = "token";
    public static final String LOGIN_NAME = "name";
    public static final String LOGIN_EXP = "exp";
}
