package com.bratarel.latahitsongs.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.storage.LocalDataStore;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: values kept in SharedPreferences under a (file, key) pair, toasts, links to the
 * store and the web, the rate dialog, the offline message, the per-screen window set-up, error
 * reports, the FOLDER file download, and the counter that spaces out interstitials.
 */
public class AppUtils {

    /**
     * Category and wallpaper opens since the last interstitial; compared with
     * AppConstants.startupMode and reset to 0 when it is reached.
     */
    public static int interstitialCounter = 0;

    /**
     * An app open count that is a multiple of this shows the rate dialog, until the app is rated.
     */
    private static final int RATE_PROMPT_OPENS = 5;

    /**
     * Every helper below goes through here, so a value is only found again under the same file and
     * key. MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences preferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The string stored under the key, or "" when there is none.
     */
    public static String getStoredValue(Context context, String file, String key) {
        return preferences(context, file).getString(key, "");
    }

    public static void saveString(Context context, String file, String key, String value) {
        // apply writes to disk in the background, but a read straight after still sees the new
        // value from memory.
        preferences(context, file).edit().putString(key, value).apply();
    }

    /**
     * The object stored as JSON under the key, or null when there is none.
     */
    public static <T> T getStoredObject(Context context, String file, String key, Class<T> type) {

        String json = getStoredValue(context, file, key);
        // A missing key and a stored empty string both count as no object.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Stored text that is not valid JSON for the type makes fromJson throw to the caller.
        return new Gson().fromJson(json, type);
    }

    public static void saveObject(Context context, String file, String key, Object value) {
        // A null value is stored as the text "null", which reads back as null.
        saveString(context, file, key, new Gson().toJson(value));
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // false when the key was never saved.
        return preferences(context, file).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String file, String key, boolean value) {
        preferences(context, file).edit().putBoolean(key, value).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The offline text; its "settings" part is a link to the network settings when the TextView
     * uses LinkMovementMethod.
     */
    public static CharSequence getNoInternetMessage(final Context context) {

        String text = "No internet connection. Check your settings.";
        SpannableString message = new SpannableString(text);
        // The span is placed on this word. In this text start is 35 and the span ends at 43. Text
        // without the word gives -1, and setSpan throws.
        int start = text.indexOf("settings");

        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // NEW_TASK lets the link start the settings screen even when the context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(context, "Network settings are not available");
                }
            }
        }, start, start + "settings".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return message;
    }

    /**
     * Sends the error to the server (APPCatExc) with the stored registration id and country code;
     * the answer is not used.
     */
    public static void reportError(Context context, String uname, String pass, String packageName, String message, String id) {

        // enqueue runs the call off the main thread. Both callbacks are empty, so a failed report
        // is dropped without notice.
        ApiService apiService = ServiceLocator.getClient(context).create(ApiService.class);
        // The argument order differs from this method's own: id comes before packageName and
        // message, as reportCategoryIssue takes them.
        apiService.reportCategoryIssue(uname, pass, id, packageName, message,
                getStoredValue(context, context.getPackageName(), AppConstants.registrationIdKey),
                getStoredValue(context, context.getPackageName(), AppConstants.countryCodeKey)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Done once in each screen's onCreate: makes sure the image cache is set up and gives the
     * status bar the stored theme colour, when there is one.
     */
    public static void setupActivity(Activity activity) {

        // Created only for its side effect: it sets up the image loader the first time a screen is
        // opened.
        new LocalDataStore(activity);

        ThemeConfig theme = getStoredObject(activity, AppConstants.blankText, "theme", ThemeConfig.class);
        // Only null and empty are filtered out. parseColor throws for text it cannot read, while a
        // value like "#FF5722" is accepted.
        if (theme != null && theme.getColorCode() != null && !theme.getColorCode().isEmpty()) {
            activity.getWindow().setStatusBarColor(Color.parseColor(theme.getColorCode()));
        }
    }

    public static void openUrl(String url, Activity activity) {

        try {
            // Uri.parse accepts any text. A link that no app handles ends in the toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            showToast(activity, "No application can open this link");
        }
    }

    /**
     * Opens the store page of the package, in the browser when no store app is there.
     */
    public static void openPlayStore(String packageName, Activity activity) {

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            openUrl("https://play.google.com/store/apps/details?id=" + packageName, activity);
        }
    }

    public static void shareText(String text, Activity activity) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks which app to use each time instead of using a default.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rateApp(Activity activity) {
        openPlayStore(activity.getPackageName(), activity);
    }

    /**
     * Asks for a rating. "Rate Now" and "No, Thanks" set the ("", "rating") flag, after which the
     * app no longer asks; "Later" only closes the dialog.
     */
    public static void showRateDialog(final Activity activity) {

        String appName = activity.getResources().getString(R.string.app_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate " + appName);
        builder.setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");

        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Set before leaving for the store, so the dialog stops even if the store page
                // fails to open.
                saveBoolean(activity, AppConstants.blankText, "rating", true);
                rateApp(activity);
            }
        });

        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                saveBoolean(activity, AppConstants.blankText, "rating", true);
            }
        });

        // The dialog can be cancelled, and tapping outside or pressing Back acts like "Later": no
        // flag is set.
        builder.create().show();
    }

    /**
     * Counts the app's opens; every RATE_PROMPT_OPENS-th open asks for a rating until the app is
     * rated.
     */
    public static void registerAppOpen(Activity activity) {

        SharedPreferences preferences = preferences(activity, AppConstants.blankText);
        // A first open reads 0 and stores 1. The count is kept in the same file as the rating
        // flag.
        int opens = preferences.getInt("appOpenCount", 0) + 1;
        preferences.edit().putInt("appOpenCount", opens).apply();

        // With RATE_PROMPT_OPENS at 5, the dialog comes on opens 5, 10, 15 and so on, while the
        // rating flag is false.
        if (opens % RATE_PROMPT_OPENS == 0 && !getBoolean(activity, AppConstants.blankText, "rating")) {
            showRateDialog(activity);
        }
    }

    public static boolean isAppInstalled(String packageName, Context context) {

        try {
            // Flags of 0 ask for no extra data; the only thing that counts is whether the lookup
            // throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Where a FOLDER file is kept: the app's external files directory, or its internal one when
     * there is no external storage.
     */
    private static File downloadedFile(String fileName, Context context) {

        // null when shared storage is not mounted.
        File directory = context.getExternalFilesDir(null);
        if (directory == null) {
            directory = context.getFilesDir();
        }
        // Only the last path segment names the file, so "a/b/song.mp3" and a full URL ending in
        // song.mp3 share one file.
        return new File(directory, Uri.parse(fileName).getLastPathSegment());
    }

    public static boolean isDownloaded(String fileName, Activity activity) {
        return downloadedFile(fileName, activity).exists();
    }

    /**
     * Opens a downloaded FOLDER file in an app that views its type.
     */
    public static void openFile(String fileName, Activity activity) {

        File file = downloadedFile(fileName, activity);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null) {
            mimeType = "*/*";
        }

        // A file:// Uri may only leave the app once the VM policy no longer forbids it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The policy set above applies to the whole process, not only to this intent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast(activity, "No application can open this file");
        }
    }

    /**
     * Downloads a FOLDER file from main_url + categoryDataImagesPath (or from the URL itself when
     * it is one) on a background thread, then opens it. The file only takes its name once it is
     * complete, so isDownloaded never sees half a file.
     */
    public static void downloadFile(final String fileName, final Activity activity) {

        // A name starting with "http" is used as the URL as it is. Any other name is appended, so
        // "x.pdf" becomes main_url + categoryDataImagesPath + "x.pdf".
        final String fileUrl = fileName.startsWith("http") ? fileName
                : activity.getResources().getString(R.string.main_url) + AppConstants.categoryDataImagesPath + fileName;
        // Resolved on the calling thread, so the worker thread only writes to a fixed path.
        final File target = downloadedFile(fileName, activity);
        showToast(activity, "Downloading...");

        // A plain thread not tied to the screen. It still posts its result to the activity after
        // that screen is closed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean done = false;
                // Writing to a .part file beside the target means a failed run leaves nothing that
                // isDownloaded would count.
                File partFile = new File(target.getPath() + ".part");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    // Any status other than 200, such as 404 or an unfollowed redirect, counts as
                    // a failed download.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream input = connection.getInputStream();
                        OutputStream output = new FileOutputStream(partFile);
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                        output.close();
                        input.close();
                        // A failed rename also counts as a failed download, and the part file is
                        // removed.
                        done = partFile.renameTo(target);
                    }
                } catch (Exception ex) {
                    // Network and file errors alike end in the same failure toast.
                    done = false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (!done) {
                        partFile.delete();
                    }
                }

                // The inner Runnable can only capture effectively final values, and done is
                // reassigned above.
                final boolean downloaded = done;
                // Toasts and the viewer have to be started on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (downloaded) {
                            showToast(activity, "Download complete");
                            // Runs only after the rename, so openFile finds the file under its
                            // final name.
                            openFile(fileName, activity);
                        } else {
                            showToast(activity, "Download failed, please try again");
                        }
                    }
                });
            }
        }).start();
    }
}
