package com.Zaltero.pdfviewer.pdf;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Time;
import android.util.Log;

/** 
 * Stateless utility class with conversions between some basic types, log output and other common functions. 
 */
public class RM_Util {
	/** Log output flags; logging is off by default. */
	public static int LOGOUT_FLAG = 0x0;
	public static int LOGOUT_FLAG_ONDRAW = 0x1;
	
	/** Convert the transparency value of 0-100 to the value of 0-255.
	 * @param opacity: 0-100
	 * @return 0-255. 
	 */
	public static int Opacity100To255(int opacity)
	{
		// Inputs outside 0-99, including 100 and negatives, return fully opaque 255.
		int result = 255;
		if ( opacity >= 0 && opacity < 100 )
		{
			// Scales by 256 and caps at 255, e.g. 50 -> 128 and 99 -> 253.
			result = (int) ((opacity/100.0f) * 256);
			result = Math.min(255, result);
		}
		
		return result;
	}
	
	/** Convert the transparency value of 0-255 to the value of 0-100.
	 * @param opacity: 0-255
	 * @return: 0-100. 
	 */
	public static int Opacity255To100(int opacity)
	{
		int result = 100;
		if ( opacity >= 0 && opacity < 255 )
		{
			// Divides by 256, e.g. 128 -> 50 and 254 -> 99; 255 and out-of-range inputs return
			// 100.
			result = (int) ((opacity/256.0f) * 100);
		}
		
		return result;
	}
	
	/** Convert the transparency value of 0-1 to the value of 0-255.
	 * @param opacity: 0-1
	 * @return: 0-255
	 */
	public static int OpacityFloatTo255(float opacity)
	{
		int result = 255;
		// Negative values and values of 1 or more return 255; NaN fails both tests and becomes 0
		// below.
		if ( opacity < 0 || opacity >= 1 )
		{
			return result;
		}
		
		// Since opacity is below 1 here, e.g. 0.5 -> 128.
		result = (int) (opacity * 256);
		result = Math.min(255, result);
		
		return result;
	}
	
	/** Convert the transparency value of 0-1 to the value of 0-100.
	 * @param opacity: 0-1
	 * @return: 0-100
	 */
	public static int OpacityFloatTo100(float opacity)
	{
		int result = 100;
		if ( opacity < 0 || opacity >= 1 )
		{
			return result;
		}
		
		result = (int) (opacity * 100);
		
		return result;
	}
	
	/** Convert the transparency value of 0-255 to the value of 0-1.
	 * @param opacity: 0-255
	 * @return: 0-1
	 */
	public static float Opacity255ToFloat(int opacity)
	{
		float result = 1.0f;
		if ( opacity < 0 || opacity >= 255 )
		{
			return result;
		}
		
		// Divides by 256, so 128 -> 0.5 and 254 -> about 0.992; exactly 1.0 comes only from the
		// early return.
		result = opacity / 256.0f;
		
		return result;
	}
	
	/** Convert the transparency value of 0-100 to the value of 0-1.
	 * @param opacity: 0-100
	 * @return: 0-1
	 */
	public static float Opacity100ToFloat(int opacity)
	{
		float result = 1.0f;
		if ( opacity < 0 || opacity >= 100 )
		{
			return result;
		}
		
		result = opacity / 100.0f;
		
		return result;
	}
	
	/** R channel and the B channel to switch the color values.
	 * @param color: Color input values.
	 * @return: R and B channel color values swap. 
	 */
	public static int exchangeRBColor(int color)
	{
		// Swaps the low and third bytes and keeps the other two, e.g. 0xFF112233 -> 0xFF332211.
		return (color & 0xff) << 16 | ((color >> 16) & 0xff) | ( color & 0xff00ff00);
	}
	
	/** To generate a system time into PDF Date at a given format.
	 * @return: PDF Date format .  */	
	public static String CurrentDateToPDFDate()
	{
        Time time = new Time();
        time.setToNow();
		int year = time.year;
		// Time.month counts from 0, so one is added.
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int min = time.minute;
		int sec = time.second;

		// Template "D:" plus 14 digits; each replace writes the value right-aligned into its
		// field, so a one-digit value keeps the template's leading 0 (month 7 -> "07"). The year
		// must have four digits or later fields shift.
		String defaultPDFDateText = "D:10000000000000Z00'00'";
		StringBuffer pdfDate = new StringBuffer(defaultPDFDateText);
		pdfDate.replace(2, 6, "" + year);
		pdfDate.replace(month > 9 ? 6 : 7, 8, "" + month);
		pdfDate.replace(day > 9 ? 8 : 9, 10, "" + day);
		pdfDate.replace(hour > 9 ? 10 : 11, 12, "" + hour);
		pdfDate.replace(min > 9 ? 12 : 13, 14, "" + min);
		pdfDate.replace(sec > 9 ? 14 : 15, 16, "" + sec);

		return pdfDate.toString();
	}
	
	/** Change a PDF Date to the time string you can read.
	 * @param pdfDate PDF Date format, such as D:20110712165614.
	 * @return: The readable time string, such as: 2011-07-12 16:56:14. */	
	public static String PDFDateToReadableString(String pdfDate)
	{
		String dateString = new String("");
		// Needs at least "D:" plus 14 digits; shorter input returns "", null throws, the first two
		// characters are never checked, and anything after the seconds is ignored.
		if ( pdfDate.length() < 16 )
		{
			return dateString;
		}
		
		// year
		dateString += pdfDate.charAt(2);
		dateString += pdfDate.charAt(3);
		dateString += pdfDate.charAt(4);
		dateString += pdfDate.charAt(5);
		// -
		dateString += "-";
		// month
		dateString += pdfDate.charAt(6);
		dateString += pdfDate.charAt(7);
		// -
		dateString += "-";
		// day
		dateString += pdfDate.charAt(8);
		dateString += pdfDate.charAt(9);
		// blank
		dateString += " ";
		// hour
		dateString += pdfDate.charAt(10);
		dateString += pdfDate.charAt(11);
		// :
		dateString += ":";
		// minutes
		dateString += pdfDate.charAt(12);
		dateString += pdfDate.charAt(13);
		// :
		dateString += ":";
		// seconds
		dateString += pdfDate.charAt(14);
		dateString += pdfDate.charAt(15);
		
		return dateString;
	}
	
	/** Output Log Function.
	 * @param moduleFlag Determine the output log under the module. 
	 * @param tag For the Log.V log output marker. 
	 * @param msg Log Output Content. */	
	public static void LogOut(int moduleFlag, String tag, String msg)
	{
		// Bitmask test: with LOGOUT_FLAG at 0 nothing is logged; set LOGOUT_FLAG_ONDRAW in it to
		// enable that module.
		if ( (LOGOUT_FLAG & moduleFlag) != 0)
			Log.v(tag, msg);
	}
	
	public static Rect rmRectFToRect(RM_RectF rectF) {
		// Casts truncate toward zero, e.g. 10.9 -> 10 and -0.5 -> 0, so fractional edges are lost.
		return new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
	}
	
	public static Rect rectFToRect(RectF rectF) {
		return new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);
	}
	
	public static RM_RectF rectToRmRect(Rect rect) {
		return new RM_RectF(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	public static RM_RectF rectFToRmRectF(RectF rectF) {
		return new RM_RectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
	}
	
	public static Point pointFToPoint(PointF pointF) {
		// Truncates toward zero like the rect conversions.
		return new Point((int)pointF.x, (int)pointF.y);
	}
	
	public static PointF pointToPointF(Point point) {
		return new PointF(point);
	}
	
	public static RectF rmRectFToRectF(RM_RectF rm) {
		return rm.toRectF();
	}
	
	public static RectF rectToRectF(Rect r) {
		return new RectF(r);
	}
	
}
