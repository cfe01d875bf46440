/*
 * Plain mutable record that pairs a key name with an actual name and a status string, all three
 * free-form and unchecked.
 */
package com.cyvofen.comicreaderplus.model;

public class ComicStatus {

    private String keyName, actualName, status;


    public ComicStatus() {
    }

    /**
     * The no-argument constructor leaves all three fields null, while this one fills them at once.
     */
    public ComicStatus(String keyName, String actualName, String status) {
        this.keyName = keyName;
        this.actualName = actualName;
        this.status = status;
    }


    //getters & setters

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setActualName(String actualName) {
        this.actualName = actualName;
    }

    public String getActualName() {
        return actualName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

}
