/*
 * Scans storage for five kinds of removable files and shows them as a checkable expandable list
 * under a running size total. The five kinds are cache folders of launchable apps, a .temp folder,
 * DCIM thumbnails, APK files, and files with a fixed set of extensions. A background task builds
 * one group per kind, posts the running total to the UI thread after each group, then hands each
 * group's row maps to the UI thread for the adapter and shares them through ConstantManager. A
 * second thread moves the arc progress until the task finishes or the screen goes away. The clean
 * button's label holds the selected total: check callbacks parse it, add or subtract the toggled
 * size and write it back.
 */
package com.welvimex.phoneboosters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.welvimex.phoneboosters.Model.AppListMain;
import com.welvimex.phoneboosters.Model.ChildDataItems;
import com.welvimex.phoneboosters.Model.FileInfoModal;
import com.welvimex.phoneboosters.Model.ParentDataItems;
import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;
import com.welvimex.phoneboosters.Util.AppConnstants;
import com.welvimex.phoneboosters.Util.ConstantManager;
import com.welvimex.phoneboosters.adapter.MyCategoriesExpandableListAdapter;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Registers itself with the adapter as both group and child click listener, so checkbox changes at
 * either level come back to onParentClick and onChildClick, which keep the clean button's total in
 * step.
 */
public class CleanActivity extends AppCompatActivity implements MyCategoriesExpandableListAdapter.GroupClickListener, MyCategoriesExpandableListAdapter.ChildClickListener {

    /**
     * The "0.00" pattern always gives two decimals, for example 1234.5 becomes "1234.50". It uses
     * the device locale's decimal separator, which is why the click handlers turn ',' into '.'
     * before parsing the label back.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public Handler handler = new Handler();
    /**
     * Written on the UI thread in onDestroy and read by the progress thread, so it is volatile and
     * each check of the loop sees the latest value.
     */
    public volatile boolean isCanceled;
    ProgressBar circularProgress;
    ArcProgress progressBar4;
    AppCompatButton cleanButton;
    TextView gbMb;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Holds the last listing of the thumbnails folder taken by the scan.
     */
    File[] listFiles;
    /**
     * Holds the last listing of the .temp folder taken by the scan.
     */
    File[] listFiles2;
    private ArrayList<File> mEmptyFolderList;
    /**
     * One entry per category, added in the fixed order Cache, Temp Files, Thumb Files, Apk Files,
     * Misc Files. That order becomes the order of groups on screen.
     */
    public ArrayList<ParentDataItems> arCategory;
    /**
     * Replaced with a new list at the start of each category, so each ParentDataItems keeps its
     * own child list and later categories do not append to earlier ones.
     */
    public ArrayList<ChildDataItems> arSubCategory;
    /**
     * One entry per launchable package, filled at the start of the scan. It is the same list
     * instance the adapter was given.
     */
    public ArrayList<AppListMain> appListMainArrayList = new ArrayList<>();
    /**
     * Group i of the list is described by parentItems[i], and its rows by childItems[i]. Both
     * lists must grow together, so they change only in one posted runnable.
     */
    public ArrayList<HashMap<String, String>> parentItems;
    public ArrayList<ArrayList<HashMap<String, String>>> childItems;
    public MyCategoriesExpandableListAdapter myCategoriesExpandableListAdapter;
    MyAsyncTask scanTask;
    ExpandableListView expandableList;
    TextView totalGb;
    private List<LinkedHashMap<String, HashMap<String, ArrayList<FileInfoModal>>>> list = new ArrayList(5);
    /**
     * Collects every file and folder found across all five categories. Every total on screen is
     * summed from this list, so each entry counts once for each time it is added. The UI thread
     * reads it while the scan adds to it, so it is synchronized.
     */
    public List<File> mFiles = Collections.synchronizedList(new ArrayList<File>());
    /**
     * Counts from 0 toward 100 on the progress thread. onPostExecute sets it to 100, which ends
     * the loop at its next condition check.
     */
    public volatile float progressStatus = 0;
    /**
     * Shared unit suffix for sizes under the KB branch. It is reset to " KB" before the cache and
     * temp categories, and the temp loop saves and restores it around each row.
     */
    String sizeUnit;
    String miscSize;
    String apkSize;
    String thumbSize;
    String previousUnit;
    String tempSize;
    String cacheSize;

    /**
     * Builds the views and the empty adapter, starts the scan task, and wires the back arrow and
     * the clean button. The interstitial is loaded first so it can be ready by the time the clean
     * button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        loadintertialads.getInstance().loadintertialads(CleanActivity.this);
        circularProgress = findViewById(R.id.circular_progress);
        progressBar4 = findViewById(R.id.progressBar4);
        cleanButton = findViewById(R.id.clean_button);
        // Starts the show/hide toggling of the clean button, which lasts as long as this screen.
        blink();
        gbMb = findViewById(R.id.gb_mb);
        expandableList = findViewById(R.id.expandable_list);
        totalGb = findViewById(R.id.total_gb);
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();
        arCategory = new ArrayList<>();
        arSubCategory = new ArrayList<>();
        parentItems = new ArrayList<>();
        childItems = new ArrayList<>();
        mEmptyFolderList = new ArrayList<File>();
        // parentItems and childItems are still empty here. The scan task fills them on the UI
        // thread, one notifyDataSetChanged per group.
        myCategoriesExpandableListAdapter = new MyCategoriesExpandableListAdapter(this, parentItems, childItems, false, appListMainArrayList, this, this);
        expandableList.setAdapter(myCategoriesExpandableListAdapter);
        // A new task is created on each onCreate, since an AsyncTask can execute only once. It is
        // kept in a field so onDestroy can cancel it.
        scanTask = new MyAsyncTask();
        scanTask.execute();
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow returns to MainActivity directly, without the
                // full-screen ad that the hardware back key shows.
                startActivity(new Intent(CleanActivity.this, MainActivity.class));
                finish();
            }
        });

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan label doubles as a busy flag. onPreExecute sets it, and onPostExecute
                // replaces it only when something was found.
                if (cleanButton.getText().toString().equalsIgnoreCase("Scanning.....")) {
                    Toast.makeText(getApplicationContext(), "Please wait... scanning files", Toast.LENGTH_SHORT).show();
                } else {
                    // Navigation waits for the interstitial callback, so the next screen opens
                    // only after the ad step ends.
                    loadintertialads.getInstance().displayInterstitial(CleanActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent(getApplicationContext(), AfterCleanAnimationActivity.class);
                            intent.putExtra(AppConnstants.ALREADY_CLEAN, "0");
                            startActivity(intent);
                            // Records when cleaning was started under "junkTime" in the default
                            // preferences. commit writes synchronously, so the value is stored
                            // before finish.
                            editor.putLong("junkTime", System.currentTimeMillis());
                            editor.commit();
                            finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * Resets the cancel flag and progress, then starts a thread that adds 0.1 every 15 ms. That
     * takes 1000 steps and at least 15 seconds to reach 100. The thread stops sooner when
     * isCanceled is set or when onPostExecute sets progressStatus to 100. It is started from
     * doInBackground.
     */
    public void callProgress() {
        isCanceled = false;
        progressBar4.setMax(100);
        progressStatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < progressBar4.getMax()) {
                    if (isCanceled) {
                        break;
                    }
                    progressStatus += .1;
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The cast truncates, so the bar moves only once per 10 increments. The view
                    // changes on the UI thread.
                    final int progress = (int) progressStatus;
                    runOnUiThread(() -> progressBar4.setProgress(progress));
                }
            }
        }).start();
    }

    /**
     * Sums the sizes in megabytes (bytes divided by 1024*1024) and measures directories
     * recursively with FileUtils.sizeOfDirectory. The label is rewritten on every step, so only
     * the last one counts. Above 1000 MB the sum is divided by 1000 and labelled GB. For example,
     * files of 600 MB and 700 MB give 1300 and "1.30GB". There is no space before the unit, and
     * onParentClick reads the unit from the last two characters. An empty list leaves the label
     * empty, which onParentClick skips through its length check.
     */
    public String calculateFileSize(ArrayList<File> arrayList) {
        double mbSize = 0;
        String sizeText = "";
        String sizeUnit = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isDirectory()) {
                mbSize = mbSize + ((double) FileUtils.sizeOfDirectory(arrayList.get(i)) / (1024 * 1024));
                Log.v("SIZE IN MB1", arrayList.get(i).toString() + "====" + mbSize);

                if (mbSize > 1000) {
                    sizeText = String.format("%.2f", mbSize / 1000);
                    sizeUnit = "GB";
                } else {
                    sizeText = String.format("%.2f", mbSize);
                    sizeUnit = "MB";
                }
            } else {
                File file = arrayList.get(i);
                mbSize = mbSize + ((double) file.length() / (1024 * 1024));
                Log.v("SIZE IN MB", arrayList.get(i).toString() + "====" + mbSize);

                if (mbSize > 1000) {
                    sizeText = String.format("%.2f", mbSize / 1000);
                    sizeUnit = "GB";
                } else {
                    sizeText = String.format("%.2f", mbSize);
                    sizeUnit = "MB";
                }
            }
        }
        return sizeText + sizeUnit;

    }

    /**
     * Runs on the UI thread through runOnUiThread. It totals whatever mFiles holds at that moment,
     * which can include files added by categories scanned after the post, and rewrites the big
     * number and its unit at each step in the same MB/GB way as calculateFileSize.
     */
    public void updateUIHere() {

        double mbSize = 0;
        // size() is read on every pass because the scan thread may still be appending to the
        // synchronized list.
        for (int i = 0; i < mFiles.size(); i++) {
            if (mFiles.get(i).isDirectory()) {
                mbSize = mbSize + ((double) FileUtils.sizeOfDirectory(mFiles.get(i)) / (1024 * 1024));
                if (mbSize > 1000) {
                    totalGb.setText(String.format("%.2f", mbSize / 1000));
                    gbMb.setText("GB");
                } else {
                    totalGb.setText(String.format("%.2f", mbSize));
                    gbMb.setText("MB");
                }
            } else {
                File file = mFiles.get(i);
                mbSize = mbSize + ((double) file.length() / (1024 * 1024));
                if (mbSize > 1000) {
                    totalGb.setText(String.format("%.2f", mbSize / 1000));
                    gbMb.setText("GB");
                } else {
                    totalGb.setText(String.format("%.2f", mbSize));
                    gbMb.setText("MB");
                }
            }
        }
    }

    /**
     * Leaving mid-scan drops the scan's result and stops the progress, so no screen opens later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false does not interrupt doInBackground, so the scan thread runs to its end;
        // only the UI-thread callback is skipped.
        scanTask.cancel(false);
        isCanceled = true;
    }

    /**
     * Shows the full-screen ad first and decides in its callback. During a scan the user stays
     * here with a toast; otherwise MainActivity opens and this screen finishes.
     */
    @Override
    public void onBackPressed() {


        Ad_UnityAds.getInstance().UnityShowFullScreen(CleanActivity.this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                if (cleanButton.getText().toString().equalsIgnoreCase("Scanning.....")) {
                    Toast.makeText(CleanActivity.this, "Please wait... scanning files", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(CleanActivity.this, MainActivity.class));
                    finish();
                }
            }
        });

    }

    /**
     * Does all file system work in doInBackground off the main thread. Its three fields are
     * written there and read in onPostExecute, which runs afterwards on the UI thread.
     */
    public class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Running total in MB across mFiles. A value above 0 decides between showing the result
         * and going straight to the after-clean screen.
         */
        private double mbSize = 0;
        private String totalSizeText;
        private String totalUnit;

        /**
         * Runs on the UI thread before doInBackground, so the busy label is in place before any
         * group reaches the list.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            cleanButton.setText("Scanning.....");
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The progress animation starts from the worker thread as the scan begins. Its loop
            // runs on its own thread alongside the scan.
            callProgress();
            PackageManager pm = getPackageManager();
            // Only packages with a launcher activity are scanned, each once, however many
            // launcher activities it has.
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
            HashSet<String> scannedPackages = new HashSet<>();
            for (ResolveInfo ri : availableActivities) {
                // HashSet.add returns false for a package already seen, which skips the extra
                // launcher entries of the same app.
                if (!scannedPackages.add(ri.activityInfo.packageName)) {
                    continue;
                }
                AppListMain app = new AppListMain();
                app.setAppIcon(ri.activityInfo.loadIcon(pm));
                app.setAppName(ri.loadLabel(pm));
                app.setAppPackage(ri.activityInfo.packageName);
                appListMainArrayList.add(app);
            }

            /* CACHE FILES */
            ParentDataItems cleanParent = new ParentDataItems();
            ArrayList<File> cleanArrayList = new ArrayList<File>();
            cleanParent.setCategoryId("1");
            cleanParent.setCategoryName("Cache");
            arSubCategory = new ArrayList<>();
            // Each app's cache folder is looked up as this base path plus
            // /Android/data/<package>/cache. Apps with no such folder get no row.
            String localFolder = AppConnstants.getInternalDirectoryPath();

            for (int j = 0; j < appListMainArrayList.size(); j++) {

                sizeUnit = " KB";
                String cacheFolder = localFolder + "/Android/data/" + appListMainArrayList.get(j).getAppPackage() + "/cache";
                if (new File(cacheFolder).exists() && new File(cacheFolder).length() > 0) {
                    ChildDataItems childDataItems = new ChildDataItems();
                    double tempMb = FileUtils.sizeOfDirectory(new File(cacheFolder));
                    if (tempMb * 1000 < 1000) {
                        cacheSize = String.format("%.2f", tempMb * 1000) + sizeUnit;
                    } else {
                        cacheSize = String.format("%.2f", tempMb / (1024 * 1024)) + " MB";
                    }

                    // Only the folder's top-level entries go into mFiles and the header list.
                    // Subfolders are counted later through sizeOfDirectory. listFiles returns null
                    // when the folder cannot be read, which leaves the row with no files counted.
                    File[] cacheFiles = new File(cacheFolder).listFiles();
                    if (cacheFiles != null) {
                        for (int r = 0; r < cacheFiles.length; r++) {
                            mFiles.add(cacheFiles[r]);
                            cleanArrayList.add(cacheFiles[r]);
                        }
                    }
                    childDataItems.setAppIcon(appListMainArrayList.get(j).getAppName().toString());
                    childDataItems.setSubCategoryName(appListMainArrayList.get(j).getAppName().toString());
                    // The id is the app's index in appListMainArrayList, so ids in this group can
                    // skip numbers where apps had no cache folder.
                    childDataItems.setCategoryId(String.valueOf(j));
                    // Every row starts checked, so each group starts checked and the button's
                    // first total equals the full scan total.
                    childDataItems.setIsChecked("YES");
                    childDataItems.setmFileSize(cacheSize);
                    // The row's path is the cache folder itself, not its individual files.
                    childDataItems.setmFile(cacheFolder);
                    arSubCategory.add(childDataItems);
                }
            }
            // the unit suffix is " KB" even when no apps were found
            sizeUnit = " KB";
            // The header size comes from the files collected above, not from the per-row labels.
            cleanParent.setSize(calculateFileSize(cleanArrayList));
            cleanParent.setSubCategory(arSubCategory);
            arCategory.add(cleanParent);

            // Posts a refresh of the big total after each category, so the number grows on screen
            // while the scan continues.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUIHere();
                }
            });


            /* TEMP FILES */
            ParentDataItems cleanParent2 = new ParentDataItems();
            // Temp rows are the top-level entries of a .temp folder under the same internal base
            // path. Each entry, file or folder, becomes one row.
            cleanParent2.setCategoryId("2");
            cleanParent2.setCategoryName("Temp Files");
            arSubCategory = new ArrayList<>();
            ArrayList<File> cleanArrayList2 = new ArrayList<File>();
            String localFolder2 = AppConnstants.getInternalDirectoryPath() + "/.temp";
            if (new File(localFolder2).exists() && new File(localFolder2).length() > 0) {
                listFiles2 = new File(localFolder2).listFiles();
                if (listFiles2 != null) {
                    for (int i1 = 0; i1 < listFiles2.length; i1++) {

                        ChildDataItems childDataItems = new ChildDataItems();

                        mFiles.add(listFiles2[i1]);
                        cleanArrayList2.add(listFiles2[i1]);
                        // Before each row, sizeUnit is stored in previousUnit and put back
                        // afterwards, so the suffix reused by later categories stays as it was.
                        double fileSize_in_bytes = AppConnstants.filesize_in_Bytes(listFiles2[i1].getAbsoluteFile());
                        if (fileSize_in_bytes * 1000 < 1000) {
                            tempSize = String.format("%.2f", fileSize_in_bytes * 1000) + sizeUnit;
                            previousUnit = sizeUnit;
                        } else {
                            previousUnit = sizeUnit;
                            tempSize = String.format("%.2f", fileSize_in_bytes / (1024 * 1024)) + " MB";
                        }

                        childDataItems.setAppIcon(listFiles2[i1].getName());
                        childDataItems.setSubCategoryName(listFiles2[i1].getName());
                        // The id is the entry's index in the folder listing.
                        childDataItems.setCategoryId(String.valueOf(i1));
                        childDataItems.setIsChecked("YES");
                        childDataItems.setmFileSize(tempSize);
                        childDataItems.setmFile(listFiles2[i1].getAbsolutePath());
                        arSubCategory.add(childDataItems);
                        sizeUnit = previousUnit;
                    }
                }
            }
            cleanParent2.setSize(calculateFileSize(cleanArrayList2));
            cleanParent2.setSubCategory(arSubCategory);
            arCategory.add(cleanParent2);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUIHere();
                }
            });


            /* THUMB FILES */
            ParentDataItems cleanParent3 = new ParentDataItems();
            // Thumbnails are read from the .thumbnails folder under the public DCIM directory.
            cleanParent3.setCategoryId("3");
            cleanParent3.setCategoryName("Thumb Files");
            arSubCategory = new ArrayList<>();
            ArrayList<File> cleanArrayList3 = new ArrayList<File>();
            String localFolder3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.thumbnails";
            if (new File(localFolder3).exists() && new File(localFolder3).length() > 0) {
                listFiles = new File(localFolder3).listFiles();
                if (listFiles != null) {
                    for (int r = 0; r < listFiles.length; r++) {
                        // Only plain files whose path ends in .png or .jpg, matched
                        // case-sensitively, become rows. The id keeps the index in the full
                        // listing, so ids can skip numbers.
                        if (!listFiles[r].isDirectory()) {
                            if(listFiles[r].toString().endsWith(".png") || listFiles[r].toString().endsWith(".jpg"))
                            {
                                ChildDataItems childDataItems = new ChildDataItems();

                                mFiles.add(listFiles[r]);
                                cleanArrayList3.add(listFiles[r]);
                                double fileSize_in_bytes = AppConnstants.filesize_in_Bytes(listFiles[r].getAbsoluteFile());
                                if (fileSize_in_bytes * 1000 < 1000) {
                                    thumbSize = String.format("%.2f", fileSize_in_bytes * 1000) + sizeUnit;
                                } else {
                                    thumbSize = String.format("%.2f", fileSize_in_bytes / (1024 * 1024)) + " MB";
                                }

                                childDataItems.setAppIcon(listFiles[r].getName());
                                childDataItems.setSubCategoryName(listFiles[r].getName());
                                childDataItems.setCategoryId(String.valueOf(r));
                                childDataItems.setIsChecked("YES");
                                childDataItems.setmFileSize(thumbSize);
                                childDataItems.setmFile(listFiles[r].getAbsolutePath());
                                arSubCategory.add(childDataItems);
                            }
                        }
                    }
                }
            }
            cleanParent3.setSize(calculateFileSize(cleanArrayList3));
            cleanParent3.setSubCategory(arSubCategory);
            arCategory.add(cleanParent3);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUIHere();
                }
            });

            /* APK FILES */
            ParentDataItems cleanParent4 = new ParentDataItems();
            // APK rows come from a recursive walk of the whole external storage root. This is
            // usually the slowest step of the scan.
            cleanParent4.setCategoryId("4");
            cleanParent4.setCategoryName("Apk Files");
            arSubCategory = new ArrayList<>();
            ArrayList<File> cleanArrayList4 = new ArrayList<File>();
            File file4 = Environment.getExternalStorageDirectory();
            // FileUtils.listFiles with an extension array matches names ending in "." plus the
            // extension, case-sensitively, and returns files only, never folders.
            ArrayList<File> al4 = new ArrayList<File>(FileUtils.listFiles(file4, new String[]{"apk"}, true));
            for (int ii = 0; ii < al4.size(); ii++) {
                ChildDataItems childDataItems = new ChildDataItems();

                mFiles.add(al4.get(ii));
                cleanArrayList4.add(al4.get(ii));
                double fileSize_in_bytes = AppConnstants.filesize_in_Bytes(al4.get(ii).getAbsoluteFile());
                if (fileSize_in_bytes * 1000 < 1000) {
                    apkSize = String.format("%.2f", fileSize_in_bytes * 1000) + sizeUnit;
                } else {
                    apkSize = String.format("%.2f", fileSize_in_bytes / (1024 * 1024)) + " MB";
                }
                childDataItems.setAppIcon(al4.get(ii).getName());
                childDataItems.setSubCategoryName(al4.get(ii).getName());
                childDataItems.setCategoryId(String.valueOf(ii));
                childDataItems.setIsChecked("YES");
                childDataItems.setmFileSize(apkSize);
                childDataItems.setmFile(al4.get(ii).getAbsolutePath());
                arSubCategory.add(childDataItems);
            }
            cleanParent4.setSize(calculateFileSize(cleanArrayList4));
            cleanParent4.setSubCategory(arSubCategory);
            arCategory.add(cleanParent4);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUIHere();
                }
            });


            /* MISC FILES */
            ParentDataItems cleanParent5 = new ParentDataItems();
            // Misc rows come from a second full recursive walk of external storage, matched on the
            // extension list below.
            cleanParent5.setCategoryId("5");
            cleanParent5.setCategoryName("Misc Files");
            arSubCategory = new ArrayList<>();
            ArrayList<File> cleanArrayList5 = new ArrayList<File>();
            File file5 = Environment.getExternalStorageDirectory();
            // Matching is case-sensitive, which is why both "zip" and "ZIP" are listed. Other case
            // variants of the extensions are not found.
            ArrayList<File> al5 = new ArrayList<File>(FileUtils.listFiles(file5, new String[]{"logs", "tmp", "txt", "ZIP", "xml", "json", "svg", "zip", "log", "thumbnails"}, true));
            for (int iii = 0; iii < al5.size(); iii++) {
                ChildDataItems childDataItems = new ChildDataItems();

                mFiles.add(al5.get(iii));
                cleanArrayList5.add(al5.get(iii));
                double fileSize_in_bytes = AppConnstants.filesize_in_Bytes(al5.get(iii).getAbsoluteFile());
                if (fileSize_in_bytes * 1000 < 1000) {
                    miscSize = String.format("%.2f", fileSize_in_bytes * 1000) + sizeUnit;
                } else {
                    miscSize = String.format("%.2f", fileSize_in_bytes / (1024 * 1024)) + " MB";
                }
                childDataItems.setAppIcon(al5.get(iii).getName());
                childDataItems.setSubCategoryName(al5.get(iii).getName());
                childDataItems.setCategoryId(String.valueOf(iii));
                childDataItems.setIsChecked("YES");
                childDataItems.setmFileSize(miscSize);
                childDataItems.setmFile(al5.get(iii).getAbsolutePath());
                arSubCategory.add(childDataItems);
            }
            cleanParent5.setSize(calculateFileSize(cleanArrayList5));
            cleanParent5.setSubCategory(arSubCategory);
            arCategory.add(cleanParent5);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUIHere();
                }
            });


            /* Build the adapter data and the total size */
            for (ParentDataItems parentDataItems : arCategory) {
                int childCount = 0;
                ArrayList<HashMap<String, String>> arrayList2 = new ArrayList<>();
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1.put("category_id", parentDataItems.getCategoryId());
                hashMap1.put("category_name", parentDataItems.getCategoryName());
                hashMap1.put("header_file_size", parentDataItems.getSize());
                for (ChildDataItems subCategory : parentDataItems.getSubCategory()) {
                    HashMap<String, String> hashMap2 = new HashMap<>();

                    hashMap2.put("sub_id", subCategory.getSubId());
                    hashMap2.put("sub_category_name", subCategory.getSubCategoryName());
                    hashMap2.put("category_id", subCategory.getCategoryId());
                    hashMap2.put("is_checked", subCategory.getIsChecked());
                    // String concatenation turns a null size into the text "null" rather than a
                    // null value.
                    hashMap2.put("file_size", "" + subCategory.getmFileSize());
                    hashMap2.put("file_drawable", subCategory.getAppIcon());
                    hashMap2.put("file_path", subCategory.getmFile());
                    if (subCategory.getIsChecked().equalsIgnoreCase("YES")) {
                        childCount++;
                    }
                    arrayList2.add(hashMap2);
                }
                // An empty category counts as checked, because 0 checked rows equals 0 rows.
                if (childCount == parentDataItems.getSubCategory().size()) {
                    parentDataItems.setIsChecked("YES");
                } else {
                    parentDataItems.setIsChecked("NO");
                }
                hashMap1.put("is_checked", parentDataItems.getIsChecked());
                // The list on screen reads these lists, so they change on the UI thread, each
                // change announced before the next layout.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are added before the header inside one runnable, so the adapter
                        // never sees a group whose row list is missing.
                        childItems.add(arrayList2);
                        parentItems.add(hashMap1);
                        myCategoriesExpandableListAdapter.notifyDataSetChanged();
                    }
                });
            }
            // Stores references to the same lists, not copies, so additions made later by the
            // posted runnables are seen through ConstantManager too.
            ConstantManager.parentItems = parentItems;
            ConstantManager.childItems = childItems;
            // Final total, computed the same way as updateUIHere but kept in the task's fields.
            // For example, files of 300 MB and 900 MB give 1200, so the text is "1.20" and the
            // unit is "GB".
            for (int i1 = 0; i1 < mFiles.size(); i1++) {
                if (mFiles.get(i1).isDirectory()) {
                    mbSize = mbSize + ((double) FileUtils.sizeOfDirectory(mFiles.get(i1)) / (1024 * 1024));
                    if (mbSize > 1000) {
                        totalSizeText = decimalFormat.format(mbSize / 1000);
                        totalUnit = "GB";
                    } else {
                        totalSizeText = decimalFormat.format(mbSize);
                        totalUnit = "MB";
                    }
                } else {
                    File file = mFiles.get(i1);
                    mbSize = mbSize + ((double) file.length() / (1024 * 1024));
                    if (mbSize > 1000) {
                        totalSizeText = decimalFormat.format(mbSize / 1000);
                        totalUnit = "GB";
                    } else {
                        totalSizeText = decimalFormat.format(mbSize);
                        totalUnit = "MB";
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread only if the task was not cancelled. When anything was found, it
         * ends the progress, shows the total and writes "Clean <total> <unit>", the label format
         * the click handlers parse. When nothing was found, it shows an ad and opens the
         * after-clean screen without recording junkTime.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (mbSize > 0) {
                progressStatus = 100;
                totalGb.setText(totalSizeText);
                gbMb.setText(totalUnit);

                if (mbSize > 1000) {
                    // Uses the same 1000 MB cut-off as the total text, so the unit in the label
                    // matches the number taken from totalGb.
                    cleanButton.setText("Clean " + totalGb.getText().toString() + " GB");
                } else {
                    cleanButton.setText("Clean " + totalGb.getText().toString() + " MB");
                }
                myCategoriesExpandableListAdapter.notifyDataSetChanged();
                circularProgress.setVisibility(View.GONE);
            }
            else{
                loadintertialads.getInstance().displayInterstitial(CleanActivity.this, new loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(CleanActivity.this, AfterCleanAnimationActivity.class);
                        intent.putExtra(AppConnstants.ALREADY_CLEAN, "0");
                        startActivity(intent);
                        finish();
                    }
                });

            }
        }
    }

    /**
     * Reads the button label back into MB: it removes "Clean", takes the unit from the last two
     * characters, parses the rest and multiplies GB by 1000. It then adds the row's size when
     * isChecked is 1 and subtracts it for any other value. For example, "Clean 1.20 GB" becomes
     * 1200 MB, and checking a "350.00 MB" row gives 1550, shown as "Clean  1.55  GB". The row size
     * is read from childItems at the given positions.
     */
    @Override
    public void onChildClick(int parentPosition, int childPosition, int isChecked, String fileSize) {
        String rowSize = childItems.get(parentPosition).get(childPosition).get("file_size");
        String buttonText = cleanButton.getText().toString();
        buttonText = buttonText.replaceAll("Clean", "");
        // The label must be at least two characters long. While it still reads "Scanning.....",
        // its last two characters match neither unit, so the starting total stays 0.
        buttonText = buttonText.substring(buttonText.length() - 2);
        double totalMb = 0;
        if (buttonText.equalsIgnoreCase("MB")) {
            buttonText = cleanButton.getText().toString();
            buttonText = buttonText.replaceAll("Clean", "");
            // Double.parseDouble ignores leading and trailing spaces, so the spaces left around
            // the number do not matter. Commas become dots so that labels formatted in a comma
            // locale still parse.
            totalMb = Double.parseDouble(buttonText.replaceAll("MB", "").replaceAll(",", "."));
        } else if (buttonText.equalsIgnoreCase("GB")) {
            buttonText = cleanButton.getText().toString();
            buttonText = buttonText.replaceAll("Clean", "");
            totalMb = Double.parseDouble(buttonText.replaceAll("GB", "").replaceAll(",", ".")) * 1000;
        }
        String rowUnit;
        // Rows labelled in KB end with "KB", match neither branch below, and leave the button as
        // it is.
        rowUnit = rowSize.substring(rowSize.length() - 2);
        if (rowUnit.equalsIgnoreCase("MB")) {

            if (isChecked == 1) {
                double newTotalMb;
                newTotalMb = totalMb + Double.parseDouble(rowSize.replaceAll("MB", "").replaceAll(",", "."));

                if (newTotalMb > 1000) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb / 1000)) + "  GB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb < 1000 && newTotalMb > 0) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb <= 0) {
                    // A total at or below zero shows 0.00 MB and hides the button with GONE, which
                    // the blink loop does not toggle back.
                    cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                    cleanButton.setVisibility(View.GONE);
                }
            } else {
                double newTotalMb;
                // Unchecking subtracts: for example, 1200 MB minus a 350 MB row gives 850, shown
                // as "Clean  850.00  MB".
                newTotalMb = totalMb - Double.parseDouble(rowSize.replaceAll("MB", "").replaceAll(",", "."));

                if (newTotalMb > 1000) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb / 1000)) + "  GB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb < 1000 && newTotalMb > 0) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb <= 0) {
                    cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                    cleanButton.setVisibility(View.GONE);
                }
            }
        } else if (rowUnit.equalsIgnoreCase("GB")) {
            if (isChecked == 1) {
                double newTotalMb = 0;
                // A GB row is turned into MB by multiplying by 1000 before it is added, matching
                // how the label's GB total was converted.
                newTotalMb = totalMb + Double.parseDouble(rowSize.replaceAll("GB", "").replaceAll(",", ".")) * 1000;
                if (newTotalMb > 1000) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb / 1000)) + "  GB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb < 1000 && newTotalMb > 0) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb <= 0) {
                    cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                    cleanButton.setVisibility(View.GONE);
                }
            } else {
                double newTotalMb = 0;
                newTotalMb = totalMb - Double.parseDouble(rowSize.replaceAll("GB", "").replaceAll(",", ".")) * 1000;
                if (newTotalMb > 1000) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb / 1000)) + "  GB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb < 1000 && newTotalMb > 0) {
                    cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                    cleanButton.setVisibility(View.VISIBLE);
                } else if (newTotalMb <= 0) {
                    cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                    cleanButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Works like onChildClick, but on a group header size such as "512.00MB" from
     * calculateFileSize. Headers of two characters or fewer, including an empty one, are ignored.
     * For example, unchecking a 512 MB group from "Clean 1.20 GB" gives 1200 minus 512, which is
     * 688, shown as "Clean  688.00  MB".
     */
    @Override
    public void onParentClick(int isChecked, String headerFileSize) {
        if (headerFileSize != null && headerFileSize.length() > 2) {
            String buttonText = cleanButton.getText().toString();
            buttonText = buttonText.replaceAll("Clean", "");
            buttonText = buttonText.substring(buttonText.length() - 2);
            double totalMb = 0;
            if (buttonText.equalsIgnoreCase("MB")) {
                buttonText = cleanButton.getText().toString();
                buttonText = buttonText.replaceAll("Clean", "");
                totalMb = Double.parseDouble(buttonText.replaceAll("MB", "").replaceAll(",", "."));
            } else if (buttonText.equalsIgnoreCase("GB")) {
                buttonText = cleanButton.getText().toString();
                buttonText = buttonText.replaceAll("Clean", "");
                totalMb = Double.parseDouble(buttonText.replaceAll("GB", "").replaceAll(",", ".")) * 1000;
            }

            String headerUnit;
            // calculateFileSize puts no space before the unit, so the last two characters are the
            // unit itself.
            headerUnit = headerFileSize.substring(headerFileSize.length() - 2);

            if (headerUnit.equalsIgnoreCase("MB")) {
                if (isChecked == 1) {
                    double newTotalMb = 0;
                    newTotalMb = totalMb + Double.parseDouble(headerFileSize.replaceAll("MB", "").replaceAll(",", "."));

                    if (newTotalMb > 1000) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb / 1000)) + "  GB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb < 1000 && newTotalMb > 0) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb <= 0) {
                        cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                        cleanButton.setVisibility(View.GONE);
                    }
                } else {
                    double newTotalMb = 0;
                    newTotalMb = totalMb - Double.parseDouble(headerFileSize.replaceAll("MB", "").replaceAll(",", "."));

                    if (newTotalMb > 1000) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb / 1000)) + "  GB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb < 1000 && newTotalMb > 0) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb <= 0) {
                        cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                        cleanButton.setVisibility(View.GONE);
                    }
                }
            } else if (headerUnit.equalsIgnoreCase("GB")) {

                if (isChecked == 1) {
                    double newTotalMb = 0;
                    // The header's GB value is multiplied by 1000 so it is added in the same MB
                    // scale as the parsed label total.
                    newTotalMb = totalMb + (Double.parseDouble(headerFileSize.replaceAll("GB", "").replaceAll(",", "."))) * 1000;

                    if (newTotalMb > 1000) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb) / 1000) + "  GB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb < 1000 && newTotalMb > 0) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb <= 0) {
                        cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                        cleanButton.setVisibility(View.GONE);
                    }
                } else {
                    double newTotalMb = 0;
                    newTotalMb = totalMb - Double.parseDouble(headerFileSize.replaceAll("GB", "").replaceAll(",", ".")) * 1000;


                    if (newTotalMb > 1000) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb) / 1000) + "  GB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb < 1000 && newTotalMb > 0) {
                        cleanButton.setText("Clean  " + decimalFormat.format((newTotalMb)) + "  MB");
                        cleanButton.setVisibility(View.VISIBLE);
                    } else if (newTotalMb <= 0) {
                        cleanButton.setText("Clean  " + String.format("%.2f", 00.0) + "  MB");
                        cleanButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Each call starts one thread that sleeps for half a second and then posts a single toggle to
     * the main thread. The toggle calls blink again, so the button spends about 500 ms in each
     * state.
     */
    private void blink() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                // The post puts the toggle on the Handler's thread, where views may be changed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // VISIBLE and INVISIBLE alternate; a button set to GONE by the click
                        // handlers stays hidden.
                        if (cleanButton.getVisibility() == View.VISIBLE) {
                            cleanButton.setVisibility(View.INVISIBLE);
                        } else if (cleanButton.getVisibility() == View.INVISIBLE) {
                            cleanButton.setVisibility(View.VISIBLE);
                        }
                        // Each tick calls blink again, starting a fresh thread, until this screen is
                        // destroyed. The Handler here is created on the main thread because this
                        // runs inside a posted Runnable.
                        if (!isDestroyed()) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }
}
