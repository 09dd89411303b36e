/*
 * Blocks filler interaction, then starts text input on the filler with the given params and result
 * params; nothing in this class turns interaction back on.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

class FormStartTask implements Runnable
{
    final FormFiller filler;
    final AppParams params;
    final AppParams resultParams;

    FormStartTask(FormFiller filler, AppParams params, AppParams resultParams)
    {
        this.filler = filler;
        this.params = params;
        this.resultParams = resultParams;
    }

    @Override
    public void run()
    {
        filler.interactive = false;
        filler.startTextInput(params, resultParams);
    }
}
