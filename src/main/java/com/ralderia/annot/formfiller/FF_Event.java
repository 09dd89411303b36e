package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;

/**
 * A form event sent to the "Widget" handler: the field's widget by mPageIndex and mNM, the type
 * and data keys as DM_Form lists them.
 */
public class FF_Event extends DM_Event {
}
