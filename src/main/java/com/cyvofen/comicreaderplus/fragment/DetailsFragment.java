/*
 * Shows one comic's details from a string array argument and lets the user download its file into
 * a folder under external storage, open it in ReaderActivity, or delete it. Downloading runs in
 * DownloadFileFromURL, which streams the file, drives a progress bar and a notification, and
 * reports DOWNLOADING, SUCCESS or FAILED to a delegate that stores the name and status in Status.
 * When the view is recreated, checkDownloading reads that pair to show an in-progress download.
 * GetSizeFromURL fetches the remote size for the size label, and a Volley JSON request fills the
 * horizontal list of related comics. The fields path, comicName, file_url and url are rewritten by
 * several methods, so the read and remove buttons use whatever path was last computed.
 */
package com.cyvofen.comicreaderplus.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.cyvofen.comicreaderplus.MainApplication;
import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.activity.ReaderActivity;
import com.cyvofen.comicreaderplus.adapter.AsyncResponse;
import com.cyvofen.comicreaderplus.adapter.CustomImageListAdapter;
import com.cyvofen.comicreaderplus.adapter.GetSize;
import com.cyvofen.comicreaderplus.adapter.Status;
import com.cyvofen.comicreaderplus.model.ImageData;
import com.cyvofen.comicreaderplus.parsers.Parser;
import com.cyvofen.comicreaderplus.parsers.ParserFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * The fragment's own onTaskComplete is empty; download results go to the anonymous AsyncResponse
 * created in the download click handler instead.
 */
public class DetailsFragment extends Fragment implements AsyncResponse{
    // Log tag
    private static final String TAG = DownloadList.class.getSimpleName();

    /**
     * These views are bound in onCreateView and also changed by the download task's main-thread
     * callbacks and by deleteFile.
     */
    NetworkImageView image;
    ProgressBar progress;
    Button download;
    Button read;
    Button remove;
    TextView textView;
    TextView comicSize;

    /**
     * Related-comics URL, set from data[2] and cleared to empty once its JSON response arrives.
     */
    private static String url = "";
    private static String COMPLETE = "COMPLETE";
    private static String INCOMPLETE = "INCOMPLETE";
    /**
     * Starts as ABSENT for each new view and is then overwritten with each status the download
     * delegate receives.
     */
    private String fileStatus;
    private long size;
    /**
     * Full local file path, set as a side effect of checkFileIsPresent, deleteFile and the
     * download task; the read and remove handlers build a File from its latest value.
     */
    private String path;
    /**
     * Download URL from data[3]; being static, it is shared by every instance like url.
     */
    private static String file_url;
    /**
     * Last path segment of file_url, recomputed by checkDownloading, checkFileIsPresent,
     * deleteFile and the download task.
     */
    private String comicName;

    private DownloadFileFromURL asyncTask;

    // Progress Dialog
    private ProgressDialog pDialog;
    private TwoWayView listView;
    private CustomImageListAdapter adapter;

    /**
     * Lives with the fragment instance, so a view recreated on the same instance keeps the loaded
     * list and skips the network request below.
     */
    private List<ImageData> imageList = new ArrayList<ImageData>();

    // Volley Request Queue
    private RequestQueue mRequestQueue;

    // Image cache
    private ImageLoader mImageLoader;

    private OnFragmentInteractionListener mListener;

    /**
     * Status values written to Status; every comparison uses equalsIgnoreCase, so letter case does
     * not matter.
     */
    private String SUCCESS_TAG = "SUCCESS";
    private String FAIL_TAG = "FAILED";
    private String NOT_DOWNLOADED = "ABSENT";
    private String CURRENT = "DOWNLOADING";
    private String DELETE_TAG = "DELETED";

    /**
     * Created on each download click; the fixed id 1 makes every notify call replace the same
     * notification, even across downloads.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    private int id = 1;

    public DetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_details, container, false);

        // Expected layout: [0] title, [1] cover image URL, [2] related-comics URL, [3] file URL,
        // [4] story. A missing arguments Bundle would throw here, while a missing array is handled
        // by the null checks below.
        String[] data = getArguments().getStringArray("data");

        fileStatus = NOT_DOWNLOADED;
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        comicSize = (TextView) view.findViewById(R.id.comic_size);

        download = (Button) view.findViewById(R.id.download);
        read = (Button) view.findViewById(R.id.read);
        remove = (Button) view.findViewById(R.id.remove);

        // Uses the application-wide Volley queue, the same one that addToRequestQueue adds to.
        mRequestQueue = MainApplication.getInstance().getRequestQueue();

        // LruCache has no sizeOf override here, so it counts entries and keeps at most 10 bitmaps
        // in memory, dropping the least recently used one.
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap>
                    mCache = new LruCache<String, Bitmap>(10);
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }
        });

        // Loading image
        image = (NetworkImageView) view.findViewById(R.id.netimage);
        if(data != null)
            image.setImageUrl(data[1], mImageLoader);

        // Name of Comics
        textView = (TextView) view.findViewById(R.id.title_text);
        if(data != null)
            textView.setText(data[0]);

        // url is static and shared with other instances of this fragment, so each one sets it
        // whole to its own related-comics URL.
        if(data != null)
            url = data[2];

        if(data != null) {
            file_url = data[3];

            // The size lookup runs off the main thread; onTaskComplete runs on the main thread, so
            // it can set the label.
            GetSizeFromURL asyncSize = new GetSizeFromURL(new GetSizeFromURL.ThreadResponse() {
                @Override
                public void onTaskComplete(String result) {
                    System.out.println("Message received is ----------- " + result);
                    // "ERROR" is no size: the size line stays empty.
                    if (result.equals("ERROR"))
                        return;

                    // doInBackground returns only digits or ERROR, so parseLong gets a number
                    // here. Example: 5242880 bytes / 1024 = 5120 (long division), / 1024.0 = 5.0,
                    // formatted "5.00". A value under 1 MB prints with no leading digit, e.g. 0
                    // becomes ".00".
                    double fileSizeInMB = Long.parseLong(result) / 1024 / 1024.0;
                    DecimalFormat df = new DecimalFormat("#.00");

                    String displaySize = "File Size: " + df.format(fileSizeInMB) + "MB";

                    comicSize.setText(displaySize);
                }
            });

            // Only the file name is passed, because the size is looked up by name through GetSize.
            asyncSize.execute(getName(file_url));

            // Check whether the file is still downloading or already present
            if (checkDownloading(file_url)) {
                download.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                // Indeterminate because this view did not start the task and gets no percentage
                // updates from it.
                progress.setIndeterminate(true);
            }
            else if (checkFileIsPresent(file_url)) {
                read.setVisibility(View.VISIBLE);
                download.setVisibility(View.INVISIBLE);
                remove.setVisibility(View.VISIBLE);
            }
        }

        if(data != null) {
            TextView story = (TextView) view.findViewById(R.id.story);
            story.setText(data[4]);
        }

        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(path);
                // A directory opens only if ParserFactory returns a parser; otherwise the click
                // does nothing. A plain file goes straight to the reader.
                if (file.isDirectory()) {
                    final Parser p = ParserFactory.create(file);
                    if (p == null) {
                        return;
                    }
                }
                final Intent intent = new Intent(getActivity(), ReaderActivity.class);
                // The File is passed as a Serializable extra, together with the browser mode, to
                // ReaderActivity.
                intent.putExtra("PARAM_HANDLER", file);
                intent.putExtra("PARAM_MODE", ReaderFragment.Mode.MODE_BROWSER);
                startActivity(intent);
            }
        });

        // Pressing the delete button
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                try{

                                    File file = new File(path);

                                    // The dialog is shown and dismissed inside this same
                                    // main-thread handler, around the synchronous delete.
                                    pDialog = new ProgressDialog(getContext());
                                    pDialog.setMessage("Deleting...");
                                    pDialog.show();

                                    if(file.delete()) {
                                        Toast.makeText(getContext(), "Book is deleted successfully", Toast.LENGTH_LONG).show();
                                        read.setVisibility(View.INVISIBLE);
                                        download.setVisibility(View.VISIBLE);
                                        remove.setVisibility(View.INVISIBLE);
                                        // Name is set before status, as the Status pair requires.
                                        // Marking it DELETED makes checkDownloading report false
                                        // for this comic afterwards.
                                        setKEYName(getName(file_url));
                                        setStatus(DELETE_TAG);
                                    }
                                    else
                                        Toast.makeText(getContext(), "Sorry! Unable to delete the book", Toast.LENGTH_LONG).show();

                                    hidePDialog();

                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                Toast.makeText(getContext(), "File is not deleted", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        // Pressing the download Button
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is missing, it is requested; on a grant,
                // onRequestPermissionsResult clicks this button again.
                if (checkPermission()) {

                    // The manager and builder must exist before execute, because onPreExecute uses
                    // both right away.
                    mNotifyManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    build = new NotificationCompat.Builder(getContext());
                    build.setContentTitle("Downloading...")
                            .setContentText("Download in progress")
                            .setSmallIcon(android.R.drawable.stat_sys_download);

                    // The delegate is called from two threads. DOWNLOADING comes from
                    // doInBackground on the worker thread; SUCCESS or FAILED comes from
                    // onPostExecute on the main thread.
                    DownloadFileFromURL asyncTask = new DownloadFileFromURL(new AsyncResponse() {
                        @Override
                        public void onTaskComplete(String name, String result) {
                            // result : status of success / failure
                            // name : name of the comic book
                            fileStatus = result;

                            if(fileStatus.equalsIgnoreCase(FAIL_TAG)) {
                                setKEYName(name);
                                setStatus(FAIL_TAG);
                                // On failure deleteFile removes the partly written file and resets
                                // the buttons. It recomputes the path from the static file_url,
                                // not from name.
                                deleteFile();
                            }
                            else if(fileStatus.equalsIgnoreCase(SUCCESS_TAG)) {
                                setKEYName(name);
                                setStatus(SUCCESS_TAG);
                            }
                            else if(fileStatus.equalsIgnoreCase(CURRENT)) {
                                setKEYName(name);
                                setStatus(CURRENT);
                            }
                        }
                    });

                    // Only the URL is passed; the task derives the file name from its last
                    // segment.
                    asyncTask.execute(file_url);
                }
                else {
                    requestPermission();
                }
            }
        });

        listView = (TwoWayView) view.findViewById(R.id.horizontalScrollView);
        adapter = new CustomImageListAdapter(getActivity(), imageList);
        listView.setAdapter(adapter);

        // The request fires only while the list is empty, so a failed request is retried the next
        // time this instance creates its view.
        if(imageList.size() == 0) {
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Loading...");
            pDialog.show();

            JsonArrayRequest comicReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            // Clears the shared url once its request is answered.
                            url = "";
                            hidePDialog();
                            // Each element needs "name" and "image" strings. An element missing
                            // one is logged and skipped, and the rest are still added.
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject obj = response.getJSONObject(i);
                                    ImageData image = new ImageData();
                                    image.setName(obj.getString("name"));
                                    image.setThumbnailUrl(obj.getString("image"));
                                    imageList.add(image);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // One notify after the loop redraws the list once for all added items.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // On error the dialog closes and the list stays empty.
                    hidePDialog();
                }
            }
            );

            // Adding request to request queue
            MainApplication.getInstance().addToRequestQueue(comicReq);
        }

        return view;
    }

    /**
     * Status holds a single name/status pair, so only the most recently reported download is seen.
     * Example: file_url ".../b.cbz" with Status (b.cbz, DOWNLOADING) gives true; once
     * onPostExecute stores SUCCESS it gives false.
     */
    public Boolean checkDownloading(String file_url) {
        comicName = getName(file_url);

        String name = getKEYName();
        String status = getStatus();

        if(name!=null && name.equalsIgnoreCase(comicName) && status.equalsIgnoreCase(CURRENT)) {
            return true;
        }

        return false;
    }

    /**
     * True only for an existing regular file. path and comicName are set even when it returns
     * false.
     */
    public boolean checkFileIsPresent(String file_url) {
        comicName = getName(file_url);
        path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Tintin/" + comicName;
        File f = new File(path);
        if(f.exists() && !f.isDirectory())
            return true;

        return false;
    }

    /**
     * Used after a failed download. Buttons change only if the delete succeeds; a missing file
     * leaves them as they are.
     */
    public void deleteFile() {
        comicName = getName(file_url);
        path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Tintin/" + comicName;
        try{
            File file = new File(path);
            if(file.delete()) {
                read.setVisibility(View.INVISIBLE);
                download.setVisibility(View.VISIBLE);
                remove.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The name and status are kept in Status. Callers set the name and then the status as a pair.
     */
    public String getStatus() {
        return Status.getKeyStatus();
    }

    public void setStatus(String status) {
        Status.setKeyStatus(status);
    }

    public String getKEYName() {
        return Status.getKeyName();
    }

    public void setKEYName(String name) {
        Status.setKeyName(name);
    }

    public String getName(String file_url) {
        // Name of the comics is required
        int pos = 0;
        for(int i=0;i<file_url.length();i++)
            if(file_url.charAt(i) == '/')
                pos = i;

        return file_url.substring(pos+1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any Loading or Deleting dialog still showing when the fragment is destroyed.
        hidePDialog();
    }

    @Override
    public void onTaskComplete(String result, String message) {
    }

    /**
     * Nulling the field after dismiss makes repeated calls harmless, which onDestroy and the
     * Volley callbacks rely on.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Forwards to the host only while attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    // Runtime permission for the writing to EXTERNAL STORAGE
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * The switch in onRequestPermissionsResult matches on this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array counts as a denial. On a grant, performClick reruns
                // the download handler, which now passes checkPermission.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    download.performClick();
                }
                else {
                    Toast.makeText(getContext(),"Permission Denied, Please allow to proceed !", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Inner class, so it reaches the fragment's views, notification builder, path and comicName.
     * onPreExecute shows the bar at 0%, doInBackground streams the file in 1 KB chunks and
     * publishes percentages, and onPostExecute sets the final buttons and notification, then
     * reports to the delegate.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        public AsyncResponse delegate = null;
        /**
         * Last percentage pushed to the notification, used to throttle updates in
         * onProgressUpdate.
         */
        private int prevProgress = 0;

        public DownloadFileFromURL() {

        }

        /**
         * The delegate must be given; doInBackground and onPostExecute call it without a null
         * check.
         */
        public DownloadFileFromURL(AsyncResponse response){
            // Assign the delegate
            this.delegate = response;
        }

        // Before starting background thread show the progress bar
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
            download.setVisibility(View.INVISIBLE);

            // Max 100 with indeterminate false shows a 0% determinate bar in the notification.
            build.setProgress(100, 0, false);
            mNotifyManager.notify(id, build.build());
        }

        // Downloading file in background thread
        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Name of the comics is required
                comicName = getName(f_url[0]);
                // The total length comes from GetSize by file name, not from the HTTP response,
                // and every percentage is computed against it.
                long lengthOfFile = GetSize.getFileSize(comicName);

                // Output stream
                new File(Environment.getExternalStorageDirectory(), "DCIM/Tintin").mkdirs();
                // FileOutputStream overwrites any existing file with the same name.
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+ "/DCIM/Tintin/" + comicName);

                // This is the path
                path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Tintin/" + comicName;

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // DOWNLOADING is reported before the first byte is read, so a view recreated
                // during the loop sees the download in Status.
                delegate.onTaskComplete(comicName, CURRENT);

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress(""+(int)((total*100)/lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
            }
            catch (Exception e) {
                // Any exception returns FAILED; the delegate then deletes whatever was written.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return FAIL_TAG;
            }

            return SUCCESS_TAG;
        }

        protected void onProgressUpdate(String... progress) {
            // Setting progress percentage
            DetailsFragment.this.progress.setProgress(Integer.parseInt(progress[0]));

            // Runs on the main thread, where both the bar and the notification can be updated.
            int currProgress = Integer.parseInt(progress[0]);

            // Throttles notifications to steps of at least 10%. Example: with prev 0, updates 3
            // and 7 are skipped, 12 is posted, and the next one needs 22 or more.
            if(currProgress >= (prevProgress + 10)) {
                prevProgress = currProgress;
                build.setProgress(100, currProgress, false);
                mNotifyManager.notify(id, build.build());
            }
        }

        // After completing background task update the buttons and the notification
        @Override
        protected void onPostExecute(String message) {
            // Anything other than SUCCESS, including FAILED, resets the buttons to allow a new
            // download.
            if(message.equalsIgnoreCase(SUCCESS_TAG)) {
                progress.setVisibility(View.INVISIBLE);
                read.setVisibility(View.VISIBLE);
                download.setVisibility(View.INVISIBLE);
                remove.setVisibility(View.VISIBLE);

                build.setContentText("Download is complete")
                        .setContentTitle("Download")
                        .setSmallIcon(android.R.drawable.stat_sys_download_done);
            }
            else {
                progress.setVisibility(View.INVISIBLE);
                read.setVisibility(View.INVISIBLE);
                download.setVisibility(View.VISIBLE);
                remove.setVisibility(View.INVISIBLE);

                build.setContentText("Downloading Failed")
                        .setContentTitle("Download")
                        .setSmallIcon(android.R.drawable.stat_sys_download_done);
            }

            // Max 0 removes the progress bar, leaving only the final text and icon.
            build.setProgress(0, 0, false);
            mNotifyManager.notify(id, build.build());

            // The delegate writes the name and status to Status; setStatus then writes the same
            // status again.
            delegate.onTaskComplete(comicName, message);
            setStatus(message);
        }
    }

    /**
     * Static nested, so it holds no fragment reference and returns its result only through
     * ThreadResponse.
     */
    static class GetSizeFromURL extends AsyncTask<String, String, String>{
        public ThreadResponse message = null;

        public GetSizeFromURL(){

        }

        public GetSizeFromURL(ThreadResponse response){
            this.message = response;
        }

        @Override
        protected String doInBackground(String... fileName) {
            // The local length is compared with the remote size, but both branches return the
            // remote size; only the log line differs.
            String sizeStatus;

            try {
                // The actual name of the file
                String fName = fileName[0];

                // This is the file path
                String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Tintin/" + fName;

                long sizeFromHTTP = 0;
                long fileSize = 0;

                try{
                    // An IOException here leaves sizeFromHTTP at 0, so "0" is returned instead of
                    // ERROR. Any other exception reaches the outer catch and yields ERROR.
                    sizeFromHTTP = GetSize.getFileSize(fName);
                }catch(IOException e){
                    e.printStackTrace();
                }

                File file = new File(path);
                // With no local file, fileSize stays 0 and only equals a remote size of 0.
                if(file.exists() && !file.isDirectory()) {
                    fileSize = file.length();
                }

                if(fileSize == sizeFromHTTP) {
                    System.out.println("SUCCESS --- FILE SIZE IS SAME");
                    sizeStatus = String.valueOf(sizeFromHTTP);
                }
                else {
                    System.out.println("ERROR --- FILE SIZE IS DIFFERENT");
                    sizeStatus = String.valueOf(sizeFromHTTP);
                }
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                sizeStatus = "ERROR";
            }

            return sizeStatus;
        }

        @Override
        protected void onPostExecute(String s) {
            // Completed
            this.message.onTaskComplete(s);
        }

        /**
         * Receives either the remote size in bytes as a decimal string or ERROR.
         */
        public interface ThreadResponse
        {
            public void onTaskComplete(String result);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching fails with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Clearing the listener stops onButtonPressed from calling a detached host.
        mListener = null;
    }

    /**
     * Callback the host activity implements to receive URIs forwarded by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
