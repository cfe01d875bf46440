/*
 * Holds the seven text values of a character. Each is set by its own setter with no checks, so a
 * field that is never set stays null.
 */
package com.cyvofen.comicreaderplus.model;

/** A character of a character group's feed. */
public class Character {

    /**
     * Declared in the order CharacterDetails reads its data array, with thumbnailUrl in the
     * image's place.
     */
    private String name, nationality, occupation, first, last, thumbnailUrl, description;

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
