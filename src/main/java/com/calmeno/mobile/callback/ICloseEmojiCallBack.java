/*
 * A single callback with no arguments, which an implementer runs to close the emoji view.
 */
package com.calmeno.mobile.callback;

public interface ICloseEmojiCallBack {
    void closeEmoji();
}
