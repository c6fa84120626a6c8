package com.bratarel.latahitsongs.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper set of an image category. Its title is also the folder under
 * SourceFiles/Wallpapers/ that holds the images; the items are the listing's rows and the related
 * items every image name of the set.
 */
public class Wallpaper implements Parcelable {

  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("CategoryID")
  private int categoryId;
  /**
   * Gson uses the no-argument constructor, so a key missing from the JSON keeps the empty list.
   */
  @Expose
  @SerializedName("Items")
  private List<Item> items = new ArrayList<>();
  @Expose
  @SerializedName("RelatedItems")
  private List<String> relatedItems = new ArrayList<>();

  public Wallpaper() {
  }

  /**
   * Reads in the order writeToParcel writes: title, category id, items, related items. Changing
   * either order alone misreads every field after the change.
   */
  protected Wallpaper(Parcel in) {
    title = in.readString();
    categoryId = in.readInt();
    items = in.createTypedArrayList(Item.CREATOR);
    relatedItems = in.createStringArrayList();
  }

  public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
    @Override
    public Wallpaper createFromParcel(Parcel in) {
      return new Wallpaper(in);
    }

    @Override
    public Wallpaper[] newArray(int size) {
      return new Wallpaper[size];
    }
  };

  public String getTitle() {
    return title;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public List<Item> getItems() {
    return items;
  }

  public List<String> getRelatedItems() {
    return relatedItems;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Keep this order in step with the Parcel constructor.
    dest.writeString(title);
    dest.writeInt(categoryId);
    dest.writeTypedList(items);
    dest.writeStringList(relatedItems);
  }
}
