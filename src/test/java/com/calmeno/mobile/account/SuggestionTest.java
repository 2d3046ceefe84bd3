/*
 * Checks feedback: with only a contact number the screen refuses locally, and with a description
 * it finishes after the entry is stored on the server under uid 1.
 */
package com.calmeno.mobile.account;

import static org.junit.Assert.assertEquals;

import com.calmeno.mobile.R;
import com.calmeno.mobile.ui.activity.SuggestionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Feedback; an empty description is refused, a filled one is stored with the sender. */
public class SuggestionTest extends AccountTest {

    @Test
    public void feedbackNeedsTextAndIsStored() {
        signIn("1");
        SuggestionActivity s = start(SuggestionActivity.class);
        type(s, R.id.phone_input_et, "13800000001");
        tap(s, R.id.commit_rl);
        assertEquals("联系方式或问题描述不能为空...", toast());
        type(s, R.id.content_et, "弹幕太快了");
        tap(s, R.id.commit_rl);
        // The stored entry is read only after the screen finishes, so the submission has
        // completed.
        waitFor(s::isFinishing);
        JsonObject fb = server.state().find("feedback", "uid", "1");
        assertEquals("弹幕太快了", fb.get("content").getAsString());
    }
}
