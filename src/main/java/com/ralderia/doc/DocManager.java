package com.ralderia.doc;

/**
 * Registry of ViewController tools looked up by name, a default PageCapability, and annotation
 * handlers.
 */
public interface DocManager
{
    ViewController getActiveTool();

    void setActiveTool(ViewController tool);

    void registerDefaultTool(PageCapability defaultTool);

    ViewController getTool(String name);

    PageCapability getDefaultTool();

    PageCapability getDefaultByName(String category);
    
    void registerAnnotHandler(AnnotHandler annotHandler);
    
    AnnotHandler getCurrentHandler();
    /**
     * get an annot handler by annot type name.
     * @param name type name
     * @return AnnotHandler
     */
    AnnotHandler getAnnotHandler(String name);
    
    void registerTool(ViewController tool);
    
    void addListener(SwapListener listener);

    /**
     * getCurrentTool, getCurrentToolHandler, setCurrentTool and addSwapListener are other names of getActiveTool,
     * setActiveTool and addListener.
     */
    default ViewController getCurrentTool()
    {
        return getActiveTool();
    }

    default ViewController getCurrentToolHandler()
    {
        return getActiveTool();
    }

    default void setCurrentTool(ViewController tool)
    {
        setActiveTool(tool);
    }

    default void addSwapListener(SwapListener listener)
    {
        addListener(listener);
    }
}
