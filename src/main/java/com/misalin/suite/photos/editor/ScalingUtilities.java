/*
 * Declares the two scaling modes, crop and fit, as an enum.
 */
package com.misalin.suite.photos.editor;

public class ScalingUtilities {

    public enum ScalingLogic {
        CROP, FIT
    }

}
