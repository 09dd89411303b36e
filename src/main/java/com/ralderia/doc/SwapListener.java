package com.ralderia.doc;

/**
 * ToolManager calls onToolChanged; onSwap and onViewControllerSwapped are its other names, each
 * forwarding to the next.
 */
public interface SwapListener
{
    /**
     * Both tools are passed, and the parameter names don't say which one is the previous tool.
     */
    default void onToolChanged(ViewController viewController, ViewController viewController1)
    {
        onSwap(viewController, viewController1);
    }

    default void onSwap(ViewController viewController, ViewController viewController1)
    {
        onViewControllerSwapped(viewController, viewController1);
    }

    default void onViewControllerSwapped(ViewController viewController, ViewController viewController1)
    {
    }
}
