package android.app.wallpaper;

/**
 * Test host plumbing, never part of the app: Robolectric 4.18.1's WallpaperManager shadow names
 * this SDK 36 class, which SDK 35's android-all lacks. This empty class lets the shadow load.
 */
public final class WallpaperDescription {
}
