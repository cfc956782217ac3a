/*
 * Reuses MyCommentsItem's fields unchanged so the same adapter binding can render complaints.
 */
package com.callevex.connections.item;

public class MyComplainsItem extends MyCommentsItem {
}
