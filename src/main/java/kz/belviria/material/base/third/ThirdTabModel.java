/*
 * A list row model holding an icon resource, a main text, a subtext and a category id. It reports
 * its view type and id through BaseItemModel so a renderer adapter can pick the renderer that
 * draws it.
 */
package kz.belviria.material.base.third;

import kz.belviria.features.print2card.detail.BaseItemModel;

public class ThirdTabModel implements BaseItemModel {

	private String text;
	private String subtext;
	private String categoryId;
	private int resId;
	private int color;
	/**
	 * Returned by getType for every instance. It is static and mutable, so changing it changes the
	 * type of all rows at once.
	 */
	public static int TYPE = 2;
	/**
	 * Stays 0 until setId is called, so rows that are never given an id all report the same id.
	 */
	public int mID;

	public ThirdTabModel(int resId, String text, String subtext, String categoryId) {
		this.resId = resId;
		this.text = text;
		this.subtext = subtext;
		this.categoryId = categoryId;
	}

	/**
	 * A category tile of the main page: no subtext, and the tile's colour.
	 */
	public ThirdTabModel(int resId, String text, String categoryId, int color) {
		// Passes an empty subtext, so a search can match this tile only through its text.
		this(resId, text, "", categoryId);
		this.color = color;
	}

	public int getResId() {
		return resId;
	}

	public String getText() {
		return text;
	}

	public String getSubtext() {
		return subtext;
	}

	@Override
	public int getType() {
		return TYPE;
	}

	@Override
	public int getID() {
		return mID;
	}

	public void setId(int id) {
		mID = id;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
