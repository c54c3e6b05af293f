/*
 * Holds the views of one chat row and fills them from a channel or query entity with the name, a
 * one-line preview of the latest message and that message's time. The preview prefix depends on
 * the message type and the kind of chat. The timestamp switches between a time, a yesterday label
 * and a date, depending on the day.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.localdatabase.model.AbstractChatEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatViewHolder extends RecyclerView.ViewHolder {
	public RelativeLayout messageContainer;
	private TextView titleView;
	private TextView secondary;
	private TextView timestamp;
	private View view;

	public ChatViewHolder(View v) {
		super(v);
		view = v;
		messageContainer = view.findViewById(R.id.message_container);
		titleView = view.findViewById(R.id.from);
		secondary = view.findViewById(R.id.txt_secondary);
		timestamp = view.findViewById(R.id.timestamp);
	}

	public void updateChatRow(final AbstractChatEntity entity) {
		Context context = view.getContext();

		titleView.setText(entity.getName());
		if (entity.getPreviewMessage() != null) {
			// IRC CTCP action messages start with the 8-character prefix \001ACTION followed by a
			// space. The prefix is stripped and the sender is put in front, so "\001ACTION waves"
			// from nick becomes "nick waves".
			if (entity.getPreviewMessage().getData().startsWith("\001ACTION ")) {
				secondary.setText(entity.getPreviewMessage().getFrom() + " " + entity.getPreviewMessage().getData().substring(8));
			} else if (entity instanceof QueryEntity) {
				QueryEntity query = (QueryEntity) entity;
				// In queries, the user's own messages are prefixed with the localized you string,
				// and for internal queries the chat's name stands in for the sender.
				if (!query.getPreviewMessage().isFromMe()) {
					if (query.isInternal()) {
						secondary.setText(entity.getName() + ": " + entity.getPreviewMessage().getData());
					} else {
						secondary.setText(entity.getPreviewMessage().getFrom() + ": " + entity.getPreviewMessage().getData());
					}
				} else {
					secondary.setText(context.getString(R.string.you) + ": " + entity.getPreviewMessage().getData());
				}
			} else {
				secondary.setText(entity.getPreviewMessage().getFrom() + ": " + entity.getPreviewMessage().getData());
			}

			Date date = entity.getPreviewMessage().getDate();
			// Today shows only the time, yesterday a fixed label, and anything older the date,
			// each format taken from string resources.
			if (isToday(date)) {
				SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.chatoverview_time_only));
				timestamp.setText(sdf.format(date));
			} else if (isYesterday(date)) {
				timestamp.setText(context.getString(R.string.yesterday));
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.chatoverview_date_only));
				timestamp.setText(sdf.format(date));
			}
		} else {
			// Holders are recycled, so a row without a preview clears both texts instead of
			// keeping the previous row's.
			secondary.setText("");
			timestamp.setText("");
		}
	}

	private boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar other = Calendar.getInstance();
		other.setTime(date);

		// Both the day of year and the year must match; comparing the day of year alone would
		// equate the same day in different years.
		return today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
			&& today.get(Calendar.YEAR) == other.get(Calendar.YEAR);
	}

	private boolean isYesterday(Date date) {
		Calendar yesterday = Calendar.getInstance();
		// Subtracting a day through Calendar rolls over the year, so on January 1 a message from
		// December 31 of the previous year still counts as yesterday.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar other = Calendar.getInstance();
		other.setTime(date);

		return yesterday.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
			&& yesterday.get(Calendar.YEAR) == other.get(Calendar.YEAR);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSecondary() {
		return secondary;
	}

	public TextView getTimestamp() {
		return timestamp;
	}
}
