/*
 * A plain holder with no checks: CustomImageListAdapter reads thumbnailUrl for the picture and
 * name for the caption, and either is null until it is set.
 */
package com.cyvofen.comicreaderplus.model;

/** A related picture of a comic: its name and image URL. */
public class ImageData {

    private String name, thumbnailUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
