/*
 * Shows characters in a grid, fetched as a JSON array from a URL passed in the fragment's
 * arguments, and opens a detail fragment when a cell is tapped. onCreateView reads the URL and
 * attaches the adapter to the image and name lists. Only while no characters are loaded does it
 * show a progress dialog and queue a Volley request. The response handler fills the model list and
 * seven parallel lists, then notifies the adapter; the click handler reads the tapped position
 * from those same lists. The host context must implement OnFragmentInteractionListener, or
 * attaching throws.
 */
package com.cyvofen.comicreaderplus.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cyvofen.comicreaderplus.MainApplication;
import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.adapter.GridViewAdapter;
import com.cyvofen.comicreaderplus.model.Character;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterList extends Fragment {

    /**
     * The tag is taken from DownloadList rather than this class, so log lines from here appear
     * under that name.
     */
    private static final String TAG = DownloadList.class.getSimpleName();
    private OnFragmentInteractionListener mListener;

    private ProgressDialog pDialog;
    private List<Character> charactersList = new ArrayList<Character>();

    private GridView gridView;
    private GridViewAdapter gridViewAdapter;

    /**
     * Static, so every instance shares one URL; if a later instance's arguments lack "characters",
     * the previously stored URL is requested.
     */
    private static String url;

    /**
     * The seven character lists are index-aligned: entry i of each belongs to the same
     * character and grid cell.
     */
    private ArrayList<String> characterName=new ArrayList<>();
    private ArrayList<String> characterImage=new ArrayList<>();
    private ArrayList<String> characterDesc=new ArrayList<>();
    private ArrayList<String> characterNationality=new ArrayList<>();
    private ArrayList<String> characterOccupation=new ArrayList<>();
    private ArrayList<String> characterFirst=new ArrayList<>();
    private ArrayList<String> characterLast=new ArrayList<>();

    public CharacterList() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_character_list, container, false);

        gridView = (GridView) view.findViewById(R.id.grid);

        // getArguments() returns null for a fragment created without arguments, which would throw
        // here; only the first array element is used, as the request URL.
        String[] data = getArguments().getStringArray("characters");
        if(data != null)
            url = data[0];

        // The adapter receives these same image and name lists, so appending to them and calling
        // notifyDataSetChanged is what makes new cells appear.
        gridViewAdapter = new GridViewAdapter(getActivity(),getContext(),characterImage,characterName);
        gridView.setAdapter(gridViewAdapter);

        // The fields outlive the view, so when the view is rebuilt after returning from the back
        // stack, the lists are already filled and no request is made. A fetch that produced zero
        // characters is repeated on every view creation.
        if(charactersList.size() == 0) {
            pDialog = new ProgressDialog(getContext());
            // Showing progress dialog before making http request
            pDialog.setMessage("Loading...");
            pDialog.show();
            // Volley calls both listeners on the main thread, so they update the lists and the
            // adapter directly.
            JsonArrayRequest comicReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            hidePDialog();

                            // Parsing json
                            for (int i = 0; i < response.length(); i++) {
                                // The catch sits inside the loop, so one malformed object is
                                // logged and skipped while later objects are still added.
                                try {

                                    JSONObject obj = response.getJSONObject(i);
                                    Character character = new Character();

                                    // Each field is read twice: once into the model object and
                                    // once into its parallel list. Every key is read before any
                                    // list grows, so an object missing one leaves them aligned.
                                    character.setName(obj.getString("name"));
                                    character.setNationality(obj.getString("nationality"));
                                    character.setOccupation(obj.getString("occupation"));
                                    character.setFirst(obj.getString("first"));
                                    character.setLast(obj.getString("last"));
                                    character.setThumbnailUrl(obj.getString("image"));
                                    character.setDescription(obj.getString("description"));
                                    characterName.add(obj.getString("name"));
                                    characterNationality.add(obj.getString("nationality"));
                                    characterOccupation.add(obj.getString("occupation"));
                                    characterFirst.add(obj.getString("first"));
                                    characterLast.add(obj.getString("last"));
                                    characterImage.add(obj.getString("image"));
                                    characterDesc.add(obj.getString("description"));

                                    // adding character to characters list
                                    charactersList.add(character);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // notifying grid adapter about data changes
                            // so that it renders the grid view with updated data
                            gridViewAdapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // On failure the lists stay empty, so the grid shows nothing and the next view
                    // creation sends the request again.
                    hidePDialog();
                }
            });

            // Adding request to request queue
            MainApplication.getInstance().addToRequestQueue(comicReq);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fg = new CharacterDetails();
                Bundle bundle = new Bundle();
                // Values are packed in a fixed order: name, nationality, occupation, first, last,
                // image, description. Position indexes all seven lists, which stay the same length
                // because each parsed object adds to every one.
                String[] data = new String[]{characterName.get(position), characterNationality.get(position),
                        characterOccupation.get(position), characterFirst.get(position), characterLast.get(position),
                        characterImage.get(position), characterDesc.get(position)};
                bundle.putStringArray("data", data);
                fg.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Replacing the content frame and adding to the back stack lets Back return to
                // this grid with its loaded lists intact.
                fragmentTransaction.replace(R.id.content_frame, fg);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the fragment is destroyed before the request
        // finishes. A later response then finds pDialog null and skips the dismiss.
        hidePDialog();
    }

    /**
     * The null check plus reset means only the first of the response, error and onDestroy calls
     * dismisses anything; later calls do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Forwards the URI to the host only while attached; after onDetach clears mListener this does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface fails immediately with a
        // RuntimeException.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
