/*
 * Common base for text annotation events, adding nothing to RM_Event.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Event;

public class TA_Event extends RM_Event {
}
