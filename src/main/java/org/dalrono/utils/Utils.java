package org.dalrono.utils;

public class Utils {
    /**
     * Every endpoint is appended to this base, so it must keep its trailing slash. The system
     * property dalrono.server sets it, so that runs and tests point it at this machine.
     */
    private static final String BASE_URL = System.getProperty("dalrono.server",
            "https://app-server.example/backend/api/v1/").replaceFirst("/*$", "/");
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
