/*
 * Request under item pairing a user id with a photo string, following the MyInfo bean layout.
 */
package com.callevex.connections.requestbean;

public class MyInfoPhotoBean {
	private PhotoItem item;

	public MyInfoPhotoBean(PhotoItem item) {
		this.item = item;
	}

	public static class PhotoItem {
		private String userId;
		private String photo;

		public PhotoItem(String userId, String photo) {
			this.userId = userId;
			this.photo = photo;
		}
	}
}
