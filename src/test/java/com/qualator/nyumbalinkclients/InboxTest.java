/*
 * Robolectric tests of the inbox tab, at index 2 of Client_Profile, run against the StandInServer
 * rule. Received messages are numbered 1, 2 and so on in turn, with a "new" marker only on unread
 * ones. Each sent message keeps its 1-based place in the whole message array.
 * Client_Profile.sendData splits messages into the two lists by author id, and the sent header
 * swaps the two lists' weights between 0 and 99. An empty inbox shows only a warning, and opening
 * an unread message marks it read and hides the tab badge. Both message buttons open
 * Message_Dialog, and sending from it adds a sent row.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Selects tab 2 and polls until mPayDateAdapter is non-null, so callers never read the adapter
     * fields before they are set.
     */
    static Fragment_PayDate selectInboxTab(Client_Profile profile) {
        Fragment_PayDate inbox = tab(profile, 2);
        waitFor(() -> inbox.mPayDateAdapter != null);
        return inbox;
    }

    @Test
    public void receivedMessagesAreNumberedInTurnAndSentOnesByTheirPlace() {
        Fragment_PayDate inbox = selectInboxTab(openAminaUnit(0));
        View first = row(inbox.mRecyclerView, 0), second = row(inbox.mRecyclerView, 1);
        assertEquals("1", text(first, R.id.text_numbering_paydate_item));
        assertEquals("Welcome to Green Park", text(first, R.id.text_subject_paydate_item));
        assertEquals("2023-02-04 08:00:00", text(first, R.id.text_date_paydate_item));
        assertEquals(View.VISIBLE, first.findViewById(R.id.text_new_paydate_item).getVisibility());
        assertEquals("2", text(second, R.id.text_numbering_paydate_item));
        assertEquals(View.GONE, second.findViewById(R.id.text_new_paydate_item).getVisibility());
        // The single sent message carries the number "2" even though it is at position 0 of its
        // list, because its number is its place in the whole message array, not its place in the
        // sent list.
        assertEquals(1, inbox.mPayDateSentAdapter.getItemCount());
        assertEquals("2", inbox.mPayDateSentAdapter.getSentPayDateAt(0).getmNumber());
        assertEquals("Receipt query", inbox.mPayDateSentAdapter.getSentPayDateAt(0).getmSubject());
    }

    @Test
    public void aSentMessagesReplySortsTheMessagesByTheirAuthor() {
        Client_Profile profile = openAminaUnit(0);
        Fragment_PayDate inbox = selectInboxTab(profile);
        // Worked example: of this two-message array, the message with author_id 5 becomes the only
        // received item and the one with author_id 0 the only sent item, numbered "2" as the
        // second entry; both loaded lists are replaced.
        profile.sendData("[{\"fp_id\": \"101\", \"fp_subject\": \"Welcome\", \"fp_date\": \"2023-02-04\", \"author_id\": \"5\", \"Isread\": \"read\"},"
                + " {\"fp_id\": \"108\", \"fp_subject\": \"Title deed\", \"fp_date\": \"2024-05-01\", \"author_id\": \"0\", \"Isread\": \"read\"}]");
        assertEquals(1, inbox.mPayDateAdapter.getItemCount());
        assertEquals("Welcome", inbox.mPayDateAdapter.getPayDateAt(0).getmSubject());
        assertEquals(1, inbox.mPayDateSentAdapter.getItemCount());
        assertEquals("Title deed", inbox.mPayDateSentAdapter.getSentPayDateAt(0).getmSubject());
        assertEquals("2", inbox.mPayDateSentAdapter.getSentPayDateAt(0).getmNumber());
    }

    @Test
    public void theSentHeaderExpandsAndCollapsesTheSentList() {
        Fragment_PayDate inbox = selectInboxTab(openAminaUnit(0));
        TextView header = inbox.getView().findViewById(R.id.textpaydateSent);
        // The LayoutParams objects are captured once; ViewWeightAnimationWrapper changes these
        // same objects in place, so polling their weight fields shows the animation's progress.
        LinearLayout.LayoutParams sent = (LinearLayout.LayoutParams) inbox.recyclerViewSent.getLayoutParams();
        LinearLayout.LayoutParams received = (LinearLayout.LayoutParams) inbox.mRecyclerView.getLayoutParams();
        header.performClick();
        // Expanding gives the sent list a weight of 99 and the received list 0; waitFor covers the
        // animation's running time.
        waitFor(() -> sent.weight == 99 && received.weight == 0);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and the shadow reports the
        // resource it was created from, so this checks that the arrow flipped to expand-less.
        assertEquals(R.drawable.ic_expand_less_black_24dp, shadowOf(header.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("Receipt query", text(row(inbox.recyclerViewSent, 0), R.id.text_subject_paydate_item));
        header.performClick();
        waitFor(() -> sent.weight == 0 && received.weight == 99);
        assertEquals(R.drawable.ic_expand_more_black_24dp, shadowOf(header.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void anEmptyInboxShowsTheWarningInsteadOfTheLists() {
        Fragment_PayDate inbox = selectInboxTab(openAminaUnit(1));
        // In the empty case both RecyclerViews must be GONE, not just empty, so that only the
        // warning shows.
        waitFor(() -> inbox.getView().findViewById(R.id.imageWarning_PayDate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inbox.mRecyclerView.getVisibility());
        assertEquals(View.GONE, inbox.recyclerViewSent.getVisibility());
    }

    @Test
    public void anUnreadMessageIsMarkedReadWhenOpenedAndTheBadgeDrops() {
        Client_Profile profile = openAminaUnit(0);
        TabLayout tabs = profile.findViewById(R.id.tablayout_id);
        // The badge must be visible before the message is opened, so its later disappearance shows
        // that opening the message caused it.
        waitFor(() -> tabs.getTabAt(2).getBadge() != null && tabs.getTabAt(2).getBadge().isVisible());
        Fragment_PayDate inbox = selectInboxTab(profile);
        row(inbox.mRecyclerView, 0).performClick();
        Activity_PayDate_Details details = next(profile, Activity_PayDate_Details.class);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.textMessagePayDate).equals("Your unit A1 is registered."));
        assertEquals("Green Park", text(details.getWindow().getDecorView(), R.id.textProjectPayDate));
        assertEquals("Welcome to Green Park", text(details.getWindow().getDecorView(), R.id.textSubjectPayDate));
        assertEquals("2023-02-04 08:00:00", text(details.getWindow().getDecorView(), R.id.textDatePayDate));
        waitFor(() -> !tabs.getTabAt(2).getBadge().isVisible());
        // PayDateItem has no setters, so for this to pass the adapter must now hold a new item at
        // row 0, which means the inbox list itself was refreshed.
        waitFor(() -> inbox.mPayDateAdapter.getPayDateAt(0).getmIsread().equals("read"));

        row(inbox.mRecyclerView, 1).performClick();
        Activity_PayDate_Details read = next(profile, Activity_PayDate_Details.class);
        // The details screen receives the message's own id ("103") as the "id" extra, not its row
        // number.
        assertEquals("103", read.getIntent().getStringExtra("id"));
        waitFor(() -> text(read.getWindow().getDecorView(), R.id.textSubjectPayDate).equals("Site visit"));
    }

    @Test
    public void tappingASentMessageOpensItsDetails() {
        Client_Profile profile = openAminaUnit(0);
        Fragment_PayDate inbox = selectInboxTab(profile);
        inbox.getView().findViewById(R.id.textpaydateSent).performClick();
        row(inbox.recyclerViewSent, 0).performClick();
        Activity_PayDate_Details details = next(profile, Activity_PayDate_Details.class);
        assertEquals("A1", details.getIntent().getStringExtra("unit_name"));
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.textMessagePayDate).equals("Please resend receipt RC-1001."));
    }

    private static AlertDialog messageDialog(Client_Profile profile) {
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(Message_Dialog.TAG) != null);
        // The dialog is found by Message_Dialog.TAG and cast to AlertDialog, so Message_Dialog has
        // to build an AlertDialog for this cast to succeed.
        return (AlertDialog) ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(Message_Dialog.TAG)).getDialog();
    }

    @Test
    public void bothMessageButtonsOpenTheDialogAndASentMessageJoinsTheSentList() {
        Client_Profile profile = openAminaUnit(0);
        Fragment_PayDate inbox = selectInboxTab(profile);
        waitFor(() -> profile.findViewById(R.id.shared_fab).isShown());
        // The shared fab on the profile and fab4 inside the tab must both open the same
        // Message_Dialog.
        profile.findViewById(R.id.shared_fab).performClick();
        messageDialog(profile).dismiss();
        // Waits for the tag to disappear so the next lookup cannot return the dismissed dialog.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(Message_Dialog.TAG) == null);

        inbox.getView().findViewById(R.id.fab4).performClick();
        AlertDialog dialog = messageDialog(profile);
        ((EditText) dialog.findViewById(R.id.editSubject)).setText("Title deed");
        ((EditText) dialog.findViewById(R.id.editMessage)).setText("When is the title deed ready?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Worked example: the three loaded messages (two received and one sent) plus the new one
        // make four, so the new message is placed at index 1 of the sent list with number "4".
        waitFor(() -> inbox.mPayDateSentAdapter.getItemCount() == 2);
        assertEquals("Title deed", inbox.mPayDateSentAdapter.getSentPayDateAt(1).getmSubject());
        assertEquals("4", inbox.mPayDateSentAdapter.getSentPayDateAt(1).getmNumber());
        // The test finishes only after the progress dialog closes, so a successful send must
        // dismiss it.
        waitFor(() -> !inbox.progress.isShowing());
    }
}
