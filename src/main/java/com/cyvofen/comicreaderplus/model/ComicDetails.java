package com.cyvofen.comicreaderplus.model;

public class ComicDetails {

    private String title, thumbnailUrl, year, jurl, durl, story;

    public ComicDetails() {
    }

    /**
     * Story is not taken here and stays null until setStory is called.
     */
    public ComicDetails(String name, String thumbnailUrl, String year, String jurl, String durl) {
        this.title = name;
        this.thumbnailUrl = thumbnailUrl;
        this.year = year;
        this.jurl = jurl;
        this.durl = durl;
    }


    //getters & setters

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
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

    /**
     * The accessor names differ from the field: getUrl and setUrl read and write jurl.
     */
    public String getUrl() {
        return jurl;
    }

    public void setUrl(String jurl) {
        this.jurl = jurl;
    }

    /**
     * Likewise, the download accessors read and write durl.
     */
    public String getDownloadURL() {
        return durl;
    }

    public void setDownloadURL(String durl) {
        this.durl = durl;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

}
