package com.darsh.multipleimageselect.helpers;

public class Constants {
    /**
     * How many images one pick may hold. ImageSelectionStore copies it when it is built, so it
     * must be set before a pick starts.
     */
    public static int limit = 10;
}
