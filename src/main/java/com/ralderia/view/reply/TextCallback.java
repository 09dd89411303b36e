/*
 * Lets a reply dialog read its starting text and hand back the edited text.
 */
package com.ralderia.view.reply;

public interface TextCallback extends ReplyText {
    public String getText();

    public void setText(String text);
}
