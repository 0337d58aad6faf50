package com.solsaro.dao.beans;

/**
 * Answer to deleting album pictures: success lists the ids that were deleted.
 */
public class GroupAlbumPictureDelResqonse extends BaseResponse {
	/**
	 * Only the ids that were deleted; compare them with the ids sent.
	 */
	private String[] success;

	public String[] getSuccess() {
		return success;
	}
}
