// Stand-in for the SDK 36 class that Robolectric's wallpaper shadow names; SDK 35 lacks it.
package android.app.wallpaper;

/**
 * An empty class here; the SDK class has members.
 */
public final class WallpaperDescription
{
}
