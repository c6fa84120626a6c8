package com.bratarel.latahitsongs.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One song of an audio category. The file name is a file under SourceFiles/MP3/, or a full http
 * URL for a SoundCloud track; the image is a file under Images/Apps/CategoryData/ or a full URL.
 */
public class Song implements Parcelable {

  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("FileName")
  private String fileName;
  @Expose
  @SerializedName("Image")
  private String image;

  public Song() {
  }

  protected Song(Parcel in) {
    id = in.readInt();
    title = in.readString();
    fileName = in.readString();
    image = in.readString();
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

  public int getId() {
    return id;
  }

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

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeString(fileName);
    dest.writeString(image);
  }
}
