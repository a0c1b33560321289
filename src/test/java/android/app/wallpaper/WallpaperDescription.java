// Fills a gap of the Robolectric host: its wallpaper shadow refers to this class, which android-all 15 lacks.
package android.app.wallpaper; public class WallpaperDescription {}
