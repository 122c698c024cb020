/*
 * Tests the help-and-feedback screen with photos, the camera choice of its photo picker, and the
 * complaints list with a new complaint. It checks what each submission stores in the server's
 * usercenter data. Photos reach the screen through a direct call to its takeSuccess callback with
 * a file made in the temporary folder, so neither a picker nor a camera runs. The signed-in user
 * from the base class supplies the contact number.
 */
package com.velvetec.main.mvp.usercenter;

import android.Manifest;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.photo.lib.model.TImage;
import com.photo.lib.model.TResult;
import com.velvetec.main.R;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.home.HomeScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** UC10: help and feedback with photos (拍照 takes one with the camera); the complaints list and a complaint submitted. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends BillsTestBase {
    /**
     * Gives each test its own folder for photo files, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void feedbackWithTwoPhotosReachesTheServer() throws Exception {
        HelpAndFeedBackActivity activity = open(HelpAndFeedBackActivity.class, null);
        final RecyclerView pics = activity.findViewById(R.id.rv_pics);
        // The adapter changes after each pick, so the list is laid out again before every tap to
        // make sure the slot's row exists.
        for (int slot = 0; slot < 2; slot++) {
            CardBillsTest.layout(pics);
            pics.getChildAt(slot).findViewById(R.id.fl_parent).performClick();
            // The lambda below needs an effectively final copy of the loop index.
            final int filled = slot;
            // Hands the photo to the screen as if the picker had returned it.
            activity.takeSuccess(new TResult(new TImage(photo("p" + slot).getAbsolutePath())));
            // View type 1 is what a slot reports once it holds a picture.
            idleUntil(() -> pics.getAdapter().getItemViewType(filled) == 1);
        }
        android.view.ViewGroup tags = activity.findViewById(R.id.fl_type_container);
        tags.getChildAt(2).performClick();                 // 酒店
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("空调不制冷");
        activity.findViewById(R.id.btn_submit).performClick();
        JSONArray feedbacks = server.data().getJSONObject("usercenter").getJSONArray("feedbacks");
        // Submission counts as done once the server holds one feedback.
        idleUntil(() -> feedbacks.size() == 1);
        JSONObject feedback = feedbacks.getJSONObject(0);
        // The tag tapped at index 2 arrives at the server as type "3".
        assertEquals("3", feedback.getString("type"));
        assertEquals("空调不制冷", feedback.getString("message"));
        // The number is the signed-in user's and is not typed on the screen.
        assertEquals("13800138000", feedback.getString("contactMobile"));
        assertEquals(2, feedback.getJSONArray("pictures").size());
    }

    @Test
    public void takingAPhotoStartsTheCamera() {
        // Granted up front so that no permission request stands between the tap and the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HelpAndFeedBackActivity activity = open(HelpAndFeedBackActivity.class, null);
        RecyclerView pics = activity.findViewById(R.id.rv_pics);
        CardBillsTest.layout(pics);
        pics.getChildAt(0).findViewById(R.id.fl_parent).performClick();
        // The picker is a dialog, and its first ListView lists the photo sources.
        ListView sources = HomeScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        sources.performItemClick(null, 0, 0);                 // 拍照
        // The camera is started for a result; the shadow records that start and does not run it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void complaintsAreListedAndANewOneIsSubmitted() {
        // Puts a user with the signed-in mobile number into AccountManager before the screen
        // opens.
        UserEntity user = JSON.parseObject("{\"resultCode\":\"0000\",\"data\":{\"userName\":\"13800138000\",\"mobileNo\":\"13800138000\"}}", UserEntity.class);
        AccountManager.getInstance().setUserEntity(user);
        FeedbackActivity activity = open(FeedbackActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.lv_feedback_list);
        // The listed text comes from the one complaint already in the server data, which is why
        // the count below is two.
        idleUntil(() -> texts(list).contains("已安排维修"));
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("楼道灯坏了");
        activity.findViewById(R.id.btn_submit).performClick();
        final JSONArray complaints = server.data().getJSONObject("usercenter").getJSONArray("complaints");
        final TextView content = activity.findViewById(R.id.et_feedback_content);
        // Done when the server holds a second complaint and the screen has cleared its input.
        idleUntil(() -> complaints.size() == 2 && content.getText().length() == 0);
        assertEquals("楼道灯坏了", complaints.getJSONObject(1).getString("content"));
    }

    /**
     * Writes a small file with a .png name into the temporary folder; the tests use only its path.
     */
    private File photo(String name) throws Exception {
        File photo = folder.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5, 6, 7, 8});
        }
        return photo;
    }
}
