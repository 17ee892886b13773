/*
 * Tests FeedBackActivity's submit checks and the request it sends. submit() clears the toast
 * record, clicks submit and returns the latest toast, so each check sees only that click's
 * message. setUp empties IoTAPIClient.SENT, so the /feedback/add checks see only this test's
 * requests.
 */
package logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.logic.HKang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import logic.Host;
import logic.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private ActivityController<FeedBackActivity> c;
    private FeedBackActivity a;

    @Before
    public void setUp() {
        IoTAPIClient.SENT.clear();
        c = Robolectric.buildActivity(FeedBackActivity.class).setup();
        a = c.get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String submit() {
        ShadowToast.reset();
        a.findViewById(R.id.feedback_submit_Tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachMissingFieldHasItsMessageAndNothingIsSent() {
        // The checks run in order: content first, then the phone number, then the topic. Each
        // later check shows only once the earlier ones pass.
        assertEquals("请输入反馈内容，内容不能为空", submit());
        type(R.id.feedback_inputEt, "噪音大");
        assertEquals("请正确输入手机号", submit());
        type(R.id.feedback_input_phoneEt, "1380013800");
        // Ten digits are rejected; the eleven digits on the next line are accepted.
        assertEquals("请正确输入手机号", submit());
        type(R.id.feedback_input_phoneEt, "13800138000");
        assertEquals("请选择要反馈的问题", submit());
        a.findViewById(R.id.feedback_tissue_type).performClick();
        // Opening the topic list and picking the machine entry fills the last required field.
        a.findViewById(R.id.feedback_tissue_machine).performClick();
        // With no iotId stored, nothing is sent and no thanks toast appears.
        submit(); // no device stored: nothing to send, and no thanks for it
        assertFalse(ShadowToast.showedToast("感谢您的反馈"));
        assertTrue(IoTAPIClient.SENT.stream().noneMatch(r -> r.getPath().equals("/feedback/add")));
        c.pause().stop().destroy();
    }

    @Test
    public void aValidSubmitReachesFeedbackAdd() {
        // Storing an iotId is what lets the valid submit send a request.
        SPUtils.put(a, "iotId", "iot_1");
        View list = a.findViewById(R.id.feedback_tissue_list);
        a.findViewById(R.id.feedback_tissue_type).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        a.findViewById(R.id.feedback_tissue_network).performClick();
        // Picking a topic hides the list and writes the topic into the type label.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("配网问题", ((TextView) a.findViewById(R.id.feedback_tissue_type)).getText().toString());
        type(R.id.feedback_inputEt, "连不上网");
        type(R.id.feedback_input_phoneEt, "13800138000");
        submit();

        // The request completes asynchronously, so the test waits for the toast before it reads
        // the recorded request.
        Host.waitFor("the feedback toast", () -> ShadowToast.showedToast("您的反馈已收到，正在处理"));
        Map<String, Object> sent = IoTAPIClient.SENT.stream().filter(r -> r.getPath().equals("/feedback/add"))
                .findFirst().get().getParams();
        assertEquals("连不上网", sent.get("content"));
        assertEquals("13800138000", sent.get("contact"));
        // The network topic is sent as type 2, with its label repeated as the topic.
        assertEquals(2, sent.get("type"));
        assertEquals("配网问题", sent.get("topic"));
        assertEquals("iot_1", sent.get("iotId"));
        c.pause().stop().destroy();
    }
}
