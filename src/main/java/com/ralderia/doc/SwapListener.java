package com.ralderia.doc;

public interface SwapListener
{
    /**
     * Both tools are passed, and the parameter names don't say which one is the previous tool.
     */
    void onToolChanged(ViewController viewController, ViewController viewController1);
}
