/*
 * Shows a blurred dialog with four read-only check boxes and a next-step button. Pressing the
 * button sends one of two requests through HomeListPresenter: a pay-list request when a
 * ContractEntity came in the arguments, or a save-contract request built from the TrackBean. When
 * a ContractBean with data comes back, a background thread posts steps 1 to 5 to UploadHandler.
 * The handler ticks the boxes one by one, then opens RentalDoPayActivity and dismisses the dialog.
 * The ContractView callbacks switch the progress HUD, the button's enabled state and the dialog's
 * cancelability together, and the same cancel and animation methods can also be reached by tag
 * through EventBus.
 */
package com.velvetec.main.mvp.home.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.landatix.lib.blurviews.dialog.SupportBlurDialogFragment;
import com.landatix.lib.smoothcheckbox.SmoothCheckBox;
import com.velvetec.main.R;
import com.velvetec.main.bean.ContractBean;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.RentalDoPayActivity;
import com.velvetec.main.mvp.home.bean.TrackBean;
import com.velvetec.main.mvp.home.presenter.HomeListPresenter;
import com.velvetec.main.mvp.home.presenter.impl.HomeListPresenterImpl;
import com.velvetec.main.mvp.home.view.ContractView;
import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SignInfoUploadFragment extends SupportBlurDialogFragment implements ContractView {

    /**
     * The blur settings below are filled from the arguments in onAttach and stay at 0 or false
     * when a key is absent.
     */
    private int blurRadius;
    private boolean dimmingEnable;
    private float downScaleFactor;
    private boolean debugEnable;
    private boolean actionBarBlurred;
    private boolean renderScriptEnable;
    protected KProgressHUD progressHud;
    SmoothCheckBox checkBoxRow1;
    SmoothCheckBox checkBoxRow2;
    SmoothCheckBox checkBoxRow3;
    SmoothCheckBox checkBoxRow4;
    Button nextStepButton;

    /**
     * Stays empty unless onAttach finds a value for it in the arguments.
     */
    String billId = "";

    TrackBean trackBean;

    HomeListPresenter presenter;
    ContractBean contractBean;
    UploadHandler uploadHandler;
    /**
     * Non-null only when the arguments carried one, and then the button sends the pay-list request
     * instead of saving a contract.
     */
    ContractEntity contractEntity;

    public static SignInfoUploadFragment newInstance(int blurRadius, float downScaleFactor,
                                               boolean dimming, boolean actionBarBackground,
                                               boolean renderScriptUsed, Bundle bundle) {

        SignInfoUploadFragment fragment = new SignInfoUploadFragment();

        // The caller's bundle is reused, so the blur keys are written into that same object next
        // to whatever extras it already holds.
        Bundle args = bundle;
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("bundle_key_blur_radius", blurRadius);
        args.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        args.putBoolean("bundle_key_dimming_effect", dimming);
        args.putBoolean("bundle_key_blurred_action_bar", actionBarBackground);
        args.putBoolean("bundle_key_use_renderscript", renderScriptUsed);
        fragment.setArguments(args);

        return fragment;
    }

    public static SignInfoUploadFragment newInstance(Bundle bundle) {
        // Defaults: radius 6, down-scale factor 0.0, and dimming, action-bar blur and RenderScript
        // all turned on.
        return newInstance(6, 0.0F, true, true, true, bundle);
    }

    /**
     * 付款结算通知单列表
     *
     * @param trackBean trackBean
     */
    private void requestPayList(TrackBean trackBean) {

        // The parameter is used only for this null check, while the request fields below are read
        // from the trackBean field set in onAttach.
        if (contractEntity == null
                || trackBean == null || trackBean.getData() == null || presenter == null) {
            return;
        }

        final TrackBean.DataBean dataBean = this.trackBean.getData();

        Map<String, String> params = ApiConstants.buildBaseHeaders(getContext());
        params.put("contractId", contractEntity.getContractId());
        params.put("monthCode", dataBean.getMonthCode());
        params.put("payType", dataBean.getPayType());
        params.put("roomId", dataBean.getRoomId());

        presenter.loadPayList(params);
    }

    /**
     * 保存合同
     */
    private void requestHomeList(TrackBean trackBean) {
        // Unlike requestPayList, this needs no contractEntity. It is the branch taken when
        // contractEntity is null.
        if (trackBean == null || trackBean.getData() == null || presenter == null) {
            return;
        }

        final TrackBean.DataBean dataBean = this.trackBean.getData();
        final ContenantInfo.DataBean contenantInfoDataBean = dataBean.getContenantInfoDataBean();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getContext());
        // The address and invoice ids are always sent as empty strings.
        params.put("addrId", "");
        params.put("invoiceId", "");
        params.put("contractNo", dataBean.getContractNo());
        params.put("rentType", dataBean.getRentType());
        params.put("payType", dataBean.getPayType());
        params.put("roomId", dataBean.getRoomId());
        params.put("billId", billId);
        params.put("roomPayId", dataBean.getRoomPayId());
        params.put("startDate", dataBean.getStartDate());
        params.put("endDate", dataBean.getEndDate());

        params.put("monthCode", dataBean.getMonthCode());
        // The four tenant fields are sent only when the track data holds tenant info; otherwise
        // the keys are left out of the request.
        if (contenantInfoDataBean != null) {
            params.put("contenant.realName", contenantInfoDataBean.getRealName());
            params.put("contenant.mobileNo", contenantInfoDataBean.getMobileNo());
            params.put("contenant.cardNo", contenantInfoDataBean.getCardNo());
            params.put("contenant.cardType", contenantInfoDataBean.getCardType());
        }

        presenter.loadHomeList(params);
    }

    protected void showDefaultProgress() {
        // Shows a spinner with no label and a maximum progress of 2.
        showProgress("", 2);
    }

    /**
     * Creates the HUD once and reuses it on later calls. The what argument only sets the HUD's
     * maximum progress.
     */
    protected void showProgress(String msg, int what) {
        if (progressHud == null) {
            progressHud = KProgressHUD.create(getActivity());
        }
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(true);
        if (!TextUtils.isEmpty(msg)) {
            progressHud.setLabel(msg);
        }
        progressHud.setMaxProgress(what);
        progressHud.show();
    }

    protected void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    public void onContractSaveStarted(int what) {
        // Only hides the HUD; the button and cancelability keep whatever state the last start
        // callback gave them.
        hideProgress();
    }

    @Override
    public void showContractSaveStatus(int what, int respCode, String respMsg) {
    }

    @Override
    public void showSavedContract(int what, ContractBean contractBean) {
        hideProgress();
        // A response with no data is ignored, so the dialog keeps its locked state and no
        // animation starts.
        if (contractBean != null && contractBean.getData() != null) {
            this.contractBean = contractBean;
            doSmoothcheckboxCheckedTrue(contractBean);
        }
    }

    @Override
    public void showSaveResult(int what, SimpleBaseResponse respBody) {
    }

    /**
     * Error path: hide the HUD, make the dialog cancelable again (code 0) and re-enable the button
     * so the user can retry.
     */
    @Override
    public void showSaveMessage(int what, String msg) {
        hideProgress();
        setCancelableFromEventBus(0);
        if (nextStepButton != null) {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    public void showSaveNotice(int what, String title, String msg) {
        hideProgress();
        // Same restore as showSaveMessage, but the message is also shown as a toast.
        ToastUtil.showSafe(getContext(), msg);
        setCancelableFromEventBus(0);
        if (nextStepButton != null) {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    public void onContractSubmitStarted(int what) {
        if (nextStepButton != null) {
            nextStepButton.setEnabled(false);
        }
        // 禁用 系统 返回按钮
        setCancelableFromEventBus(what);
        showDefaultProgress();
    }

    @Override
    public void showSubmitMessage(int what, String msg) {
    }

    @Override
    public void showSubmitNotice(int what, String title, String msg) {
    }

    @Override
    public void onContractCheckStarted(int what) {
        hideProgress();
    }

    @Override
    public void showCheckMessage(int what, String msg) {
    }

    @Override
    public void showCheckNotice(int what, String title, String msg) {
    }

    @Override
    public void showContractStatus(int what, int respCode, String respMsg) {
    }

    @Override
    public void onContractRequestFinished(int what) {
    }

    @Override
    public void onContractLoadStarted(int what) {
        if (nextStepButton != null) {
            nextStepButton.setEnabled(false);
        }
        setCancelableFromEventBus(what);
        showDefaultProgress();
    }

    @Override
    public void showContract(int what, ContractBean contractBean) {
        hideProgress();
        if (contractBean != null && contractBean.getData() != null) {
            this.contractBean = contractBean;
            doSmoothcheckboxCheckedTrue(contractBean);
        }
    }

    @Override
    public void showContractResult(int what, SimpleBaseResponse respBody) {
    }

    @Override
    public void showContractMessage(int what, String msg) {
        hideProgress();
        setCancelableFromEventBus(0);
        if (nextStepButton != null) {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    public void showContractNotice(int what, String title, String msg) {
        hideProgress();
        ToastUtil.showSafe(getContext(), msg);
        setCancelableFromEventBus(0);
        if (nextStepButton != null) {
            nextStepButton.setEnabled(true);
        }
    }

    @Override
    public void onContractStepStarted(int what) {

    }

    @Override
    public void onContractStepFinished(int what) {

    }


    @Override
    public void onContractRequestStarted(int what) {

    }

    /**
     * 跳转activity
     *
     * @param mActivity activityClass
     * @param bundle    bundle
     */
    protected void openActivityWithBundle(Class mActivity, Bundle bundle) {
        // The bundle is nested as a single extra under "extra_bundle_key" rather than merged into
        // the intent's extras.
        Intent intent = new Intent(getActivity(), mActivity);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        startActivity(intent);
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
    protected boolean isDebugEnable() {
        return debugEnable;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return actionBarBlurred;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEnable;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return renderScriptEnable;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("bundle_key_blur_radius")) {
                blurRadius = bundle.getInt("bundle_key_blur_radius");
            }

            if (bundle.containsKey("bundle_key_down_scale_factor")) {
                downScaleFactor = bundle.getFloat("bundle_key_down_scale_factor");
            }

            if (bundle.containsKey("bundle_key_dimming_effect")) {
                dimmingEnable = bundle.getBoolean("bundle_key_dimming_effect");
            }

            // newInstance never writes this key, so debugEnable stays false unless the caller's
            // bundle already contains it.
            if (bundle.containsKey("bundle_key_debug_effect")) {
                debugEnable = bundle.getBoolean("bundle_key_debug_effect");
            }
            if (bundle.containsKey("bundle_key_blurred_action_bar")) {
                actionBarBlurred = bundle.getBoolean("bundle_key_blurred_action_bar");
            }

            if (bundle.containsKey("bundle_key_use_renderscript")) {
                renderScriptEnable = bundle.getBoolean("bundle_key_use_renderscript");
            }

            // billId is read only when the TrackBean key is present; otherwise it keeps its
            // current value.
            if (bundle.containsKey("extra_serializable_bundle_key")) {
                billId = bundle.getString("extra_bundle_key_str_3", billId);
            }

            if (bundle.containsKey("extra_serializable_bundle_key")) {
                trackBean = (TrackBean) bundle.getSerializable("extra_serializable_bundle_key");
            }

            if (bundle.containsKey("extra_serializable_bundle_key_1")) {
                contractEntity = (ContractEntity) bundle.getSerializable("extra_serializable_bundle_key_1");
            }

            if (contractEntity != null) {
                LogUtils.debug("SignInfoUploadFragment >>> mContractEntity = " + contractEntity.toString());
            }

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be removed before the dialog's content is set, so this runs before
        // the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registers before the dialog is shown so that pending sticky events on the dismiss,
        // cancel and animation tags are delivered to this instance.
        EventBus.getDefault().registerSticky(this);

        // Created here on the main thread, so the handler's messages are processed on the main
        // thread even though the animation thread sends them.
        uploadHandler = new UploadHandler(SignInfoUploadFragment.this);
        presenter = new HomeListPresenterImpl(getContext(), this);

        View view = inflater.inflate(R.layout.dialog_sign_info_upload_info_layout, container);
        checkBoxRow1 = (SmoothCheckBox) view.findViewById(R.id.scb_row1);
        // The boxes are for display only and change only through UploadHandler.
        checkBoxRow1.setEnabled(false);
        checkBoxRow1.setClickable(false);
        checkBoxRow2 = (SmoothCheckBox) view.findViewById(R.id.scb_row2);
        checkBoxRow2.setEnabled(false);
        checkBoxRow2.setClickable(false);
        checkBoxRow3 = (SmoothCheckBox) view.findViewById(R.id.scb_row3);
        checkBoxRow3.setEnabled(false);
        checkBoxRow3.setClickable(false);
        checkBoxRow4 = (SmoothCheckBox) view.findViewById(R.id.scb_row4);
        checkBoxRow4.setEnabled(false);
        checkBoxRow4.setClickable(false);

        nextStepButton = (Button) view.findViewById(R.id.btn_next_step);

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and the dialog is locked with code 606 before the request
                // is sent, so neither a second tap nor the back key can interrupt it. The message
                // and notice callbacks undo both.
                nextStepButton.setEnabled(false);
                setCancelableFromEventBus(606);
                if (contractEntity == null) {
                    requestHomeList(trackBean);
                } else {
                    requestPayList(trackBean);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // uploadHandler is set to null so the animation thread sees it at its next check and stops
        // without posting more steps.
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        // Pending steps are cleared, but the handler is kept, so a sleeping animation thread can
        // still post later steps. The weak reference in the handler decides what those later steps
        // can reach.
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Subscriber(tag = "dismiss")
    public void dismissFromEventBus(int msg) {
        dismiss();
    }

    /**
     * 事件 eventbus 设置 dialog setCancelable
     */
    @Subscriber(tag = "eventbus_set_cancelable")
    public void setCancelableFromEventBus(final int what) {

        switch (what) {
            case 0:
                setCancelable(true);
                if (getDialog() != null) {
                    getDialog().setCanceledOnTouchOutside(true);
                }
                break;
            case 605:
            case 606:
            case 608:
                setCancelable(false);
                if (getDialog() != null) {
                    getDialog().setCanceledOnTouchOutside(false);
                }
                break;
            default:
                break;
        }

        if (getDialog() == null) {
            return;
        }
        // A new listener replaces the previous one on every call, so only the most recent code
        // decides whether back is consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && (what == 606
                        || what == 605
                        || what == 608);
            }
        });
    }


    /**
     * 执行动画
     */

    @Subscriber(tag = "do_smoothcheckbox_checked_true")
    public void doSmoothcheckboxCheckedTrue(ContractBean contractBean) {
        // Runs on a new thread so the 800 ms sleeps do not block the UI. Step 5 is posted about
        // 3.2 seconds after step 1.
        if (contractBean == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                //第一步
                Message message1 = uploadHandler.obtainMessage();
                message1.what = 1;
                message1.sendToTarget();

                try {
                    // An interrupt only shortens this pause; the thread then goes on to the next
                    // step.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //第二步
                UploadHandler handler = uploadHandler;
                if (handler == null) {
                    return;
                }
                Message message2 = handler.obtainMessage();
                message2.what = 2;
                message2.sendToTarget();

                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //第三步
                handler = uploadHandler;
                if (handler == null) {
                    return;
                }
                Message message3 = handler.obtainMessage();
                message3.what = 3;
                message3.sendToTarget();

                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //第四步
                handler = uploadHandler;
                if (handler == null) {
                    return;
                }
                Message message4 = handler.obtainMessage();
                message4.what = 4;
                message4.sendToTarget();

                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //第五步
                handler = uploadHandler;
                if (handler == null) {
                    return;
                }
                Message message5 = handler.obtainMessage();
                message5.what = 5;
                message5.sendToTarget();

            }
        }).start();

    }

    /**
     * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment alive. Each case checks that the fragment and its view are still there.
     */
    private static class UploadHandler extends Handler {

        WeakReference<SignInfoUploadFragment> fragmentRef;

        public UploadHandler(SignInfoUploadFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SignInfoUploadFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    if (fragment != null && fragment.checkBoxRow1 != null) {
                        fragment.checkBoxRow1.setChecked(true, true);
                    }
                    break;
                case 2:
                    if (fragment != null && fragment.checkBoxRow2 != null) {
                        fragment.checkBoxRow2.setChecked(true, true);
                    }
                    break;
                case 3:
                    if (fragment != null && fragment.checkBoxRow3 != null) {
                        fragment.checkBoxRow3.setChecked(true, true);
                    }
                    break;
                case 4:
                    if (fragment != null && fragment.checkBoxRow4 != null) {
                        fragment.checkBoxRow4.setChecked(true, true);
                    }
                    break;
                case 5:
                    // The ContractBean and its bill id are passed to the payment screen. The
                    // dialog is dismissed only after the activity has been started.
                    if (fragment != null && fragment.contractBean != null) {
                        //to activity
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_serializable_bundle_key", fragment.contractBean);
                        bundle.putString("extra_bundle_key_str", fragment.contractBean.getData().getBillId());
                        fragment.openActivityWithBundle(RentalDoPayActivity.class, bundle);
                        fragment.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
