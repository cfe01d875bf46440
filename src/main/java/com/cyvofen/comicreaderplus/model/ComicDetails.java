/*
 * Holds the descriptive data of one comic as six mutable strings: title, thumbnail link, year,
 * page link, download link and story text. Nothing is validated, so any field may be null or
 * empty.
 */
package com.cyvofen.comicreaderplus.model;

public class ComicDetails {

    private String title, thumbnailUrl, year, url, downloadUrl, story;

    public ComicDetails() {
    }

    /**
     * Sets every field except story, which stays null until setStory is called.
     */
    public ComicDetails(String title, String thumbnailUrl, String year, String url, String downloadUrl) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.year = year;
        this.url = url;
        this.downloadUrl = downloadUrl;
    }


    //getters & setters

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This accessor pair is spelled with an uppercase URL, unlike getUrl, so JavaBeans
     * introspection sees the property as downloadURL.
     */
    public String getDownloadURL() {
        return downloadUrl;
    }

    public void setDownloadURL(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

}
