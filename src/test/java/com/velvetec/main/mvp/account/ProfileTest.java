/*
 * Checks three signed-in screens against the stub server's user record. On the profile screen it
 * checks the loaded nickname, saves an edited one on the keyboard's done action, and uploads a
 * picture chosen from the gallery as the avatar. The QR card must draw a code that ZXing decodes
 * back to the server's text. The wallet must show the balance and route the withdrawal button by
 * authentication state. listIn finds the list inside the avatar dialog so its rows can be clicked
 * by position.
 */
package com.velvetec.main.mvp.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velvetec.main.R;
import com.velvetec.main.mvp.account.bankcard.WithdrawAccountActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AC10, AC11, AC16: my profile (nickname, avatar from the gallery), my QR card, the wallet. */
public class ProfileTest extends AccountTestBase {

    /**
     * Searches the view tree depth-first and returns the first ListView found, or null if there is
     * none. The dialog's list is reached this way because the test has no id to look it up by.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileNicknameAndAvatar() throws Exception {
        signIn("13800138000");
        UserDataActivity screen = open(UserDataActivity.class, null);
        TextView nickname = screen.findViewById(R.id.et_nickname);
        // The nickname arrives from the server after the screen opens, so the test waits for it
        // rather than asserting at once.
        waitUntil(() -> "小林".equals(nickname.getText().toString()));

        nickname.setText("林小林");
        // The done action is what sends the edit, and the wait on the server record proves it
        // arrived.
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> "林小林".equals(server.user("13800138000").getString("nickName")));

        // 头像：相册选图，裁剪压缩后上传
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.rl_avatar);
        ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position and id 1 select the second row, which starts the picker whose intent is read on
        // the next line.
        items.performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "gallery.png");
        // A 300x200 solid blue PNG written to the app cache becomes the picker's result, passed as
        // a file URI.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload counts as done only once the server stores a picUrl containing /pic/avatar-.
        waitUntil(() -> server.user("13800138000").getString("picUrl").contains("/pic/avatar-"));
    }

    @Test
    public void qrCardEncodesTheServersCode() throws Exception {
        signIn("13800138000");
        MyQRCodeCardActivity screen = open(MyQRCodeCardActivity.class, null);
        assertEquals("小林", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());
        ImageView qr = screen.findViewById(R.id.iv_qr_code);
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must be exactly user: followed by the signed-in phone.
        assertEquals("user:13800138000", text);
    }

    @Test
    public void walletShowsBalanceAndOpensWithdrawal() {
        signIn("13900139000");
        // Set on the server before the screen opens, so its load reads 1234.5 and shows it with a
        // thousands separator as ¥1,234.5.
        server.user("13900139000").put("useBalance", "1234.5");
        AccountWalletMgrActivity screen = open(AccountWalletMgrActivity.class, null);
        TextView total = screen.findViewById(R.id.tv_total_money);
        waitUntil(() -> total.getText().toString().startsWith("¥1,234.5"));
        click(screen, R.id.btn_withdraw_deposit);
        // The next screen starts after the tap returns, so the test waits for an intent before
        // opening it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        openNext(WithdrawAccountActivity.class);

        // 未实名认证：先去认证
        signIn("13800138000");
        // For the second user, the test waits until the balance has loaded and the button is
        // enabled before tapping it.
        AccountWalletMgrActivity unauthed = open(AccountWalletMgrActivity.class, null);
        waitUntil(() -> ((TextView) unauthed.findViewById(R.id.tv_total_money)).length() > 1
                && unauthed.findViewById(R.id.btn_withdraw_deposit).isEnabled());
        click(unauthed, R.id.btn_withdraw_deposit);
        // The dialog's negative button leads on to real-name authentication.
        assertTrue(clickDialogButton(unauthed.getString(R.string.dialog_negative_btn_01)));
        openNext(RealNameAuthActivity.class);
    }
}
