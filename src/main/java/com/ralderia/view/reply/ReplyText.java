package com.ralderia.view.reply;

/**
 * The text a reply dialog shows and saves: getText gives the starting text, setText receives the
 * saved text.
 */
public interface ReplyText {
    public String getText();
    public void setText(String text);
}
