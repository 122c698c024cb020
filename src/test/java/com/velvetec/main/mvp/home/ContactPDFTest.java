/*
 * Drafts and signs a long-rent contract through direct server calls, then opens the PDF screen
 * with the contract id. The test finds the contract's link in the server data and works out the
 * local file path from it. It waits until the file is downloaded and the viewer's scroll handle
 * shows the first page of two. It then checks the file's bytes.
 */
package com.velvetec.main.mvp.home;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.velvetec.main.R;
import com.velvetec.main.common.util.FileUtils;
import com.velvetec.main.common.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** HM12: the signed contract's PDF is fetched by its contract id, downloaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class ContactPDFTest extends HomeServerTest {

    @Test
    public void theSignedContractIsDownloadedAndShown() throws Exception {
        // The session is stored in the app as well as used for the direct calls, so the screen
        // fetches the contract as the user who signed it.
        String session = server.openSession("13900139000");
        SpUtils.setSessionKey(RuntimeEnvironment.getApplication(), session);
        // A 6-month contract for R0301 starting three days ahead, paid monthly, is drafted and
        // then signed, which creates the contract.
        JSONObject track = LongRentServer.todo(server, session, "R0301", LongRentServer.day(3), 6, "1").getJSONObject("data");
        JSONObject contract = LongRentServer.sign(server, session, track).getJSONObject("data");

        // ContractDetailActivity passes the contract id as a String under _key_1.
        Bundle bundle = new Bundle();
        bundle.putString("extra_serializable_bundle_key_1", contract.getString("contractId"));
        final ContactPDFActivity activity = HomeScreens.open(ContactPDFActivity.class, bundle);
        String url = null;
        // The server's contracts are scanned for the signed id, and its linkUrl is the URL the
        // screen downloads; if the id appeared twice, the last match would win.
        for (Object o : server.data().getJSONObject("home").getJSONArray("contracts")) {
            if (contract.getString("contractId").equals(((JSONObject) o).getString("contractId"))) {
                url = ((JSONObject) o).getString("linkUrl");
            }
        }
        // The local file path is worked out from the same URL, so the check can wait for the file
        // itself to appear.
        final File local = new File(FileUtils.getPdfPath(activity, url));
        // The stand-in viewer counts the file's two pages and shows the first.
        LongRentServer.await(() -> {
            List<DefaultScrollHandle> handles = HomeScreens.find(activity.getWindow().getDecorView(), DefaultScrollHandle.class);
            // The scroll handle's text reads current page over page count, so "1 / 2" means the
            // download was parsed as two pages and the first is shown.
            return local.exists() && !handles.isEmpty() && "1 / 2".equals(handles.get(0).getText().toString());
        });
        assertTrue(activity.findViewById(R.id.pdfView).isShown());
        // ISO-8859-1 maps each byte to one character, so the raw PDF bytes can be searched as
        // text.
        String text = new String(Files.readAllBytes(local.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // The downloaded file has to carry the contract number of the signed contract.
        assertTrue(text.contains(track.getString("contractNo")));
        assertTrue(text.contains("/Count 2"));
    }
}
