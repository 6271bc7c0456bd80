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
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.transition.platform.MaterialContainerTransform;

import ir.rentetro.cardholder.tavanaCard.MainRenderer;

public final /* synthetic */ class plugin_gps$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ float getTranslationZ(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getTranslationZ();
    }

    public static /* synthetic */ int checkPermission(MainRenderer mainRenderer, String str) {
        return mainRenderer.checkSelfPermission(str);
    }

    public static /* synthetic */ StateListAnimator getStateListAnimator(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getStateListAnimator();
    }

    public static /* synthetic */ Intent registerReceiver(MainRenderer mainRenderer, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return mainRenderer.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ PathMotion getPathMotion(MaterialContainerTransform materialContainerTransform) {
        return materialContainerTransform.getPathMotion();
    }

    public static /* synthetic */ WindowInsets getRootWindowInsets(FrameLayout snackbarBaseLayout) {
        return snackbarBaseLayout.getRootWindowInsets();
    }

    public static /* synthetic */ AutofillId getAutofillId(TextInputLayout textInputLayout) {
        return textInputLayout.getAutofillId();
    }

    public static /* synthetic */ void setOutlineProvider(AppBarLayout appBarLayout, ViewOutlineProvider viewOutlineProvider) {
        appBarLayout.setOutlineProvider(viewOutlineProvider);
    }

    public static /* synthetic */ void setTouchscreenBlocksFocus(MaterialToolbar materialToolbar, boolean z) {
        materialToolbar.setTouchscreenBlocksFocus(z);
    }

    public static /* synthetic */ void setStateListAnimator(FloatingActionButton floatingActionButton, StateListAnimator stateListAnimator) {
        floatingActionButton.setStateListAnimator(stateListAnimator);
    }

    public static /* synthetic */ void invalidateOutline(ShapeableImageView shapeableImageView) {
        shapeableImageView.invalidateOutline();
    }

    public static /* synthetic */ void setOutlineProvider(ShapeableImageView shapeableImageView, ViewOutlineProvider viewOutlineProvider) {
        shapeableImageView.setOutlineProvider(viewOutlineProvider);
    }

    public static /* synthetic */ void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean z) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z);
    }

    public static /* synthetic */ void onProvideAutofillStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
        textInputLayout.onProvideAutofillStructure(viewStructure, i);
    }

    public static /* synthetic */ void requestPermissions(MainRenderer mainRenderer, String[] strArr, int i) {
        mainRenderer.requestPermissions(strArr, i);
    }

    public static /* synthetic */ float getElevation(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getElevation();
    }

    public static /* synthetic */ void onProvideAutofillVirtualStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int i) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i);
    }
}
