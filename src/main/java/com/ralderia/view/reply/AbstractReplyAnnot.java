/*
 * Base for reply annotations. It stores the rectangle, page, author, subject and contents given at
 * construction. Every other AnnotContent property is answered with a fixed value, so each reply
 * reports itself as a Text annotation of reply type owned by ReplyModule. Creation and modified
 * dates are not stored on the object. Instead, each call reads a fresh date from
 * RectConverter.getCurrentDate.
 */
package com.ralderia.view.reply;

import com.ralderia.annot.text.AnnotContent;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

abstract class AbstractReplyAnnot implements AnnotContent {
    private String author;
    private int page;
    private String subject;
    private String contents;
    private DM_RectF rect;

    /**
     * Arguments are kept as given, and none of them is checked for null.
     */
    public AbstractReplyAnnot(DM_RectF rect, int page, String author, String subject, String contents) {
        this.rect = rect;
        this.page = page;
        this.contents = contents;
        this.subject = subject;
        this.author = author;
    }

    /**
     * No border is described: colour zero, null style, zero line width and null dashes.
     */
    @Override
    public int getBorderColor() {
        return 0;
    }

    @Override
    public String getBorderStyle() {
        return null;
    }

    @Override
    public String getIntent() {
        return "";
    }

    @Override
    public long getPropertyMask() {
        // The same fixed property mask is returned for every reply.
        return 72057590816702463L;
    }

    @Override
    public DM_RectF getRect() {
        return rect;
    }

    @Override
    public int getPageIndex() {
        return page;
    }

    /**
     * Both date getters compute the current date on each call, so two calls can return different
     * values.
     */
    @Override
    public String getCreationDate() {
        return RectConverter.getCurrentDate();
    }

    @Override
    public String getModifiedDate() {
        return RectConverter.getCurrentDate();
    }

    @Override
    public String getContents() {
        return contents;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    /**
     * Together with getType and getModuleName, this marks each instance as a reply.
     */
    @Override
    public String getReplyType() {
        return "reply";
    }

    @Override
    public String getType() {
        return "Text";
    }

    @Override
    public float getLineWidth() {
        return 0;
    }

    @Override
    public ArrayList<Float> getDashes() {
        return null;
    }

    @Override
    public String getIconName() {
        return null;
    }

    @Override
    public int getFlags() {
        return 4;
    }

    @Override
    public String getModuleName() {
        return "ReplyModule";
    }

    /**
     * The author passed to the constructor is reported as the creator, while getTitle returns
     * null.
     */
    @Override
    public String getCreator() {
        return author;
    }
}
