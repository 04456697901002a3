/*
 * Most methods here are static one-statement wrappers around Android framework, AndroidX and
 * Material members. Each one creates an object, assigns one field of its first argument, or
 * forwards its arguments to one method of that argument. They share no state and need no call
 * order. Nothing is checked, so a null target throws NullPointerException. Overloads share the
 * name m and are told apart by parameter types.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static ResourcesLoader m() {
        return new ResourcesLoader();
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    /**
     * Passes the remaining six arguments unchanged, in the same order, to the View method on the
     * given ViewPager2.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    public static void m(BottomAppBar bottomAppBar, int shadowColor) {
        bottomAppBar.setOutlineAmbientShadowColor(shadowColor);
    }

    /**
     * This takes the same parameter types as the ambient-shadow setter above, so the m$1 name
     * keeps the two apart.
     */
    public static void m$1(BottomAppBar bottomAppBar, int shadowColor) {
        bottomAppBar.setOutlineSpotShadowColor(shadowColor);
    }

    /**
     * This shares parameter types with the m overload that sets inPreferredColorSpace. The m$1
     * name separates writing the outColorSpace result field from the decode-request field.
     */
    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void m_2() {
    }
}
