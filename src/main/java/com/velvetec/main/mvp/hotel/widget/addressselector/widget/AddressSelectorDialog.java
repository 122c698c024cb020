/*
 * Hosts the address selector in a blurred dialog fragment pinned to the bottom of the screen. Blur
 * settings travel through the arguments bundle: the factories write them, onAttach reads them back
 * into fields, and the overridden getters hand them to the base class. The listener and the
 * initial selection are kept in plain fields and passed to the selector view in onViewCreated,
 * after onCreateView has built it, so callers set them before the dialog creates its view.
 */
package com.velvetec.main.mvp.hotel.widget.addressselector.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.landatix.lib.blurviews.dialog.SupportBlurDialogFragment;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.hotel.entity.AreaEntity;

public class AddressSelectorDialog extends SupportBlurDialogFragment {

    /**
     * Set only from a bundle_key_debug_effect argument, which neither factory writes, so it stays
     * false unless the caller's own bundle carries that key.
     */
    private boolean debugEnabled;

    private boolean dimmingEnabled;

    private int blurRadius;

    private float downScaleFactor;

    private boolean actionBarBlurred;

    private boolean renderScriptEnabled;

    private AddressSelectedListener listener;

    private AreaEntity selectedProvince;

    private AreaEntity selectedCity;

    private AreaEntity selectedCounty;

    private AddressSelectorView selectorView;

    /**
     * Defaults are blur radius 6 and down-scale factor 1 (no downscaling), with dimming, the
     * blurred action bar and RenderScript all turned on.
     */
    public static AddressSelectorDialog newDefaultInstance() {
        return newInstance(6, 1f, true, true, true, null);
    }

    /**
     * A caller-supplied bundle is reused, and the blur keys are written into it, replacing any
     * entries with the same names; null gets a fresh bundle.
     */
    public static AddressSelectorDialog newInstance(int blurRadius, float downScaleFactor, boolean dimmingEnabled, boolean actionBarBlurred, boolean renderScriptEnabled, Bundle args) {
        AddressSelectorDialog dialog = new AddressSelectorDialog();

        if (args == null) {
            args = new Bundle();
        }

        args.putInt("bundle_key_blur_radius", blurRadius);
        args.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        args.putBoolean("bundle_key_dimming_effect", dimmingEnabled);
        args.putBoolean("bundle_key_blurred_action_bar", actionBarBlurred);
        args.putBoolean("bundle_key_use_renderscript", renderScriptEnabled);

        dialog.setArguments(args);

        return dialog;
    }

    public void setInitialSelection(AreaEntity selectedProvince, AreaEntity selectedCity, AreaEntity selectedCounty) {
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.selectedCounty = selectedCounty;
    }

    public void setSelectionListener(AddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return actionBarBlurred;
    }

    @Override
    protected boolean isDebugEnable() {
        return debugEnabled;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEnabled;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return renderScriptEnabled;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each key is read only if present, so a missing key leaves its field at the Java default:
        // 0, 0f or false.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("bundle_key_blur_radius")) {
                blurRadius = args.getInt("bundle_key_blur_radius");
            }
            if (args.containsKey("bundle_key_down_scale_factor")) {
                downScaleFactor = args.getFloat("bundle_key_down_scale_factor");
            }
            if (args.containsKey("bundle_key_dimming_effect")) {
                dimmingEnabled = args.getBoolean("bundle_key_dimming_effect");
            }
            if (args.containsKey("bundle_key_debug_effect")) {
                debugEnabled = args.getBoolean("bundle_key_debug_effect");
            }
            if (args.containsKey("bundle_key_blurred_action_bar")) {
                actionBarBlurred = args.getBoolean("bundle_key_blurred_action_bar");
            }
            if (args.containsKey("bundle_key_use_renderscript")) {
                renderScriptEnabled = args.getBoolean("bundle_key_use_renderscript");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content view is set, which is
        // why this runs here rather than in onStart.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Building the view sends the province request at once, before the listener and the
        // initial selection are handed over in onViewCreated.
        selectorView = new AddressSelectorView(getContext(), this);

        return selectorView.getRootView();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // A transparent window background means the window draws nothing behind the selector
        // layout.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The dialog window exists here, so its size is set now: full screen width, 400 dp high,
        // anchored to the bottom edge.
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = ScreenUtils.dpToPx(getContext(), 400.0F);
        window.setAttributes(windowParams);

        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener and the initial selection reach the view only here, so values set on the
        // dialog after this point are not seen by the view.
        selectorView.setSelectionListener(listener);
        selectorView.setInitialSelection(selectedProvince, selectedCity, selectedCounty);
    }
}
