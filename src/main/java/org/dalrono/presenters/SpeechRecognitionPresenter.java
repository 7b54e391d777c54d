/*
 * Drives a voice-controlled hive recording session. It holds the current hive, mode and date,
 * passes recognized text to CommandInteractor, speaks replies through TextToSpeech, and keeps one
 * Variables record in the local database in step with the session. Picking a hive through
 * changeVariables saves the current record, then finds or creates the record for that date, hive
 * and type. Stopping the recognizer saves the record with hasStoppedRecognizer set, and that makes
 * the save's completion start an upload. The upload reads every stored record, posts each as JSON
 * with the saved token, and deletes a record locally once the server answers 200.
 */
package org.dalrono.presenters;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;
import org.dalrono.interactors.CommandInteractor;
import org.dalrono.interactors.SpeechInitInteractor;
import org.dalrono.mappers.VariablesMapper;
import org.dalrono.pojos.VariablesRequest;
import org.dalrono.screens.MainScreen;

import static org.dalrono.utils.Utils.CREATE_VARIABLES_URL;

public class SpeechRecognitionPresenter {
    private MainScreen screen;
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Writes Date fields as yyyy-MM-dd, so only the day reaches the server.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    private VariablesDatabase db;
    private Variables variables;
    private Integer beehiveName;
    /**
     * Any value other than exactly "INSPECTION MODE" is treated as harvest everywhere in this
     * class.
     */
    private String mode = "INSPECTION MODE";
    private Date date = new Date();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SpeechInitInteractor speechInitiator;
    private CommandInteractor commandInteractor;
    private TextToSpeech tts;
    /**
     * Tells UpdateVariableTask whether the save it finishes should be followed by an upload.
     */
    private Boolean hasStoppedRecognizer = false;

    public SpeechRecognitionPresenter(VariablesDatabase db){
        this.db = db;
    }

    public void initializeScreen(MainScreen mainScreen){
        screen = mainScreen;
    }

    /**
     * Requires initializeSpeechRecognizer to have run first. For example, "HARVEST MODE" selects
     * harvest. The record already picked keeps its old type until a hive is chosen again.
     */
    public void setMode(String newMode){
        mode = newMode;

        if (mode.equals("INSPECTION MODE")){
            speechInitiator.setSelectedMode("inspection");
        } else {
            speechInitiator.setSelectedMode("harvest");
        }

        // With no recognizer yet, only the selected mode is stored, and startRecognizer reads it
        // later.
        if(speechInitiator.getRecognizer() != null){
            if (mode.equals("INSPECTION MODE")){
                speechInitiator.setSearchMode("inspection");
            } else {
                speechInitiator.setSearchMode("harvest");
            }
        }
    }

    /**
     * Affects commands and records created after this call. The current record keeps its own date.
     */
    public void setDate(Date newDate){
        date = newDate;
    }

    public Boolean getHasStoppedRecognizer() {
        return hasStoppedRecognizer;
    }

    public void setHasStoppedRecognizer(Boolean hasStoppedRecognizer) {
        this.hasStoppedRecognizer = hasStoppedRecognizer;
    }

    public MainScreen getScreen() {
        return screen;
    }

    public void setScreen(MainScreen screen) {
        this.screen = screen;
    }

    public SpeechInitInteractor getSpeechInitiator() {
        return speechInitiator;
    }

    public Integer getBeehiveName() {
        return beehiveName;
    }

    public void setBeehiveName(Integer beehiveName) {
        this.beehiveName = beehiveName;
    }

    public Variables getVariables() {
        return variables;
    }

    public void setVariables(Variables variables) {
        this.variables = variables;
    }

    private VariablesDatabase getDb() {
        return db;
    }

    /**
     * AsyncTask.execute queues tasks on a single background thread by default. So the save of the
     * current record runs before the lookup for the new hive replaces it.
     */
    public void changeVariables(){
        if(variables != null){
            UpdateVariableTask updateVar = new UpdateVariableTask();
            updateVar.setPresenter(this, screen);
            updateVar.execute(variables);
        }

        // With no hive chosen, no record is looked up. The current record is saved but stays in
        // place.
        if(beehiveName != null) {
            InsertVariableTask insertVar = new InsertVariableTask();
            insertVar.setPresenter(this);
            // The date travels as a yyyy-MM-dd string and is parsed back in the task.
            insertVar.execute(sdf.format(date), mode, Integer.toString(beehiveName));
        }
    }

    /**
     * When offline, records stay in the database and are uploaded by a later stop that finds a
     * connection.
     */
    private void sendDataToServer(){
        if(screen.isConnected()) {
            PrepareDataTask task = new PrepareDataTask();
            task.setPresenter(this, screen);
            task.execute();
        }else{
            screen.hideProgressBar();
        }
    }

    /**
     * Same rule as LoginPresenter: seconds since the epoch, 0 meaning no token, and true only
     * while the expiry is in the future.
     */
    private boolean checkIfLoggedIn(Long timestamp) {
        return timestamp != 0L && new Date(timestamp * 1000).after(new Date());
    }

    public void initializeSpeechRecognizer(AudioManager audioManager, SpeechInitInteractor speechInitInteractor, CommandInteractor interactor, TextToSpeech textToSpeech){
        // This is a hint passed to the audio system. Devices that do not support it ignore the
        // key. The documented form is key1=value1;key2=value2; so the pair ends with ";".
        audioManager.setParameters("noise_suppression=auto;");

        // Must run before setMode, processResult, speakToUser and the start methods, since they
        // use these fields without null checks.
        speechInitiator = speechInitInteractor;

        if (mode.equals("INSPECTION MODE")){
            speechInitInteractor.setSelectedMode("inspection");
        } else {
            speechInitInteractor.setSelectedMode("harvest");
        }

        commandInteractor = interactor;
        tts = textToSpeech;
    }

    /**
     * The text is shown before it is interpreted. The command is read with the mode and date
     * current at this moment.
     */
    public void processResult(String result){
        screen.showAnswer(result);

        commandInteractor.translateCommand(result, mode, date);
    }

    /**
     * The recognizer is stopped before speaking. QUEUE_FLUSH drops any utterance still queued, and
     * volume "1" is full volume on TextToSpeech's 0 to 1 scale.
     */
    public void speakToUser(String result){
        speechInitiator.getRecognizer().stop();
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stopped");
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");

        tts.speak(result, TextToSpeech.QUEUE_FLUSH, params);
    }

    public void startSpeechRecognition(){
        speechInitiator.execute();
    }

    /**
     * Does nothing unless a recognizer exists. Clearing the hive means the next changeVariables
     * creates no record until a hive is picked again.
     */
    public void stopSpeechRecognizer(){
        if(speechInitiator != null && speechInitiator.getRecognizer() != null) {
            speechInitiator.getRecognizer().cancel();
            speechInitiator.getRecognizer().shutdown();

            beehiveName = null;
            screen.initializeSpeechRecognizer();
            // The flag is set before the save, so the save's completion runs the upload. With no
            // current record, nothing is saved or uploaded.
            if(variables != null) {
                hasStoppedRecognizer = true;
                UpdateVariableTask updateVar = new UpdateVariableTask();
                updateVar.setPresenter(this, screen);
                updateVar.execute(variables);
            }
        }
    }

    /**
     * Listens using the search named after the selected mode, either inspection or harvest.
     */
    public void startRecognizer(){
        speechInitiator.getRecognizer().startListening(speechInitiator.getSelectedMode());
    }


    /**
     * Posts one record's JSON. The parameters are the token, the JSON text and the record id as a
     * string, in that order.
     */
    private static class SendDataTask extends AsyncTask<String, String, String> {
        private SpeechRecognitionPresenter presenter;
        private String variableId;

        public void setPresenter(SpeechRecognitionPresenter newPresenter){
            presenter = newPresenter;
        }

        protected String doInBackground(String... params) {
            String token = params[0];
            String data = params[1];
            // Kept so onPostExecute can compare it with the presenter's current record.
            variableId = params[2];

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);

            Request request = new Request.Builder()
                    .url(CREATE_VARIABLES_URL)
                    .header("Authorization", "Token " + token)
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Only a 200 reply deletes the local copy. Any other status leaves the record in
                // place for the next upload.
                if(response.code() == 200) {
                    VariablesDatabase db = presenter.getDb();
                    Variables var = new Variables();
                    // Only the id is set on the entity passed to deleteVariable.
                    var.setId(Long.parseLong(params[2]));
                    db.variablesDao().deleteVariable(var);
                }

                return response.body().string();
            } catch (IOException e) {
                // A network error also leaves the record stored.
                return null;
            }
        }

        /**
         * Clears the current record, if it is the one sent, whether or not the upload succeeded. A
         * hive picked since keeps its record.
         */
        protected void onPostExecute(String string) {
            // Example: if the current record has id 7 and the task sent "7", it is cleared. If a
            // new hive's record with id 8 was picked meanwhile, it stays.
            if (presenter.getVariables() != null && variableId.equals(String.valueOf(presenter.getVariables().getId()))) {
                presenter.setVariables(null);
            }
        }
    }

    /**
     * Loads every stored record in the background, then starts one upload task per record on the
     * main thread.
     */
    private static class PrepareDataTask extends AsyncTask<String, String, List<Variables>> {
        private SpeechRecognitionPresenter presenter;
        private MainScreen screen;

        private void setPresenter(SpeechRecognitionPresenter newPresenter, MainScreen newScreen) {
            presenter = newPresenter;
            screen = newScreen;
        }

        protected List<Variables> doInBackground(String... dates) {
            VariablesDatabase db = presenter.getDb();
            return db.variablesDao().findAllVariables();
        }

        protected void onPostExecute(List<Variables> variablesList) {
            VariablesMapper mapper = new VariablesMapper();
            // The token is checked for each record. With no valid token, every record is skipped
            // and stays in the database.
            for(Variables variable: variablesList){
                VariablesRequest request = mapper.convertVariablesEntityToVariablesRequest(variable);
                String token = presenter.getScreen().getToken();
                Long tokenExpireDate = presenter.getScreen().getTokenExpireDate();

                // For example, a stored expiry of 0, or one in the past, skips the send.
                if(token != null && presenter.checkIfLoggedIn(tokenExpireDate)) {
                    String data = gson.toJson(request);
                    String variableId = String.valueOf(variable.getId());

                    SendDataTask task = new SendDataTask();
                    task.setPresenter(presenter);
                    task.execute(token, data, variableId);
                }
            }
            // Hidden as soon as the sends are queued, not when they finish.
            screen.hideProgressBar();
        }
    }

    /**
     * Saves a record, then either starts the upload or hides the progress bar, depending on the
     * presenter's flag.
     */
    private static class UpdateVariableTask extends AsyncTask<Variables, String, Variables> {
        private SpeechRecognitionPresenter presenter;
        private MainScreen screen;

        private void setPresenter(SpeechRecognitionPresenter newPresenter, MainScreen newScreen) {
            presenter = newPresenter;
            screen = newScreen;
        }

        protected void onPreExecute(){
            screen.showProgressBar();
        }

        protected Variables doInBackground(Variables... variables) {
            VariablesDatabase db = presenter.getDb();
            db.variablesDao().updateVariable(variables[0]);
            return variables[0];
        }

        protected void onPostExecute(Variables variables) {
            // The flag is reset first, so later saves from changeVariables do not upload again.
            if(presenter.getHasStoppedRecognizer()) {
                presenter.setHasStoppedRecognizer(false);
                presenter.sendDataToServer();
            }else{
                screen.hideProgressBar();
            }
        }
    }

    /**
     * The parameters are the date string, the mode and the hive number as a string, in that order.
     */
    private static class InsertVariableTask extends AsyncTask<String, String, Variables> {
        private SpeechRecognitionPresenter presenter;

        private void setPresenter(SpeechRecognitionPresenter newPresenter) {
            presenter = newPresenter;
        }

        protected Variables doInBackground(String... datesTypesBeehive) {
            Variables variables = null;

            // Builds its own formatter instead of sharing the presenter's one across threads,
            // since SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = sdf.parse(datesTypesBeehive[0]);
                VariableType type;
                if (datesTypesBeehive[1].equals("INSPECTION MODE")){
                    type = VariableType.inspection;
                } else {
                    type = VariableType.harvest;
                }
                Integer beehive = Integer.parseInt(datesTypesBeehive[2]);

                VariablesDatabase db = presenter.getDb();
                // An existing record for the same day, hive and type is reused. So this path
                // creates at most one record for each such combination.
                variables = db.variablesDao().findVariablesWithDateBeehiveAndType(date, beehive, type);
                if(variables == null) {
                    variables = new Variables();
                    variables.setDate(date);
                    variables.setBeehiveName(beehive);
                    variables.setType(type);
                    // The generated row id is stored on the entity, so later updates and the
                    // delete after upload target this row.
                    long variablesId = db.variablesDao().insertVariable(variables);
                    variables.setId(variablesId);
                }
            } catch (ParseException e) {
                variables = null;
            }

            return variables;
        }

        /**
         * Replaces the current record, with null if the lookup failed.
         */
        protected void onPostExecute(Variables variables) {
            presenter.setVariables(variables);
        }
    }
}
