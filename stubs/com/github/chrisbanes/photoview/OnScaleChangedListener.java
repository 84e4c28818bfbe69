// Stands in for the zoomable image library com.github.chrisbanes.photoview: told of each change of
// a PhotoView's scale.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
