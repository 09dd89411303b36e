package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;

/**
 * A form event sent to the "Widget" handler: the page in mPageIndex, the PDF point of the field
 * under key 2, a new value under key 1.
 */
public class FF_Event extends DM_Event {
}
