/*
 * Static one-line helpers, each taking a view, transition or the MainRenderer activity plus
 * arguments and forwarding them to a single platform method on that object, returning its result
 * unchanged. They keep no state and do no checks, so behaviour and exceptions are exactly those of
 * the forwarded call. The MainRenderer helpers cover the permission check, the permission request
 * and receiver registration with flags; the rest read or set outline, elevation, animator, focus
 * and autofill properties of Material components.
 */
package ir.ralnorio.plugin_gps;

import android.animation.StateListAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.transition.PathMotion;
import android.view.ViewOutlineProvider;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.transition.platform.MaterialContainerTransform;

import ir.rentetro.cardholder.tavanaCard.MainRenderer;

public final class plugin_gps$$ExternalSyntheticApiModelOutline0 {
    /**
     * Extra depth added on top of the button's elevation; a view's Z is elevation plus
     * translationZ.
     */
    public static float getTranslationZ(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getTranslationZ();
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the named permission.
     */
    public static int checkPermission(MainRenderer mainRenderer, String permission) {
        return mainRenderer.checkSelfPermission(permission);
    }

    public static StateListAnimator getStateListAnimator(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getStateListAnimator();
    }

    /**
     * The flags argument carries options such as Context.RECEIVER_EXPORTED; the result is the
     * first matching sticky broadcast, or null when there is none.
     */
    public static Intent registerReceiver(MainRenderer mainRenderer, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return mainRenderer.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static PathMotion getPathMotion(MaterialContainerTransform materialContainerTransform) {
        return materialContainerTransform.getPathMotion();
    }

    /**
     * Null while the layout is not attached to a window.
     */
    public static WindowInsets getRootWindowInsets(FrameLayout snackbarBaseLayout) {
        return snackbarBaseLayout.getRootWindowInsets();
    }

    /**
     * Identifier the autofill framework uses for this text field.
     */
    public static AutofillId getAutofillId(TextInputLayout textInputLayout) {
        return textInputLayout.getAutofillId();
    }

    /**
     * The provider decides the outline shape the app bar uses for its shadow.
     */
    public static void setOutlineProvider(AppBarLayout appBarLayout, ViewOutlineProvider viewOutlineProvider) {
        appBarLayout.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * When true, touch interaction on the toolbar keeps focus from moving into it.
     */
    public static void setTouchscreenBlocksFocus(MaterialToolbar materialToolbar, boolean touchscreenBlocksFocus) {
        materialToolbar.setTouchscreenBlocksFocus(touchscreenBlocksFocus);
    }

    public static void setStateListAnimator(FloatingActionButton floatingActionButton, StateListAnimator stateListAnimator) {
        floatingActionButton.setStateListAnimator(stateListAnimator);
    }

    /**
     * Asks the image view to rebuild its outline from its current outline provider, such as after
     * a shape change.
     */
    public static void invalidateOutline(ShapeableImageView shapeableImageView) {
        shapeableImageView.invalidateOutline();
    }

    public static void setOutlineProvider(ShapeableImageView shapeableImageView, ViewOutlineProvider viewOutlineProvider) {
        shapeableImageView.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Turns the platform default focus highlight on or off for one navigation item.
     */
    public static void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean enabled) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled);
    }

    public static void onProvideAutofillStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillStructure(viewStructure, flags);
    }

    /**
     * The answer arrives in MainRenderer.onRequestPermissionsResult, which passes every code
     * except the notification one to plugin_gps.permissionResult.
     */
    public static void requestPermissions(MainRenderer mainRenderer, String[] permissions, int requestCode) {
        mainRenderer.requestPermissions(permissions, requestCode);
    }

    /**
     * Base elevation only; translationZ is read separately.
     */
    public static float getElevation(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getElevation();
    }

    /**
     * Fills the structure with the field's virtual children for autofill.
     */
    public static void onProvideAutofillVirtualStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags);
    }
}
