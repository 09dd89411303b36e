package com.ralderia.annot.tm;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Properties of a text markup annotation (underline, strikeout, squiggly): the general ones plus
 * its quad points, four per marked line, in PDF page space.
 */
public interface TextMarkupProperties extends AnnotProperties {
    ArrayList<PointF> getPoints();
}
