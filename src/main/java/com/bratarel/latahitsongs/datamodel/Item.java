/*
 * Carries one listing row's image names, read by Gson from "Images" and passed between screens as
 * a Parcel string list; the Parcel constructor must read exactly what writeToParcel writes.
 */
package com.bratarel.latahitsongs.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a wallpaper listing: up to five image file names in the wallpaper's folder.
 */
public class Item implements Parcelable {

  @Expose
  @SerializedName("Images")
  private List<String> images = new ArrayList<>();

  public Item() {
  }

  protected Item(Parcel in) {
    // This reads back the single string list that writeToParcel wrote.
    images = in.createStringArrayList();
  }

  public static final Creator<Item> CREATOR = new Creator<Item>() {
    @Override
    public Item createFromParcel(Parcel in) {
      return new Item(in);
    }

    @Override
    public Item[] newArray(int size) {
      return new Item[size];
    }
  };

  public List<String> getImages() {
    return images;
  }

  @Override
  public int describeContents() {
    // No file descriptors are carried.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(images);
  }
}
