package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category of content (images, videos, PDFs, audio, a folder file, a link or a search), parsed
 * from the server by its JSON names and passed between screens as JSON under "CatgeroryObject".
 */
public class Category implements Serializable {

  /**
   * IDs, counts and flags fall back to 0 or false when their key is absent.
   */
  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("Name")
  private String name;
  /**
   * One of the CategoryType values; it picks the screen that opens the category.
   */
  @Expose
  @SerializedName("CTID")
  private int type;
  @Expose
  @SerializedName("Image")
  private String imageName;
  @Expose
  @SerializedName("ThumbName")
  private String thumbName;
  @Expose
  @SerializedName("Description")
  private String description;
  /**
   * The other source of the type: YouTube rather than DailyMotion for VIDEO, SoundCloud rather
   * than the server's own files for AUDIO.
   */
  @Expose
  @SerializedName("IsAlternate")
  private boolean alternate;
  /**
   * The link of a LINK category or the keyword of a SEARCH category.
   */
  @Expose
  @SerializedName("Value")
  private String value;
  /**
   * The file a FOLDER category opens or downloads.
   */
  @Expose
  @SerializedName("Folder")
  private String folder;
  @Expose
  @SerializedName("SortOrder")
  private int order;
  @Expose
  @SerializedName("ItemCount")
  private int itemCount;
  @Expose
  @SerializedName("PackageName")
  private String packageName;
  @Expose
  @SerializedName("HasPlayCode")
  private boolean hasPlayCode;
  @Expose
  @SerializedName("PlayCode")
  private String playCode;
  @Expose
  @SerializedName("SearchKeyword")
  private String searchKeyword;
  /**
   * 0 when the key is absent, meaning no limit of its own.
   */
  @Expose
  @SerializedName("MaxResults")
  private int maxResults;

  /**
   * selected is UI state only, like Panel.selected.
   */
  private boolean selected = false;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getImageName() {
    return imageName;
  }

  /**
   * Stores into imageName, the field getImageName reads, so it takes a file name.
   */
  public void setImageUrl(String imageName) {
    this.imageName = imageName;
  }

  public String getThumbName() {
    return thumbName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isAlternate() {
    return alternate;
  }

  public String getValue() {
    return value;
  }

  /**
   * Stores into value, the field getValue reads: a LINK's link or a SEARCH's keyword.
   */
  public void setUrl(String value) {
    this.value = value;
  }

  public String getFolder() {
    return folder;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Reads HasPlayCode, and getPlaylistId then returns PlayCode.
   */
  public boolean isPlaylist() {
    return hasPlayCode;
  }

  public void setHasPlayCode(boolean hasPlayCode) {
    this.hasPlayCode = hasPlayCode;
  }

  public String getPlaylistId() {
    return playCode;
  }

  public void setPlayCode(String playCode) {
    this.playCode = playCode;
  }

  /**
   * This is SearchKeyword, a key apart from Value.
   */
  public String getSearchQuery() {
    return searchKeyword;
  }

  public void setSearchKeyword(String searchKeyword) {
    this.searchKeyword = searchKeyword;
  }

  /**
   * A missing, zero or negative MaxResults all count as no limit.
   */
  public boolean hasMaxResults() {
    return maxResults > 0;
  }

  public int getMaxResults() {
    return maxResults;
  }
}
