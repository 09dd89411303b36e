/*
 * Reaches into a ClassLoader reflectively: reads its pathList object, has that object's
 * makeDexElements build an array from the files and directory, then passes the array to a helper
 * together with the field name dexElements.
 */
package android.support.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class b
{
  private static Object[] a(Object dexPathList, ArrayList<File> files, File directory)
    throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    return (Object[])a.access$3800(dexPathList, "makeDexElements", new Class[] { ArrayList.class, File.class }).invoke(dexPathList, new Object[] { files, directory });
  }

  // Builds dex elements for the given files and appends them to the class loader's path list.
  static void b(ClassLoader loader, List<File> files, File directory)
    throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
  {
    Object pathList = a.access$3700(loader, "pathList").get(loader);
    // Copies the list into an ArrayList because makeDexElements is looked up with ArrayList.class
    // as its parameter type.
    a.access$3900(pathList, "dexElements", a(pathList, new ArrayList<File>(files), directory));
  }
}
