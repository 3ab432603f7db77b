package com.google.android.libraries.places.widget

import com.google.android.libraries.places.internal.zzow

/** A function that updates the [PlaceDetailsCompactFragment] with a provided [zzow]. */
internal class PlaceImageUpdateFunction(private val fragment: PlaceDetailsCompactFragment) :
  (zzow) -> Unit {
  override fun invoke(placeImage: zzow) {
    // Runs the update on the UI thread; requireView throws if no view exists.
    fragment.requireView().post {
      fragment.updateImage(placeImage)
    }
  }
}
