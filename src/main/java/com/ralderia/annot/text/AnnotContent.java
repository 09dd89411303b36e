package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;

/**
 * The values of an annotation to create: AnnotProperties with the border colour as its colour,
 * fully opaque, the creator as its author and NM, and the subject naming the annotation it replies
 * to.
 */
public interface AnnotContent extends AnnotProperties {
    int getBorderColor();

    String getTitle();

    String getState();

    String getModuleName();

    String getCreator();

    @Override
    default int getColor() {
        return getBorderColor();
    }

    @Override
    default int getOpacity() {
        return 255;
    }

    @Override
    default String getAuthor() {
        return getCreator();
    }

    @Override
    default String getNM() {
        return getCreator();
    }

    @Override
    default String getReplyTo() {
        return getSubject();
    }
}
