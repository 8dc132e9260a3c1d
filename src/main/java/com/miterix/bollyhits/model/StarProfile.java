package com.miterix.bollyhits.model;

/**
 * One entry of a video's "star_profiles".
 */
public class StarProfile {

    private String name;

    public String getName() {
        return name;
    }
}
