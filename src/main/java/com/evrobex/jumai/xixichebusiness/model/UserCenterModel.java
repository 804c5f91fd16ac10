/*
 * Carries the display data and navigation target for one row of the merchant centre list, with
 * showCount deciding whether messageCount appears at all.
 */
package com.evrobex.jumai.xixichebusiness.model;

/**
 * One item of the merchant centre's list: icon, name, optional count badge and the screen it opens.
 */
public class UserCenterModel {

	/**
	 * Resource id of the row's icon.
	 */
	private int iconId;
	private String messageCount;
	/**
	 * When false, the badge stays hidden whatever messageCount holds.
	 */
	private boolean showCount;
	private String name;
	/**
	 * Screen class opened when the row is chosen; the wildcard accepts any class.
	 */
	private Class<?> newClass;
	/**
	 * Row identifier, kept separately from the row's position in the list.
	 */
	private int id;

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}

	public boolean isShowCount() {
		return showCount;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class<?> getNewClass() {
		return newClass;
	}

	public void setNewClass(Class<?> newClass) {
		this.newClass = newClass;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
