/*
 * Hosts the app's screens in one fragment container under a toolbar and a navigation drawer, and
 * swaps them when a drawer item is picked. The first MainActivity hands its
 * SpeechRecognitionPresenter up through setPresenter, and the activity keeps it so that later
 * MainActivity and VoiceCommandsFragment instances reuse it. Before leaving a screen, the activity
 * saves that screen's state as a Bundle and passes the Bundle to the next instance as its
 * arguments. The mode chosen on the commands screen is merged back into the main screen's Bundle.
 * Logout clears the stored login and hands over to LoginActivity.
 */
package org.dalrono.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import org.dalrono.R;
import org.dalrono.presenters.SpeechRecognitionPresenter;

import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_NAME;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;

/**
 * Class that provides a left-sided menu, allowing switching between main fragments.
 *
 * @see MainActivity
 * @see HowItWorksFragment
 * @see VoiceCommandsFragment
 */
public class DrawerActivity extends AppCompatActivity {

    /**
     * Latest instance of each stateful screen, replaced each time its drawer item is picked; its
     * getState is read when another item is chosen.
     */
    protected MainActivity mainActivity;
    protected VoiceCommandsFragment voiceCommandsFragment;
    private NavigationView navView;
    /**
     * Bundles saved from getState, kept across switches and passed as arguments to the next
     * instance; each stays null until its screen is first left.
     */
    private Bundle mainActivityState;
    private Bundle voiceCommandsState;
    private DrawerLayout drawerLayout;
    /**
     * Set by MainActivity.onViewCreated through setPresenter, and passed on only when a saved
     * main-screen Bundle exists.
     */
    private SpeechRecognitionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_with_menu);


        // The first main screen gets no arguments and no presenter, so it builds its own; it is
        // added without a back-stack entry.
        mainActivity = new MainActivity();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, mainActivity)
                .commit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // The up button is drawn as a menu icon, and onOptionsItemSelected opens the drawer when
        // it is tapped.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        navView = findViewById(R.id.navView);
        MenuItem item = navView.getMenu().getItem(0);
        item.setChecked(true);


        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                // Unchecks every item before checking the picked one, so only one item shows as
                // selected, including logout.
                int count = navView.getMenu().size();
                for (int i = 0; i < count; i++) {
                    navView.getMenu().getItem(i).setChecked(false);
                }
                menuItem.setChecked(true);

                // drawerLayout is looked up in onCreateOptionsMenu, so that method must have run
                // before any pick.
                drawerLayout.closeDrawers();

                // Saves the state of the screen being left. Picking home skips this, so the new
                // main screen is restored from the Bundle saved when the main screen was last
                // left.
                if (menuItem.getItemId() != R.id.home && mainActivity != null) {
                    mainActivityState = mainActivity.getState();
                }

                if (menuItem.getItemId() != R.id.voice_commands && voiceCommandsFragment != null) {
                    voiceCommandsState = voiceCommandsFragment.getState();
                }

                switch (menuItem.getItemId()) {
                    case R.id.home:
                        mainActivity = new MainActivity();
                        // Restoring needs a snapshot. Passing the existing presenter makes
                        // MainActivity skip building a new one and starting the recognizer again,
                        // so the presenter is pointed at the new screen here.
                        if (mainActivityState != null) {
                            mainActivity.setPresenter(presenter);
                            presenter.setScreen(mainActivity);

                            // The mode position chosen on the commands screen overrides the saved
                            // one. For example, if the main screen was left at position 0 and the
                            // commands screen then switched to 2, the new main screen opens at 2.
                            if (voiceCommandsState != null) {
                                mainActivityState.putInt("mode", voiceCommandsState.getInt("mode"));
                            }
                            mainActivity.setArguments(mainActivityState);
                        }
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, mainActivity)
                                .addToBackStack(null)
                                .commit();

                        break;
                    case R.id.voice_commands:
                        voiceCommandsFragment = new VoiceCommandsFragment();
                        // The commands screen gets the presenter and the main screen's Bundle only
                        // once that Bundle exists; its "mode" key selects the spinner entry there,
                        // and without it the fragment falls back to its default list.
                        if (mainActivityState != null) {
                            voiceCommandsFragment.setPresenter(presenter);
                            voiceCommandsFragment.setArguments(mainActivityState);
                        }
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, voiceCommandsFragment)
                                .addToBackStack(null)
                                .commit();

                        break;
                    case R.id.how_it_works:
                        // This screen keeps no state and gets no presenter.
                        HowItWorksFragment howItWorksFragment = new HowItWorksFragment();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, howItWorksFragment)
                                .addToBackStack(null)
                                .commit();
                        break;
                    case R.id.logout:
                        logout();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Called by each MainActivity from onViewCreated, so the field always holds the presenter of
     * the latest main screen to reach that point.
     */
    public void setPresenter(SpeechRecognitionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only looks up the drawer layout; no menu items are inflated here.
        drawerLayout = findViewById(R.id.drawer_layout);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // android.R.id.home is the toolbar's up button, which opens the drawer from the
                // start edge.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method used to logout user from the app. User data is erased from the app's local database.
     */
    private void logout() {
        // Removes the token, name and expiry; apply changes the in-memory values at once and
        // writes them to disk in the background.
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(LOGIN_TOKEN);
        editor.remove(LOGIN_NAME);
        editor.remove(LOGIN_EXP);
        editor.apply();
        startActivity(new Intent(this, LoginActivity.class));
        // Finished so that back on the login screen does not return here without a login.
        finish();
    }
}
