/*
 * Drives DrawerActivity's navigation through HomeSession. The tests open the drawer from the
 * toolbar button and switch fragments from the navigation menu. Returning to Home must reuse the
 * same MainActivity fragment, keeping its mode, date and presenter binding. The voice command list
 * must follow the chosen mode, and that choice must switch the recognizer's search and carry back
 * to Home. The How It Works page must show its text.
 */
package org.dalrono.views;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.dalrono.R;
import org.dalrono.databases.VariablesDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.dalrono.TestSupport.await;
import static org.dalrono.TestSupport.backend;
import static org.dalrono.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    @After
    public void closeDatabase() {
        // Dropping the singleton database lets each test start with a fresh one.
        VariablesDatabase.destroyInstance();
    }

    /**
     * Selects a menu item as a user would, checks that only that item is marked checked, and
     * returns the fragment now in the container.
     */
    private static Fragment tap(HomeSession session, int item) {
        NavigationView navView = session.drawer.findViewById(R.id.navView);
        navView.getMenu().performIdentifierAction(item, 0);
        // The fragment change is posted to the main looper, so without this idle findFragmentById
        // would still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = navView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            assertEquals(menu.getItem(i).getTitle().toString(), menu.getItem(i).getItemId() == item,
                    menu.getItem(i).isChecked());
        }
        return session.drawer.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<String> groups(ExpandableListAdapter adapter) {
        List<String> groups = new ArrayList<>();
        // The adapter's groups are the section titles as Strings.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.add((String) adapter.getGroup(i));
        }
        return groups;
    }

    @Test
    public void menuButtonOpensTheDrawerAndHomeComesBackWithItsState() throws Exception {
        final HomeSession session = new HomeSession();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = session.drawer.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child with no id of its own, so every
        // ImageButton child is clicked to reach it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawerLayout = session.drawer.findViewById(R.id.drawer_layout);
        // The drawer slides open by scrolling. Advancing the clock five times by 200 ms and
        // calling computeScroll each time gives the slide one second to settle.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            drawerLayout.computeScroll();
        }
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        session.micOn();
        ((TextView) session.home().getView().findViewById(R.id.date)).setText("2024-03-02");
        ((Spinner) session.home().getView().findViewById(R.id.modeSelectorSpn)).setSelection(1);
        // Choosing a hive after setting the date and mode puts state on the Home fragment that
        // must survive the trip through the other two pages.
        session.chooseHive("five", 5);
        assertTrue(tap(session, R.id.voice_commands) instanceof VoiceCommandsFragment);
        assertTrue(tap(session, R.id.how_it_works) instanceof HowItWorksFragment);
        MainActivity home = (MainActivity) tap(session, R.id.home);

        // The fragment returned from the Home item is the same instance the drawer keeps, so it
        // was reused and not recreated.
        assertSame(home, session.home());
        // Returning to Home makes the home fragment the presenter's screen again.
        assertSame(home, session.presenter().getScreen());
        assertEquals(1, ((Spinner) home.getView().findViewById(R.id.modeSelectorSpn)).getSelectedItemPosition());
        assertEquals("2024-03-02", ((TextView) home.getView().findViewById(R.id.date)).getText().toString());
        // Spinner position 1 is harvest mode, which accepts this phrase, and the toast shows the
        // phrase as heard.
        session.say("two kilos honey");
        assertEquals("two kilos honey", ShadowToast.getTextOfLatestToast());
        try (MockWebServer server = backend()) {
            server.enqueue(new MockResponse().setBody("{}"));
            final View progressBar = home.getView().findViewById(R.id.progressBar);
            // With the microphone already on, this tap sends the record: the progress bar shows at
            // once, and the POST follows in the background.
            session.tapMic();
            assertEquals(View.VISIBLE, progressBar.getVisibility());
            await(() -> server.getRequestCount() == 1 && rows().isEmpty());
            // In harvest mode the spoken "two kilos" reaches the request as food_quantity 2.0.
            assertTrue(server.takeRequest().getBody().readUtf8().contains("\"food_quantity\":2.0"));
        }
    }

    @Test
    public void voiceCommandsListTheGroupsOfTheChosenMode() throws Exception {
        HomeSession session = new HomeSession();
        session.micOn();
        VoiceCommandsFragment commands = (VoiceCommandsFragment) tap(session, R.id.voice_commands);
        ExpandableListView list = commands.getView().findViewById(R.id.accordion_commands);
        // The default mode lists these nine groups, in this order.
        assertEquals(Arrays.asList("Population", "Frames", "Pollen", "Nectar", "Egg", "Closed Brood",
                "Queen's Age", "Queen's Condition", "Diseases"), groups(list.getExpandableListAdapter()));
        // Child 0 of group 2, Pollen, is the example phrase for that group.
        assertEquals("twenty five frame pollen", list.getExpandableListAdapter().getChild(2, 0));
        assertEquals("queen twenty nineteen", list.getExpandableListAdapter().getChild(6, 0));

        ((Spinner) commands.getView().findViewById(R.id.modeSelectorSpn)).setSelection(1);
        // The idle lets the spinner's selection listener run before the list is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Honey"), groups(list.getExpandableListAdapter()));
        assertEquals("two kilos honey", list.getExpandableListAdapter().getChild(0, 1));
        // Choosing harvest on this page also switches the recognizer's search to "harvest".
        assertEquals("harvest", session.recognizer().getSearchName());

        MainActivity home = (MainActivity) tap(session, R.id.home);
        // The mode chosen on the commands page is also selected on Home.
        assertEquals(1, ((Spinner) home.getView().findViewById(R.id.modeSelectorSpn)).getSelectedItemPosition());
    }

    @Test
    public void howItWorksShowsItsPage() {
        HomeSession session = new HomeSession();
        HowItWorksFragment page = (HowItWorksFragment) tap(session, R.id.how_it_works);
        TextView text = page.getView().findViewById(R.id.how_it_works_text);
        // isShown is true only if the text view and all its ancestors are visible and attached.
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("beehive number five"));
    }
}
