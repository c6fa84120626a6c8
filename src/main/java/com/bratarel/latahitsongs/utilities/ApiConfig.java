package com.bratarel.latahitsongs.utilities;

import com.bratarel.latahitsongs.datamodel.AppPackage;

/**
 * Endpoint URLs, URL templates, the YouTube key and the player switch handed out by the home data.
 * ActivityMain fills them from the home package; the video screens read them.
 */
public class ApiConfig {

    /**
     * These start as "" rather than null, so joining them into text before they are set gives no
     * "null".
     */
    public static String baseUrl = "", imageUrl = "", thumbnailUrl = "", searchUrl = "", categoryUrl = "";
    public static String privacyUrl = "", termsUrl = "", shareUrl = "", apiVersion = "";
    /**
     * YouTube playlist URL with {playlistId}, {Key} and {maxResults}; search URL with {query},
     * {Key} and {maxResults}; embedded player URL with {VideoID}.
     */
    public static String playlistUrlTemplate = "", searchUrlTemplate = "", videoUrlTemplate = "";
    /**
     * The key put in place of {Key}; replaced by the server's answer when the quota runs out.
     */
    public static String apiKey = "";
    /**
     * true plays a video in YouTubeFullPagePlayerActivity, false in YouTubePlayerWebviewActivity.
     */
    public static boolean useNativePlayer;

    /**
     * Takes the YouTube URL templates, key and player switch that a home package carries.
     */
    public static void load(AppPackage data) {
        // Only these five fields are set here; the URL fields above keep whatever they already
        // hold.
        playlistUrlTemplate = data.getYoutubePlayListUrl();
        searchUrlTemplate = data.getYoutubeSearchUrl();
        videoUrlTemplate = data.getEmbeddedUrl();
        apiKey = data.getYoutubeApiKey();
        useNativePlayer = data.getPlayerActive();
    }
}
