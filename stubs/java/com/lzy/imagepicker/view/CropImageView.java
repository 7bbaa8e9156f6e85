// Stand-in for the lzy ImagePicker library's CropImageView: only the crop frame shape the app
// configures (every caller turns cropping off).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
