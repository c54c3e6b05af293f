/*
 * Downloads channel suggestions for the device's language from the API, asking the server to fall
 * back to English. On success, the stored suggestions are replaced by the response and the time of
 * the update is recorded; ChannelSuggestionsFragment compares that time with its refresh interval.
 */
package com.velronex.proxy.client.android.gui.joinchannel.suggestions;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.gui.ProgressBarActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.rest.response.ChannelSuggestion;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Response;

public class ChannelSuggestionsHelper {

    /**
     * Not instantiable; the class only offers a static method.
     */
    private ChannelSuggestionsHelper() {

    }

    public static void updateChannelSuggestions(final Context context, final boolean showProgressBar) {
        // The language part of the default locale, such as "de", selects the suggestion set.
        String lang = Locale.getDefault().getLanguage();
        String url = CoreConstants.API_URL + "/channelSuggestions/" + lang + "?fallback=en";
        new ApiRequestTask<Void, ArrayList>(context, "GET", url, null, ArrayList.class) {
            @Override
            public void onSuccess(ArrayList response) {
                AppDatabase db = AppDatabase.getInstance(context);
                // Every stored suggestion is cleared first, so afterwards the table holds only
                // rows from this response.
                db.channelSuggestionsDao().deleteAll();
                for (Object channelSuggestionObject : response) {
                    // Gson has turned each element into a generic LinkedTreeMap, so id and name
                    // are cast to String by hand.
                    ChannelSuggestion csd = new ChannelSuggestion((String) ((LinkedTreeMap) channelSuggestionObject).get("id"), (String) ((LinkedTreeMap) channelSuggestionObject).get("name"));
                    db.channelSuggestionsDao().insert(new ChannelSuggestionEntity(csd.getId(), csd.getName()));
                    // Written once per row, so an empty response clears the suggestions without
                    // recording an update time.
                    SharedPreferencesUtil.insertLong(context, SharedPreferenceConstants.LAST_CHANNEL_SUGGESTIONS_UPDATE, new Date().getTime());
                }
                // The progress bar is hidden only when the caller asked for it and the context is
                // a ProgressBarActivity.
                if (showProgressBar && context instanceof ProgressBarActivity) {
                    ((ProgressBarActivity) context).hideProgressBar();
                }
            }

            @Override
            public void onError(Response response, ArrayList errorObject, Exception exception) {
                if (showProgressBar && context instanceof ProgressBarActivity) {
                    ((ProgressBarActivity) context).hideProgressBar();
                }
            }
        }.execute();
    }
}
