/*
 * Holds the per-field properties of a form-field widget on top of WG_Annot. The constructor sets
 * them all once, and plain setters change them later. The next and previous field searches read
 * the read-only and visible flags and the field type to decide which fields can take focus.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.annot.widget.WG_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class FF_Annot extends WG_Annot
{
  private boolean mAllowCustomText;
  private int mFontSize;
  private int mItemsCount;
  private boolean mReadOnly;
  private int mRotate;
  private boolean mVisible;
  
  /**
   * Passes the page and NM to the superclass, then sets the box, a color of 0 and the field type
   * before storing the field properties.
   */
  public FF_Annot(DM_Page page, String NM, DM_RectF rect, int fieldType, int ItemsCount, boolean AllowCustomText, int FontSize, int Rotate, boolean ReadOnly, boolean Visible){
	  super(page, NM);
	  this.setBBox(rect);
	  this.setColor(0);
	  this.setFieldType(fieldType);
	  this.mItemsCount = ItemsCount;
	  this.mAllowCustomText = AllowCustomText;
	  this.mFontSize = FontSize;
	  this.mRotate = Rotate;
	  this.mReadOnly = ReadOnly;
	  this.mVisible = Visible;
	  // ndkMemberInit runs last, after every field is set; its body here is empty.
	  ndkMemberInit();
  }

  public boolean getAllowCustomText()
  {
    return this.mAllowCustomText;
  }

  public int getFontSize()
  {
    return this.mFontSize;
  }

  public int getItemsCount()
  {
    return this.mItemsCount;
  }

  public boolean getReadOnly()
  {
    return this.mReadOnly;
  }

  public int getRotate()
  {
    return this.mRotate;
  }

  public boolean getVisible()
  {
    return this.mVisible;
  }

  public native void ndkFlag();

  public void ndkMemberInit()
  {
  }

  public void setAllowCustomText(boolean allowCustomText)
  {
    this.mAllowCustomText = allowCustomText;
  }

  public void setFontSize(int fontSize)
  {
    this.mFontSize = fontSize;
  }

  public void setItemsCount(int itemsCount)
  {
    this.mItemsCount = itemsCount;
  }

  public void setReadOnly(boolean readOnly)
  {
    this.mReadOnly = readOnly;
  }

  public void setRotate(int rotate)
  {
    this.mRotate = rotate;
  }

  public void setVisible(boolean visible)
  {
    this.mVisible = visible;
  }
}
