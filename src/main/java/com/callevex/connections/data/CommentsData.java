/*
 * Response shape carrying a list of MyCommentsItem entries with the shared code and msg.
 */
package com.callevex.connections.data;

import com.callevex.connections.item.MyCommentsItem;

import java.util.List;

public class CommentsData extends BaseData {
	private List<MyCommentsItem> data;

	public List<MyCommentsItem> getData() {
		return data;
	}
}
