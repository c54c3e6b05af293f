/*
 * Shows channel suggestions in a RecyclerView and turns a tap into a join request on the owning
 * fragment. filter rebuilds the displayed list from allChannelSuggestions, so
 * setAllChannelSuggestions must be called before filter. A non-empty filter always puts one entry
 * at the top: either the suggestion whose name matches exactly, or a new suggestion built from the
 * typed text. Tapping an entry that has an id joins by id. Otherwise its name is turned into a
 * prefixed channel name and joined by name.
 */
package com.velronex.proxy.client.android.gui.joinchannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.AbstractChannelListFragment;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewChannelSuggestionAdapter extends RecyclerView.Adapter<NewChannelSuggestionAdapter.MyViewHolder>
{
    private List<ChannelSuggestionEntity> allChannelSuggestions;
    /**
     * Starts empty so getItemCount and onBindViewHolder work before any filter has run.
     */
    private List<ChannelSuggestionEntity> displayedChannelSuggestions = new ArrayList<>();
    private AbstractChannelListFragment fragment;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        protected TextView name;

        public MyViewHolder(View view)
        {
            super(view);

            name = view.findViewById(R.id.channelName);
        }
    }

    public NewChannelSuggestionAdapter(AbstractChannelListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_channel_suggestion, null);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        final ChannelSuggestionEntity suggestion = displayedChannelSuggestions.get(position);

        holder.name.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ChannelSuggestionEntity suggestion = displayedChannelSuggestions.get(position);

                if (suggestion.getId() != null)
                {
                    // Direct match of a known suggestion
                    fragment.joinChannelById(suggestion.getId(), suggestion.getName());
                }
                else if (StringUtils.isNotBlank(suggestion.getName()))
                {
                    // An entry without an id is the typed-text entry from filter. Only the first
                    // space-separated word becomes the channel name, so "rust extra" gives
                    // chunks[0] "rust", whose first character 'r' is not a prefix, and "#rust" is
                    // joined.
                    String[] chunks = suggestion.getName().split(" ");

                    String channelName = chunks[0];

                    if (chunks.length > 1)
                    {
                        // The second chunk is the channel key
                        String channelKey = chunks[1];
                    }

                    // Names starting with '#', '!', '+' or '&' are kept; any other first character
                    // gets '#' prepended.
                    final char firstChar = channelName.charAt(0);

                    if (firstChar != '#' && firstChar != '!' && firstChar != '+' && firstChar != '&')
                    {
                        // No channel prefix given
                        channelName = '#' + channelName;
                    }

                    fragment.joinChannelByName(channelName);
                }
            }
        });

        holder.name.setText(suggestion.getName());
    }

    @Override
    public int getItemCount()
    {
        return displayedChannelSuggestions != null ? displayedChannelSuggestions.size() : 0;
    }

    public void setAllChannelSuggestions(List<ChannelSuggestionEntity> allChannelSuggestions)
    {
        this.allChannelSuggestions = allChannelSuggestions;
    }

    public void setDisplayedChannelSuggestions(List<ChannelSuggestionEntity> displayedChannelSuggestions)
    {
        this.displayedChannelSuggestions = displayedChannelSuggestions;
        notifyDataSetChanged();
    }

    public void filter(String filter)
    {
        List<ChannelSuggestionEntity> filteredChannels = new ArrayList<>();

        if (filter.isEmpty())
        {
            filteredChannels.addAll(allChannelSuggestions);
        }
        else
        {
            ChannelSuggestionEntity directMatch = null;

            // With filter "Chat", a suggestion named "#chat" is a direct match, "#chatter" is
            // added as a partial match and "#random" is dropped. If several names match directly,
            // the last one seen wins and the earlier ones are left out of the list.
            for (ChannelSuggestionEntity c : allChannelSuggestions)
            {
                if (isDirectMatch(c.getName().toLowerCase(), filter.toLowerCase()))
                {
                    directMatch = c;
                }
                else if (c.getName().toLowerCase().contains(filter.toLowerCase()))
                {
                    filteredChannels.add(c);
                }
            }

            if (directMatch != null)
            {
                // Add the direct match as the zero index entry (the one at the top)
                filteredChannels.add(0, directMatch);
            }
            else
            {
                // Add a first entry based on the raw user input
                String newChannelName = filter;
                if (filter.charAt(0) != '#')
                {
                    // If the user just types in "NonCommercialJingle", create a channel named "#NonCommercialJingle"
                    newChannelName = '#' + newChannelName;
                }

                // The new entry has a null id, which makes the click handler join by name instead
                // of by id.
                filteredChannels.add(0, new ChannelSuggestionEntity(null, newChannelName));
            }
        }

        setDisplayedChannelSuggestions(filteredChannels);
    }

    private boolean isDirectMatch(String name, String filter)
    {
        // Both strings must be non-empty because charAt(0) is read on each. The channel's leading
        // '#' is dropped only when the filter lacks one, so "#chat" against "#chat" compares the
        // whole strings.
        if (name.charAt(0) == '#' && filter.charAt(0) != '#')
        {
            // Filter has no leading hash, so ignore the channel's leading hash
            name = name.substring(1);
        }

        return name.equalsIgnoreCase(filter);
    }
}
