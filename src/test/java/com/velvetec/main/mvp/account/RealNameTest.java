/*
 * Covers the real-name authentication form and the certificate photo browser against the stub
 * server. The form test lets the screen prefill the name and ID number, then picks sex, relation
 * and industry through pick. It is refused once for the contact phone and then submits. Afterwards
 * the server holds the company name and a bizNo, yet nameAuth stays 2 and the screen stays open.
 * The browser test seeds two pictures and registers ImageTags on EventBus. Deleting from the menu
 * must leave one page, one stored picture and an event carrying key 0.
 */
package com.velvetec.main.mvp.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.common.extobj.SerializableMap;
import com.velvetec.main.common.widget.CommEditText;
import com.yangchangfu.pickview_lib.PickView;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AC12, AC13: real-name authentication with the Zhima step, the certificate photo browser. */
public class RealNameTest extends AccountTestBase {

    /** Picks the item at the index in the picker the screen is showing. */
    static void pick(Activity activity, int index) {
        // Takes the picker as the content view's last child, so it must be the view added most
        // recently. The NumberPicker is the second child of the picker's first child.
        ViewGroup content = activity.findViewById(android.R.id.content);
        PickView picker = (PickView) content.getChildAt(content.getChildCount() - 1);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(0)).getChildAt(1)).setValue(index);
        // clickText returns false when no 确定 text is found, and the assertion then fails.
        assertTrue(clickText(picker, "确定"));
    }

    /**
     * The form fields here are CommEditText, so the cast targets that type.
     */
    private static void type(Activity activity, int id, String text) {
        ((CommEditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void submitAuthenticationZhimaNeverPasses() {
        signIn("13800138000");
        Bundle bundle = new Bundle();
        // The screen gets an empty string for the extra it reads.
        bundle.putString("extra_bundle_key_str", "");
        RealNameAuthActivity screen = open(RealNameAuthActivity.class, bundle);
        waitUntil(() -> "林晓".equals(((CommEditText) screen.findViewById(R.id.cet_auth_user_name)).getText()));
        assertEquals("110101199003071233", ((CommEditText) screen.findViewById(R.id.cet_input_auth_cert_no)).getText());
        // Waits for the industry list so that the later industry pick has items to choose from.
        waitUntil(() -> screen.getIndustryList() != null);
        click(screen, R.id.cet_auth_user_sex);
        pick(screen, 1);
        type(screen, R.id.contact_user_name, "林父");
        type(screen, R.id.contact_user_phone, "13800138000");
        click(screen, R.id.contact_user_reation);
        pick(screen, 0);
        click(screen, R.id.btn_next_step);
        // The contact phone typed above equals the signed-in user's phone, and the screen refuses
        // it with this toast. Only the second phone lets the next step go on.
        waitForToast(screen.getString(R.string.emergency_contact_phone_nohint));
        type(screen, R.id.contact_user_phone, "13511112222");
        type(screen, R.id.commpany_name, "示例公司");
        type(screen, R.id.commpany_addr, "示例路1号");
        click(screen, R.id.industry_txt);
        pick(screen, 0);
        click(screen, R.id.btn_next_step);
        // clickDialogButton is retried until the prompt shows, and then its negative button is
        // tapped.
        waitUntil(() -> clickDialogButton(screen.getString(R.string.dialog_negative_btn_01)));
        JSONObject user = server.user("13800138000");
        // After the submit, the server's nameAuth for this user is 2.
        assertEquals("2", user.getString("nameAuth"));
        assertEquals("示例公司", server.data().getJSONObject("account").getJSONObject("13800138000")
                .getJSONObject("info").getString("compName"));
        // 芝麻认证不会通过：刷新用户信息后仍未认证，页面不关闭
        waitUntil(() -> server.data().getJSONObject("account").getJSONObject("13800138000").containsKey("bizNo"));
        // The app's refreshed user entity also keeps nameAuth at 2, which is why the screen stays
        // open.
        waitUntil(() -> "2".equals(AccountManager.getInstance().getUserEntity().getData().getNameAuth()));
        assertFalse(screen.isFinishing());
    }

    /**
     * Records, in order, each key posted under the update_img_tag tag.
     */
    public static class ImageTags {
        final List<Integer> keys = new ArrayList<>();

        @Subscriber(tag = "update_img_tag")
        public void onDeleted(int key) {
            keys.add(key);
        }
    }

    @Test
    public void photoBrowserDeletesThePicture() {
        signIn("13800138000");
        JSONObject state = server.data().getJSONObject("account").getJSONObject("13800138000");
        // Creates the list only when the account has none; the two pictures are then appended to
        // it.
        state.putIfAbsent("authImages", new JSONArray());
        JSONArray images = state.getJSONArray("authImages");
        Map<Integer, String> urls = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            JSONObject image = new JSONObject();
            image.put("picUrl", server.picture("cert-test-" + i));
            images.add(image);
            // Keys 0 and 1 map to the pictures' URLs in the map the browser receives.
            urls.put(i, image.getString("picUrl"));
        }
        SerializableMap map = new SerializableMap();
        map.setMap(urls);
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", "证件照片");
        bundle.putSerializable("extra_serializable_bundle_key", map);
        ImageTags tags = new ImageTags();
        EventBus.getDefault().register(tags);
        PicBrowserActivity screen = open(PicBrowserActivity.class, bundle);
        assertEquals("证件照片", ((TextView) screen.findViewById(R.id.tv_page_title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The delete control is the menu item's action view. Tapping it removes the page shown,
        // which is key 0.
        shadowOf(screen).getOptionsMenu().findItem(R.id.menu_main_qrcode).getActionView().performClick();
        waitUntil(() -> pager.getAdapter().getCount() == 1);
        assertEquals(1, images.size());
        assertEquals(Integer.valueOf(0), tags.keys.get(0));
        EventBus.getDefault().unregister(tags);
    }
}
