/*
 * Forwards clicks to the signature view's toggle method through the module that owns it.
 */
package com.ralderia.module.signature;

import android.view.View;

class ToggleSignClickListener
    implements android.view.View.OnClickListener
{

    final SignatureModule module;

    public void onClick(View view)
    {
        module.signView.toggle();
    }

    ToggleSignClickListener(SignatureModule module)
    {
        this.module = module;
    }
}
