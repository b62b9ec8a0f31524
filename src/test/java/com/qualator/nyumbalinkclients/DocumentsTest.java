/*
 * Robolectric tests of the documents tab, at index 3 of the profile, run against the StandInServer
 * rule. For the unit at index 0, the tab lists two numbered documents with file name, title and
 * post date and keeps the warning image hidden. The unit at index 1 has no documents and shows the
 * warning instead. Ticking a row's checkbox queues one download through DownloadManager, and
 * unticking it removes that download again.
 */
package com.qualator.nyumbalinkclients;

import static com.qualator.nyumbalinkclients.StandInServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * JUnit builds a new test instance, and with it a new StandInServer, for each test method, so
     * no server state carries over from one test to the next.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void theDocsTabListsTheUnitsDocuments() {
        Fragment_Documents docs = tab(openAminaUnit(0), 3);
        RecyclerView list = docs.getView().findViewById(R.id.recyclerviewdocuments);
        View first = row(list, 0), second = row(list, 1);
        assertEquals("1", text(first, R.id.numbering_documents));
        assertEquals("agreement-a1.pdf", text(first, R.id.doc_name));
        assertEquals("Doc Name:\nSale Agreement", text(first, R.id.file_name));
        assertEquals("Posted 2023-02-05", text(first, R.id.textDocPostDate));
        assertEquals("2", text(second, R.id.numbering_documents));
        assertEquals("Doc Name:\nPayment Schedule", text(second, R.id.file_name));
        assertEquals(View.GONE, docs.getView().findViewById(R.id.imageWarning_Documents).getVisibility());
    }

    @Test
    public void aUnitWithoutDocumentsShowsTheWarning() {
        Fragment_Documents docs = tab(openAminaUnit(1), 3);
        // The warning is polled with waitFor rather than asserted at once, because the tab can
        // turn it visible only after its load finishes.
        waitFor(() -> docs.getView().findViewById(R.id.imageWarning_Documents).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkingADocumentDownloadsItAndUncheckingRemovesTheDownload() {
        Fragment_Documents docs = tab(openAminaUnit(0), 3);
        CheckBox box = row(docs.getView().findViewById(R.id.recyclerviewdocuments), 1).findViewById(R.id.checkboxii);
        DownloadManager manager = (DownloadManager) docs.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // The first click must queue exactly one request, whose URI ends with the second
        // document's file path; the second click must cancel it and leave the shadow with zero
        // requests.
        box.performClick();
        assertEquals(1, downloads.getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/files/schedule-a1.pdf"));
        box.performClick();
        assertEquals(0, downloads.getRequestCount());
    }
}
