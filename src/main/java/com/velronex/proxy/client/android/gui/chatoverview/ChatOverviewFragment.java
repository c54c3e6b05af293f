package com.velronex.proxy.client.android.gui.chatoverview;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;

/**
 * Base for one overview tab. Subclasses supply the layout and set title and unreadChats. The
 * ActionMode callbacks drive multi-selection.
 */
public abstract class ChatOverviewFragment extends Fragment implements ActionMode.Callback {
	private static final String TAG = "ChatOverviewFragment";
	protected int layoutId;

	protected LinearLayoutManager mManager;

	// the activity that created this
	protected ChatOverviewActivity activity;

	// adapter to transform the data from the db into "rows" to display in a recyclerview
	protected ChatAdapter adapter;

	// the view in which the rows built by the ChatAdapter will be displayed
	protected RecyclerView mRecycler;

	// the title for the tab that is displayed for this fragment
	protected String title;

	// how many chats of this type (channels or queries) have unread messages?
	protected int unreadChats;


	/**
	 * The layout must contain a RecyclerView with id messagesList.
	 */
	public ChatOverviewFragment(int resource) {
		layoutId = resource;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the layout for this fragment
		View view = inflater.inflate(layoutId, container, false);
		mRecycler = view.findViewById(R.id.messagesList);
		mRecycler.setHasFixedSize(true);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mManager = new LinearLayoutManager(getActivity());
		// Reverse layout with stack-from-end places item 0 at the bottom and keeps the list
		// anchored there.
		mManager.setReverseLayout(true);
		mManager.setStackFromEnd(true);
		mRecycler.setLayoutManager(mManager);
		mRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		// Runs after onAttach, so the adapter gets the attached activity.
		adapter = new ChatAdapter(activity, this);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The fragment can only be attached to a ChatOverviewActivity; any other host fails this
		// cast.
		activity = (ChatOverviewActivity) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public int getUnreadChats() {
		return unreadChats;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Expects activity.actionMode to be already started. Deselecting the last item ends it;
	 * otherwise the title shows the selected count.
	 */
	protected void toggleSelection(AbstractChatEntity entity) {
		adapter.toggleSelection(entity);
		int count = adapter.getSelectedItemCount();

		if (count == 0) {
			activity.actionMode.finish();
			activity.actionMode = null;
		} else {
			activity.actionMode.setTitle(String.valueOf(count));
			activity.actionMode.invalidate();
		}
	}

	public abstract void onLongClick(final AbstractChatEntity entity);
}
