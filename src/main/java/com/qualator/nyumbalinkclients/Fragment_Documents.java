/*
 * Fragment listing the unit's documents in a RecyclerView and downloading them on demand.
 * onViewCreated sets up the lists, the DownloadManager and a request queue. setDocuments then
 * posts unit_id and client_id from the fragment arguments to EndPoints.GET_PICS_URL. Each reply
 * rebuilds two parallel lists, one of display items and one of their URLs, plus a fresh
 * DocumentsAdapter that calls back into this fragment. A checked box starts a download of that
 * row's URL and stores its id by position, and an unchecked box takes that id back out and removes
 * the download.
 */
package com.qualator.nyumbalinkclients;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unit's documents. Checking a document downloads it with DownloadManager; unchecking it
 * removes that download.
 */
public class Fragment_Documents extends Fragment implements DocumentsAdapter.OnItemClickListener {
    View view;
    Bundle extras;
    RequestQueue queue;
    private RecyclerView mRecyclerView;
    private ImageView warningImage;
    /**
     * mDocumentsList and documentUrls are filled together, so the same index gives a row and its
     * file URL.
     */
    private ArrayList<Documents_Item> mDocumentsList;
    private ArrayList<String> documentUrls;
    /**
     * Maps a row position to the id DownloadManager returned for it. Only rows whose download was
     * started have an entry.
     */
    private HashMap<Integer, Long> downloadIds;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.documents_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold unit_id and client_id, which are read when Volley builds the
        // request body.
        extras = getArguments();
        mRecyclerView = view.findViewById(R.id.recyclerviewdocuments);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        warningImage = view.findViewById(R.id.imageWarning_Documents);
        mDocumentsList = new ArrayList<>();
        documentUrls = new ArrayList<>();
        downloadIds = new HashMap<>();
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        queue = Volley.newRequestQueue(getContext());
        setDocuments();
    }

    private void setDocuments() {
        StringRequest request = new StringRequest(Request.Method.POST, EndPoints.GET_PICS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both lists are cleared before parsing so they stay the same length. If parsing
                // fails part way, the lists keep the entries read so far and no new adapter is
                // set.
                mDocumentsList.clear();
                documentUrls.clear();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("documents");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject document = jsonArray.getJSONObject(i);
                        // The row number is the 1-based index as text, so the third document gets
                        // "3".
                        mDocumentsList.add(new Documents_Item(String.valueOf(i + 1), document.getString("doc_name"),
                                document.getString("file_name"), document.getString("post_date")));
                        documentUrls.add(document.getString("url"));
                    }
                    // An empty documents array shows the warning image; the empty adapter is still
                    // set below.
                    if (mDocumentsList.isEmpty()) {
                        warningImage.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built for each reply and wired to this fragment for the
                    // check box callbacks.
                    DocumentsAdapter documentsAdapter = new DocumentsAdapter(getContext(), mDocumentsList);
                    documentsAdapter.setOnItemClickListener(Fragment_Documents.this);
                    mRecyclerView.setAdapter(documentsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("unit_id", extras.getString("unit_id"));
                params.put("client_id", extras.getString("client_id"));
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    public void onCheckBoxClicked(int position) {
        // position comes from the adapter and indexes documentUrls. The download is titled with
        // the row's file name, and its system notification stays visible after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(documentUrls.get(position)));
        request.setTitle(mDocumentsList.get(position).getMfile_name_DocumentsItem());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Checking the same row a second time replaces the stored id, so unchecking can then
        // remove only the newer download.
        downloadIds.put(position, downloadManager.enqueue(request));
    }

    @Override
    public void onCheckUnclicked(int position) {
        // remove returns null when no download was recorded for the row, which is why the null
        // check is there. DownloadManager.remove cancels the download and deletes its file if one
        // was written.
        Long downloadId = downloadIds.remove(position);
        if (downloadId != null) {
            downloadManager.remove(downloadId);
        }
    }
}
