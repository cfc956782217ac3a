/*
 * Response shape whose payload is a plain list of strings.
 */
package com.callevex.connections.data;

import java.util.List;

public class DistrictData extends BaseData {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
