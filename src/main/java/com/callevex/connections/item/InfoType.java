/*
 * Single-field record holding a code name, the element type of RegInfoTypeData.
 */
package com.callevex.connections.item;

public class InfoType {
	private String codeName;

	public String getCodeName() {
		return codeName;
	}
}
