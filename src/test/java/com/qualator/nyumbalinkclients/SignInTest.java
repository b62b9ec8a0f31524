/*
 * Robolectric tests cover sign-in and password change against the local server that the rule
 * restarts for each test. Sign-in tests type credentials into the start screen, then check the
 * next Intent, the stored preferences, or the toast shown when the server refuses or is gone.
 * Password tests find Settings_Dialog by its fragment tag "tag" and fill its three fields through
 * change. They then follow the submit and exit buttons and the response text. With the BRIAN
 * account the dialog appears without a tap, and its exit stays disabled until a change succeeds.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.qualator.nyumbalinkclients.utils.CentralizedCompanyUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void signInOpensTheUnitsWithTheCredentialsAndStoresThem() {
        // next() asserts that sign-in started UnitsSelector and builds it from that Intent, extras
        // included.
        UnitsSelector units = next(signIn(AMINA, AMINA_PASSWORD), UnitsSelector.class);
        assertEquals(AMINA, units.getIntent().getStringExtra("email"));
        assertEquals(AMINA_PASSWORD, units.getIntent().getStringExtra("password"));
        // The email is saved under settingsCredentials, and openChangePassword is "no" because
        // this account is not forced to change its password.
        assertEquals(AMINA, units.getSharedPreferences("settingsCredentials", Context.MODE_PRIVATE).getString("email", ""));
        assertEquals("no", units.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getString("openChangePassword", ""));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStartsNothing() {
        MainActivity main = signIn(AMINA, "wrong");
        // The toast only appears after the server answers, so the wait is for any toast before its
        // text is checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null because a failed sign-in starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signingInWithoutTheServerShowsNoNetworkAndStartsNothing() {
        // Calling after() here ends the server process before sign-in, so the request cannot
        // connect and the app reports "No Network!".
        server.after();
        MainActivity main = signIn(AMINA, AMINA_PASSWORD);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Network!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The dialog is added under tag "tag"; the second wait is needed because its view, which the
     * tests search, is created after the fragment is added.
     */
    private static Settings_Dialog settings(Client_Profile profile) {
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("tag") != null);
        Settings_Dialog dialog = (Settings_Dialog) profile.getSupportFragmentManager().findFragmentByTag("tag");
        waitFor(() -> dialog.getView() != null);
        return dialog;
    }

    /**
     * Fills current, new and confirmation in that order; callers then wait for the dialog's
     * reaction rather than clicking at once.
     */
    private static void change(Settings_Dialog dialog, String current, String password, String confirmation) {
        ((EditText) dialog.getView().findViewById(R.id.editCurrentPassword)).setText(current);
        ((EditText) dialog.getView().findViewById(R.id.editNewPassword)).setText(password);
        ((EditText) dialog.getView().findViewById(R.id.editConfirmPassword)).setText(confirmation);
    }

    @Test
    public void theSettingsIconChangesThePasswordOnlyWithAMatchingConfirmation() {
        Client_Profile profile = openAminaUnit(0);
        // This account is not forced to change, so the dialog opens only from the settings icon.
        profile.findViewById(R.id.imgSettings).performClick();
        Settings_Dialog dialog = settings(profile);
        MaterialButton submit = dialog.getView().findViewById(R.id.submit);
        TextView response = dialog.getView().findViewById(R.id.textResponse);

        change(dialog, AMINA_PASSWORD, "newSecret1", "newSecret2");
        // A confirmation that differs from the new password puts an error on the confirmation
        // field and keeps submit disabled.
        waitFor(() -> ((EditText) dialog.getView().findViewById(R.id.editConfirmPassword)).getError() != null);
        assertFalse(submit.isEnabled());

        // Matching new passwords enable submit even with a wrong current password; the server
        // refuses it and the dialog shows that message.
        change(dialog, "notMine", "newSecret1", "newSecret1");
        waitFor(submit::isEnabled);
        submit.performClick();
        waitFor(() -> response.getText().length() > 0);
        assertEquals("Your current password is wrong; the password was not changed", response.getText().toString());

        // The third attempt uses the right current password, so the server accepts it.
        change(dialog, AMINA_PASSWORD, "newSecret1", "newSecret1");
        waitFor(submit::isEnabled);
        submit.performClick();
        waitFor(() -> response.getText().toString().equals("Your password has been changed"));
    }

    @Test
    public void aForcedChangeLocksTheDialogUntilThePasswordIsChanged() {
        // The single unit makes UnitsSelector start the profile without a tap, and the profile
        // opens the dialog without the settings icon.
        UnitsSelector units = next(signIn(BRIAN, BRIAN_PASSWORD), UnitsSelector.class);
        Client_Profile profile = next(units, Client_Profile.class);
        Settings_Dialog dialog = settings(profile);
        MaterialButton exit = dialog.getView().findViewById(R.id.fullscreen_dialog_close);
        // The exit button's text and disabled state mark the forced mode.
        assertEquals("CHANGE PASSWORD FOR YOU TO EXIT", exit.getText().toString());
        assertFalse(exit.isEnabled());

        change(dialog, BRIAN_PASSWORD, "brianNew9", "brianNew9");
        MaterialButton submit = dialog.getView().findViewById(R.id.submit);
        waitFor(submit::isEnabled);
        submit.performClick();
        // A successful change enables exit and sets openChangePassword back to "no".
        waitFor(exit::isEnabled);
        assertEquals("no", profile.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getString("openChangePassword", ""));

        // In this mode exit leads back to MainActivity, which next() confirms.
        exit.performClick();
        assertTrue(next(profile, MainActivity.class) != null);
    }

    @Test
    public void aForcedChangeStaysLockedWhenTheServerRefusesIt() throws IOException {
        Client_Profile profile = openBrianUnit();
        Settings_Dialog dialog = settings(profile);
        // Brian changes his password on another phone while this one still holds the old one.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(CentralizedCompanyUrls.getBaseUrl() + "changePassword.php").openConnection();
        // setDoOutput makes the request a POST with the form body written below; reading the input
        // stream sends it and waits, so the server password changes before the dialog submits.
        elsewhere.setDoOutput(true);
        elsewhere.getOutputStream().write(("email=" + BRIAN + "&password=" + BRIAN_PASSWORD + "&current_password="
                + BRIAN_PASSWORD + "&new_password=brianOther3").getBytes(StandardCharsets.UTF_8));
        elsewhere.getInputStream().close();

        // The dialog now sends a current password the server no longer accepts.
        change(dialog, BRIAN_PASSWORD, "brianNew9", "brianNew9");
        MaterialButton submit = dialog.getView().findViewById(R.id.submit);
        waitFor(submit::isEnabled);
        submit.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal surfaces as a "Parse Error!" toast, while exit stays disabled and the flag
        // stays "yes".
        assertEquals("Parse Error!", ShadowToast.getTextOfLatestToast());
        assertFalse(((MaterialButton) dialog.getView().findViewById(R.id.fullscreen_dialog_close)).isEnabled());
        assertEquals("yes", profile.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getString("openChangePassword", ""));
    }

    @Test
    public void closingTheSettingsBeforeTheServerAnswersStillChangesThePassword() {
        Client_Profile profile = openAminaUnit(0);
        profile.findViewById(R.id.imgSettings).performClick();
        Settings_Dialog dialog = settings(profile);
        TextView response = dialog.getView().findViewById(R.id.textResponse);
        change(dialog, AMINA_PASSWORD, "newSecret1", "newSecret1");
        MaterialButton submit = dialog.getView().findViewById(R.id.submit);
        waitFor(submit::isEnabled);
        submit.performClick();
        // Closing right after submit still ends with the success text, so the request and its
        // handling outlive the closed dialog.
        dialog.getView().findViewById(R.id.fullscreen_dialog_close).performClick();
        waitFor(() -> response.getText().toString().equals("Your password has been changed"));
    }
}
