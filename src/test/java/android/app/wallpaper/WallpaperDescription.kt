package android.app.wallpaper

import android.graphics.Rect
import android.util.SparseArray

/**
 * Test harness only: Robolectric 4.18's ShadowWallpaperManager links against this SDK 36 class, which
 * android-all 15 lacks, so WallpaperManager could not even be initialised (NoClassDefFoundError).
 * With the type present the shadow loads; nothing in the app uses it.
 */
class WallpaperDescription {
    fun getCropHints(): SparseArray<Rect> = SparseArray()
}
