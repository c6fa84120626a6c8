/*
 * Holds one song that Gson fills from the JSON keys Title and FileName, and passes it between
 * screens as a Parcelable.
 */
package com.bratarel.latahitsongs.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One song of an audio category. The file name is a file under SourceFiles/MP3/, or a full http
 * URL for a SoundCloud track.
 */
public class Song implements Parcelable {

  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("FileName")
  private String fileName;
  /**
   * Gson calls this empty constructor when it builds a song from JSON; the fields stay null for
   * missing keys.
   */
  public Song() {
  }

  /**
   * Reads the two strings in the order writeToParcel writes them, title then file name; changing
   * one order without the other swaps the values.
   */
  protected Song(Parcel in) {
    title = in.readString();
    fileName = in.readString();
  }

  public static final Creator<Song> CREATOR = new Creator<Song>() {
    @Override
    public Song createFromParcel(Parcel in) {
      return new Song(in);
    }

    @Override
    public Song[] newArray(int size) {
      return new Song[size];
    }
  };

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(fileName);
  }
}
