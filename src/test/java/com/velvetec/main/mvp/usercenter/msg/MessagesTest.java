/*
 * Walks the message centre in three steps. First, the types screen must list three categories, the
 * second being trade messages with an unread count of 1. Opening that category starts the list
 * screen with the bundle carried in the intent, and the list must show its two messages. The types
 * screen is then paused and resumed so it can load again, and the count must be gone from its row.
 */
package com.velvetec.main.mvp.usercenter.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.BillsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CB15: message categories with unread counts; reading a category's list marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BillsTestBase {

    @Test
    public void readingTradeMessagesClearsTheirCount() {
        ActivityController<MessageTypesActivity> types = start(MessageTypesActivity.class, null);
        final RecyclerView typeList = types.get().findViewById(R.id.frv_message_list);
        idleUntil(() -> typeList.getAdapter().getItemCount() == 3);
        layout(typeList);
        assertTrue(texts(typeList.getChildAt(1)).contains("交易消息"));
        // The unread count is checked loosely, as any text in the row equal to 1.
        assertTrue(texts(typeList.getChildAt(1)).contains("1"));

        typeList.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the started intent, so the list screen is opened by hand with
        // the extras the types screen put in it.
        Bundle extras = next.getBundleExtra("extra_bundle_key");
        MessageListActivity list = open(MessageListActivity.class, extras);
        final RecyclerView messages = list.findViewById(R.id.frv_message_list);
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        layout(messages);
        assertEquals("账单待支付", texts(messages.getChildAt(0)).get(0));

        // The pause and resume give the types screen its chance to refresh. The row is laid out
        // again on every poll because its views may be rebound.
        types.pause().resume();
        idleUntil(() -> {
            layout(typeList);
            return !texts(typeList.getChildAt(1)).contains("1");
        });
        // The user's stored messageCount is expected to read 1 after the trade messages were read.
        assertEquals("1", server.user("13800138000").getString("messageCount"));
    }

    /**
     * The layout uses a 1080 by 1920 frame so the visible rows exist as children that getChildAt
     * can return.
     */
    private static void layout(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
    }
}
