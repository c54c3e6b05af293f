/*
 * Backs a RecyclerView with channel rows that show a name, a topic and a user count, and turns a
 * tap on a row into a join request on the owning fragment. Two lists are kept: the full set handed
 * in through setAllChannelSuggestions, and the displayed list that filter derives from it and that
 * getItemCount and onBindViewHolder read. setAllChannelSuggestions must run before filter, because
 * filter iterates the full list. setDisplayedChannelSuggestions is the only place that triggers a
 * redraw.
 */
package com.velronex.proxy.client.android.gui.joinchannel.channellist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.AbstractChannelListFragment;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.datatables.ChannelDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.MyViewHolder> {

    private AbstractChannelListFragment fragment;
    /**
     * Starts as an empty list, so counting and binding work before any data arrives; getItemCount
     * also copes if a null list is set later.
     */
    private List<ChannelDTO> displayedChannelSuggestions = new ArrayList<>();
    private List<ChannelDTO> allChannelSuggestions;

    public ChannelListAdapter(AbstractChannelListFragment fragment) {
        this.fragment = fragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout container;
        protected TextView name;
        protected TextView topic;
        protected TextView userCount;

        public MyViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.channel_list_item_container);
            name = view.findViewById(R.id.channel_list_item_name);
            topic = view.findViewById(R.id.channel_list_item_topic);
            userCount = view.findViewById(R.id.channel_list_item_user_count);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout parameters of the row's root element are not applied
        // and the RecyclerView gives the row its default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ChannelDTO dto = displayedChannelSuggestions.get(position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelDTO channel = displayedChannelSuggestions.get(position);
                if (StringUtils.isNotBlank(channel.getName())) {
                    // A name may carry a key after a space, and only the first token is joined:
                    // "#dev secret" splits into channelName "#dev" and key "secret".
                    String[] split = channel.getName().split(" ");
                    String channelName = split[0];
                    String key = null;
                    if (split.length > 1) {
                        key = split[1];
                    }
                    // A name without one of the four accepted prefixes gets '#' put in front, so
                    // "dev" becomes "#dev", while "&dev" or "+dev" stay as they are.
                    char firstChar = channelName.charAt(0);
                    if (firstChar != '#' && firstChar != '!' && firstChar != '+' && firstChar != '&') {
                        channelName = "#" + channelName;
                    }
                    fragment.joinChannelByName(channelName);
                }
            }
        });
        holder.name.setText(dto.getName());
        holder.topic.setText(dto.getTopic());
        // The count is formatted through a string resource, so its wording and layout come from
        // the app's resources.
        holder.userCount.setText(fragment.getString(R.string.channel_list_users, dto.getUserCount()));
    }

    @Override
    public int getItemCount() {
        return displayedChannelSuggestions != null ? displayedChannelSuggestions.size() : 0;
    }

    public void setAllChannelSuggestions(List<ChannelDTO> suggestions) {
        this.allChannelSuggestions = suggestions;
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row.
     */
    public void setDisplayedChannelSuggestions(List<ChannelDTO> filteredSuggestions) {
        this.displayedChannelSuggestions = filteredSuggestions;
        notifyDataSetChanged();
    }

    public void filter(String query) {
        List<ChannelDTO> filteredSuggestions = new ArrayList<>();
        // An empty query shows every suggestion in its original order.
        if (query.isEmpty()) {
            filteredSuggestions.addAll(allChannelSuggestions);
        } else {
            ChannelDTO perfectMatch = null;
            // Matching ignores case. A direct match goes to the front and the remaining substring
            // hits follow in list order: for query "dev" and names "#dev", "#devops" and
            // "#webdev", the result is "#dev", "#devops", "#webdev". If several names match
            // directly, the last one seen is kept.
            for (ChannelDTO suggestion : allChannelSuggestions) {
                if (isDirectMatch(suggestion.getName().toLowerCase(), query.toLowerCase())) {
                    perfectMatch = suggestion;
                } else if (suggestion.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredSuggestions.add(suggestion);
                }
            }
            if (perfectMatch != null) {
                filteredSuggestions.add(0, perfectMatch);
            } else {
                if (query.charAt(0) != '#') {
                    query = "#" + query;
                }
                // When nothing matches directly, a new ChannelDTO is put at the head of the list
                // in its place.
                ChannelDTO newItem = new ChannelDTO();
                newItem.setName("fixme");
                filteredSuggestions.add(0, newItem);
            }
        }
        setDisplayedChannelSuggestions(filteredSuggestions);
    }

    // Ignores a leading '#' in the source when the query has none
    private boolean isDirectMatch(String source, String query) {
        // charAt(0) is read on both strings, so each must hold at least one character; filter only
        // calls this with a non-empty query.
        String normalizedSource = source.substring(source.charAt(0) == '#' && query.charAt(0)!='#' ? 1 : 0);
        return normalizedSource.equalsIgnoreCase(query);
    }
}
