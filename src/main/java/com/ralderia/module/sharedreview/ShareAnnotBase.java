/*
 * Presents one AnnotConfig, whose values are stored as strings, through the AnnotProperties
 * interface. Each getter reads the config on every call and uses the session's converter for
 * rects, colors and dash lists. Several getters return 0 or null when an optional value is absent.
 * Subclasses add type-specific getters on the same annot field and override getType or getColor
 * where needed.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class ShareAnnotBase implements AnnotProperties {
	final ReviewSession owner;
	
	protected AnnotConfig annot;

    public ShareAnnotBase(ReviewSession owner, AnnotConfig annot) {
    	this.owner = owner;
    	
    	this.annot = annot;
    }
	
	@Override
	public String getId() {
		return annot.id;
	}

	@Override
	public DM_RectF getRect() {
		// A missing rect returns null instead of calling the converter.
		if (annot.rect == null)
			return null;
		return owner.converter.toRect(annot.rect);
	}

	@Override
	public int getColor() {
		int color;
		// Freetext colors come from the rich appearance, or are 0 without one. Other types parse
		// annot.color: "#FF0000" loses the '#', parses in base 16 to 16711680, and is then passed
		// to rgbToColor.
		if (annot.type.equals("freetext")) {
			if (annot.richAppearance == null) {
				color = 0;
			} else {
				String colorValue = owner.converter.richColor(annot.richAppearance).replace("#", "");
				color = XfdfConverter.rgbToColor(Integer.parseInt(colorValue, 16));
			}
		} else {
			color = XfdfConverter.rgbToColor(Integer.parseInt(annot.color.replace("#", ""), 16));
		}
		return color;
	}

	@Override
	public int getOpacity() {
		int opacity;
		// A missing opacity is 0. Otherwise the fraction is scaled to 0-255 and truncated, so
		// "0.5" gives 127 and "1" gives 255.
		if (annot.opacity == null)
			opacity = 0;
		else
			opacity = (int)(Float.parseFloat(annot.opacity) * 255);
		return opacity;
	}

	@Override
	public long getPropertyMask() {
		return 72057590816702463L;
	}

	@Override
	public float getBorderWidth() {
		float width;
		// A missing width gives 0. Otherwise the text is parsed, so "2.5" gives 2.5f.
		if (annot.width == null)
			width = 0;
		else
			width = Float.valueOf(annot.width);
		return width;
	}

	@Override
	public int getFillColor() {
		int color;
		// A missing fill color gives 0 instead of being passed to the converter.
		if (annot.fillColor == null)
			color = 0;
		else
			color = owner.converter.toColor(annot.fillColor);
		return color;
	}

	@Override
	public String getSubject() {
		return annot.subject;
	}

	@Override
	public String getAuthor() {
		return annot.author;
	}

	@Override
	public String getModifiedDate() {
		return annot.modified;
	}

	@Override
	public String getContents() {
		// Each carriage return becomes a newline, so "a\r\nb" comes back as "a\n\nb".
		if (annot.contents != null && annot.contents.contains("\r"))
			return annot.contents.replace('\r', '\n');
		return annot.contents;
	}

	@Override
	public String getIconName() {
		return annot.iconName;
	}

	@Override
	public String getFontFamily() {
		return annot.fontFamily;
	}

	@Override
	public ArrayList<Float> getDashes() {
		// Both a null and an empty dash pattern return null, not an empty list.
		if (annot.dashPattern == null || annot.dashPattern.length() == 0)
			return null;
		return owner.converter.toFloatList(annot.dashPattern);
	}

	@Override
	public String getParentId() {
		return annot.parentId;
	}

	@Override
	public String getReplyTo() {
		return annot.replyTo;
	}

	@Override
	public int getRotation() {
		int angle;
		// A missing rotation gives 0. Otherwise the text is parsed as a whole number, so "90"
		// gives 90.
		if (annot.rotation == null)
			angle = 0;
		else
			angle = Integer.valueOf(annot.rotation);
		return angle;
	}

	@Override
	public String getType() {
		String type;
		// Three types need inner capitals and are mapped explicitly. Any other type has only its
		// first letter capitalized, so "square" becomes "Square".
		if (annot.type.equals("fileattachment"))
			type = "FileAttachment";
		else if (annot.type.equals("polyline"))
			type = "PolyLine";
		else if (annot.type.equals("freetext"))
			type = "FreeText";
		else {
			type = annot.type.substring(0, 1).toUpperCase()
					+ annot.type.substring(1);
		}
		return type;
	}

	@Override
	public String getName() {
		return annot.name;
	}
}
