package app.photoedit.ui;

/**
 * The filters the filter panel lists. FILTER_CONFIGS[i] is the GPU-image config of FILTER_NAMES[i];
 * an empty config leaves the photo as it is.
 */
public class FilterConstants {
    public static final String[] FILTER_NAMES = {
            "Normal", "Bright", "Dark", "Contrast", "Vivid", "Mono", "Exposure", "Hue"
    };

    public static final String[] FILTER_CONFIGS = {
            "",
            "@adjust brightness 0.3",
            "@adjust brightness -0.3",
            "@adjust contrast 1.5",
            "@adjust saturation 1.8",
            "@adjust saturation 0",
            "@adjust exposure 0.5",
            "@adjust hue 90"
    };
}
