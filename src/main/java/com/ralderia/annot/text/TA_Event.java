package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Base of the engine events of text annotations (notes).
 */
public class TA_Event extends DM_Event {
}
