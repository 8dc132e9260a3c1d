package com.miterix.bollyhits.model;

import java.io.Serializable;

/**
 * One entry of a video's "star_profiles"; serializable so that a Video's parcel carries it.
 */
public class StarProfile implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
