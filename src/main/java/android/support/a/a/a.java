/*
 * AppCompatDelegate subclass whose constructor stores a Context and another AppCompatDelegate in
 * private fields.
 */
package android.support.a.a;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

public class a extends AppCompatDelegate
{
  private Context b;
  private AppCompatDelegate a;

  public a(Context context, AppCompatDelegate delegate)
  {
    this.b = context;
    this.a = delegate;
  }
}
