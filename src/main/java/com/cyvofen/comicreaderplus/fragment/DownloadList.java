/*
 * Shows a list of comics fetched as a JSON array and opens a details screen for the tapped one.
 * onCreateView checks the internet permission and calls initViews, either directly or from the
 * permission callback. initViews binds the adapter and the click handler, then loads the list once
 * over Volley. Each parsed entry fills two index-aligned lists: display details in comicList and
 * download state in comicStatus. A tap reconciles that state with the last status and key name
 * held in the static Status class, then pushes a DetailsFragment through MainActivity.
 */
package com.cyvofen.comicreaderplus.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cyvofen.comicreaderplus.MainApplication;
import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.activity.MainActivity;
import com.cyvofen.comicreaderplus.adapter.CustomListAdapter;
import com.cyvofen.comicreaderplus.adapter.Status;
import com.cyvofen.comicreaderplus.model.ComicDetails;
import com.cyvofen.comicreaderplus.model.ComicStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DownloadList.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class DownloadList extends Fragment implements DetailsFragment.OnFragmentInteractionListener {

    /* A JSON downloaded from the internet with the comic details, used to populate the list.
      It contains the comic title, thumbnail URL, release year, detail and download URLs and story.
     */
    private static final String url = "http://comicserver.example/Tintin/tintin.json";
    private static final String TAG = DownloadList.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Shown by the adapter; filled only by the Volley response, and kept at the same positions as
     * comicStatus so that a click position indexes both lists.
     */
    private List<ComicDetails> comicList = new ArrayList<ComicDetails>();
    /**
     * One entry per comic, holding its title, the file-name key taken from its download URL, and
     * its download state, which starts as NOT_DOWNLOADED.
     */
    private List<ComicStatus> comicStatus = new ArrayList<ComicStatus>();
    private ListView listView;
    private CustomListAdapter adapter;
    private OnFragmentInteractionListener mListener;

    /**
     * Status words compared case-insensitively with the values read from Status, so a stored
     * "success" still matches SUCCESS_TAG.
     */
    private String SUCCESS_TAG = "SUCCESS";
    private String FAIL_TAG = "FAILED";
    private String NOT_DOWNLOADED = "ABSENT";
    private String CURRENT = "DOWNLOADING";
    private String DELETE_TAG = "DELETED";

    public DownloadList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is looked up before any permission check, so it exists whether initViews
        // runs now or later from onRequestPermissionsResult.
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);

        /*Populating the list view*/
        listView = (ListView) view.findViewById(R.id.list);

        if (checkPermission()) {
            initViews();
        } else {
            requestPermission();
        }

        return view;
    }

    public void initViews() {
        // The adapter wraps comicList itself, so rows added by the response appear after
        // notifyDataSetChanged without rebinding.
        adapter = new CustomListAdapter(this.getActivity(), comicList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment detail = new DetailsFragment();
                Bundle data = new Bundle();

                ComicDetails comics = (ComicDetails) parent.getItemAtPosition(position);

                // DetailsFragment receives the five strings under the "data" key in this fixed
                // order: title, thumbnail URL, comic URL, download URL, story.
                String[] toPass = {comics.getTitle(), comics.getThumbnailUrl(), comics.getUrl(), comics.getDownloadURL(), comics.getStory()};
                data.putStringArray("data", toPass);

                // Uses the click position directly, which depends on comicStatus holding exactly
                // one entry per row in the same order as comicList.
                ComicStatus cs = comicStatus.get(position);
                // The pending report is read from the static Status class, so it holds the last
                // value set by any writer of Status, not only this fragment.
                String receiving_status = getStatus();
                String receiving_name = getKEYName();
                // A null state is treated as not downloaded, so the equalsIgnoreCase calls below
                // have a value to work on.
                String current_status = cs.getStatus();

                if (current_status == null) {
                    current_status = NOT_DOWNLOADED;
                }

                // Apply the last reported status to the matching comic entry; current_status
                // follows it only when that entry is the tapped one.
                if (receiving_name != null) {
                    for (ComicStatus value : comicStatus) {
                        if (receiving_name.equalsIgnoreCase(value.getKeyName()) && (receiving_status.equalsIgnoreCase(SUCCESS_TAG))) {
                            value.setStatus(receiving_status);
                            current_status = cs.getStatus();
                            // Clearing only the local copies stops later entries in this pass from
                            // matching; the values in Status stay as they were. An empty name
                            // could still equal an empty key, but then the empty status matches
                            // none of the four tags.
                            receiving_name = "";
                            receiving_status = "";
                        } else if (receiving_name.equalsIgnoreCase(value.getKeyName()) && (receiving_status.equalsIgnoreCase(DELETE_TAG))) {
                            value.setStatus(receiving_status);
                            current_status = cs.getStatus();
                            receiving_name = "";
                            receiving_status = "";
                        } else if (receiving_name.equalsIgnoreCase(value.getKeyName()) && (receiving_status.equalsIgnoreCase(FAIL_TAG))) {
                            value.setStatus(receiving_status);
                            current_status = cs.getStatus();
                            receiving_name = "";
                            receiving_status = "";
                        } else if (receiving_name.equalsIgnoreCase(value.getKeyName()) && (receiving_status.equalsIgnoreCase(CURRENT))) {
                            value.setStatus(receiving_status);
                            current_status = cs.getStatus();
                            receiving_name = "";
                            receiving_status = "";
                        }
                    }
                }

                // Only SUCCESS and DOWNLOADING are copied into both Status and the entry. Any
                // other state writes the entry's own status to Status. For example, if the tapped
                // entry was just set to FAILED, Status.keyStatus becomes FAILED too.
                if (current_status.equalsIgnoreCase(SUCCESS_TAG)) {
                    setStatus(current_status);
                    cs.setStatus(current_status);
                } else if (current_status.equalsIgnoreCase(CURRENT)) {
                    setStatus(current_status);
                    cs.setStatus(current_status);
                } else {
                    setStatus(cs.getStatus());
                }


                detail.setArguments(data);
                ((MainActivity) getActivity()).pushFragment(detail);
            }
        });


        // The fetch runs only while the list is empty, so calling initViews again on the same
        // instance does not add the comics a second time.
        if (comicList.size() == 0) {
            // Initialize Progress Dialog.
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Loading...");
            pDialog.show();

            JsonArrayRequest comicReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            hidePDialog();


                            /*Each JSON object is read into a comics object which is added to comicList*/
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // Every getString runs before either add, so a missing key
                                    // throws before anything is added. The entry is then left out
                                    // of both lists, and the two lists stay aligned.
                                    JSONObject obj = response.getJSONObject(i);
                                    ComicDetails comics = new ComicDetails();
                                    ComicStatus cstatus = new ComicStatus();
                                    comics.setTitle(obj.getString("title"));
                                    comics.setThumbnailUrl(obj.getString("image"));
                                    comics.setYear(obj.getString("releaseYear"));
                                    comics.setUrl(obj.getString("JSONurl"));
                                    comics.setDownloadURL(obj.getString("DownloadURL"));
                                    comics.setStory(obj.getString("story"));

                                    comicList.add(comics);


                                    cstatus.setActualName(comics.getTitle());
                                    // The key is the file name of the download URL, and it must
                                    // match the name reported through Status.getKeyName for a
                                    // status to apply to this entry.
                                    cstatus.setKeyName(getName(comics.getDownloadURL()));
                                    cstatus.setStatus(NOT_DOWNLOADED);
                                    comicStatus.add(cstatus);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // On a failed request the dialog is closed and nothing else happens. The list
                    // stays empty, so the next call to initViews tries the fetch again.
                    hidePDialog();

                }
            });


            // Adding request to request queue
            MainApplication.getInstance().addToRequestQueue(comicReq);
        }
    }

    public void setStatus(String status) {
        Status.setKeyStatus(status);
    }

    public String getStatus() {
        return Status.getKeyStatus();
    }

    public String getKEYName() {
        return Status.getKeyName();
    }

    public void setKEYName(String name) {
        Status.setKeyName(name);
    }

    /* Returns the part of the link after the last '/' */
    public String getName(String link) {
        int pos = 0;
        for (int i = 0; i < link.length(); i++) {
            if (link.charAt(i) == '/') {
                pos = i;
            }
        }

        return link.substring(pos + 1);
    }

    /**
     * Forwards the URI to the attached activity; nothing happens if the fragment is detached,
     * because onDetach nulls the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Required by DetailsFragment.OnFragmentInteractionListener; events from there are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that lacks the listener interface fails at once rather than
        // later in onButtonPressed.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private boolean checkPermission() {
        // Checks only the internet permission, the one the Volley request needs.
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.INTERNET}, PERMISSION_REQUEST_CODE);
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // An empty result array means the request was interrupted and is treated as a
                // denial, so initViews only runs when the first permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // success !
                    initViews();

                } else {

                    // failed !
                    Toast.makeText(getContext(), "Permission Denied, Please allow to proceed !", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing if the fragment is destroyed before the response arrives.
        hidePDialog();
    }

    private void hidePDialog() {
        // Nulling the field makes this safe to call more than once, from the response, the error
        // handler and onDestroy.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Implemented by the host activity and checked in onAttach; it receives the URI passed to
         * onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
