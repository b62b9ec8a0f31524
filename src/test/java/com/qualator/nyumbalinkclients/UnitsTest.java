/*
 * Robolectric tests cover the units list and the screens it opens, mostly against the local server
 * the rule restarts for each test. They check the list rows, the inbox hint, the media slides and
 * their buttons, and that rebinding a recycled row resets the hint. One test tells the timer
 * threads started by the units and profile screens apart from those already running, then checks
 * that they end once both activities are destroyed. Others check the extras passed to the profile,
 * the direct jump for a one-unit account, and a details screen built from a hand-made JSON extra.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aClientWithTwoUnitsSeesBothWithTheirMessagesAndTheMedia() {
        UnitsSelector units = next(signIn(AMINA, AMINA_PASSWORD), UnitsSelector.class);
        RecyclerView list = units.findViewById(R.id.recyclerviewunits);
        // Two child rows mean both units of the AMINA account are loaded.
        waitFor(() -> list.getChildCount() == 2);
        // Once the list loads, the waiting text is gone and the list layout is shown.
        assertEquals(View.GONE, units.findViewById(R.id.textWaiting).getVisibility());
        assertEquals(View.VISIBLE, units.findViewById(R.id.layoutUnitSelectorAfterWaiting).getVisibility());

        View first = row(list, 0);
        // The list shows the project name in upper case, while the profile Intent keeps the name's
        // own case.
        assertEquals("GREEN PARK", text(first, R.id.textunitsproject));
        assertEquals("A1", text(first, R.id.textunitsUnitName));
        assertEquals("Amina Wanjiru", text(first, R.id.textclientName));
        assertEquals("0712345678", text(first, R.id.textunitsPhone));
        assertEquals(AMINA, text(first, R.id.textunitsEmail));
        assertEquals("4410-00100", text(first, R.id.textunitsAddress));
        // Only the first unit has messages, so only its inbox hint is visible.
        assertEquals("Check for messages", text(first, R.id.textinbox));
        assertEquals(View.VISIBLE, first.findViewById(R.id.textinbox).getVisibility());
        View second = row(list, 1);
        assertEquals("LAKE VIEW", text(second, R.id.textunitsproject));
        assertEquals(View.GONE, second.findViewById(R.id.textinbox).getVisibility());

        ViewFlipper flipper = units.findViewById(R.id.v_flipperFour);
        assertEquals(3, flipper.getChildCount());
        assertEquals(3, ((ViewPager) units.findViewById(R.id.pager)).getAdapter().getCount());
        // nex and previ, called with a null view, move the flipper one slide each way: 0 to 1,
        // then back to 0.
        units.nex(null);
        assertEquals(1, flipper.getDisplayedChild());
        units.previ(null);
        assertEquals(0, flipper.getDisplayedChild());

        // The row without messages is bound again to a unit with messages, as when the list scrolls.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(1);
        ((UnitsAdapter) list.getAdapter()).onBindViewHolder((UnitsAdapter.UnitsViewHolder) reused, 0);
        // Binding position 0 into the holder that showed position 1 must make the hint visible
        // again, so each bind sets visibility both ways instead of only hiding.
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.textinbox).getVisibility());
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number; copying the key set into a
     * HashSet lets removeIf filter the copy instead of the live map's keys.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return timers;
    }

    @Test
    public void leavingTheUnitsAndTheProfileStopsTheirSlideTimers() {
        // before holds timer threads that already exist, so slides collects only the threads
        // started by these two screens.
        Set<Thread> before = timerThreads(), slides = new HashSet<>();
        // Controllers are kept instead of using next() so the test can later drive pause, stop and
        // destroy.
        ActivityController<UnitsSelector> units = Robolectric.buildActivity(UnitsSelector.class, started(signIn(AMINA, AMINA_PASSWORD))).setup();
        row(units.get().findViewById(R.id.recyclerviewunits), 0).performClick();
        ActivityController<Client_Profile> profile = Robolectric.buildActivity(Client_Profile.class, started(units.get())).setup();
        // New timer threads are gathered on each pass until two exist; the wait fails after 15 s
        // if fewer appear.
        waitFor(() -> {
            slides.addAll(timerThreads());
            slides.removeAll(before);
            return slides.size() == 2;
        });
        // Destroying both screens must end each of their timer threads; the wait fails if any is
        // still alive after 15 s.
        profile.pause().stop().destroy();
        units.pause().stop().destroy();
        waitFor(() -> slides.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void tappingAUnitOpensItsProfile() {
        Client_Profile profile = openAminaUnit(1);
        Intent intent = profile.getIntent();
        // The extras carry the second unit's ids and names as strings, with the project name in
        // its own case.
        assertEquals("12", intent.getStringExtra("unit_id_from_selector"));
        assertEquals("7", intent.getStringExtra("client_id_from_selector"));
        assertEquals("B4", intent.getStringExtra("unitName"));
        assertEquals("Lake View", intent.getStringExtra("project_name"));
        assertEquals("2", intent.getStringExtra("project_id"));
        assertEquals(AMINA, intent.getStringExtra("email"));
        assertEquals(AMINA_PASSWORD, intent.getStringExtra("password"));
    }

    @Test
    public void aClientWithOneUnitGoesStraightToItsProfile() {
        Client_Profile profile = openBrianUnit();
        // sendUnitIDToLipa reports the opened unit's id, here "21" for the account's single unit.
        assertEquals("21", profile.sendUnitIDToLipa());
        assertEquals("Green Park -> Unit: C2", ((TextView) profile.findViewById(R.id.textProjectName)).getText().toString());
    }

    @Test
    public void unitDetailsShowEachFieldOfTheUnit() throws Exception {
        // The unit is built by hand and passed in the "details" extra, so this screen needs no
        // server.
        JSONObject unit = new JSONObject().put("hs_id", "11").put("client_id", "7").put("hs_code", "GP-A1")
                .put("hs_name", "A1").put("hs_block", "A").put("hs_view", "Garden").put("hs_state", "SOLD")
                .put("hs_phase", "1").put("hs_value", "4500000").put("hs_type", "2 Bedroom").put("agent_id", "3")
                .put("date", "2023-02-01");
        Intent intent = new Intent().putExtra("details", unit.toString());
        Activity_Units_Details details = Robolectric.buildActivity(Activity_Units_Details.class, intent).setup().get();
        int[] ids = {R.id.texths_id, R.id.textclient_id, R.id.texths_code, R.id.texths_name, R.id.texths_block,
                R.id.texths_view, R.id.texths_state, R.id.texths_phase, R.id.texths_value, R.id.texths_type,
                R.id.textagent_id, R.id.textdate};
        String[] keys = {"hs_id", "client_id", "hs_code", "hs_name", "hs_block", "hs_view", "hs_state", "hs_phase",
                "hs_value", "hs_type", "agent_id", "date"};
        // ids and keys are parallel arrays; each TextView must show its key's value unchanged.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(unit.getString(keys[i]), ((TextView) details.findViewById(ids[i])).getText().toString());
        }
    }
}
